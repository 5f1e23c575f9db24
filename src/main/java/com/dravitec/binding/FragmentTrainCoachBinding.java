/*
 * Binds the coach training layout. The constructor resolves seventeen view slots, and a
 * TrainCoachFragment set through setFragment becomes the click target of four views. setFragment
 * sets bit 0x1 and invalidateAll sets bit 0x2. executeBindings reads and clears both bits under
 * the lock and, when either is set, attaches one shared TrainCoachClickListener, or null when
 * there is no fragment. No observable fields are tracked, so onFieldChange never reports a change.
 */
package com.dravitec.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.ui.fragment.train.TrainCoachFragment;
import com.dravitec.view.TitleBarLayout;

public class FragmentTrainCoachBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final FrameLayout fragmentContainer;
    public final ImageView headIcon;
    public final RatingBar scoreRatingBar;
    public final TextView scoreText;
    public final TextView subNameText;
    public final TextView userNameText;
    public final LinearLayout coachAboutLayout;
    private final LinearLayout rootLayout;
    public final TitleBarLayout titleBar;
    public final TextView fieldText;
    public final View coachView;
    public final TextView timeText;
    public final View fieldView;
    public final TextView itemTitleText;
    public final View itemTitleLine;
    public final View timeView;
    public final ImageView avatarImage;
    /**
     * Bit 0x1 is the fragment and bit 0x2 is full invalidation. The value -1 sets every bit until
     * invalidateAll replaces it.
     */
    private long dirtyFlags;
    private TrainCoachFragment fragment;
    /**
     * Made on the first pass that has a non-null fragment and reused afterwards, so a later
     * fragment only repoints it.
     */
    private TrainCoachClickListener clickListener;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 5);
        sViewsWithIds.put(R.id.item_head_icon, 6);
        sViewsWithIds.put(R.id.ll_coach_about, 7);
        sViewsWithIds.put(R.id.item_user_name, 8);
        sViewsWithIds.put(R.id.item_score, 9);
        sViewsWithIds.put(R.id.item_score_text, 10);
        sViewsWithIds.put(R.id.item_sub_name, 11);
        sViewsWithIds.put(R.id.train_field_view, 12);
        sViewsWithIds.put(R.id.train_time_view, 13);
        sViewsWithIds.put(R.id.train_coach_view, 14);
        sViewsWithIds.put(R.id.fragment_train, 15);
        sViewsWithIds.put(R.id.item_title_line, 16);
    }

    public FragmentTrainCoachBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1;
        // Indices 0 to 4 are the tagged views and 5 to 16 come from the id table; the count 17
        // must cover the highest index.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.fragmentContainer = (FrameLayout) bindings[15];
        this.headIcon = (ImageView) bindings[6];
        this.scoreRatingBar = (RatingBar) bindings[9];
        this.scoreText = (TextView) bindings[10];
        this.subNameText = (TextView) bindings[11];
        this.userNameText = (TextView) bindings[8];
        this.coachAboutLayout = (LinearLayout) bindings[7];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view.
        this.rootLayout.setTag(null);
        this.titleBar = (TitleBarLayout) bindings[5];
        this.fieldText = (TextView) bindings[4];
        this.fieldText.setTag(null);
        this.coachView = (View) bindings[14];
        this.timeText = (TextView) bindings[2];
        this.timeText.setTag(null);
        this.fieldView = (View) bindings[12];
        this.itemTitleText = (TextView) bindings[3];
        this.itemTitleText.setTag(null);
        this.itemTitleLine = (View) bindings[16];
        this.timeView = (View) bindings[13];
        this.avatarImage = (ImageView) bindings[1];
        this.avatarImage.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public static FragmentTrainCoachBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this layout's marker; the message includes the tag
        // that was found.
        if (!"layout/fragment_train_coach_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTrainCoachBinding(bindingComponent, view);
    }

    /**
     * A null fragment is accepted; the next pass then sets null listeners and removes click
     * handling from the four views.
     */
    public void setFragment(final TrainCoachFragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding under property id 3, then queues a rebind.
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long localDirtyFlags;
        // Copying and zeroing the flags under one lock means a bit set during this pass triggers a
        // later pass instead of being wiped.
        synchronized (this) {
            localDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TrainCoachClickListener fragmentOnClickAndroidViewViewOnClickListener = null;
        final TrainCoachFragment localFragment = this.fragment;
        // Mask 0x3 covers both bits. Example: a fresh binding holds 0x2 from invalidateAll; with
        // no fragment yet this block is skipped and the four views get a null listener.
        if ((localDirtyFlags & 0x3L) != 0x0L && localFragment != null) {
            if (this.clickListener == null) {
                this.clickListener = new TrainCoachClickListener();
            }
            fragmentOnClickAndroidViewViewOnClickListener = this.clickListener.setFragment(localFragment);
        }
        // The same mask applies, so views are updated even when the listener is null.
        if ((localDirtyFlags & 0x3L) != 0x0L) {
            this.fieldText.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.timeText.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.itemTitleText.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.avatarImage.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true only while bits remain; there are no included bindings to ask.
        synchronized (this) {
            if (this.dirtyFlags != 0x0L) {
                return true;
            }
        }
        return false;
    }

    // Marks every binding dirty and schedules a rebind.
    public void invalidateAll() {
        // Assigning 0x2 replaces a pending 0x1, but 0x2 alone still passes the 0x3 mask, so the
        // listeners are attached again anyway.
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }
        this.requestRebind();
    }

    /**
     * A single instance serves all four views. setFragment returns this, or null for a null
     * fragment.
     */
    public static class TrainCoachClickListener implements View.OnClickListener {

        private TrainCoachFragment fragment;

        @Override
        public void onClick(final View arg0) {
            // The binding attaches this listener only after setFragment was given a non-null
            // fragment.
            this.fragment.onClick(arg0);
        }

        public TrainCoachClickListener setFragment(final TrainCoachFragment fragment) {
            this.fragment = fragment;
            return (fragment == null) ? null : this;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
