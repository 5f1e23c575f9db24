/*
 * List adapter for coach reviews. Each row shows an avatar loaded through ImageLoader, the
 * creation time, the content (or "无" when it is empty) and the score on a RatingBar. Recycled rows
 * reuse their views through a ViewHolder stored in the row's tag.
 */
package com.dravitec.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.util.ImageLoader;
import com.renrifen.driving.personal.edition.model.DriveJudgeInfo;

/**
 * 教练评论列表
 */
public class JudgeListAdapter extends BaseListAdapter<DriveJudgeInfo> {

    public JudgeListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is made only when a row is inflated; recycled rows get it back from the tag.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coach_judge_list, null);
            holder.photo = (ImageView)convertView.findViewById(R.id.iv_judge_photo);
            holder.timeText = (TextView)convertView.findViewById(R.id.tv_judge_time);
            holder.contentText = (TextView)convertView.findViewById(R.id.tv_judge_content);
            holder.ratingBar = (RatingBar)convertView.findViewById(R.id.rating);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        DriveJudgeInfo judgeInfo = items.get(position);
        // Every field is set again on each call so a recycled row shows none of its previous
        // item's data.
        ImageLoader.displayImage(holder.photo, judgeInfo.getImageUrl());
        holder.timeText.setText(judgeInfo.getCreatedTime());
        String content = judgeInfo.getContent();
        // TextUtils.isEmpty is true for both null and "", so either case shows "无".
        holder.contentText.setText(TextUtils.isEmpty(content) ? "无" : content);
        holder.ratingBar.setRating(judgeInfo.getScore());
        return convertView;
    }

    /**
     * Caches a row's four child views so getView skips findViewById on recycled rows.
     */
    class ViewHolder{
        public ImageView photo; // 头像
        public TextView timeText;
        public TextView contentText;
        public RatingBar ratingBar;
    }
}
