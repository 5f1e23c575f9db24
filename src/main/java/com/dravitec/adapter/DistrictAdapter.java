/*
 * Lists District names and marks one row as selected by its position. getView colors the selected
 * row's name and shows its check mark, and hides the mark on every other row. setSelectedPosition
 * moves the mark and redraws the list.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.District;

/**
 * 区域adapter
 */

public class DistrictAdapter extends BaseListAdapter<District> {
    /**
     * Starts at 0, so the first district is highlighted until setSelectedPosition is called; a
     * value outside the list range highlights no row.
     */
    private int selectedPosition = 0;

    public DistrictAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DistrictViewHolder holder;
        if (convertView == null) {
            holder = new DistrictViewHolder();
            convertView = getInflater().inflate(R.layout.ka_item_district_selected, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
            holder.checkView = (ImageView) convertView.findViewById(R.id.item_choice);
            convertView.setTag(R.layout.ka_item_district_selected, holder);
        } else {
            holder = (DistrictViewHolder) convertView.getTag(R.layout.ka_item_district_selected);
        }
        holder.nameView.setText(items.get(position).getName());

        // Both branches set the color and the visibility, so a recycled row never keeps a stale
        // check mark.
        if (position == selectedPosition) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_3EC381));
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_323232));
            holder.checkView.setVisibility(View.GONE);
        }
        return convertView;

    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Redraws the visible rows so both the old and the new selection update.
        notifyDataSetChanged();
    }

    /**
     * 区域ViewHolder
     */
    class DistrictViewHolder {
        private TextView nameView;
        private ImageView checkView;
    }
}
