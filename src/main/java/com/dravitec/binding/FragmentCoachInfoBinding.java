/*
 * Binds a layout made of a single ListView that is itself the root, exposed as listView. With no
 * ids to map and no variables, the binding only resolves that one view and keeps the
 * pending-rebind flag that executeBindings clears.
 */
package com.dravitec.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;

public class FragmentCoachInfoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Null because the root list is reached as slot 0 and not through an id lookup.
     */
    private static final SparseIntArray sViewsWithIds =
            null;
    // dirty flag
    private long mDirtyFlags = -1L;
    // views
    public final ListView listView;

    public FragmentCoachInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot, holding the root ListView.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.listView = (ListView) bindings[0];
        // The root's marker tag is cleared here, since the root and the list are the same view.
        this.listView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Flag for invalidate needed.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    public static FragmentCoachInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // bind fails with a RuntimeException for any view not tagged with this layout's marker.
        if (!"layout/fragment_coach_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCoachInfoBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
