/*
 * Shows the video lessons for subject two or three. It finds the subject row for the current city
 * in the local database, fetches that subject's video list from the server, and turns the titles
 * into a nested map that CourseVideoContentFragment displays. The "from" argument sets subjectName
 * through updateTitle, which must run before loadSubject because the name is part of the database
 * query. EventBus messages 4103 and 4118 trigger reloads, and a missing subject row posts message
 * 4117. onClick opens the exam rules or driving tips for the current subject in
 * WebViewURLActivity.
 */
package com.dravitec.ui.fragment.subject;

import android.os.Bundle;
import android.view.View;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import com.dravitec.R;
import com.dravitec.activity.WebViewURLActivity;
import com.dravitec.adapter.VideoAdapter;
import com.dravitec.binding.FragmentCourseVideoBinding;
import com.dravitec.entity.AdEntity;
import com.dravitec.entity.SubjectEntity;
import com.dravitec.entity.VideoEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.callback.BaseProgressSubscriber;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.fragment.base.BaseBindingFragment;
import com.dravitec.util.ActivityLauncher;
import com.dravitec.util.EventMessage;
import com.dravitec.util.EventTracker;
import com.dravitec.util.ImageLoader;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.litepal.crud.DataSupport;

/**
 * desc     科目二，科目三视频教学
 */
public class SubjectVideoFragment extends BaseBindingFragment<FragmentCourseVideoBinding> {

    /**
     * CourseHomeFragment passes these values as the "from" argument.
     */
    public static int TYPE_SUBJECT_TWO=16;

    public static int TYPE_SUBJECT_THREE=17;

    /**
     * 视频分类目录
     */
    Map<String, Object> videoMap;

    /**
     * 视频列表adapter
     */
    VideoAdapter videoAdapter;

    /**
     * 科目类型，区分科目二和科目三
     */
    private int from = TYPE_SUBJECT_TWO;

    /**
     * Part of the database query in loadSubject and in the 4118 event; updateTitle overwrites it
     * to match from.
     */
    private String subjectName = "科目二";

    /**
     * Cached after the first successful lookup, so a later view rebuild can skip the database
     * query.
     */
    private SubjectEntity subject;

    @Override
    public void onDestroyView() {
        ImageLoader.clear(context);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_video;
    }

    @Override
    protected void onBindingCreated(Bundle savedInstanceState) {
        super.onBindingCreated(savedInstanceState);
        getBinding().setHandler(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the bundle lacks "from", getInt gives 0; updateTitle then matches neither type,
            // and subjectName keeps its current value.
            from = bundle.getInt("from");
        }
        updateTitle();
        // On first creation the subject is looked up; if it is already known, videos are reloaded
        // only when the adapter is missing or empty.
        if (subject == null) {
            loadSubject();
        } else if (videoAdapter == null || videoAdapter.getCount() == 0) {
            loadVideos(subject.getSubId());
        }
    }

    private void loadSubject() {
        // The row is matched on the current city's id and the subject name; findFirst gives null
        // when no row matches.
        subject = DataSupport
                .where("cityId = " + AppInfo.currentCity.getCityId() + " and name = '" + subjectName + "'")
                .findFirst(SubjectEntity.class);
        if (subject == null) {
            EventBus.getDefault().post(new EventMessage(4117));
        } else {
            loadVideos(subject.getSubId());
        }
    }
    public void updateTitle() {
        if (from == TYPE_SUBJECT_TWO) {
            subjectName = "科目二";
            getBinding().courseName.setText("科目二视频教学");
            getBinding().courseRuleText.setText("科目二考规");
        } else if (from == TYPE_SUBJECT_THREE) {
            subjectName = "科目三";
            getBinding().courseName.setText("科目三视频教学");
            getBinding().courseRuleText.setText("科目三考规");
        }
    }

    public void onClick(View v) {
        int viewId = v.getId();
        Bundle bundle = new Bundle();
        switch (viewId) {
            // The rule pages come from HTML files bundled in the app's assets, and each subject
            // logs its own tracking event.
            case R.id.course_rule:
                if (from == TYPE_SUBJECT_TWO) {
                    bundle.putSerializable("ad", new AdEntity("file:///android_asset/rule/qjguize02.html",
                                    "科目二考试规则"));
                    EventTracker.trackEvent(context,"Event_1_11_2_1");
                } else if (from == TYPE_SUBJECT_THREE) {
                    bundle.putSerializable("ad", new AdEntity("file:///android_asset/rule/qjguize03.html",
                                    "科目三考试规则"));
                    EventTracker.trackEvent(context,"Event_1_11_3_1");
                }
                ActivityLauncher.startActivity(context,WebViewURLActivity.class,bundle);
                break;
            case R.id.course_skill:
                if (from == TYPE_SUBJECT_TWO) {
                    // The tips URL comes from ApiClient, with 1 for subject two and 2 for subject
                    // three.
                    bundle.putSerializable("ad", new AdEntity(ApiClient.getDrivingTipsUrl(1), "驾驶基础"));
                    EventTracker.trackEvent(context,"Event_1_11_2_0");
                } else if (from == TYPE_SUBJECT_THREE) {
                    bundle.putSerializable("ad", new AdEntity(ApiClient.getDrivingTipsUrl(2), "驾驶基础"));
                    EventTracker.trackEvent(context,"Event_1_11_3_0");
                }
                ActivityLauncher.startActivity(context,WebViewURLActivity.class,bundle);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(EventMessage event) {
        SubjectEntity subject;
        // 4103 repeats the full lookup and updates the field subject; 4118 uses a local variable,
        // so it reloads videos without changing the cached subject.
        switch (event.getWhat()) {
            case 4103:
                loadSubject();
                break;
            case 4118:
                subject = DataSupport
                        .where("cityId = " + AppInfo.currentCity.getCityId() + " and name = '" + subjectName + "'")
                        .findFirst(SubjectEntity.class);
                if (subject != null) {
                    loadVideos(subject.getSubId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加载视频
     */
    void loadVideos(int subId) {
        // The reply is cast to a list of VideoEntity. Its size fills the count label (for example
        // "共12个视频"), and the list is then turned into the tree.
        subscriptions.add(ApiClient.getInstance().getVideoList(new BaseProgressSubscriber(context) {
            @Override
            public void onNext(Object o) {
                handleVideos((List<VideoEntity>) o);
            }

            public void handleVideos(List<VideoEntity> list) {
                getBinding().courseVideoNum.setText("共" + list.size() + "个视频");
                showVideoTree(list);
            }
        }, subId));
    }

    /**
     * 将获取到的数据转换成树状数据
     */
    void showVideoTree(final List<VideoEntity> videoList) {
        // The map is reset before each pass, so results from an earlier load do not mix into the
        // new tree.
        videoMap = new HashMap<>();
        Observable.fromCallable(new Callable<List<VideoEntity>>() {
            @Override
            public List<VideoEntity> call() throws Exception {
                return videoList;
            }
        }).flatMap(new Func1<List<VideoEntity>, Observable<VideoEntity>>() {
            @Override
            public Observable<VideoEntity> call(List<VideoEntity> list) {
                return Observable.from(list);
            }
        }).map(new Func1<VideoEntity, String>() {
            @Override
            public String call(VideoEntity videoEntity) {
                // Every "-" part except the last two becomes a nested map level, the second to
                // last is the key of a video list, and the last becomes the video's title;
                // "A-B-C-D" gives {A:{B:{C:[video titled D]}}}. A title needs at least one "-" so
                // that index length - 2 exists.
                String[] arrayStr = videoEntity.getTitle().split("-");
                if (videoMap == null) {
                    videoMap = new HashMap<>();
                }
                // Entries are merged into the field videoMap, which showVideoTree resets before
                // each pass, so every call builds the tree afresh.
                Map<String, Object> map = videoMap;
                for (int i = 0; i < arrayStr.length - 2; i++) {
                    String key = arrayStr[i];
                    // A key found at a level is cast to a map, so a prefix part must not also be
                    // used as a list key at the same depth.
                    if (map.containsKey(key)) {
                        map = (Map<String, Object>) map.get(key);
                    } else {
                        Map<String, Object> objMap = new HashMap<>();
                        map.put(key, objMap);
                        map = objMap;
                    }
                }
                String key = arrayStr[arrayStr.length - 2];
                // The entity's title is rewritten in place to its last part, so the list shows
                // only that part.
                videoEntity.setTitle(arrayStr[arrayStr.length - 1]);
                // Videos with the same prefix path and list key share one list, in the order the
                // server returned them.
                if (map.containsKey(key)) {
                    ((ArrayList<VideoEntity>) map.get(key)).add(videoEntity);
                } else {
                    List<VideoEntity> list = new ArrayList<>();
                    list.add(videoEntity);
                    map.put(key, list);
                }
                return videoEntity.getTitle();
            }
        }).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> strings) {
                // The tree is shown with an empty title, and replacing by container swaps out any
                // tree shown before.
                CourseVideoContentFragment fragment = CourseVideoContentFragment
                        .newInstanceFromMap(videoMap, "");
                getChildFragmentManager().beginTransaction().replace(R.id.video_layout, fragment, "video_content")
                        .commit();
            }
        });
    }
}
