/*
 * Turns one row of the outer list into a two-column grid of videos. Each bind builds a new layout
 * manager and a new MultiTypeAdapter for that row's items. Each VideoEntity in the row is drawn by
 * a CourseVideoItemBinder that shares the callback given here, so taps on the tiles reach the same
 * callback as the rest of the list.
 */
package com.dravitec.ui.course;

import android.support.v7.widget.GridLayoutManager;

import com.dravitec.R;
import com.dravitec.binding.CourseSubjectVideoContentBinding;
import com.dravitec.callback.ResultCallback;
import com.dravitec.entity.VideoEntity;
import com.dravitec.ui.binding.BindingItemViewBinder;
import com.dravitec.ui.binding.BindingViewHolder;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

public class CourseVideoGroupBinder extends BindingItemViewBinder<ArrayList, CourseSubjectVideoContentBinding> {

    private final ResultCallback callback;

    public CourseVideoGroupBinder(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_course_subject_video_content;
    }

    @Override
    protected void onBindViewHolder(final BindingViewHolder<CourseSubjectVideoContentBinding> holder, ArrayList items) {
        // Two spans give two tiles per line; vertical scrolling is off so the inner grid lays out
        // in full and the outer list does the scrolling.
        holder.binding.recyclerView.setLayoutManager(new GridLayoutManager(holder.binding.getRoot().getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Each bound row gets its own inner adapter holding that row's items.
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.register(VideoEntity.class, new CourseVideoItemBinder(callback));
        multiTypeAdapter.setItems(items);
        holder.binding.recyclerView.setAdapter(multiTypeAdapter);
        multiTypeAdapter.notifyDataSetChanged();
    }
}
