/*
 * Renders student cards with an avatar, name, personal sign, class name and label from
 * HomeStuEntity. Views are cached in a holder tagged under the layout id, and each call fills all
 * six views again.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.HomeStuEntity;
import com.dravitec.util.ImageLoader;

import java.util.List;

public class HomeStuAdapter extends BaseListAdapter<HomeStuEntity> {
    /**
     * Holds only the entity of the latest getView call; it is overwritten on every call, so it
     * reflects whichever row was drawn last and not any selection.
     */
    HomeStuEntity currentEntity;

    public HomeStuAdapter(Context context, List<HomeStuEntity> items) {
        super(context, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HomeStuViewHolder holder;
        // Read before the view is built so that every later step uses this row's entity.
        currentEntity = items.get(position);

        if (convertView == null) {
            holder = new HomeStuViewHolder();
            convertView = getInflater().inflate(R.layout.item_home_stu, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.stu_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.stu_name);
            holder.tipView = (TextView) convertView.findViewById(R.id.stu_tip);
            holder.mottoView = (TextView) convertView.findViewById(R.id.stu_motto);
            holder.classView = (TextView) convertView.findViewById(R.id.stu_class);
            holder.stateView = (TextView) convertView.findViewById(R.id.stu_state);
            convertView.setTag(R.layout.item_home_stu, holder);
        } else {
            holder = (HomeStuViewHolder) convertView.getTag(R.layout.item_home_stu);
        }

        // The name and image are set when non-empty and cleared otherwise, so a recycled row does
        // not keep the earlier student's name and picture.
        if (!TextUtils.isEmpty(currentEntity.getRealName())) {
            holder.nameView.setText(currentEntity.getRealName());
        } else {
            holder.nameView.setText("");
        }
        if (!TextUtils.isEmpty(currentEntity.getImageUrl())) {
            ImageLoader.displayImage(holder.imageView, currentEntity.getImageUrl());
        } else {
            holder.imageView.setImageDrawable(null);
        }


        // The tip view is always cleared, so no row ever shows tip text.
        holder.tipView.setText("");
        holder.mottoView.setText(currentEntity.getPersonSign());
        holder.classView.setText(currentEntity.getClassName());
        holder.stateView.setText(currentEntity.getLabel());
        return convertView;
    }

    class HomeStuViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView tipView;
        TextView mottoView;
        TextView classView;
        TextView stateView;
    }
}
