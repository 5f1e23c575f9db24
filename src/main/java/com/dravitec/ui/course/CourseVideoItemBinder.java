/*
 * Draws one video tile: loads the cover image from the entity's URL into the image view, shows the
 * title, and on tap passes the position, the title and the VideoEntity itself to the callback.
 */
package com.dravitec.ui.course;

import android.view.View;

import com.dravitec.R;
import com.dravitec.binding.ItemCourseVideoGridBinding;
import com.dravitec.callback.ResultCallback;
import com.dravitec.entity.VideoEntity;
import com.dravitec.ui.binding.BindingItemViewBinder;
import com.dravitec.ui.binding.BindingViewHolder;
import com.dravitec.util.ImageLoader;

public class CourseVideoItemBinder extends BindingItemViewBinder<VideoEntity, ItemCourseVideoGridBinding> {

    ResultCallback listener;

    public CourseVideoItemBinder(ResultCallback callback) {
        this.listener = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_course_video_grid;
    }

    @Override
    protected void onBindViewHolder(final BindingViewHolder<ItemCourseVideoGridBinding> holder, final VideoEntity video) {
        ImageLoader.load(holder.binding.image, video.getImageURL());
        holder.binding.videoNameText.setText(video.getTitle());
        // With a null callback no click listener is set, so tapping a tile does nothing.
        if (listener != null) {
            holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tile is tapped and is a position inside this
                    // row's inner grid.
                    listener.onItemClick(holder.getAdapterPosition(), video.getTitle(), video);
                }
            });
        }
    }
}
