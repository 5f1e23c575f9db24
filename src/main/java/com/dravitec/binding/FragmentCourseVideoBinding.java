/*
 * Binds a course video layout inside a NestedScrollView and routes clicks on playLayout and
 * shareLayout to a SubjectVideoFragment set as the handler. setHandler stores it, raises dirty bit
 * 0x1 and requests a rebind, while invalidateAll raises 0x2. executeBindings wraps the handler in
 * a reused CourseVideoClickListener and assigns it to both layouts, or assigns null when there is
 * no handler. The name, count, rule text and video container are only resolved for the caller.
 */
package com.dravitec.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.ui.fragment.subject.SubjectVideoFragment;

public class FragmentCourseVideoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * The two clickable layouts sit in slots 1 and 2 through binding tags, so the entries here
     * start at 3.
     */
    private static final SparseIntArray sViewsWithIds =
            new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.course_name, 3);
        sViewsWithIds.put(R.id.course_video_num, 4);
        sViewsWithIds.put(R.id.video_layout, 5);
        sViewsWithIds.put(R.id.course_rule_text, 6);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
    // views
    public final TextView courseName;
    public final LinearLayout playLayout;
    public final TextView courseRuleText;
    private final NestedScrollView rootView;
    public final LinearLayout shareLayout;
    public final TextView courseVideoNum;
    public final FrameLayout videoLayout;
    // variables
    private SubjectVideoFragment mHandler;
    // listeners
    private CourseVideoClickListener mClickListener;

    public FragmentCourseVideoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root, two click targets and four id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.courseName = (TextView) bindings[3];
        this.playLayout = (LinearLayout) bindings[1];
        this.playLayout.setTag(null);
        this.courseRuleText = (TextView) bindings[6];
        this.shareLayout = (LinearLayout) bindings[2];
        this.shareLayout.setTag(null);
        this.courseVideoNum = (TextView) bindings[4];
        this.rootView = (NestedScrollView) bindings[0];
        this.rootView.setTag(null);
        this.videoLayout = (FrameLayout) bindings[5];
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
        // Null unless a handler is set, so an unset handler removes both click listeners.
        CourseVideoClickListener fragmentClickListener = null;
        SubjectVideoFragment handler = mHandler;

        // Either dirty bit triggers a rebind. The constructor's invalidateAll leaves 0x2, so the
        // first pass installs listeners if a handler exists by then; a setHandler before that pass
        // makes the flags 0x3.
        if ((dirtyFlags & 0x3L) != 0) {

            if (handler != null) {
                // read handler::onClick
                if (((dirtyFlags & 0x3L) != 0) && (mClickListener == null)) {
                    // Created once on first need and reused; setHandler on it only swaps the
                    // target.
                    mClickListener = new CourseVideoClickListener();
                }
                fragmentClickListener = mClickListener.setHandler(handler);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            this.playLayout.setOnClickListener(fragmentClickListener);
            this.shareLayout.setOnClickListener(fragmentClickListener);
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
    public static FragmentCourseVideoBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_course_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCourseVideoBinding(bindingComponent, view);
    }
    // setters
    public void setHandler(SubjectVideoFragment Handler) {
        // Stored before flagging, so the rebind that follows reads this handler.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    // inner classes
    public static class CourseVideoClickListener implements android.view.View.OnClickListener{
        private SubjectVideoFragment value;
        @Override
        public void onClick(View view) {
            // Both layouts share this listener, so the handler learns which one was clicked only
            // through the view argument.
            this.value.onClick(view);
        }
        public CourseVideoClickListener setHandler(SubjectVideoFragment value) {
            this.value = value;
            // Null in gives null out, so setOnClickListener receives null and the layouts stop
            // responding.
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
