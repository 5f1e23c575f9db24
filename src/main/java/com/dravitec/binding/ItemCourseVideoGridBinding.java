/*
 * Holds the views of one course video grid item: the root, the image container, the image and the
 * name text. Nothing is bound from data. The flag set by invalidateAll is simply cleared on the
 * next pass, and the binding writes nothing to the views.
 */
package com.dravitec.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitec.R;

public class ItemCourseVideoGridBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView image;
    private final LinearLayout rootLayout;
    public final RelativeLayout videoImageLayout;
    public final TextView videoNameText;
    /**
     * A single bit, 0x1, for full invalidation; it holds -1 until the constructor calls
     * invalidateAll.
     */
    private long dirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_image, 1);
        sViewsWithIds.put(R.id.image, 2);
        sViewsWithIds.put(R.id.video_name, 3);
    }

    public ItemCourseVideoGridBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // No observed local fields.
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1;
        // Four slots: the tagged root at 0, then the image layout, image and name text from the id
        // table at 1 to 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.image = (ImageView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.videoImageLayout = (RelativeLayout) bindings[1];
        this.videoNameText = (TextView) bindings[3];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public static ItemCourseVideoGridBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // Any view not tagged for this layout is rejected before its children are looked up.
        if (!"layout/item_course_video_grid_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCourseVideoGridBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long localDirtyFlags;
        synchronized (this) {
            // Clears the flags; with nothing to bind, this is the whole pass.
            localDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from construction until the first pass runs.
        synchronized (this) {
            if (this.dirtyFlags != 0x0L) {
                return true;
            }
        }
        return false;
    }

    // Marks every binding dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
