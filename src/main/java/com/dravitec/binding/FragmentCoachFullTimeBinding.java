/*
 * Binds a layout whose LinearLayout root holds a TitleBarLayout, a MultiStateView and a
 * FrameLayout named layoutCoach, all exposed as public final fields. Nothing is bound from data,
 * so the mapBindings pass in the constructor and the dirty-flag bookkeeping are the whole
 * lifecycle. Construction invalidates, requestRebind leads to executeBindings, and that pass
 * clears the flag so hasPendingBindings turns false.
 */
package com.dravitec.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dravitec.R;
import com.dravitec.view.MultiStateView;
import com.dravitec.view.TitleBarLayout;

public class FragmentCoachFullTimeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Slot indices follow the order title bar, state view, coach container. Each cast in the
     * constructor reads the slot given here, so changing an index means changing the matching
     * cast.
     */
    private static final SparseIntArray sViewsWithIds =
            new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.stateview, 2);
        sViewsWithIds.put(R.id.layout_coach, 3);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
    // views
    public final FrameLayout layoutCoach;
    private final LinearLayout rootView;
    public final MultiStateView stateview;
    public final TitleBarLayout titleBar;

    public FragmentCoachFullTimeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root at 0 plus indices 1 through 3 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.layoutCoach = (FrameLayout) bindings[3];
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.stateview = (MultiStateView) bindings[2];
        this.titleBar = (TitleBarLayout) bindings[1];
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
    public static FragmentCoachFullTimeBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_coach_full_time_0".equals(view.getTag())) {
            // The tag must match this exact marker string; any other tag raises a RuntimeException
            // that reports the tag found.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCoachFullTimeBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
