/*
 * Renders nearby driving-school field cards showing a thumbnail, name, coach count and distance.
 * Views are cached in a holder tagged under the layout id. The count and distance are inserted
 * into string resources and parsed with Html.fromHtml, so those resources can carry inline markup.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.HomeFieldEntity;
import com.dravitec.util.ImageLoader;

import java.util.List;

/**
 * 首页身边的驾校
 */

public class HomeFieldAdapter extends BaseListAdapter<HomeFieldEntity> {


    public HomeFieldAdapter(Context context, List<HomeFieldEntity> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeFieldViewHolder holder;
        if (convertView == null) {
            holder = new HomeFieldViewHolder();
            convertView = getInflater().inflate(R.layout.item_home_filed, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.field_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.field_name);
            holder.coachView = (TextView) convertView.findViewById(R.id.field_coach);
            holder.distanceView = (TextView) convertView.findViewById(R.id.field_distance);
            convertView.setTag(R.layout.item_home_filed, holder);
        } else {
            holder = (HomeFieldViewHolder) convertView.getTag(R.layout.item_home_filed);
        }

        HomeFieldEntity item = items.get(position);

        if (!TextUtils.isEmpty(item.getThumbnailUrl())) {
            // The default background is passed to the loader along with the URL, and the else
            // branch sets it directly, so a recycled row never keeps an old thumbnail.
            ImageLoader.displayImage(holder.imageView, item.getThumbnailUrl(), R.drawable.default_field_bg);

        } else {
            holder.imageView.setImageResource(R.drawable.default_field_bg);
        }
        holder.nameView.setText(item.getName());

        holder.coachView.setText(Html.fromHtml(context.getResources().getString(R.string.home_field_coach_num, item.getCoachAmount())));
        // The distance line is hidden with GONE when there is no distance string and made visible
        // again otherwise, because a recycled row may arrive hidden.
        if (!TextUtils.isEmpty(item.getKmStr())) {
            holder.distanceView.setText(Html.fromHtml(context.getResources().getString(R.string.home_field_distance, item.getKmStr())));
            holder.distanceView.setVisibility(View.VISIBLE);
        } else {
            holder.distanceView.setVisibility(View.GONE);
        }

        return convertView;
    }

    class HomeFieldViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView coachView;
        TextView distanceView;
    }
}
