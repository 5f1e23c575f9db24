/*
 * Shows one ClassEntity on a detail layout and routes three clickable text views to a
 * ClassDetailFragment. Bit 0x1 marks the entity changed, 0x2 the fragment changed and 0x4 a full
 * invalidation. executeBindings checks the entity against mask 0x5 and the fragment against mask
 * 0x6, so a change to one refreshes only its own views. The entity's preparation info, increment
 * service, feature service and cost introduction strings are parsed with Html.fromHtml into four
 * text views, and its name becomes the title bar text. Views found by id, such as the image,
 * amount and grid, are exposed as fields but never written here.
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
import com.dravitec.view.KANoScrollGridView;
import com.dravitec.view.TitleBarLayout;

public class ClassDetailBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven views are looked up by resource id into slots 9 to 15. The id textView7 lands in
        // slot 11 and is exposed as labelTextView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottom_layout, 9);
        sViewsWithIds.put(R.id.class_image, 10);
        sViewsWithIds.put(R.id.textView7, 11);
        sViewsWithIds.put(R.id.class_training_count, 12);
        sViewsWithIds.put(R.id.ka_training_people_grid, 13);
        sViewsWithIds.put(R.id.class_amount, 14);
        sViewsWithIds.put(R.id.class_feng, 15);
    }

    private com.dravitec.entity.ClassEntity classEntity;
    private ClickListener clickListener;
    private com.dravitec.ui.fragment.cls.ClassDetailFragment fragment;
    /**
     * Starts as -1 (all bits set) until the constructor calls invalidateAll, which sets it to 0x4.
     */
    private long dirtyFlags = -1;
    public final View bottomLayout;
    public final TextView classAmount;
    public final TextView featureServiceText;
    public final TextView incrementServiceText;
    public final TextView preparationInfoText;
    public final TextView classFeng;
    public final ImageView classImage;
    public final TextView actionView1;
    public final TextView actionView2;
    public final TextView classTrainingCount;
    public final TextView actionView3;
    public final KANoScrollGridView trainingPeopleGrid;
    private final RelativeLayout rootLayout;
    /**
     * Private and written only through executeBindings, which fills it with the parsed cost
     * introduction.
     */
    private final TextView costIntroText;
    public final TextView labelTextView;
    public final TitleBarLayout titleBar;

    public ClassDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Sixteen slots: 0 is the root, 1 to 8 are the tagged views, and 9 to 15 are the views
        // from the id map.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        bottomLayout = (View) bindings[9];
        classAmount = (TextView) bindings[14];
        featureServiceText = (TextView) bindings[2];
        featureServiceText.setTag(null);
        incrementServiceText = (TextView) bindings[3];
        incrementServiceText.setTag(null);
        preparationInfoText = (TextView) bindings[4];
        preparationInfoText.setTag(null);
        classFeng = (TextView) bindings[15];
        classImage = (ImageView) bindings[10];
        actionView1 = (TextView) bindings[6];
        actionView1.setTag(null);
        actionView2 = (TextView) bindings[8];
        actionView2.setTag(null);
        classTrainingCount = (TextView) bindings[12];
        actionView3 = (TextView) bindings[7];
        actionView3.setTag(null);
        trainingPeopleGrid = (KANoScrollGridView) bindings[13];
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        costIntroText = (TextView) bindings[5];
        costIntroText.setTag(null);
        labelTextView = (TextView) bindings[11];
        // The title bar holds a binding tag (slot 1), so its tag is cleared like the other bound
        // views.
        titleBar = (TitleBarLayout) bindings[1];
        titleBar.setTag(null);
        setRootTag(root);
        invalidateAll();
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

    public void invalidateAll() {
        synchronized (this) {
                // 0x4 is in both masks (0x5 and 0x6), so a full invalidation refreshes the entity
                // text and the click listeners together.
                dirtyFlags = 0x4l;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setClassEntity(com.dravitec.entity.ClassEntity ClassEntity) {
        this.classEntity = ClassEntity;
        synchronized (this) {
            // Entity bit 0x1 is in mask 0x5 only, so setting the entity does not touch the click
            // listeners.
            dirtyFlags |= 0x1l;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setFragment(com.dravitec.ui.fragment.cls.ClassDetailFragment Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            // Fragment bit 0x2 is in mask 0x6 only, so setting the fragment re-targets the
            // listeners without parsing the HTML again.
            dirtyFlags |= 0x2l;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String classEntityPreparationInfo = null;
        String classEntityIncrementService = null;
        String classEntityFeatureService = null;
        String classEntityName = null;
        com.dravitec.ui.fragment.cls.ClassDetailFragment fragment = this.fragment;
        String classEntityCostIntroduction = null;
        synchronized (this) {
            // Reads and resets the flags in one locked step; bits set during the pass wait for the
            // next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.dravitec.entity.ClassEntity classEntity = this.classEntity;
        android.text.Spanned classEntityPreparationInfoFromClassEntityGetPreparationInfoJavaLangString = null;
        android.text.Spanned classEntityIncrementServiceFromClassEntityGetIncrementServiceJavaLangString = null;
        android.text.Spanned classEntityFeatureServiceFromClassEntityGetFeatureServiceJavaLangString = null;
        android.text.Spanned classEntityCostIntroductionFromClassEntityGetCostIntroductionJavaLangString = null;
        ClickListener fragmentOnClickSample = null;

        // Example: after setClassEntity alone the flags are 0x1. Then 0x1 & 0x5 = 1, so the text
        // is refreshed, while 0x1 & 0x6 = 0, so the listeners are left as they are.
        if ((dirtyFlags & 0x5l) != 0) {



                // If the entity is null, the four Spanned values and the name stay null, and those
                // nulls are what the texts and the title receive below.
                if (classEntity != null) {
                    // read classEntity.preparationInfo
                    classEntityPreparationInfo = classEntity.getPreparationInfo();
                    // read classEntity.incrementService
                    classEntityIncrementService = classEntity.getIncrementService();
                    // read classEntity.featureService
                    classEntityFeatureService = classEntity.getFeatureService();
                    // read classEntity.name
                    classEntityName = classEntity.getName();
                    // read classEntity.costIntroduction
                    classEntityCostIntroduction = classEntity.getCostIntroduction();


                    // read android.text.Html.fromHtml(classEntity.preparationInfo)
                    classEntityPreparationInfoFromClassEntityGetPreparationInfoJavaLangString = android.text.Html.fromHtml(classEntityPreparationInfo);
                    // read android.text.Html.fromHtml(classEntity.incrementService)
                    classEntityIncrementServiceFromClassEntityGetIncrementServiceJavaLangString = android.text.Html.fromHtml(classEntityIncrementService);
                    // read android.text.Html.fromHtml(classEntity.featureService)
                    classEntityFeatureServiceFromClassEntityGetFeatureServiceJavaLangString = android.text.Html.fromHtml(classEntityFeatureService);
                    // read android.text.Html.fromHtml(classEntity.costIntroduction)
                    classEntityCostIntroductionFromClassEntityGetCostIntroductionJavaLangString = android.text.Html.fromHtml(classEntityCostIntroduction);
                }
        }

        // The listener is created on first use and reused; setFragment returns null for a null
        // fragment.
        if (((dirtyFlags & 0x6l) != 0) && (fragment != null)) {


                if (clickListener == null) {
                    clickListener = new ClickListener();
                }
                fragmentOnClickSample = clickListener.setFragment(fragment);
        }

        // Applies the four parsed HTML texts and the title whenever the entity or
        // full-invalidation bit is set.
        if ((dirtyFlags & 0x5l) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.featureServiceText, classEntityFeatureServiceFromClassEntityGetFeatureServiceJavaLangString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.incrementServiceText, classEntityIncrementServiceFromClassEntityGetIncrementServiceJavaLangString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.preparationInfoText, classEntityPreparationInfoFromClassEntityGetPreparationInfoJavaLangString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.costIntroText, classEntityCostIntroductionFromClassEntityGetCostIntroductionJavaLangString);
            // The title bar receives the raw name, not parsed HTML.
            this.titleBar.setTitleText(classEntityName);
        }
        // All three action views share one listener, which passes the clicked view to the
        // fragment's onClick to tell them apart.
        if ((dirtyFlags & 0x6l) != 0) {
            this.actionView1.setOnClickListener(fragmentOnClickSample);
            this.actionView2.setOnClickListener(fragmentOnClickSample);
            this.actionView3.setOnClickListener(fragmentOnClickSample);
        }
    }
    public static ClassDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Requires the root's tag to name this layout; any other tag throws with the tag found.
        if (!"layout/fragment_class_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ClassDetailBinding(bindingComponent, view);
    }
    public static class ClickListener implements View.OnClickListener{
        private com.dravitec.ui.fragment.cls.ClassDetailFragment fragment;
        @Override
        public void onClick(View arg0) {
            this.fragment.onClick(arg0);
        }
        public ClickListener setFragment(com.dravitec.ui.fragment.cls.ClassDetailFragment value) {
            this.fragment = value;
            // Returns the listener only when a fragment is present; otherwise null is installed.
            return value == null ? null : this;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is accepted by id; use setClassEntity and setFragment.
        return false;
    }
}
