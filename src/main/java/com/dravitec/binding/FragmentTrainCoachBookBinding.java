/*
 * Shows or hides the bottom bar of the coach booking layout based on an ObservableBoolean. setItem
 * registers a listener on the observable and sets bit 0x1. A later change to that observable
 * arrives through onFieldChange and sets the same bit. executeBindings then reads the value and
 * makes the bottom layout VISIBLE when it is true and GONE when it is false or the item is null.
 */
package com.dravitec.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.view.plangrid.KAPlanGridView;

public class FragmentTrainCoachBookBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout bottomLayout;
    public final Button bottomSubmitButton;
    public final TextView bottomTipText;
    public final KAPlanGridView planGridView;
    private final LinearLayout rootLayout;
    /**
     * Observed as local field 0 and replaced only through setItem.
     */
    private android.databinding.ObservableBoolean item;
    /**
     * Bit 0x1 is the item and bit 0x2 is full invalidation. The starting value -1 is replaced by
     * invalidateAll in the constructor.
     */
    private long dirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottom_tip_text, 2);
        sViewsWithIds.put(R.id.bottom_submit, 3);
        sViewsWithIds.put(R.id.gridview_plan, 4);
    }

    public FragmentTrainCoachBookBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed local field, the item.
        super(bindingComponent, root, 1);
        this.dirtyFlags = -1;
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.bottomLayout = (LinearLayout) bindings[1];
        this.bottomLayout.setTag(null);
        this.bottomSubmitButton = (Button) bindings[3];
        this.bottomTipText = (TextView) bindings[2];
        this.planGridView = (KAPlanGridView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public static FragmentTrainCoachBookBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_train_coach_book_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTrainCoachBookBinding(bindingComponent, view);
    }

    /**
     * Only fieldId 0 sets the item bit; any other id returns false and requests no rebind.
     */
    private boolean onChangeItem(final android.databinding.ObservableBoolean item, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public void setItem(final android.databinding.ObservableBoolean item) {
        // Registers a change listener on this observable as local field 0 before the field is
        // replaced.
        this.updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        boolean localItem = false;
        switch (localFieldId) {
            case 0: {
                localItem = this.onChangeItem((android.databinding.ObservableBoolean) object, fieldId);
                break;
            }
        }
        return localItem;
    }

    @Override
    protected void executeBindings() {
        long localDirtyFlags;
        synchronized (this) {
            localDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final android.databinding.ObservableBoolean localItem = this.item;
        int bottomLayoutAndroidViewViewGONEBottomLayoutAndroidViewViewVISIBLE = 0;
        // Mask 0x3 covers the item bit and the invalidation bit.
        if ((localDirtyFlags & 0x3L) != 0x0L) {
            boolean itemValue = false;
            if (localItem != null) {
                // A null item counts as false.
                itemValue = localItem.get();
            }
            if ((localDirtyFlags & 0x3L) != 0x0L) {
                if (itemValue) {
                    localDirtyFlags |= 0x8L;
                } else {
                    localDirtyFlags |= 0x4L;
                }
            }
            // 0 and 8 are View.VISIBLE and View.GONE. Example: item.set(true) sets bit 0x1, so
            // itemValue is true, visibility is 0 and the bar shows; set(false) gives 8 and the bar
            // leaves the layout.
            bottomLayoutAndroidViewViewGONEBottomLayoutAndroidViewViewVISIBLE = (itemValue ? 0 : 8);
        }
        if ((localDirtyFlags & 0x3L) != 0x0L) {
            this.bottomLayout.setVisibility(bottomLayoutAndroidViewViewGONEBottomLayoutAndroidViewViewVISIBLE);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true while any bit remains; only executeBindings clears the bits.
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
            this.dirtyFlags = 0x2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
