/*
 * Connects a promo-code layout to a PartnerTypeFragment. Each change to the text field calls the
 * fragment's updateSubmitState, and a click on the action button calls its onSubmitClick.
 * setFragment marks bit 0x1 dirty and requests a rebind, and invalidateAll marks 0x2.
 * executeBindings takes and clears the bits under the binding's lock and, when either bit is set,
 * installs the text watcher and the click listener. Both listeners are created once and retargeted
 * to the current fragment.
 */
package com.dravitec.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.ui.fragment.cls.PartnerTypeFragment;

public class ClassChannelBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        // The tip text and the promo image are found by resource id, at slots 3 and 4. Because
        // they have no binding tag, their tags are left alone in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.promo_tip, 3);
        sViewsWithIds.put(R.id.promo_list, 4);
    }

    private PartnerTypeFragment fragment;
    private TextChangeListener textChangeListener;
    private ClickListener clickListener;
    /**
     * Bit 0x1 is fragment changed and 0x2 is full invalidation; -1 holds only until invalidateAll
     * runs in the constructor.
     */
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;
    public final EditText promoEdit;
    public final ImageView promoListImage;
    public final Button actionButton;
    public final TextView promoTip;

    public ClassChannelBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: 0 is the root, 1 is the promo field, 2 is the action button, and 3 and 4
        // come from the id map.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        promoEdit = (EditText) bindings[1];
        promoEdit.setTag(null);
        // The view mapped under the promo_list id is exposed here as an ImageView.
        promoListImage = (ImageView) bindings[4];
        actionButton = (Button) bindings[2];
        actionButton.setTag(null);
        promoTip = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
                // Replaces any pending bits with 0x2, which passes the same 0x3 checks as a
                // fragment change.
                dirtyFlags = 0x2l;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setFragment(PartnerTypeFragment Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            dirtyFlags |= 0x1l;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // A locked snapshot and reset; bits set later are handled by the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PartnerTypeFragment fragment = this.fragment;
        TextChangeListener fragmentOnTextChangeStringAndroidWidgetTextViewIntIntInt = null;
        ClickListener fragmentOnSubmitClickAndroidViewViewSample = null;

        // Example: after setFragment the flags are 0x1, and 0x1 & 0x3 = 1, so both listeners are
        // rebuilt when the fragment is not null.
        if (((dirtyFlags & 0x3l) != 0) && (fragment != null)) {


                if (textChangeListener == null) {
                    textChangeListener = new TextChangeListener();
                }
                fragmentOnTextChangeStringAndroidWidgetTextViewIntIntInt = textChangeListener.setFragment(fragment);

                if (clickListener == null) {
                    clickListener = new ClickListener();
                }
                fragmentOnSubmitClickAndroidViewViewSample = clickListener.setFragment(fragment);
        }

        // With a null fragment both values are still null here, so the field's watcher callback
        // and the button's click listener are both set to null.
        if ((dirtyFlags & 0x3l) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.promoEdit, null, null, fragmentOnTextChangeStringAndroidWidgetTextViewIntIntInt, null);
            this.actionButton.setOnClickListener(fragmentOnSubmitClickAndroidViewViewSample);
        }
    }
    public static ClassChannelBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's name can be bound; any other tag throws.
        if (!"layout/fragment_class_channel_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ClassChannelBinding(bindingComponent, view);
    }
    public static class TextChangeListener implements TextViewBindingAdapter.AfterTextChanged{
        private PartnerTypeFragment fragment;
        @Override
        public void afterTextChanged(Editable arg0) {
            // Hands the edited text to the fragment after every change.
            this.fragment.updateSubmitState(arg0);
        }
        public TextChangeListener setFragment(PartnerTypeFragment value) {
            this.fragment = value;
            // A null fragment gives a null callback, so no watcher calls into a missing fragment.
            return value == null ? null : this;
        }
    }
    public static class ClickListener implements View.OnClickListener{
        private PartnerTypeFragment fragment;
        @Override
        public void onClick(View arg0) {
            // Forwards the clicked view to the fragment's submit handler.
            this.fragment.onSubmitClick(arg0);
        }
        public ClickListener setFragment(PartnerTypeFragment value) {
            this.fragment = value;
            return value == null ? null : this;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are settable by id; use setFragment.
        return false;
    }
}
