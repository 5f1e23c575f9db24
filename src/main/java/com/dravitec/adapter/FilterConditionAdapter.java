/*
 * Lists district filter options and highlights the one whose district name equals the selected
 * name passed at construction. The two colors are resolved once in the constructor. getView then
 * sets the text, the color and a checked or unchecked icon for each row.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.renrifen.driving.personal.edition.model.FilterDistrictInfo;

import java.util.List;

/**
 * 筛选条件adapter
 */

public class FilterConditionAdapter extends BaseListAdapter<FilterDistrictInfo> {
    /**
     * Matched by string, not by position, so every row whose district equals this name is drawn as
     * selected; the constructor always replaces this default.
     */
    private String selectedName = "全部";

    int grayColor;// 灰色
    int selectedColor;// 选中颜色

    public FilterConditionAdapter(Context context, List<FilterDistrictInfo> items, String selectedInfo) {
        super(context, items);
        this.selectedName = selectedInfo;
        initColors();

    }

    /**
     * 初始化颜色
     */
    void initColors() {
        grayColor = context.getResources().getColor(R.color.color_646464);
        selectedColor = context.getResources().getColor(R.color.app_main_color);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterConditionViewHolder holder;
        if (convertView == null) {
            holder = new FilterConditionViewHolder();
            convertView = getInflater().inflate(R.layout.item_filter_condition_list, null);
            holder.checkView = (ImageView) convertView.findViewById(R.id.iv_choice);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_condition);
            // Stored under the plain tag without a key, unlike the layout-keyed tags in the other
            // adapters here.
            convertView.setTag(holder);
        } else {
            holder = (FilterConditionViewHolder) convertView.getTag();
        }
        FilterDistrictInfo info = items.get(position);
        holder.nameView.setText(info.getDistrict());
        // For example, with selectedName "全部", only a row whose getDistrict() returns "全部" gets
        // the main color and the green check icon; every other row gets gray and the gray
        // unchecked icon.
        if (selectedName.equals(info.getDistrict())) {
            holder.nameView.setTextColor(selectedColor);
            holder.checkView.setImageResource(R.drawable.ka_check_green_yes);
        } else {
            holder.nameView.setTextColor(grayColor);
            holder.checkView.setImageResource(R.drawable.ka_check_gray_no);
        }
        return convertView;

    }

    class FilterConditionViewHolder {
        public ImageView checkView;
        public TextView nameView;
    }
}
