/*
 * Builds a comparison table of driving classes. Each of the 19 list rows is one fee or service
 * category, and each row holds a horizontal scroll view with one cell per ClassEntity. getView
 * sets the row title from its position and calls the matching fill method. That method clears the
 * row and inflates one cell per item in list order, so column i in every row belongs to the same
 * class. Every inflated row registers its scroll view in scrollViews and gets the shared
 * SyncScrollListener. Whenever a registered view scrolls, the listener moves the main scroll view
 * and all registered rows to the same offset.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.ClassEntity;
import com.dravitec.util.FormatUtils;
import com.dravitec.view.KAHScrollView;

import java.util.ArrayList;
import java.util.List;

public class CompareClassAdapter extends BaseListAdapter<ClassEntity> {

    /**
     * One listener instance shared by every row, so a scroll in any row reaches all of them.
     */
    SyncScrollListener scrollListener;
    /**
     * Grows by one for each row view inflated, not for each class; recycled rows are never added
     * twice.
     */
    List<KAHScrollView> scrollViews;

    /**
     * Exposes the shared listener, so another scroll view can be given it and move the rows too.
     */
    public SyncScrollListener getScrollListener() {
        return scrollListener;
    }

    /**
     * items must be non-null, since its size is read here. mainScrollView becomes the listener's
     * target and may be null.
     */
    public CompareClassAdapter(Context context, List<ClassEntity> items, KAHScrollView mainScrollView) {
        super(context, items);
        // The size of items is only a starting capacity; the list fills with row scroll views
        // later.
        scrollViews = new ArrayList<KAHScrollView>(items.size());
        scrollListener = new SyncScrollListener(mainScrollView);
    }

    @Override
    public int getCount() {
        // The row count is fixed at 19, one per case in getView's switch, whatever the number of
        // classes. The class count instead sets how many cells each row holds.
        return 19;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        CompareViewHolder contentHolder = null;
        // Holder setup and scroll registration happen only when a row is first inflated. A
        // recycled row already has its scroll view in scrollViews and its listener attached.
        if (contentView == null) {
            contentHolder = new CompareViewHolder();
            contentView = getInflater().inflate(R.layout.ka_item_compare_class, null);
            contentHolder.title = (TextView) contentView.findViewById(R.id.column01);
            contentHolder.scrollView = (KAHScrollView) contentView
                    .findViewById(R.id.horizontalScrollView1);
            contentHolder.contentLayout = (LinearLayout) contentView
                    .findViewById(R.id.compare_content_layout);
            scrollViews.add(contentHolder.scrollView);
            // From here on, scrolling this row triggers the shared listener, which realigns every
            // other row and the main view.
            contentHolder.scrollView.AddOnScrollChangedListener(scrollListener);
            contentView.setTag(R.layout.ka_item_compare_class, contentHolder);
        } else {
            contentHolder = (CompareViewHolder) contentView
                    .getTag(R.layout.ka_item_compare_class);
        }
        // Position picks the category: the title is set here and the fill call rebuilds the cells.
        // A recycled row is therefore fully redrawn for its new position.
        switch (position) {
            case 0:
                contentHolder.title.setText("价格");
                fillAmount(contentHolder.contentLayout);
                break;
            case 1:
                contentHolder.title.setText("练车费");
                fillTrainingCost(contentHolder.contentLayout);
                break;
            case 2:
                contentHolder.title.setText("教学");
                fillTeachingMode(contentHolder.contentLayout);
                break;
            case 3:
                contentHolder.title.setText("模拟考试");
                fillSimulationTest(contentHolder.contentLayout);
                break;
            case 4:
                contentHolder.title.setText("补考费");
                fillExaminationCost(contentHolder.contentLayout);
                break;
            case 5:
                contentHolder.title.setText("体检费");
                fillMedicalCareCost(contentHolder.contentLayout);
                break;
            case 6:
                contentHolder.title.setText("科目一设备费");
                fillSubjectOneEquipCost(contentHolder.contentLayout);
                break;
            case 7:
                contentHolder.title.setText("科目一和科目四考试费");
                fillSubjectOneFourExaminCost(contentHolder.contentLayout);
                break;
            case 8:
                contentHolder.title.setText("科目二场内考试设备租赁费");
                fillSubjectTwoEquipCost(contentHolder.contentLayout);
                break;
            case 9:
                contentHolder.title.setText("科目二上级模拟训练费");
                fillSubjectTwoCompuSimulaCost(contentHolder.contentLayout);
                break;
            case 10:
                contentHolder.title.setText("科目二场内驾驶模拟训练费");
                fillSubjectTwoDriveSimulaCost(contentHolder.contentLayout);
                break;
            case 11:
                contentHolder.title.setText("科目三场内考试设备租赁费");
                fillSubjectThreeEquipCost(contentHolder.contentLayout);
                break;
            case 12:
                contentHolder.title.setText("科目三上机模拟训练费");
                fillSubjectThreeCompuSimulaCost(contentHolder.contentLayout);
                break;
            case 13:
                contentHolder.title.setText("科目三场外灯光模拟训练费");
                fillSubjectThreeLightSimulaCost(contentHolder.contentLayout);
                break;
            case 14:
                contentHolder.title.setText("科目三场外驾驶模拟训练费");
                fillSubjectThreeDriveSimulaCost(contentHolder.contentLayout);
                break;
            case 15:
                contentHolder.title.setText("学员专项保险费");
                fillSubjectFourInsuranceCost(contentHolder.contentLayout);
                break;
            case 16:
                contentHolder.title.setText("证件工本费");
                fillSubjectFourBookCost(contentHolder.contentLayout);
                break;
            case 17:
                contentHolder.title.setText("证件邮寄费");
                fillSubjectFourMailCost(contentHolder.contentLayout);
                break;
            case 18:
                contentHolder.title.setText("增值服务");
                fillValueAddedService(contentHolder.contentLayout);
                break;

            // With getCount at 19, positions run from 0 to 18 and each has a case, so this branch
            // only covers other values.
            default:
                break;
        }
        return contentView;
    }

    /**
     * Caches a row's title, its horizontal scroller and the layout that holds the class cells.
     */
    class CompareViewHolder {
        TextView title;
        KAHScrollView scrollView;
        LinearLayout contentLayout;
    }

    /**
     * Keeps the main scroll view and all registered rows at one shared horizontal offset.
     */
    public class SyncScrollListener implements KAHScrollView.OnScrollChangedListener {
        /**
         * When null, only the registered rows are moved.
         */
        KAHScrollView targetView;

        public SyncScrollListener(KAHScrollView scrollView) {
            targetView = scrollView;
        }

        @Override
        public void onScrollChanged(int x, int y, int oldx, int oldy) {
            if (targetView != null) {
                targetView.smoothScrollTo(x, y);
            }
            for (KAHScrollView scrollView : scrollViews) {
                scrollView.smoothScrollTo(x, y);
            }
        }
    }

    /**
     * Price row: each class's amount is turned into a string with String.valueOf and passed to
     * formatOptional with a ￥ prefix. The other fill methods pass an empty prefix and the entity's
     * value as is.
     */
    void fillAmount(LinearLayout layout) {
        // Clearing first is needed because a recycled row's layout still holds the cells of the
        // category it showed before. Without it, cells would pile up past one per class.
        layout.removeAllViews();
        for (ClassEntity entity : items) {
            // Inflated without a parent and added in the order of items, which keeps each class in
            // the same column on every row.
            View view = LayoutInflater.from(context).inflate(R.layout.ka_item_compare_class_item,
                    null);
            TextView content = (TextView) view.findViewById(R.id.content);
            String text = FormatUtils.formatOptional("￥", String.valueOf(entity.getAmount()));
            content.setText(text);
            layout.addView(view);
        }
    }

    /**
     * Training-cost row: one cell per class, from getTrainingCost.
     */
    void fillTrainingCost(LinearLayout layout) {
        layout.removeAllViews();
        for (ClassEntity entity : items) {
            View view = LayoutInflater.from(context).inflate(R.layout.ka_item_compare_class_item,
                    null);
            TextView content = (TextView) view.findViewById(R.id.content);
            String text = FormatUtils.formatOptional("", entity.getTrainingCost());
            content.setText(text);
            layout.addView(view);
        }
    }

    /**
     * Teaching row: one cell per class, from getTeachingMode, with no prefix.
     */
    void fillTeachingMode(LinearLayout layout) {
        layout.removeAllViews();
        for (ClassEntity entity : items) {
            View view = LayoutInflater.from(context).inflate(R.layout.ka_item_compare_class_item,
                    null);
            TextView content = (TextView) view.findViewById(R.id.content);
            String text = FormatUtils.formatOptional("", entity.getTeachingMode());
            content.setText(text);
            layout.addView(view);
        }
    }

    /**
     * Mock-test row: shows getSimulationTest for each class.
     */
    void fillSimulationTest(LinearLayout layout) {
        layout.removeAllViews();
        for (ClassEntity entity : items) {
            View view = LayoutInflater.from(context).inflate(R.layout.ka_item_compare_class_item,
                    null);
            TextView content = (TextView) view.findViewById(R.id.content);
            String text = FormatUtils.formatOptional("", entity.getSimulationTest());
            content.setText(text);
            layout.addView(view);
        }
    }

    /**
     * Resit-fee row: shows getExaminationCost for each class.
     */
    void fillExaminationCost(LinearLayout layout) {
        layout.removeAllViews();
        for (ClassEntity entity : items) {
            View view = LayoutInflater.from(context).inflate(R.layout.ka_item_compare_class_item,
                    null);
            TextView content = (TextView) view.findViewById(R.id.content);
            String text = FormatUtils.formatOptional("", entity.getExaminationCost());
            content.setText(text);
            layout.addView(view);
        }
    }

    /**
     * Medical-check row: shows getMedicalCareCost for each class.
     */
    void fillMedicalCareCost(LinearLayout layout) {
        layout.removeAllViews();
        for (ClassEntity entity : items) {
            View view = LayoutInflater.from(context).inflate(R.layout.ka_item_compare_class_item,
                    null);
            TextView content = (TextView) view.findViewById(R.id.content);
            String text = FormatUtils.formatOptional("", entity.getMedicalCareCost());
            content.setText(text);
            layout.addView(view);
        }
    }

    /**
     * Value-added-service row, the last one at position 18: shows getValueAddedService for each
     * class.
     */
    void fillValueAddedService(LinearLayout layout) {
        layout.removeAllViews();
        for (ClassEntity entity : items) {
            View view = LayoutInflater.from(context).inflate(R.layout.ka_item_compare_class_item,
                    null);
            TextView content = (TextView) view.findViewById(R.id.content);
            String text = FormatUtils.formatOptional("", entity.getValueAddedService());
            content.setText(text);
            layout.addView(view);
        }
    }

    /**
     * Subject-one equipment row: shows getSubjectOneEquipCost for each class.
     */
    void fillSubjectOneEquipCost(LinearLayout layout) {
        layout.removeAllViews();
        for (ClassEntity entity : items) {
            View view = LayoutInflater.from(context).inflate(R.layout.ka_item_compare_class_item,
                    null);
            TextView content = (TextView) view.findViewById(R.id.content);
            String text = FormatUtils.formatOptional("", entity.getSubjectOneEquipCost());
            content.setText(text);
            layout.addView(view);
        }
    }

    /**
     * Row for the combined subject-one and subject-four exam fee, from
     * getSubjectOneFourExaminCost.
     */
    void fillSubjectOneFourExaminCost(LinearLayout layout) {
        layout.removeAllViews();
        for (ClassEntity entity : items) {
            View view = LayoutInflater.from(context).inflate(R.layout.ka_item_compare_class_item,
                    null);
            TextView content = (TextView) view.findViewById(R.id.content);
            String text = FormatUtils.formatOptional("", entity.getSubjectOneFourExaminCost());
            content.setText(text);
            layout.addView(view);
        }
    }

    /**
     * Subject-two exam equipment rental row: shows getSubjectTwoEquipCost for each class.
     */
    void fillSubjectTwoEquipCost(LinearLayout layout) {
        layout.removeAllViews();
        for (ClassEntity entity : items) {
            View view = LayoutInflater.from(context).inflate(R.layout.ka_item_compare_class_item,
                    null);
            TextView content = (TextView) view.findViewById(R.id.content);
            String text = FormatUtils.formatOptional("", entity.getSubjectTwoEquipCost());
            content.setText(text);
            layout.addView(view);
        }
    }

    /**
     * Subject-two computer simulation row: shows getSubjectTwoCompuSimulaCost for each class.
     */
    void fillSubjectTwoCompuSimulaCost(LinearLayout layout) {
        layout.removeAllViews();
        for (ClassEntity entity : items) {
            View view = LayoutInflater.from(context).inflate(R.layout.ka_item_compare_class_item,
                    null);
            TextView content = (TextView) view.findViewById(R.id.content);
            String text = FormatUtils.formatOptional("", entity.getSubjectTwoCompuSimulaCost());
            content.setText(text);
            layout.addView(view);
        }
    }

    /**
     * Subject-two on-site driving simulation row: shows getSubjectTwoDriveSimulaCost for each
     * class.
     */
    void fillSubjectTwoDriveSimulaCost(LinearLayout layout) {
        layout.removeAllViews();
        for (ClassEntity entity : items) {
            View view = LayoutInflater.from(context).inflate(R.layout.ka_item_compare_class_item,
                    null);
            TextView content = (TextView) view.findViewById(R.id.content);
            String text = FormatUtils.formatOptional("", entity.getSubjectTwoDriveSimulaCost());
            content.setText(text);
            layout.addView(view);
        }
    }

    /**
     * Subject-three exam equipment rental row: shows getSubjectThreeEquipCost for each class.
     */
    void fillSubjectThreeEquipCost(LinearLayout layout) {
        layout.removeAllViews();
        for (ClassEntity entity : items) {
            View view = LayoutInflater.from(context).inflate(R.layout.ka_item_compare_class_item,
                    null);
            TextView content = (TextView) view.findViewById(R.id.content);
            String text = FormatUtils.formatOptional("", entity.getSubjectThreeEquipCost());
            content.setText(text);
            layout.addView(view);
        }
    }

    /**
     * Subject-three computer simulation row: shows getSubjectThreeCompuSimulaCost for each class.
     */
    void fillSubjectThreeCompuSimulaCost(LinearLayout layout) {
        layout.removeAllViews();
        for (ClassEntity entity : items) {
            View view = LayoutInflater.from(context).inflate(R.layout.ka_item_compare_class_item,
                    null);
            TextView content = (TextView) view.findViewById(R.id.content);
            String text = FormatUtils.formatOptional("", entity.getSubjectThreeCompuSimulaCost());
            content.setText(text);
            layout.addView(view);
        }
    }

    /**
     * Subject-three light simulation row: shows getSubjectThreeLightSimulaCost for each class.
     */
    void fillSubjectThreeLightSimulaCost(LinearLayout layout) {
        layout.removeAllViews();
        for (ClassEntity entity : items) {
            View view = LayoutInflater.from(context).inflate(R.layout.ka_item_compare_class_item,
                    null);
            TextView content = (TextView) view.findViewById(R.id.content);
            String text = FormatUtils.formatOptional("", entity.getSubjectThreeLightSimulaCost());
            content.setText(text);
            layout.addView(view);
        }
    }

    /**
     * Subject-three off-site driving simulation row: shows getSubjectThreeDriveSimulaCost for each
     * class.
     */
    void fillSubjectThreeDriveSimulaCost(LinearLayout layout) {
        layout.removeAllViews();
        for (ClassEntity entity : items) {
            View view = LayoutInflater.from(context).inflate(R.layout.ka_item_compare_class_item,
                    null);
            TextView content = (TextView) view.findViewById(R.id.content);
            String text = FormatUtils.formatOptional("", entity.getSubjectThreeDriveSimulaCost());
            content.setText(text);
            layout.addView(view);
        }
    }

    /**
     * Student insurance row at position 15: shows getSubjectFourInsuranceCost for each class.
     */
    void fillSubjectFourInsuranceCost(LinearLayout layout) {
        layout.removeAllViews();
        for (ClassEntity entity : items) {
            View view = LayoutInflater.from(context).inflate(R.layout.ka_item_compare_class_item,
                    null);
            TextView content = (TextView) view.findViewById(R.id.content);
            String text = FormatUtils.formatOptional("", entity.getSubjectFourInsuranceCost());
            content.setText(text);
            layout.addView(view);
        }
    }

    /**
     * Certificate fee row at position 16: shows getSubjectFourBookCost for each class.
     */
    void fillSubjectFourBookCost(LinearLayout layout) {
        layout.removeAllViews();
        for (ClassEntity entity : items) {
            View view = LayoutInflater.from(context).inflate(R.layout.ka_item_compare_class_item,
                    null);
            TextView content = (TextView) view.findViewById(R.id.content);
            String text = FormatUtils.formatOptional("", entity.getSubjectFourBookCost());
            content.setText(text);
            layout.addView(view);
        }
    }

    /**
     * Certificate mailing row at position 17: shows getSubjectFourMailCost for each class.
     */
    void fillSubjectFourMailCost(LinearLayout layout) {
        layout.removeAllViews();
        for (ClassEntity entity : items) {
            View view = LayoutInflater.from(context).inflate(R.layout.ka_item_compare_class_item,
                    null);
            TextView content = (TextView) view.findViewById(R.id.content);
            String text = FormatUtils.formatOptional("", entity.getSubjectFourMailCost());
            content.setText(text);
            layout.addView(view);
        }
    }
}
