/*
 * Holds references to a tab view and a fragment container inside a root LinearLayout, with no
 * variables or listeners to bind. The constructor looks up both views by resource id and requests
 * a first pass, but executeBindings only clears the dirty bit, so nothing in the views is ever
 * changed here. Callers use the public fields to reach the two views directly.
 */
package com.dravitec.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dravitec.R;
import com.dravitec.view.KATabView;

public class ClassListHomeBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Both child views are looked up by resource id, the tab view at slot 1 and the container
        // at slot 2; only the root carries a binding tag.
        sViewsWithIds.put(R.id.tabview_class, 1);
        sViewsWithIds.put(R.id.fragment_container, 2);
    }

    private long dirtyFlags = -1;
    public final FrameLayout fragmentContainer;
    private final LinearLayout rootLayout;
    public final KATabView tabView;

    public ClassListHomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        fragmentContainer = (FrameLayout) bindings[2];
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        tabView = (KATabView) bindings[1];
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
                // The only dirty bit is 0x1, because there is no variable that could mark a
                // change.
                dirtyFlags = 0x1l;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing the bit is the whole pass; afterwards hasPendingBindings returns false
            // until invalidateAll is called again.
            this.dirtyFlags = 0;
        }
    }
    public static ClassListHomeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root whose tag does not name this layout causes a RuntimeException.
        if (!"layout/fragment_class_list_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ClassListHomeBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, because this layout declares no variables.
        return false;
    }
}
