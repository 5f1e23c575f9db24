/*
 * Binds coach entries to list rows that show each coach's photo, real name, phone number and
 * score. Each row is inflated once and its child views are cached in a holder stored on the row,
 * so a recycled row skips the lookups and only rebinds data.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.CoachEntity;
import com.dravitec.util.ImageLoader;

public class CoachSignAdapter extends BaseListAdapter<CoachEntity>
{

    public CoachSignAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        CoachEntity entity = items.get(position);
        CoachSignHolder holder;
        if(view == null)
        {
            view = getInflater().inflate(R.layout.ka_item_sign, null);
            holder = new CoachSignHolder();
            holder.head = (ImageView) view.findViewById(R.id.item_user_head);
            holder.userName = (TextView) view.findViewById(R.id.item_user_name);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.item_score);
            holder.scoreText = (TextView) view.findViewById(R.id.item_score_text);
            holder.tel = (TextView) view.findViewById(R.id.item_user_tel);
            holder.signBtn = (TextView) view.findViewById(R.id.item_sign_btn);
            // The holder is stored with the layout's resource id as the tag key, because the keyed
            // setTag requires a resource id; a recycled row must be read back with that same key.
            view.setTag(R.layout.ka_item_sign,holder);
        }
        else
        {
            holder = (CoachSignHolder) view.getTag(R.layout.ka_item_sign);
        }
        ImageLoader.display(holder.head, entity.getImageUrl());
        holder.userName.setText(entity.getRealName());
        holder.tel.setText(entity.getTel());
        // The ranking drives both the text, with the 分 suffix appended, and the rating bar's
        // stars, so the two always show the same value.
        holder.scoreText.setText(entity.getRanking()+"分");
        holder.ratingBar.setRating(entity.getRanking());
        return view;
    }

    class CoachSignHolder
    {
        ImageView head;
        TextView userName;
        RatingBar ratingBar;
        TextView scoreText;
        TextView tel;
        TextView signBtn;
    }
}
