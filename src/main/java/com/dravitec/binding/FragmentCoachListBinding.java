/*
 * Binds a coach list layout and routes clicks on innerLayout to a CoachListFragment. setFragment
 * stores the fragment, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings runs after either one. It wraps the fragment in the reusable
 * CoachListClickListener and installs it, or installs null when no fragment is set. The title bar,
 * tab text and the two lists are only resolved and exposed, never bound.
 */
package com.dravitec.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.ui.fragment.coach.CoachListFragment;
import com.dravitec.view.KANoScrollListView;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.kalistview.SmoothListView;

public class FragmentCoachListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * innerLayout has no entry here. It sits in slot 1 and is reached through its binding tag,
     * which is why the constructor clears its tag.
     */
    private static final SparseIntArray sViewsWithIds =
            new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.titlebar_layout, 2);
        sViewsWithIds.put(R.id.fillet_tab_text, 3);
        sViewsWithIds.put(R.id.listview_coach, 4);
        sViewsWithIds.put(R.id.gridview_coach, 5);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
    // views
    public final TextView filletTabText;
    public final KANoScrollListView gridviewCoach;
    public final SmoothListView listviewCoach;
    private final LinearLayout rootView;
    public final LinearLayout innerLayout;
    public final TitleBarLayout titlebarLayout;
    // variables
    private CoachListFragment mFragment;
    // listeners
    private CoachListClickListener mClickListener;

    public FragmentCoachListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.innerLayout = (LinearLayout) bindings[1];
        this.innerLayout.setTag(null);
        this.filletTabText = (TextView) bindings[3];
        this.gridviewCoach = (KANoScrollListView) bindings[5];
        this.listviewCoach = (SmoothListView) bindings[4];
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.titlebarLayout = (TitleBarLayout) bindings[2];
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
        // Stays null unless a fragment is set, so clearing the fragment also removes the click
        // listener from innerLayout.
        CoachListClickListener fragmentClickListener = null;
        CoachListFragment fragment = mFragment;

        // Bit 0x1 means setFragment ran and 0x2 means invalidateAll ran; the constructor's
        // invalidateAll sets 0x2, so the first pass binds. Example: after setFragment alone the
        // flags are 0x1, and 0x1 & 0x3 is 1, so the listener is rebuilt.
        if ((dirtyFlags & 0x3L) != 0) {

                if (fragment != null) {
                    // read fragment::onClick
                    if (((dirtyFlags & 0x3L) != 0) && (mClickListener == null)) {
                        // One listener object is created lazily and kept. Later fragments are
                        // swapped into it instead of allocating a new one.
                        mClickListener = new CoachListClickListener();
                    }
                    fragmentClickListener = mClickListener.setFragment(fragment);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            this.innerLayout.setOnClickListener(fragmentClickListener);
        }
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    public static FragmentCoachListBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_coach_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCoachListBinding(bindingComponent, view);
    }
    // setters
    public void setFragment(CoachListFragment Fragment) {
        // The field is written before the flag and the rebind request, so the scheduled
        // executeBindings reads the new fragment.
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    // inner classes
    public static class CoachListClickListener implements View.OnClickListener{
        /**
         * Forwards each click to the fragment's onClick with the clicked view.
         */
        private CoachListFragment value;
        @Override
        public void onClick(View view) {
            this.value.onClick(view);
        }
        public CoachListClickListener setFragment(CoachListFragment value) {
            this.value = value;
            // Returning null for a null fragment lets the caller pass the result straight to
            // setOnClickListener to clear it.
            if (value == null) {
                return null;
            }
            return this;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
