/*
 * Binds a String title into the course video section header and, when a callback is given, reports
 * header taps with the row position and the title passed as both the label and the data.
 */
package com.dravitec.ui.course;

import android.view.View;

import com.dravitec.R;
import com.dravitec.binding.LayoutCourseSubjectVideoHeadBinding;
import com.dravitec.callback.ResultCallback;
import com.dravitec.ui.binding.BindingItemViewBinder;
import com.dravitec.ui.binding.BindingViewHolder;

public class CourseSubjectHeadBinder extends BindingItemViewBinder<String, LayoutCourseSubjectVideoHeadBinding> {

    ResultCallback listener;

    public CourseSubjectHeadBinder(ResultCallback callback) {
        this.listener = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_course_subject_video_head;
    }

    @Override
    protected void onBindViewHolder(final BindingViewHolder<LayoutCourseSubjectVideoHeadBinding> holder, final String title) {
        holder.binding.setTitle(title);
        // The callback is fixed at construction, so either every header gets a click handler or
        // none does.
        if (listener != null) {
            holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so it gives the row's current
                    // position even if rows moved after binding.
                    listener.onItemClick(holder.getAdapterPosition(), title, title);
                }
            });
        }
    }
}
