/*
 * Binds a layout whose root LinearLayout holds a TitleBarLayout and a FrameLayout, and exposes
 * both as public fields for the caller to drive directly. There are no bound variables, so the
 * only state is mDirtyFlags. The constructor resolves the views through mapBindings, then
 * invalidateAll sets a flag and asks for a rebind, and executeBindings later just clears it.
 * hasPendingBindings reports true from construction until that first clearing.
 */
package com.dravitec.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dravitec.R;
import com.dravitec.view.TitleBarLayout;

public class FragmentClassListTitleBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Gives each id-bearing view its slot in the array that mapBindings fills; slot 0 is kept for
     * the root.
     */
    private static final SparseIntArray sViewsWithIds =
            new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.titlebar_layout, 1);
        sViewsWithIds.put(R.id.fragment_container, 2);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
    // views
    public final FrameLayout fragmentContainer;
    private final LinearLayout rootView;
    public final TitleBarLayout titlebarLayout;

    public FragmentClassListTitleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 3 must be larger than the highest slot index used, which is 2 for the
        // container.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.fragmentContainer = (FrameLayout) bindings[2];
        this.rootView = (LinearLayout) bindings[0];
        // Drops the layout marker tag from the root once the view has been captured.
        this.rootView.setTag(null);
        this.titlebarLayout = (TitleBarLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        // Reads and zeroes the flags inside one lock, so an invalidate that races with this call
        // is not lost.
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
    public static FragmentClassListTitleBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_class_list_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentClassListTitleBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
