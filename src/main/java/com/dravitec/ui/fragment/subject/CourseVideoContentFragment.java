/*
 * Shows one level of a video catalogue tree, either the keys of a nested map as heading rows or
 * one list of videos as a group. The newInstanceFromMap and newInstanceFromList factories put the
 * data into the arguments. onBindingCreated reads it back, registers one binder per item type and
 * fills the adapter. Clicking a heading replaces this fragment with one for the next level down.
 * Clicking a video checks CourseHomeFragment.videoState before starting VideoPlayActivity.
 */
package com.dravitec.ui.fragment.subject;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.dravitec.R;
import com.dravitec.activity.subject.VideoPlayActivity;
import com.dravitec.binding.FragmentCourseVideoContentBinding;
import com.dravitec.callback.ResultCallback;
import com.dravitec.entity.VideoEntity;
import com.dravitec.model.ParcelableMap;
import com.dravitec.ui.course.CourseSubjectHeadBinder;
import com.dravitec.ui.course.CourseVideoGroupBinder;
import com.dravitec.ui.fragment.base.BaseBindingFragment;
import com.dravitec.util.ActivityLauncher;
import com.dravitec.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * desc     视频目录内容fragment
 */

public class CourseVideoContentFragment extends BaseBindingFragment<FragmentCourseVideoContentBinding> {

    Map<String,Object> videoMap;

    ArrayList<VideoEntity> videoList;

    MultiTypeAdapter multiTypeAdapter;
    List items;

    public static CourseVideoContentFragment newInstanceFromList(ArrayList<VideoEntity> videos, String title) {
        Bundle args = new Bundle();
        // A list-based instance stores its videos under "course_video_list"; onBindingCreated
        // makes the whole list a single adapter item.
        args.putParcelableArrayList("course_video_list", videos);
        args.putString("course_title", title);
        CourseVideoContentFragment fragment = new CourseVideoContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CourseVideoContentFragment newInstanceFromMap(Map<String, Object> videoMap, String title) {
        Bundle args = new Bundle();
        // The map is wrapped in a ParcelableMap so it can go into the Bundle as a Serializable,
        // and it is unwrapped through its map field when read.
        args.putSerializable("course_video_map", new ParcelableMap(videoMap));
        args.putString("course_title", title);
        CourseVideoContentFragment fragment = new CourseVideoContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_video_content;
    }

    @Override
    protected void onBindingCreated(Bundle savedInstanceState) {
        super.onBindingCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String title = bundle.getString("course_title");
            // The two keys are checked separately, so the item list is built from whichever of
            // them is present.
            if (bundle.containsKey("course_video_map"))
                videoMap = ((ParcelableMap)bundle.getSerializable("course_video_map")).map;
            if (bundle.containsKey("course_video_list"))
                videoList = bundle.getParcelableArrayList("course_video_list");
            getBinding().setTitle(title);
        }
        multiTypeAdapter=new MultiTypeAdapter();
        //注册我们的每一个Item中的数据应该用怎样的Binder来显示
        multiTypeAdapter.register(String.class, new CourseSubjectHeadBinder(createItemClickListener()));
        multiTypeAdapter.register(ArrayList.class,new CourseVideoGroupBinder(createItemClickListener()));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // In a video list every position spans both columns of the 2-column grid; on a map
                // level each key takes 1 span, so headings sit two per row.
                return CourseVideoContentFragment.this.videoList==null?1:2;
            }
        });
        getBinding().recyclerView.setLayoutManager(gridLayoutManager);
        getBinding().recyclerView.setAdapter(multiTypeAdapter);
        //组装需要显示的数据
        items=new ArrayList();
        // Map keys come first, in the map's iteration order, and then a video list, if present, is
        // added as one item.
        if(videoMap!=null){
            items.addAll(videoMap.keySet());
        }
        if(videoList!=null){
            items.add(videoList);
        }
        multiTypeAdapter.setItems(items);
        multiTypeAdapter.notifyDataSetChanged();
    }

    private ResultCallback createItemClickListener() {
        return new ResultCallback() {
            @Override
            public void onResult(int position, String data, Object ext) {
                // A String ext is a heading key: if its value is a Map, the next level is another
                // map view, and if it is a List, the next level is a video list view; in both
                // cases the tag is "video_" plus the key.
                if (ext instanceof String) {
                    if (videoMap.get(ext.toString()) instanceof Map) {
                        CourseVideoContentFragment fragment = CourseVideoContentFragment.newInstanceFromMap((Map)videoMap.get(data), data);
                        replaceFragment(fragment, "video_" + data);
                    } else if (videoMap.get(ext.toString()) instanceof List) {
                        CourseVideoContentFragment fragment = CourseVideoContentFragment.newInstanceFromList((ArrayList<VideoEntity>) videoMap.get(ext.toString()), data);
                        replaceFragment(fragment, "video_" + ext.toString());
                    }
                } else if (ext instanceof VideoEntity) {
                    // A videoState of 612 or 622 shows a toast and blocks playback, 623 opens the
                    // player, and any other value does nothing.
                    if( CourseHomeFragment.videoState==612){
                        ToastUtils.showLoadingToast(context, "报名后方可观看视频教程！！！");
                    }else if(CourseHomeFragment.videoState==622){
                        ToastUtils.showLoadingToast(context, "您的报名处于未缴费状态！！！");
                    }else if(CourseHomeFragment.videoState==623){
                        Bundle bundle2 = new Bundle();
                        // The entity is converted to the model that VideoPlayActivity reads under
                        // "videoInfo".
                        bundle2.putParcelable("videoInfo", VideoPlayActivity.convertToBaseModel((VideoEntity) ext));
                        ActivityLauncher.startActivity(context,VideoPlayActivity.class,bundle2);
                    }
                }
            }
        };
    }

}
