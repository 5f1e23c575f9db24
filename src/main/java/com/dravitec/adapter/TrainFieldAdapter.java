/*
 * Binds training fields to rows showing the field's name, plus its district name joined to its
 * address. Rows are reused through a view holder kept in the row's tag.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.TrainFieldEntity;

public class TrainFieldAdapter extends BaseListAdapter<TrainFieldEntity> {

    public TrainFieldAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TrainFieldViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new TrainFieldViewHolder();
            // Inflates through LayoutInflater.from on the adapter's context rather than
            // getInflater; rows are inflated without a parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_released_training_field_list, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_training_place_name);
            viewHolder.addressView = (TextView) convertView.findViewById(R.id.tv_training_place_address);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (TrainFieldViewHolder) convertView.getTag();

        }

        TrainFieldEntity item = items.get(position);

        viewHolder.nameView.setText(item.getName());
        // District name and address are joined with no separator; for example, district A and
        // address B show as AB.
        viewHolder.addressView.setText(item.getDistrictName() + item.getAddress());

        return convertView;
    }


    class TrainFieldViewHolder {
        public TextView nameView;
        public TextView addressView;

    }
}
