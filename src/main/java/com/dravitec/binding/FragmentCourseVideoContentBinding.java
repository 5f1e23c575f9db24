/*
 * Binds a layout with a TitleBarLayout over a RecyclerView and drives the title bar from one
 * String variable. setTitle stores the text, marks bit 0x1 and requests a rebind; invalidateAll
 * marks 0x2. executeBindings then puts the title into the bar and shows the bar only when the
 * title is non-empty. The RecyclerView is exposed but not bound.
 */
package com.dravitec.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dravitec.R;
import com.dravitec.view.TitleBarLayout;

public class FragmentCourseVideoContentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Only the RecyclerView is looked up by id. The title bar is slot 1 through its binding tag,
     * which the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds =
            new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.recycler_view, 2);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout rootView;
    public final RecyclerView recyclerView;
    public final TitleBarLayout titlebarLayout;
    // variables
    private String mTitle;

    public FragmentCourseVideoContentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.titlebarLayout = (TitleBarLayout) bindings[1];
        this.titlebarLayout.setTag(null);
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
        // Read once into a local, so the text and the visibility below come from the same value.
        java.lang.String title = mTitle;
        int titlebarLayoutGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {

            // TextUtils.isEmpty is true for both null and "", so either one hides the bar.
            boolean titleEmpty = TextUtils.isEmpty(title);
            if((dirtyFlags & 0x3L) != 0) {
                // These bits go only into the local copy and record which branch the visibility
                // takes; mDirtyFlags is untouched.
                if(titleEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE
                titlebarLayoutGONE = ((titleEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: the title "Lesson 1" sets that text and VISIBLE, while a null title passes
            // null as the text and GONE.
            this.titlebarLayout.setTitleText(title);
            this.titlebarLayout.setVisibility(titlebarLayoutGONE);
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
    public static FragmentCourseVideoContentBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_course_video_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCourseVideoContentBinding(bindingComponent, view);
    }
    // setters
    public void setTitle(String Title) {
        // Stored before the flag and the rebind request, so the scheduled pass reads the new
        // title.
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
