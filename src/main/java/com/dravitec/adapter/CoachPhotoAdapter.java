/*
 * Fills a five-column grid of coach photos: each cell is a square ImageView whose side is computed
 * from the screen width, and its image is loaded from the coach's image URL.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dravitec.R;
import com.dravitec.entity.CoachEntity;
import com.dravitec.util.DensityUtil;
import com.dravitec.util.ImageLoader;
import com.dravitec.util.ScreenUtils;

import java.util.List;

public class CoachPhotoAdapter extends BaseAdapter {
    private Context context;
    private List<CoachEntity> coaches;

    public CoachPhotoAdapter(Context context, List<CoachEntity> coaches) {
        this.context = context;
        this.coaches = coaches;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the grid shows no cells instead of failing.
        return coaches != null ? coaches.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoHolder viewHolder = null;

        // 每行5张，减去6个10dp间距后均分
        int screenWidth = ScreenUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 10) * 6;
        // Example: on a 1080 px wide screen where dp2px gives 30 px for 10 dp, 1080 - 180 = 900 px
        // are left, so each square is 900 / 5 = 180 px. Integer division drops any remainder.
        int itemWidth = screenWidth / 5;
        if (convertView == null) {
            viewHolder = new PhotoHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coach_photo_grid, null);
            viewHolder.photoView = (ImageView) convertView.findViewById(R.id.iv_photo);

            // The square size is applied only when a cell is first inflated, and recycled cells
            // keep it. The holder in the tag carries the ImageView, so findViewById is not
            // repeated.
            ViewGroup.LayoutParams layoutParams = viewHolder.photoView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            viewHolder.photoView.setLayoutParams(layoutParams);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PhotoHolder) convertView.getTag();
        }


        CoachEntity coach = coaches.get(position);

        ImageLoader.display(viewHolder.photoView, coach.getImageUrl());


        return convertView;
    }

    class PhotoHolder {
        public ImageView photoView;
    }
}
