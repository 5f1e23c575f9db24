/*
 * Binds field entries to list rows showing name, distance, coach count and address. Recycled rows
 * are reused through a holder cached under the layout id key.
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

public class FieldAdapter extends BaseListAdapter<HomeFieldEntity>
{

    public FieldAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        HomeFieldEntity item = items.get(position);
        FieldHolder holder;
        if(view == null)
        {
            holder = new FieldHolder();
            // The row is inflated with no parent, so it comes back unattached for the list to
            // place.
            view = getInflater().inflate(R.layout.ka_item_field,null);
            holder.name = (TextView) view.findViewById(R.id.item_field_name);
            holder.distance = (TextView) view.findViewById(R.id.item_field_distance);
            holder.coachCount = (TextView) view.findViewById(R.id.item_field_coach_count);
            holder.address = (TextView) view.findViewById(R.id.item_field_address);
            view.setTag(R.layout.ka_item_field,holder);
        }
        else
        {
            holder = (FieldHolder) view.getTag(R.layout.ka_item_field);
        }
        holder.name.setText(item.getName());
        // The coach amount is formatted into the field_coach_num string resource and the result is
        // parsed as HTML, so any markup in that resource renders as styling.
        holder.coachCount.setText(Html.fromHtml(context.getString(R.string.field_coach_num,item.getCoachAmount())));
        holder.address.setText(item.getAddress());
        // The distance text comes ready-made from the entity and is not formatted here.
        holder.distance.setText(item.getKmStr());
        return view;
    }

    class FieldHolder
    {
        TextView name;
        TextView distance;
        TextView address;
        TextView coachCount;
    }
}
