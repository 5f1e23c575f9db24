/*
 * Connects the train booking layout's views to Java fields and routes their clicks to a
 * TrainBookFragment. The constructor resolves the views and two included coach item bindings from
 * the inflated root, then calls invalidateAll so that a first executeBindings pass is queued.
 * setFragment stores the fragment and sets bit 0x4. executeBindings then gives five views one
 * shared TrainBookClickListener and rebinds both included bindings. The long dirtyFlags is only
 * touched inside blocks synchronized on this: executeBindings reads and resets it there, and the
 * setters and change callbacks set bits in it there.
 */
package com.dravitec.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.dravitec.R;
import com.dravitec.ui.fragment.train.TrainBookFragment;
import com.dravitec.view.TitleBarLayout;

public class FragmentTrainBookBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView backImage;
    public final LinearLayout fieldListLayout;
    public final ListView trainingFieldList;
    public final MapView map;
    public final TextView mapPositionTip;
    private final RelativeLayout titleBarLayout;
    private final LinearLayout contentLayout;
    public final TitleBarLayout titleBar;
    public final LinearLayout trainBtnLayout;
    public final CoachItemBinding trainState;
    public final CheckBox checkBox;
    public final Button leftButton;
    public final Button rightButton;
    public final CoachItemBinding coachState;
    public final TextView tipText;
    /**
     * One bit per dirty source: 0x1 trainState, 0x2 coachState, 0x4 fragment and 0x8 full
     * invalidation. It starts at -1, so every bit is set until invalidateAll narrows it to 0x8.
     */
    private long dirtyFlags;
    private TrainBookFragment fragment;
    /**
     * Created on the first pass that has a fragment, then reused, so repointing it changes the
     * target for all five views at once.
     */
    private TrainBookClickListener clickListener;

    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(15);
        // The container in slot 4 includes ka_item_coach twice; those bindings land in slots 7 and
        // 8, which the constructor reads as coachState and trainState.
        sIncludes.setIncludes(4, new String[]{"ka_item_coach", "ka_item_coach"}, new int[]{7, 8}, new int[]{R.layout.ka_item_coach, R.layout.ka_item_coach});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 9);
        sViewsWithIds.put(R.id.map, 10);
        sViewsWithIds.put(R.id.map_position_tip, 11);
        sViewsWithIds.put(R.id.train_btn_layout, 12);
        sViewsWithIds.put(R.id.ll_fieldList, 13);
        sViewsWithIds.put(R.id.lv_trainingField, 14);
    }

    public FragmentTrainBookBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observed local fields, matching cases 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2);
        this.dirtyFlags = -1;
        // Fills slots 0 to 14 from the view tags and the id table; slots 7 and 8 hold included
        // bindings rather than views.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.backImage = (ImageView) bindings[6];
        // Clears the tag that mapBindings used to find this view.
        this.backImage.setTag(null);
        this.fieldListLayout = (LinearLayout) bindings[13];
        this.trainingFieldList = (ListView) bindings[14];
        this.map = (MapView) bindings[10];
        this.mapPositionTip = (TextView) bindings[11];
        this.titleBarLayout = (RelativeLayout) bindings[0];
        this.titleBarLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[4];
        this.contentLayout.setTag(null);
        this.titleBar = (TitleBarLayout) bindings[9];
        this.trainBtnLayout = (LinearLayout) bindings[12];
        this.trainState = (CoachItemBinding) bindings[8];
        // Links the included binding to this one, so that its rebind requests go through this
        // binding.
        this.setContainedBinding(this.trainState);
        this.checkBox = (CheckBox) bindings[3];
        this.checkBox.setTag(null);
        this.leftButton = (Button) bindings[1];
        this.leftButton.setTag(null);
        this.rightButton = (Button) bindings[2];
        this.rightButton.setTag(null);
        this.coachState = (CoachItemBinding) bindings[7];
        this.setContainedBinding(this.coachState);
        this.tipText = (TextView) bindings[5];
        this.tipText.setTag(null);
        this.setRootTag(root);
        // Must run after coachState and trainState are assigned, because invalidateAll calls into
        // both.
        this.invalidateAll();
    }

    public static FragmentTrainBookBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's marker tag; any other tag, including null, throws
        // before any view lookup.
        if (!"layout/fragment_train_book_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTrainBookBinding(bindingComponent, view);
    }

    /**
     * Only fieldId 0 sets bit 0x1; any other id is ignored and returns false, so no rebind is
     * requested.
     */
    private boolean onChangeTrainState(final CoachItemBinding trainState, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCoachState(final CoachItemBinding coachState, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * The field is written before the bit is set and the rebind is requested, so the pass that
     * sees bit 0x4 reads the new fragment. A null fragment is accepted and clears the click
     * listeners on the next pass.
     */
    public void setFragment(final TrainBookFragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        boolean localCoachState = false;
        switch (localFieldId) {
            case 0: {
                localCoachState = this.onChangeTrainState((CoachItemBinding) object, fieldId);
                break;
            }
            case 1: {
                localCoachState = this.onChangeCoachState((CoachItemBinding) object, fieldId);
                break;
            }
        }
        return localCoachState;
    }

    @Override
    protected void executeBindings() {
        long localDirtyFlags;
        // Reading and zeroing the flags in one locked step keeps any bit set during this pass for
        // the next pass.
        synchronized (this) {
            localDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TrainBookClickListener fragmentOnClickAndroidViewViewOnClickListener = null;
        final TrainBookFragment localFragment = this.fragment;
        // Mask 0xc covers the fragment bit 0x4 and the invalidation bit 0x8. Example: after
        // setFragment the flags hold 0x4, and 0x4 & 0xc is nonzero, so the listener is created or
        // repointed.
        if ((localDirtyFlags & 0xcL) != 0x0L && localFragment != null) {
            if (this.clickListener == null) {
                this.clickListener = new TrainBookClickListener();
            }
            fragmentOnClickAndroidViewViewOnClickListener = this.clickListener.setFragment(localFragment);
        }
        // Runs even with no fragment; the listener is then null and the five views lose their
        // click handlers.
        if ((localDirtyFlags & 0xcL) != 0x0L) {
            this.backImage.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.checkBox.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.leftButton.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.rightButton.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.tipText.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
        }
        // The included bindings are rebound on every pass, whichever bits were set.
        executeBindingsOn(this.coachState);
        executeBindingsOn(this.trainState);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0x0L) {
                return true;
            }
        }
        if (this.coachState.hasPendingBindings()) {
            return true;
        }
        if (this.trainState.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // Marks every binding, including the included ones, dirty and schedules a rebind.
    public void invalidateAll() {
        // Assigns rather than ORs, so any single bits are replaced by 0x8, which executeBindings
        // catches through mask 0xc.
        synchronized (this) {
            this.dirtyFlags = 0x8L;
        }
        this.coachState.invalidateAll();
        this.trainState.invalidateAll();
        this.requestRebind();
    }

    /**
     * Forwards each click, with the clicked view, to the fragment's onClick.
     */
    public static class TrainBookClickListener implements View.OnClickListener {

        private TrainBookFragment fragment;

        @Override
        public void onClick(final View arg0) {
            this.fragment.onClick(arg0);
        }

        public TrainBookClickListener setFragment(final TrainBookFragment fragment) {
            this.fragment = fragment;
            // Returning null for a null fragment lets the binding pass the result straight to
            // setOnClickListener.
            return (fragment == null) ? null : this;
        }
    }

    /**
     * Refuses every variable id, so the fragment can only be set with setFragment.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
