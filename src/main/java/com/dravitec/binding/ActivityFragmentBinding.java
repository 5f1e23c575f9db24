/*
 * Binds a layout whose only bound view is a FrameLayout fragment container and which has no
 * variables, so executeBindings only clears the dirty flags. dirtyFlags starts at -1, so every bit
 * is pending until the first rebind.
 */
package com.dravitec.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public class ActivityFragmentBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    public final FrameLayout fragmentContainer;

    private long dirtyFlags = -1L;

    public ActivityFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One view is mapped: slot 0 is the container, and its tag is cleared after lookup.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.fragmentContainer = (FrameLayout) bindings[0];
        this.fragmentContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag differs from the one this layout's root carries, so the
        // binding is never built over a different layout.
        if (!"layout/activity_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFragmentBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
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

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * No variables exist, so every id is reported as unknown.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
