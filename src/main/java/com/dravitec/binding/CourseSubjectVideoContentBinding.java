/*
 * Binding for a layout with a LinearLayout root and one RecyclerView. It declares no variables and
 * no observable fields, so setVariable rejects every id and executeBindings only clears the dirty
 * flag. The constructor maps the views into two slots and then calls invalidateAll, which
 * schedules one rebind. dirtyFlags is read and written only under the object's lock.
 */
package com.dravitec.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dravitec.R;

/**
 * Binding for one group of course videos: a nested grid that CourseVideoGroupBinder fills; it holds
 * view references only and binds no expressions.
 */
public class CourseSubjectVideoContentBinding extends ViewDataBinding {

    /**
     * The layout has no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final RecyclerView recyclerView;
    private final LinearLayout rootLayout;
    private long dirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The id table puts the recycler_view id in slot 1 of the array that mapBindings returns.
        sViewsWithIds.put(R.id.recycler_view, 1);
    }

    public CourseSubjectVideoContentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A value of -1 marks everything dirty until invalidateAll narrows it to one bit.
        this.dirtyFlags = -1;
        // Index 0 is the tagged root and 1 the grid from the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // The layout tag is cleared once mapping has used it.
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public static CourseSubjectVideoContentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Binding only succeeds on a view whose tag is exactly this layout's tag string; any other
        // tag, including null, throws.
        if (!"layout/layout_course_subject_video_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CourseSubjectVideoContentBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With nothing observed, no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so clearing the flags is the whole job; after this,
            // hasPendingBindings returns false.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single dirty bit is set before requestRebind, so a rebind that runs later sees
            // pending work and then clears it.
            this.dirtyFlags = 0x1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
