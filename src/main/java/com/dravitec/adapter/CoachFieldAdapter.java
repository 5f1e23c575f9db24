/*
 * Lists training fields, each row showing a name, an address and, when the field has usable
 * coordinates, a formatted distance. getView caches the row's text views in a holder tagged by
 * layout id and fills them from the entity at that position. setData swaps in a new backing list
 * and asks the list to redraw.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.CoachFieldEntity;
import com.dravitec.util.DistanceFormatter;

import java.util.ArrayList;
import java.util.List;

public class CoachFieldAdapter extends BaseListAdapter<CoachFieldEntity> {

    public CoachFieldAdapter(Context context) {
        super(context);
    }

    /**
     * Holds the entity of the row bound most recently; each getView call overwrites it before
     * reading from it.
     */
    CoachFieldEntity currentEntity;

    @Override
    public View getView(int position, View contentView, ViewGroup arg2) {
        currentEntity = items.get(position);
        FieldViewHolder fieldViewHolder = null;
        if (contentView == null) {
            fieldViewHolder = new FieldViewHolder();
            contentView = getInflater().inflate(R.layout.item_coach_field, null);
            fieldViewHolder.fieldName = (TextView) contentView.findViewById(R.id.item_field_name);
            fieldViewHolder.fieldDistance = (TextView) contentView
                    .findViewById(R.id.item_field_distance);
            fieldViewHolder.address = (TextView) contentView.findViewById(R.id.item_address);
            contentView.setTag(R.layout.item_coach_field, fieldViewHolder);
        } else {
            fieldViewHolder = (FieldViewHolder) contentView.getTag(R.layout.item_coach_field);
        }
        fieldViewHolder.fieldName.setText(currentEntity.getName());
        // Distance is shown only when both latitude and longitude are strictly positive. A field
        // at 0,0, or with any negative coordinate, hides it.
        if (currentEntity.getLatitude() > 0 && currentEntity.getLongitude() > 0) {
            fieldViewHolder.fieldDistance.setText(DistanceFormatter.format(currentEntity.getDistance()));
            fieldViewHolder.fieldDistance.setVisibility(View.VISIBLE);
        } else {
            // Hiding the view explicitly matters because a recycled row could otherwise keep the
            // distance and visibility of the field it showed before.
            fieldViewHolder.fieldDistance.setVisibility(View.GONE);
        }
        fieldViewHolder.address.setText(currentEntity.getAddress());
        return contentView;
    }

    class FieldViewHolder {
        TextView fieldName;
        TextView fieldDistance;
        TextView address;
    }

    /**
     * Stores the given list itself, not a copy, or an empty list when data is null, so getView
     * never reads a null list. notifyDataSetChanged then makes the list rebind its rows.
     */
    public void setData(List<CoachFieldEntity> data, int position) {
        if (data == null) {
            items = new ArrayList<CoachFieldEntity>(0);
        } else {
            items = data;
        }
        notifyDataSetChanged();
    }

}
