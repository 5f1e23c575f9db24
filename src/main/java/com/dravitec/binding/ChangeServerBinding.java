/*
 * Connects a server-change layout to a ChangeServerFragment. Clicks on three buttons are routed to
 * the fragment's onClick, and edits in the address field are routed to its updateAddressText.
 * setFragment sets dirty bit 0x1 and requests a rebind, and invalidateAll sets 0x2.
 * executeBindings takes and clears these bits under the binding's lock, then installs a shared
 * click listener and an after-text-changed watcher, each pointing at the current fragment. The
 * title bar and the tip text are only exposed as fields and are never updated here.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.view.TitleBarLayout;

public class ChangeServerBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        // These two views are found by resource id, at slots 5 and 6. They carry no binding tag,
        // so the constructor never clears their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titlebar_layout, 5);
        sViewsWithIds.put(R.id.server_address_tip, 6);
    }

    private com.dravitec.ui.fragment.ChangeServerFragment fragment;
    private TextChangeListener textChangeListener;
    private ClickListener clickListener;
    private long dirtyFlags = -1;
    public final Button actionButton1;
    public final Button actionButton2;
    private final LinearLayout rootLayout;
    public final EditText serverAddressEdit;
    public final TextView serverAddressTip;
    public final Button actionButton3;
    public final TitleBarLayout titleBar;

    public ChangeServerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: 0 is the root, 1 is the address field, 2 to 4 are the buttons, and 5 and 6
        // come from the id map.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        actionButton1 = (Button) bindings[2];
        actionButton1.setTag(null);
        actionButton2 = (Button) bindings[3];
        actionButton2.setTag(null);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        serverAddressEdit = (EditText) bindings[1];
        serverAddressEdit.setTag(null);
        serverAddressTip = (TextView) bindings[6];
        actionButton3 = (Button) bindings[4];
        actionButton3.setTag(null);
        titleBar = (TitleBarLayout) bindings[5];
        setRootTag(root);
        // Sets the flags to 0x2, so the first pass wires the listeners, or clears them if no
        // fragment has been set yet.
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
                dirtyFlags = 0x2l;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setFragment(com.dravitec.ui.fragment.ChangeServerFragment Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            dirtyFlags |= 0x1l;
        }
        // Notifies observers of the binding that the fragment property changed, then schedules the
        // rebind.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and resets the flags in one locked step, so a fragment set during the pass is
            // bound on the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.dravitec.ui.fragment.ChangeServerFragment fragment = this.fragment;
        TextChangeListener fragmentOnTextChangeStringAndroidWidgetTextViewIntIntInt = null;
        ClickListener fragmentOnClickSample = null;

        // Runs only when the fragment or full-invalidation bit is set and a fragment exists. Both
        // listener objects are created once and then pointed at the new fragment.
        if (((dirtyFlags & 0x3l) != 0) && (fragment != null)) {


                if (textChangeListener == null) {
                    textChangeListener = new TextChangeListener();
                }
                fragmentOnTextChangeStringAndroidWidgetTextViewIntIntInt = textChangeListener.setFragment(fragment);

                if (clickListener == null) {
                    clickListener = new ClickListener();
                }
                fragmentOnClickSample = clickListener.setFragment(fragment);
        }

        // The same mask is checked again without the null test. With no fragment, the three
        // buttons get null click listeners and the watcher receives a null callback.
        if ((dirtyFlags & 0x3l) != 0) {
            actionButton1.setOnClickListener(fragmentOnClickSample);
            actionButton2.setOnClickListener(fragmentOnClickSample);
            // Only the after-change callback is supplied; the before-change, on-change and
            // attribute-change slots are null.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.serverAddressEdit, null, null, fragmentOnTextChangeStringAndroidWidgetTextViewIntIntInt, null);
            actionButton3.setOnClickListener(fragmentOnClickSample);
        }
    }
    public static ChangeServerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any root that was not inflated from this layout, throwing with the tag that was
        // found.
        if (!"layout/fragment_change_server_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChangeServerBinding(bindingComponent, view);
    }
    /**
     * Passes the field's Editable to the fragment after each change.
     */
    public static class TextChangeListener implements TextViewBindingAdapter.AfterTextChanged{
        private com.dravitec.ui.fragment.ChangeServerFragment fragment;
        @Override
        public void afterTextChanged(Editable arg0) {
            this.fragment.updateAddressText(arg0);
        }
        public TextChangeListener setFragment(com.dravitec.ui.fragment.ChangeServerFragment value) {
            this.fragment = value;
            // A null fragment gives a null callback, so no callback is installed.
            return value == null ? null : this;
        }
    }
    public static class ClickListener implements View.OnClickListener{
        private com.dravitec.ui.fragment.ChangeServerFragment fragment;
        @Override
        public void onClick(View arg0) {
            this.fragment.onClick(arg0);
        }
        public ClickListener setFragment(com.dravitec.ui.fragment.ChangeServerFragment value) {
            this.fragment = value;
            return value == null ? null : this;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is accepted by id; the fragment is supplied only through setFragment.
        return false;
    }
}
