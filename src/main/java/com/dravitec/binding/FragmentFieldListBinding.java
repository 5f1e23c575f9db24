/*
 * Binds a field list layout under a LinearLayout root. It holds a title bar, a map area with a
 * MapView and a position button, a MultiStateView with a SmoothListView, and a KATabView. No
 * values are bound, so the class resolves these seven views once and keeps only the pending-rebind
 * flag. Callers work with the exposed fields directly.
 */
package com.dravitec.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.maps.MapView;
import com.dravitec.R;
import com.dravitec.view.KATabView;
import com.dravitec.view.MultiStateView;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.kalistview.SmoothListView;

public class FragmentFieldListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Slots 1 to 7, in this order, feed the casts in the constructor. A type mismatch between a
     * slot and its cast fails with a ClassCastException at construction.
     */
    private static final SparseIntArray sViewsWithIds =
            new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.titlebar_layout, 1);
        sViewsWithIds.put(R.id.layout_map, 2);
        sViewsWithIds.put(R.id.map, 3);
        sViewsWithIds.put(R.id.map_position, 4);
        sViewsWithIds.put(R.id.stateview, 5);
        sViewsWithIds.put(R.id.listView_field, 6);
        sViewsWithIds.put(R.id.tabview_field, 7);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
    // views
    public final MapView map;
    private final LinearLayout rootView;
    public final KATabView tabviewField;
    public final Button mapPosition;
    public final RelativeLayout layoutMap;
    public final SmoothListView listViewField;
    public final TitleBarLayout titlebarLayout;
    public final MultiStateView stateview;

    public FragmentFieldListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: the root plus the seven id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.layoutMap = (RelativeLayout) bindings[2];
        this.listViewField = (SmoothListView) bindings[6];
        this.map = (MapView) bindings[3];
        this.mapPosition = (Button) bindings[4];
        this.rootView = (LinearLayout) bindings[0];
        // Only the root's tag is reset; the mapped views are found by id, not by binding tag.
        this.rootView.setTag(null);
        this.stateview = (MultiStateView) bindings[5];
        this.tabviewField = (KATabView) bindings[7];
        this.titlebarLayout = (TitleBarLayout) bindings[1];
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
            // No expressions depend on the flags, so taking and zeroing them is all a rebind does
            // here.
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
            // Any nonzero value keeps hasPendingBindings true until executeBindings runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    public static FragmentFieldListBinding bind(View view, DataBindingComponent bindingComponent) {
        // A mismatched or missing tag aborts with a RuntimeException before any cast is attempted.
        if (!"layout/fragment_field_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentFieldListBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
