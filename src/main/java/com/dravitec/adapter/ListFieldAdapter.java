/*
 * Lists fields with name, distance, address and an optional coach count. Whether the count appears
 * is fixed by the flag given at construction. When the flag is set, getView shows the count
 * through an Html-formatted string resource; otherwise it removes the view with GONE.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.HomeFieldEntity;

public class ListFieldAdapter extends BaseListAdapter<HomeFieldEntity> {

    /**
     * Overwritten on every getView, so it only ever holds the entity of the last row drawn.
     */
    HomeFieldEntity currentEntity;
    boolean showCoachNum=false;//是否显示教练员数量
    public ListFieldAdapter(Context context, boolean showCoachNum) {
        super(context);
        this.showCoachNum=showCoachNum;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListFieldViewHolder holder;
        currentEntity = items.get(position);

        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_list_field, null);
            holder = new ListFieldViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.item_field_name);
            holder.distanceView = (TextView) convertView.findViewById(R.id.item_field_distance);
            holder.addressView = (TextView) convertView.findViewById(R.id.item_address);
            holder.coachNumView = (TextView) convertView.findViewById(R.id.item_coach_num);
            convertView.setTag(R.layout.item_list_field, holder);
        } else {
            holder = (ListFieldViewHolder) convertView.getTag(R.layout.item_list_field);
        }

        holder.nameView.setText(currentEntity.getName());
        // The distance string gets a fixed "KM" suffix, so "3.2" becomes "3.2KM".
        holder.distanceView.setText(currentEntity.getKmStr()+"KM");
        holder.addressView.setText(currentEntity.getAddress());
        // Visibility is set in both branches so that a recycled row always matches the flag.
        if(showCoachNum){
            holder.coachNumView.setVisibility(View.VISIBLE);
            holder.coachNumView.setText(Html.fromHtml(context.getResources().getString(R.string.home_field_coach_num, currentEntity.getCoachAmount())));
        }else {
            holder.coachNumView.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ListFieldViewHolder {
        TextView nameView;
        TextView distanceView;
        TextView addressView;
        TextView coachNumView;
    }
}
