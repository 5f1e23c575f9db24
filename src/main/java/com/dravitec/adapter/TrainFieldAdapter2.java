/*
 * Binds training field entries, passed in at construction, to the ka_item_field row layout,
 * showing name, address, coach count and a distance formatted from a numeric value. Rows are
 * recycled through a holder stored under the layout id key.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.TrainFieldEntity;
import com.dravitec.util.DistanceFormatter;

import java.util.List;

public class TrainFieldAdapter2 extends BaseListAdapter<TrainFieldEntity> {


    /**
     * Takes its items at construction and hands them to the base class.
     */
    public TrainFieldAdapter2(Context context, List<TrainFieldEntity> items)
    {
        super(context, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        TrainFieldEntity item = items.get(position);
        TrainFieldHolder holder;
        if(view == null)
        {
            holder = new TrainFieldHolder();
            view = getInflater().inflate(R.layout.ka_item_field,null);
            holder.name = (TextView) view.findViewById(R.id.item_field_name);
            holder.distance = (TextView) view.findViewById(R.id.item_field_distance);
            holder.coachCount = (TextView) view.findViewById(R.id.item_field_coach_count);
            holder.address = (TextView) view.findViewById(R.id.item_field_address);
            view.setTag(R.layout.ka_item_field,holder);
        }
        else
        {
            holder = (TrainFieldHolder) view.getTag(R.layout.ka_item_field);
        }
        holder.name.setText(item.getName());
        // The coach amount is formatted into field_coach_num and parsed as HTML, so markup in the
        // resource shows as styling.
        holder.coachCount.setText(Html.fromHtml(context.getString(R.string.field_coach_num,item.getCoachAmount())));
        holder.address.setText(item.getAddress());
        // The distance is numeric here and is passed through DistanceFormatter rather than read as
        // a ready string.
        holder.distance.setText(DistanceFormatter.formatDistance(item.getDistance()));
        return view;
    }

    class TrainFieldHolder
    {
        TextView name;
        TextView distance;
        TextView address;
        TextView coachCount;
    }
}
