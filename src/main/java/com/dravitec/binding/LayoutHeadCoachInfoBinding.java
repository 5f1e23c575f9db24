/*
 * Binds the coach info header, mapping sixteen views into fixed slots: slots 0 to 4 from layout
 * tags and 5 to 15 from view ids. The only variable is the CoachInfoFragment given to
 * setCoachFragment, which marks bit 0x1, while invalidateAll sets bit 0x2. On a rebind with either
 * bit set, executeBindings attaches one shared OnClickListenerImpl to the four tagged subject
 * views, so their clicks go to the fragment's onClick. The views found by id get no listener here.
 */
package com.dravitec.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.ui.fragment.coach.CoachInfoFragment;

public class LayoutHeadCoachInfoBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps view ids to slots 5 to 15 of the array returned by mapBindings; the constructor
        // casts each slot to its field, so a slot changed here must change there too.
        sViewsWithIds.put(R.id.coach_subject_two, 5);
        sViewsWithIds.put(R.id.coach_subject_accompany, 6);
        sViewsWithIds.put(R.id.coach_subject_three, 7);
        sViewsWithIds.put(R.id.coach_info_content, 8);
        sViewsWithIds.put(R.id.coach_score, 9);
        sViewsWithIds.put(R.id.coach_score_tip, 10);
        sViewsWithIds.put(R.id.coach_score_count, 11);
        sViewsWithIds.put(R.id.judge_total_view, 12);
        sViewsWithIds.put(R.id.judge_good_view, 13);
        sViewsWithIds.put(R.id.judge_middle_view, 14);
        sViewsWithIds.put(R.id.judge_bad_view, 15);
    }

    public final TextView coachInfo;
    public final RatingBar coachScoreRating;
    public final TextView scoreCountView;
    public final TextView scoreTipView;
    public final TextView subjectAccompanyView;
    public final TextView subjectThreeView;
    public final TextView subjectTwoView;
    public final TextView subjectOneView;
    public final View judgeBadView;
    public final TextView subjectFourView;
    public final View judgeGoodView;
    public final TextView subjectFiveView;
    public final View judgeMiddleView;
    public final TextView subjectSixView;
    public final View judgeTotalView;
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    public LayoutHeadCoachInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // setTag(null) is called only on the views that came from layout tags, slots 0 to 4.
        Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.coachInfo = (TextView) bindings[8];
        this.coachScoreRating = (RatingBar) bindings[9];
        this.scoreCountView = (TextView) bindings[11];
        this.scoreTipView = (TextView) bindings[10];
        this.subjectAccompanyView = (TextView) bindings[6];
        this.subjectThreeView = (TextView) bindings[7];
        this.subjectTwoView = (TextView) bindings[5];
        this.subjectOneView = (TextView) bindings[4];
        this.subjectOneView.setTag(null);
        this.judgeBadView = (View) bindings[15];
        this.subjectFourView = (TextView) bindings[2];
        this.subjectFourView.setTag(null);
        this.judgeGoodView = (View) bindings[13];
        this.subjectFiveView = (TextView) bindings[3];
        this.subjectFiveView.setTag(null);
        this.judgeMiddleView = (View) bindings[14];
        this.subjectSixView = (TextView) bindings[1];
        this.subjectSixView.setTag(null);
        this.judgeTotalView = (View) bindings[12];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static LayoutHeadCoachInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/layout_head_coach_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutHeadCoachInfoBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Set through setCoachFragment; while it is null the listeners are set to null on each rebind.
     */
    private CoachInfoFragment coachFragment;

    /**
     * Stores the fragment and requests a rebind; the listeners change only in the following
     * executeBindings.
     */
    public void setCoachFragment(CoachInfoFragment CoachFragment) {
        this.coachFragment = CoachFragment;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Created on the first rebind that has a fragment and reused afterwards, with only its
     * fragment swapped.
     */
    private OnClickListenerImpl clickHandler;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CoachInfoFragment coachFragment = this.coachFragment;

        OnClickListenerImpl clickHandlerCoachInfoFragmentOnClickAndroidViewViewOnClickListener = null;
        // Example: dirtyFlags 0x2 after invalidateAll, with no fragment yet, passes the mask below
        // but skips this block. A later setCoachFragment(f) sets 0x1 and wires the four views to
        // f.
        if ((dirtyFlags & 0x3L) != 0 && coachFragment != null) {

            if (clickHandler == null) {
                clickHandlerCoachInfoFragmentOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                clickHandler = clickHandlerCoachInfoFragmentOnClickAndroidViewViewOnClickListener;
            } else {
                clickHandlerCoachInfoFragmentOnClickAndroidViewViewOnClickListener = clickHandler;
            }
            clickHandlerCoachInfoFragmentOnClickAndroidViewViewOnClickListener = clickHandlerCoachInfoFragmentOnClickAndroidViewViewOnClickListener.setFragment(coachFragment);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            this.subjectOneView.setOnClickListener(clickHandlerCoachInfoFragmentOnClickAndroidViewViewOnClickListener);
            this.subjectFourView.setOnClickListener(clickHandlerCoachInfoFragmentOnClickAndroidViewViewOnClickListener);
            this.subjectFiveView.setOnClickListener(clickHandlerCoachInfoFragmentOnClickAndroidViewViewOnClickListener);
            this.subjectSixView.setOnClickListener(clickHandlerCoachInfoFragmentOnClickAndroidViewViewOnClickListener);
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
            // Replaces the flags with 0x2, which lies inside the 0x3 mask, so a full rebind
            // rewires the listeners.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private CoachInfoFragment fragment;

        @Override
        public void onClick(View view) {
            fragment.onClick(view);
        }

        /**
         * Returns null for a null fragment so the caller clears the listener rather than keeping
         * one that forwards nowhere.
         */
        public OnClickListenerImpl setFragment(CoachInfoFragment fragment) {
            this.fragment = fragment;
            if (fragment == null) {
                return null;
            }
            return this;
        }
    }

    /**
     * Every id is refused; the fragment reaches the binding only through setCoachFragment.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
