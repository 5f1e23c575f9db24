/*
 * Binds a header layout made of a LinearLayout holding one TextView, whose text follows the title
 * string. setTitle marks bit 0x1 and invalidateAll sets bit 0x2. Whenever either bit is set,
 * executeBindings copies the current title into the TextView through TextViewBindingAdapter.
 */
package com.dravitec.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LayoutCourseSubjectVideoHeadBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout headLayout;
    private final TextView titleView;

    private long dirtyFlags = -1L;

    public LayoutCourseSubjectVideoHeadBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two views are mapped from layout tags, slot 0 the root and slot 1 the title, and both
        // tags are cleared.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.headLayout = (LinearLayout) bindings[0];
        this.headLayout.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static LayoutCourseSubjectVideoHeadBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/layout_course_subject_video_head_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutCourseSubjectVideoHeadBinding(bindingComponent, view);
    }

    private String title;

    /**
     * Stores the value and requests a rebind; the TextView is updated later in executeBindings,
     * not here.
     */
    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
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
        String title = this.title;
        // Both setTitle and invalidateAll leave a bit inside the 0x3 mask, so the title is written
        // after either of them.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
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
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
