/*
 * Shows class entries in rows with an icon, name, description, fee and trainee count, plus a
 * struck-through original price for some price styles. In any mode other than browse, each row
 * shows a checkbox whose clicks add or remove the entry's id in a shared selection set.
 * getSelectedItems later maps those ids back to entries in list order. setMode clears the
 * selection and redraws the list. The disabled mode also makes every row unclickable through
 * isEnabled.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.ClassEntity;
import com.dravitec.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ClassAdapter extends BaseListAdapter<ClassEntity> {

    /**
     * Modes are compared with ==. Any value other than the browse one shows the checkbox,
     * including this disabled value.
     */
    public static int MODE_DISABLED = 0x0010;   // 不可选择
    public static int MODE_BROWSE = 0x0011;     // 浏览模式

    /**
     * Only styles 2 and 3 show the original-price line; any other value hides it.
     */
    int priceStyle = 1; // 价格样式

    private int mode = MODE_BROWSE;
    /**
     * Holds ids rather than positions, so a selection stays with its entry if the list is
     * reordered. The set is sized from the initial list, so items must be non-null at
     * construction.
     */
    private Set<Integer> selectedIds; // 已选择的学车 ID

    public ClassAdapter(Context context, List<ClassEntity> items, int mode, int priceStyle) {
        super(context, items);
        this.mode = mode;
        this.selectedIds = new HashSet<Integer>(items.size());
        this.priceStyle = priceStyle;
    }

    public int getMode() {
        return this.mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ClassEntity classEntity = items.get(position);
        final ClassViewHolder holder;
        if (convertView == null) {
            holder = new ClassViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ka_item_list_class, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.class_check);
            holder.icon = (ImageView) convertView.findViewById(R.id.class_icon);
            holder.name = (TextView) convertView.findViewById(R.id.class_name);
            holder.description = (TextView) convertView.findViewById(R.id.class_des);
            holder.money = (TextView) convertView.findViewById(R.id.class_money);
            holder.salePrice = (TextView) convertView.findViewById(R.id.class_sale_money); // 优惠/原价
            holder.trainingCount = (TextView) convertView.findViewById(R.id.class_training_count);
            convertView.setTag(holder);
        } else {
            holder = (ClassViewHolder) convertView.getTag();
        }

        // 可选择模式
        if (mode == MODE_BROWSE) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The checked state is set on every bind, because a recycled row would otherwise keep
            // the state of the entry it showed before.
            if (selectedIds.contains(classEntity.getId())) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }

        // 头像
        ImageLoader.displayWithPlaceholder(holder.icon, classEntity.getHeadPhotoURL(), R.drawable.ka_icon_class);

        // 优惠价、原价的显示问题
        if (priceStyle == 2 || priceStyle == 3) {
            // A zero or negative original price hides the line even in styles 2 and 3.
            if (classEntity.getOriginalPrice() > 0) {
                holder.salePrice.setVisibility(View.VISIBLE);
                String priceStr = "原价：￥" + classEntity.getOriginalPrice();
                SpannableStringBuilder spanBuild = new SpannableStringBuilder(
                        priceStr);
                StrikethroughSpan span = new StrikethroughSpan();
                // The strike starts after the currency sign. For an original price of 120 the text
                // is "原价：￥120" and only "120" is struck through.
                spanBuild.setSpan(span, priceStr.indexOf("￥") + 1,
                        priceStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.salePrice.setText(spanBuild);
            } else {
                holder.salePrice.setVisibility(View.GONE);
            }
        } else {
            holder.salePrice.setVisibility(View.GONE);
        }

        // 名字
        holder.name.setText(classEntity.getName());
        // 报名费
        holder.money.setText("￥" + classEntity.getAmount());
        // 报名人数
        holder.trainingCount.setText(context.getString(R.string.class_train_count_01, classEntity.getTraineeCount()));
        // 描述
        holder.description.setText(classEntity.getDescriptions());

        // The listener is replaced on each bind so that it captures the entry this recycled row
        // now shows. The checkbox has already toggled when onClick runs, so isChecked reports the
        // new state.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    selectedIds.add(classEntity.getId());
                } else {
                    if (selectedIds.contains(classEntity.getId())) {
                        selectedIds.remove(classEntity.getId());
                    }
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Browse mode and any unrecognised mode defer to the base class; only the disabled mode
        // blocks clicks.
        if (mode == MODE_BROWSE) return super.isEnabled(position);
        if (mode == MODE_DISABLED) return false;
        return super.isEnabled(position);
    }

    public void setMode(int mode) {
        this.mode = mode;
        // The selection does not survive a mode change, so switching back to a selectable mode
        // starts with nothing chosen.
        selectedIds.clear();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    public ArrayList<ClassEntity> getSelectedItems() {
        // Walks the items in order and keeps those whose id is selected, so entries that share an
        // id are all returned.
        ArrayList<ClassEntity> selectedItems = new ArrayList<ClassEntity>(items.size());
        for (ClassEntity item : items) {
            if (selectedIds.contains(item.getId())) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    class ClassViewHolder {
        CheckBox checkBox;
        ImageView icon;
        TextView name;
        TextView description;
        TextView money;
        TextView trainingCount;
        TextView salePrice;
    }
}
