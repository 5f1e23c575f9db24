/*
 * Binds a layout whose root is a MultiStateView wrapping one ListView, which callers reach through
 * listViewField. The binding has no variables or expressions. It resolves the two views once in
 * the constructor and otherwise only tracks through mDirtyFlags whether a rebind is pending. That
 * flag starts at -1, so hasPendingBindings is true before the first executeBindings.
 */
package com.dravitec.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;

import com.dravitec.R;
import com.dravitec.view.MultiStateView;

public class FragmentCoachFieldsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * The list view goes in slot 1 of the mapBindings array; the root MultiStateView takes slot 0.
     */
    private static final SparseIntArray sViewsWithIds =
            new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.listView_field, 1);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
    // views
    public final ListView listViewField;
    private final MultiStateView rootView;

    public FragmentCoachFieldsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots, matching the root plus the single id-mapped list.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.listViewField = (ListView) bindings[1];
        this.rootView = (MultiStateView) bindings[0];
        this.rootView.setTag(null);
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
            // Any nonzero value marks a pending rebind; requestRebind then schedules
            // executeBindings, which zeroes it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    public static FragmentCoachFieldsBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view without this layout's marker tag, or with no tag at all, makes bind throw instead
        // of casting the wrong hierarchy.
        if (!"layout/fragment_coach_fields_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCoachFieldsBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
