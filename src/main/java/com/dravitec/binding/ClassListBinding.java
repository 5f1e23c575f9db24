/*
 * Connects a list layout, whose root is a MultiStateView, to a ClassListFragment. Only one thing
 * is bound: clicks on the action button go to the fragment's onCompareClick. setFragment marks bit
 * 0x1 and requests a rebind, and invalidateAll marks 0x2. executeBindings takes and clears the
 * bits under the binding's lock and installs the listener when either bit is set. The
 * SmoothListView is found by id and exposed for the fragment to fill.
 */
package com.dravitec.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import com.dravitec.R;
import com.dravitec.view.MultiStateView;
import com.dravitec.view.kalistview.SmoothListView;

public class ClassListBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the list view is found by resource id, at slot 2; it has no binding tag to clear.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.listview_frag, 2);
    }

    private ClickListener clickListener;
    private com.dravitec.ui.fragment.cls.ClassListFragment fragment;
    private long dirtyFlags = -1;
    public final Button actionButton;
    public final SmoothListView listView;
    private final MultiStateView stateView;

    public ClassListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the MultiStateView root, 1 is the action button, and 2 is the list
        // from the id map.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        actionButton = (Button) bindings[1];
        actionButton.setTag(null);
        listView = (SmoothListView) bindings[2];
        stateView = (MultiStateView) bindings[0];
        stateView.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2, so the first pass sets the button's listener even before a
        // fragment arrives.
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

    public void setFragment(com.dravitec.ui.fragment.cls.ClassListFragment Fragment) {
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
            // A locked snapshot and reset; a fragment set afterwards raises 0x1 again for the next
            // pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.dravitec.ui.fragment.cls.ClassListFragment fragment = this.fragment;
        ClickListener fragmentOnCompareClickAndroidViewViewSample = null;

        // Example: after invalidateAll the flags are 0x2, and 0x2 & 0x3 = 2, so the listener is
        // built when a fragment is present.
        if (((dirtyFlags & 0x3l) != 0) && (fragment != null)) {


                if (clickListener == null) {
                    clickListener = new ClickListener();
                }
                fragmentOnCompareClickAndroidViewViewSample = clickListener.setFragment(fragment);
        }

        // With no fragment the listener value is still null, so the button's click listener is
        // cleared.
        if ((dirtyFlags & 0x3l) != 0) {
            this.actionButton.setOnClickListener(fragmentOnCompareClickAndroidViewViewSample);
        }
    }
    public static ClassListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's name can be bound; any other tag throws.
        if (!"layout/fragment_class_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ClassListBinding(bindingComponent, view);
    }
    public static class ClickListener implements View.OnClickListener{
        private com.dravitec.ui.fragment.cls.ClassListFragment fragment;
        @Override
        public void onClick(View arg0) {
            // Sends the clicked view to the fragment's compare handler.
            this.fragment.onCompareClick(arg0);
        }
        public ClickListener setFragment(com.dravitec.ui.fragment.cls.ClassListFragment value) {
            this.fragment = value;
            return value == null ? null : this;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable can be set by id; the fragment is supplied through setFragment.
        return false;
    }
}
