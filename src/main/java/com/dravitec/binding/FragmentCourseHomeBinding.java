/*
 * Binds the course home layout and sends clicks from four text views and the question image to a
 * CourseHomeFragment's onClick. The fragment arrives through setFragment, which marks bit 0x1 and
 * requests a rebind; invalidateAll marks bit 0x2. executeBindings then puts the fragment into one
 * lazily created CourseHomeClickListener and assigns that same listener to all five views. The
 * fragment therefore has to tell them apart by the view passed in. The other views are only
 * resolved and exposed.
 */
package com.dravitec.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.ui.fragment.subject.CourseHomeFragment;
import com.dravitec.view.KAViewPager;

public class FragmentCourseHomeBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Only views without click bindings are listed here. The five clickable views occupy slots 1
     * to 5 through their binding tags, which the constructor then clears.
     */
    private static final SparseIntArray sViewsWithIds =
            new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.titlebar_layout, 6);
        sViewsWithIds.put(R.id.course_exam_remain, 7);
        sViewsWithIds.put(R.id.viewpager_course, 8);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
    // views
    public final TextView courseExamRemain;
    public final TextView studyText;
    public final TextView exitText;
    public final TextView practiceText;
    public final TextView examText;
    private final RelativeLayout rootView;
    public final ImageView questionImage;
    public final RelativeLayout titlebarLayout;
    public final KAViewPager viewpagerCourse;
    // variables
    private CourseHomeFragment mFragment;
    // listeners
    private CourseHomeClickListener mClickListener;

    public FragmentCourseHomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the root, five click targets and three id-mapped views at 6 to 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.courseExamRemain = (TextView) bindings[7];
        this.studyText = (TextView) bindings[5];
        this.studyText.setTag(null);
        this.exitText = (TextView) bindings[2];
        this.exitText.setTag(null);
        this.practiceText = (TextView) bindings[4];
        this.practiceText.setTag(null);
        this.examText = (TextView) bindings[3];
        this.examText.setTag(null);
        this.rootView = (RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        this.questionImage = (ImageView) bindings[1];
        this.questionImage.setTag(null);
        this.titlebarLayout = (RelativeLayout) bindings[6];
        this.viewpagerCourse = (KAViewPager) bindings[8];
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
        CourseHomeClickListener fragmentClickListener = null;
        CourseHomeFragment fragment = mFragment;

        // Masks both dirty bits. With only 0x2 set by invalidateAll and a fragment already held,
        // the listener is still refreshed: 0x2 & 0x3 gives 2.
        if ((dirtyFlags & 0x3L) != 0) {

            if (fragment != null) {
                // read fragment::onClick
                if (((dirtyFlags & 0x3L) != 0) && (mClickListener == null)) {
                    mClickListener = new CourseHomeClickListener();
                }
                fragmentClickListener = mClickListener.setFragment(fragment);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            this.studyText.setOnClickListener(fragmentClickListener);
            this.exitText.setOnClickListener(fragmentClickListener);
            this.practiceText.setOnClickListener(fragmentClickListener);
            this.examText.setOnClickListener(fragmentClickListener);
            this.questionImage.setOnClickListener(fragmentClickListener);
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
    public static FragmentCourseHomeBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_course_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCourseHomeBinding(bindingComponent, view);
    }
    // setters
    public void setFragment(CourseHomeFragment Fragment) {
        // Assigned before the flag, so the pending rebind sees this fragment.
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    // inner classes
    public static class CourseHomeClickListener implements android.view.View.OnClickListener{
        private CourseHomeFragment value;
        @Override
        public void onClick(View view) {
            this.value.onClick(view);
        }
        public CourseHomeClickListener setFragment(CourseHomeFragment value) {
            this.value = value;
            // A null fragment yields a null listener, which clears the views' click handling.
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
