/*
 * Renders coach cards with a name, avatar, star rating, a comment, and a line that combines a
 * percentage score with years of experience. Layout views are cached in a holder keyed by the
 * layout id. Each call then refills every field from the HomeCoachEntity at that position.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.HomeCoachEntity;
import com.dravitec.util.ImageLoader;

import java.util.List;

public class HomeCoachAdapter2 extends BaseListAdapter<HomeCoachEntity> {
    public HomeCoachAdapter2(Context context, List<HomeCoachEntity> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeCoachViewHolder holder;
        if (convertView == null) {
            holder = new HomeCoachViewHolder();
            convertView = getInflater().inflate(R.layout.item_home_coach, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.user_head_name);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.user_rating);
            holder.ageView = (TextView) convertView.findViewById(R.id.user_tech_age);
            holder.commentView = (TextView) convertView.findViewById(R.id.user_comment);
            holder.headIconView = (ImageView) convertView.findViewById(R.id.user_head_icon);
            convertView.setTag(R.layout.item_home_coach, holder);
        } else {
            holder = (HomeCoachViewHolder) convertView.getTag(R.layout.item_home_coach);
        }

        HomeCoachEntity item = items.get(position);
        // The name, avatar and comment are set when non-empty and cleared otherwise, so a recycled
        // row does not keep the previous coach's values for those fields.
        if (!TextUtils.isEmpty(item.getRealName())) {

            holder.nameView.setText(item.getRealName());
        } else {
            holder.nameView.setText("");
        }
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            ImageLoader.displayImage(holder.headIconView, item.getImageUrl());
        } else {
            holder.headIconView.setImageDrawable(null);
        }

        // The ranking feeds both the star value here and the percentage score below.
        holder.ratingBar.setRating((float) (item.getRanking()));

        if (!TextUtils.isEmpty(item.getCommentContent())) {
            holder.commentView.setText(item.getCommentContent());
        } else {
            holder.commentView.setText("");
        }

        // The percentage is the ranking out of 5 scaled to 100 and truncated by the int cast: a
        // ranking of 4.5 gives 90 and 4.33 gives 86. The resulting string, such as "90%", and the
        // experience years fill the two arguments of the home_coach_age format string.
        holder.ageView.setText(context.getString(R.string.home_coach_age, (int) (item.getRanking() / 5.0 * 100.0) + "%", item.getExperienceYears()));
        return convertView;
    }

    class HomeCoachViewHolder {
        TextView nameView;
        RatingBar ratingBar;
        TextView ageView;
        TextView commentView;
        ImageView headIconView;
    }
}
