/*
 * Builds the study home screen: a banner carousel, shortcut buttons, and three horizontal strips
 * of recommended coaches, training fields and students, each filled by its own API request.
 * onActivityCreated starts the three list loads, and initEvents loads the banners and attaches the
 * item click listeners. Event-bus messages re-run selected loads when the city, sign-up or user
 * data changes. Each loader hides its strip and header when the result is empty or the request
 * fails, and shows them and re-measures the page when data arrives. A title bar fades in as the
 * page scrolls, with opacity scrollY divided by scrollMax, which updateScrollMax derives from the
 * content and screen heights.
 */
package com.dravitec.ui.fragment.home;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.adapter.HomeCoachAdapter2;
import com.dravitec.adapter.HomeFieldAdapter;
import com.dravitec.adapter.HomeStuAdapter;
import com.dravitec.activity.ChangeCityActivity;
import com.dravitec.activity.ListStuActivity;
import com.dravitec.activity.ShareCenterActivity;
import com.dravitec.activity.SignSearchCoachActivity;
import com.dravitec.activity.UserLoginActivity;
import com.dravitec.activity.WebViewURLActivity;
import com.dravitec.activity.log.LogPersionActivity;
import com.dravitec.activity.log.LogSquareActivity;
import com.dravitec.activity.service.SelfDrivingActivity;
import com.dravitec.base.BaseFragment;
import com.dravitec.entity.AdEntity;
import com.dravitec.entity.ClassSignEntity;
import com.dravitec.entity.HomeCoachEntity;
import com.dravitec.entity.HomeFieldEntity;
import com.dravitec.entity.HomeStuEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.BaseProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.callback.SimpleSubscriber;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.fragment.WebUrlFragment;
import com.dravitec.ui.fragment.cls.ClassListHomeFragment;
import com.dravitec.ui.fragment.coach.CoachListFragment;
import com.dravitec.ui.fragment.field.FieldListFragment;
import com.dravitec.ui.fragment.subject.CourseHomeFragment;
import com.dravitec.ui.fragment.train.TrainBookFragment;
import com.dravitec.ui.fragment.train.TrainCoachFragment;
import com.dravitec.util.ActivityLauncher;
import com.dravitec.util.CallUtils;
import com.dravitec.util.EventMessage;
import com.dravitec.util.NetworkUtil;
import com.dravitec.util.OnlineClassNavigator;
import com.dravitec.util.ScreenUtils;
import com.dravitec.util.StoragePaths;
import com.dravitec.util.ToastUtils;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.bannerview.BannerView;
import com.dravitec.view.bannerview.OnAdClickListener;
import com.dravitec.view.kalistview.HorizontalListView;
import com.dravitec.view.scroll.ObservableScrollView;
import com.dravitec.view.scroll.ObservableScrollViewCallbacks;
import com.dravitec.view.scroll.ScrollState;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.Subscribe;

import java.util.Collections;
import java.util.List;

/**
 * One instance serves as its own click, title-bar, banner-click and scroll listener, so every
 * widget in initViewsWithBundle registers this rather than separate objects; the title-bar
 * callbacks are all empty.
 */
public class HomeStudyFragment extends BaseFragment implements View.OnClickListener, TitleBarLayout.TitleBarListener, OnAdClickListener, ObservableScrollViewCallbacks {
    /**
     * Faded in and out by onScrollChanged; it is looked up under the title-bar id, not a text id.
     */
    private TextView titleView;
    /**
     * Shows the current city name with the 市 character removed, both at start-up and after a
     * city-change event.
     */
    private TextView cityView;
    private BannerView bannerView;
    private LinearLayout telLayout;
    private LinearLayout onlineLayout;
    private HorizontalListView coachList;
    private HorizontalListView fieldList;
    private HorizontalListView studentList;
    private LinearLayout coachLayout;
    private LinearLayout studentLayout;
    private RelativeLayout fieldLayout;
    private TextView coachMoreView;
    /**
     * Filled from the stored location in loadFields and on the city event; clicking it opens the
     * nearby field list.
     */
    private TextView addressView;
    /**
     * Package-private and measured by updateScrollMax through its first child, whose height is the
     * full page content.
     */
    ObservableScrollView scrollView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_study_new;
    }

    @Override
    protected void initViews(View view) {
        this.titleView = (TextView) view.findViewById(R.id.titlebar_layout);
        // Uses cityView, so cityView must already be bound by initViewsWithBundle when this runs;
        // replace removes every 市 character, not just a trailing one.
        this.cityView.setText(AppInfo.currentCity.getName().replace("市", ""));
    }

    @Override
    protected void initViewsWithBundle(View view, Bundle savedInstanceState) {
        this.bannerView = (BannerView) view.findViewById(R.id.banner_view);
        this.cityView = (TextView) view.findViewById(R.id.change_city);
        this.telLayout = (LinearLayout) view.findViewById(R.id.advice_tel);
        this.onlineLayout = (LinearLayout) view.findViewById(R.id.advice_online);
        this.scrollView = (ObservableScrollView) view.findViewById(R.id.observer_scrollview);
        // Registering this routes every scroll to onScrollChanged, which drives the title-bar
        // fade.
        this.scrollView.setScrollViewCallbacks(this);
        this.coachList = (HorizontalListView) view.findViewById(R.id.horizontal_listview_coach);
        this.fieldList = (HorizontalListView) view.findViewById(R.id.horizontal_listview_field);
        this.studentList = (HorizontalListView) view.findViewById(R.id.horizontal_listview_student);
        this.coachLayout = (LinearLayout) view.findViewById(R.id.layout_coach);
        this.fieldLayout = (RelativeLayout) view.findViewById(R.id.layout_field);
        this.studentLayout = (LinearLayout) view.findViewById(R.id.layout_student);
        this.addressView = (TextView) view.findViewById(R.id.field_address);
        // The underline makes the address look like a link.
        this.addressView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.coachMoreView = (TextView) view.findViewById(R.id.coach_more);
        // All shortcut buttons share the single onClick switch, which dispatches on the view id.
        view.findViewById(R.id.study_class).setOnClickListener(this);
        view.findViewById(R.id.study_course).setOnClickListener(this);
        view.findViewById(R.id.study_sign).setOnClickListener(this);
        view.findViewById(R.id.study_circle).setOnClickListener(this);
        view.findViewById(R.id.study_practice).setOnClickListener(this);
        view.findViewById(R.id.app_mail).setOnClickListener(this);
        view.findViewById(R.id.app_share).setOnClickListener(this);
        this.addressView.setOnClickListener(this);
        view.findViewById(R.id.coach_more).setOnClickListener(this);
        view.findViewById(R.id.field_more).setOnClickListener(this);
        view.findViewById(R.id.student_more).setOnClickListener(this);
        this.bannerView.setBannerClickListener(this);
        this.cityView.setOnClickListener(this);
        this.telLayout.setOnClickListener(this);
        this.onlineLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {
        // Runs before any request returns, so the label reflects whatever user is already held in
        // AppInfo at this point.
        updateMoreText();
        // The banner list is fetched with a fixed key; its result goes straight into the banner
        // view, and failures are swallowed in onError, leaving the banner empty.
        this.subscriptions.add(ApiClient.getInstance().getAdList(new SimpleSubscriber(new ResultListener() {
            public void showBanners(List<AdEntity> ads) {
                HomeStudyFragment.this.bannerView.setBanners(ads);
                // Rotation starts only when at least one ad came back, since an empty carousel has
                // nothing to switch between.
                if (ads.size() > 0) {
                    HomeStudyFragment.this.bannerView.startSwitch();
                }
            }

            @Override
            public void onNext(Object result) {
                showBanners((List) result);
            }

            @Override
            public void onError(ApiException e) {
            }
        }, this.context), "kaojiazhao"));
        // The three listeners are fields set when the fragment is constructed, so they are
        // non-null by the time this runs.
        this.coachList.setOnItemClickListener(this.coachClickListener);
        this.fieldList.setOnItemClickListener(this.fieldClickListener);
        this.studentList.setOnItemClickListener(this.studentClickListener);
    }

    @Override
    protected void refreshData() {
    }

    @Override
    public void onBackClick() {
    }

    @Override
    public void onActionClick() {
    }

    @Override
    public void onActionImageClick() {
    }

    @Override
    public void onClick(View v) {
        // Some targets go through startActivityOrLogin and others through openActivity with a true
        // flag, so login handling differs per shortcut; each analytics event is sent after the
        // navigation call.
        switch (v.getId()) {
            case R.id.study_class:
                ActivityLauncher.startCommonActivity(this.context, new ClassListHomeFragment.ClassListHomeFragType());
                return;
            case R.id.study_course:
                ActivityLauncher.startActivityOrLogin(this.context, new CourseHomeFragment.CourseHomeFragType());
                return;
            case R.id.study_sign:
                openActivity(SignSearchCoachActivity.class, true);
                MobclickAgent.onEvent(this.context, "Event_1_7");
                return;
            case R.id.study_circle:
                openActivity(LogSquareActivity.class, true);
                MobclickAgent.onEvent(this.context, "Event_1_12");
                return;
            case R.id.study_practice:
                ActivityLauncher.startCommonActivity(this.context, new TrainBookFragment.TrainBookType());
                return;
            case R.id.coach_more:
                ActivityLauncher.startActivityOrLogin(this.context, new CoachListFragment.CoachListFragType());
                return;
            case R.id.field_address:
                openFieldList(true, null);
                return;
            case R.id.field_more:
                ActivityLauncher.startCommonActivity(this.context, new FieldListFragment.FieldListFragType(true, null, "from_page_field_info"));
                return;
            case R.id.student_more:
                openActivity(ListStuActivity.class, true);
                return;
            case R.id.advice_tel:
                CallUtils.callNumber(getActivity(), getString(R.string.user_server_tel));
                MobclickAgent.onEvent(this.context, "Event_1_15");
                return;
            case R.id.advice_online:
                // With no token the user is sent to login instead of the online class; the
                // analytics event is recorded in both branches.
                if (TextUtils.isEmpty(AppInfo.token)) {
                    startActivity(new Intent(this.context, UserLoginActivity.class));
                } else {
                    OnlineClassNavigator.open(getActivity());
                }
                MobclickAgent.onEvent(this.context, "Event_1_16");
                return;
            case R.id.app_mail: {
                Bundle bundle = new Bundle();
                // The points-mall page is opened as an ad entry carrying the shopping URL and a
                // title, passed as the serializable "ad" extra.
                bundle.putSerializable("ad", new AdEntity(ApiClient.getShoppingUrl(), "积分商城"));
                openActivity(WebViewURLActivity.class, bundle, true);
                return;
            }
            case R.id.app_share:
                openActivity(ShareCenterActivity.class, true);
                MobclickAgent.onEvent(this.context, "Event_3_12");
                return;
            case R.id.change_city:
                // Uses the openActivity overload without the extra flag, unlike the other
                // shortcuts.
                openActivity(ChangeCityActivity.class);
                MobclickAgent.onEvent(this.context, "Event_1_3");
                return;
            default:
                return;
        }
    }

    @Override
    public void onAdItemClick(AdEntity ad) {
        Bundle bundle = new Bundle();
        // Three fixed titles select SelfDrivingActivity with type 1, 2 or 3; any other title opens
        // the ad's WeChat-turn URL in a web fragment. A null title makes the string switch throw a
        // NullPointerException.
        switch (ad.getTitle()) {
            case "自驾":
                bundle.putInt("type", 1);
                ActivityLauncher.startActivity(HomeStudyFragment.this.context, SelfDrivingActivity.class, bundle);
                return;
            case "试驾":
                bundle.putInt("type", 2);
                ActivityLauncher.startActivity(HomeStudyFragment.this.context, SelfDrivingActivity.class, bundle);
                return;
            case "陪驾":
                bundle.putInt("type", 3);
                ActivityLauncher.startActivity(HomeStudyFragment.this.context, SelfDrivingActivity.class, bundle);
                return;
            default:
                ActivityLauncher.startCommonActivity(HomeStudyFragment.this.context, new WebUrlFragment.WebFragType(ad.getWeixinTurnURL()));
                return;
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage event) {
        // Codes 4098 and 4100 refresh only the coach label, 4103 reloads everything, 4104 reloads
        // fields and 4150 reloads coaches; any other code is ignored.
        switch (event.getWhat()) {
            case 4098:
            case 4100:
                updateMoreText();
                return;
            case 4103:
                // The event object's toString is taken as the new city name, and the address comes
                // from the stored location; all three strips are then reloaded for the new city.
                this.cityView.setText(event.getObj().toString().replace("市", ""));
                this.addressView.setText(StoragePaths.location.getAddress());
                loadCoaches();
                loadFields();
                loadStudents();
                return;
            case 4104:
                loadFields();
                return;
            case 4150:
                // the sign-up info arrived: the coaches again, now with the trainee's class
                loadCoaches();
                return;
            default:
                return;
        }
    }

    public void updateMoreText() {
        // All three checks are needed: no user, a null class id, and a class id of 0 all fall back
        // to the all-coaches label.
        if (AppInfo.currentUser != null && AppInfo.currentUser.getClassId() != null && AppInfo.currentUser.getClassId().intValue() != 0) {
            this.coachMoreView.setText(getString(R.string.home_more, getString(R.string.home_coach_class)));
        } else {
            this.coachMoreView.setText(getString(R.string.home_more, getString(R.string.home_coach_all)));
        }
    }

    void loadCoaches() {
        // When offline no request is made, and the strip keeps whatever it showed before.
        if (NetworkUtil.isNetworkConnected(this.context)) {
            this.subscriptions.add(ApiClient.getInstance().getRecommendCoachByField(new BaseProgressSubscriber(this.context) {
                @Override
                public void onNext(Object result) {
                    showCoaches((List) result);
                }

                @Override
                public void showError(ApiException e) {
                    // The base class reports the error first; the strip and its header are then
                    // hidden, so a failed load never leaves stale coaches on screen.
                    super.showError(e);
                    e.printStackTrace();
                    HomeStudyFragment.this.coachList.setVisibility(View.GONE);
                    HomeStudyFragment.this.coachLayout.setVisibility(View.GONE);
                }

                public void showCoaches(List<HomeCoachEntity> coaches) {
                    if (coaches != null && coaches.size() > 0) {
                        // Sorts the returned list in place by the entities' natural order before
                        // the adapter sees it.
                        Collections.sort(coaches);
                        HomeStudyFragment.this.coachList.setAdapter(new HomeCoachAdapter2(HomeStudyFragment.this.context, coaches));
                        HomeStudyFragment.this.coachList.setVisibility(View.VISIBLE);
                        HomeStudyFragment.this.coachLayout.setVisibility(View.VISIBLE);
                        // The page just grew, so the fade distance is recomputed from the new
                        // content height.
                        updateScrollMax();
                        return;
                    }
                    HomeStudyFragment.this.coachList.setVisibility(View.GONE);
                    HomeStudyFragment.this.coachLayout.setVisibility(View.GONE);
                }
            }, AppInfo.currentCity.getCityId(), AppInfo.signUpInfo == null ? null : Integer.valueOf(AppInfo.signUpInfo.getClassId())));
        }
    }

    void loadFields() {
        if (NetworkUtil.isNetworkConnected(this.context)) {
            // Latitude and longitude stay null when no location is stored, and the request then
            // carries no coordinates.
            Double la = null;
            Double lo = null;
            if (StoragePaths.hasLocation()) {
                this.addressView.setText(StoragePaths.getCurrentAddress());
                la = StoragePaths.location.getLatitude();
                lo = StoragePaths.location.getLongitude();
                this.addressView.setVisibility(View.INVISIBLE);
            } else {
                this.addressView.setVisibility(View.INVISIBLE);
            }
            this.subscriptions.add(ApiClient.getInstance().getHomeFieldList(new SimpleSubscriber(new ResultListener() {
                public void showFields(List<HomeFieldEntity> fields) {
                    if (fields != null && fields.size() > 0) {
                        Collections.sort(fields);
                        HomeStudyFragment.this.fieldList.setAdapter(new HomeFieldAdapter(HomeStudyFragment.this.context, fields));
                        HomeStudyFragment.this.fieldList.setVisibility(View.VISIBLE);
                        HomeStudyFragment.this.fieldLayout.setVisibility(View.VISIBLE);
                        updateScrollMax();
                        return;
                    }
                    HomeStudyFragment.this.fieldList.setVisibility(View.GONE);
                    HomeStudyFragment.this.fieldLayout.setVisibility(View.GONE);
                }

                @Override
                public void onNext(Object result) {
                    showFields((List) result);
                }

                @Override
                public void onError(ApiException e) {
                    HomeStudyFragment.this.fieldList.setVisibility(View.GONE);
                    HomeStudyFragment.this.fieldLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }, this.context), AppInfo.currentCity.getCityId(), AppInfo.currentUser != null ? AppInfo.currentUser.getClassId() : null, la, lo));
        }
    }

    void loadStudents() {
        if (NetworkUtil.isNetworkConnected(this.context)) {
            this.subscriptions.add(ApiClient.getInstance().getHomeStuList(new SimpleSubscriber(new ResultListener() {
                public void showStudents(List<HomeStuEntity> stus) {
                    if (stus != null && stus.size() > 0) {
                        // Students are not sorted, so they are shown in the order the server
                        // returned them.
                        HomeStudyFragment.this.studentList.setAdapter(new HomeStuAdapter(HomeStudyFragment.this.context, stus));
                        HomeStudyFragment.this.studentList.setVisibility(View.VISIBLE);
                        HomeStudyFragment.this.studentLayout.setVisibility(View.VISIBLE);
                        updateScrollMax();
                        return;
                    }
                    HomeStudyFragment.this.studentList.setVisibility(View.GONE);
                    HomeStudyFragment.this.studentLayout.setVisibility(View.GONE);
                }

                @Override
                public void onNext(Object result) {
                    showStudents((List) result);
                }

                @Override
                public void onError(ApiException e) {
                    HomeStudyFragment.this.studentList.setVisibility(View.GONE);
                    HomeStudyFragment.this.studentLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }, this.context), AppInfo.currentCity.getCityId()));
        }
    }

    AdapterView.OnItemClickListener coachClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Login is required first; when the user is not logged in, the method falls through to
            // the login screen.
            if (AppInfo.isLoggedIn()) {
                HomeCoachEntity coach = (HomeCoachEntity) parent.getAdapter().getItem(position);
                if (coach != null) {
                    // Only btnColor 1 allows booking. Otherwise a toast explains why: a null class
                    // id on the user gives the sign-up message, and any class id gives the
                    // wrong-class message.
                    if (coach.getBtnColor() == 1) {
                        ActivityLauncher.startActivityOrLogin(HomeStudyFragment.this.context, new TrainCoachFragment.TrainCocahType(HomeCoachEntity.toCoachEntity(coach), null));
                        return;
                    } else {
                        ToastUtils.showLoadingToast(HomeStudyFragment.this.context, AppInfo.currentUser.getClassId() == null ? R.string.coach_book_wrong_sign : R.string.coach_book_wrong_class);
                        return;
                    }
                }
                // A null item at this position does nothing, with no toast and no login prompt.
                return;
            }
            ActivityLauncher.startLoginActivity(HomeStudyFragment.this.context);
        }
    };
    AdapterView.OnItemClickListener studentClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list item is copied field by field into a ClassSignEntity, because the log page
            // expects that parcelable under "user_sign".
            HomeStuEntity student = (HomeStuEntity) parent.getAdapter().getItem(position);
            if (student != null) {
                ClassSignEntity userSign = new ClassSignEntity();
                userSign.setId(student.getId());
                userSign.setRealName(student.getRealName());
                userSign.setLearnDay(student.getLearnDay());
                userSign.setClassName(student.getClassName());
                userSign.setClassId(student.getClassId());
                userSign.setImageUrl(student.getImageUrl());
                Bundle bundle = new Bundle();
                bundle.putParcelable("user_sign", userSign);
                HomeStudyFragment.this.openActivity(LogPersionActivity.class, bundle, true);
            }
        }
    };
    AdapterView.OnItemClickListener fieldClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            HomeFieldEntity field = (HomeFieldEntity) parent.getAdapter().getItem(position);
            if (field != null) {
                // Opens the field's detail page in a web fragment, with the URL built from the
                // field id.
                ActivityLauncher.startCommonActivity(HomeStudyFragment.this.context, new WebUrlFragment.WebFragType(ApiClient.getTrainingFieldUrl(field.getId())));
            }
        }
    };

    void openFieldList(boolean nearby, HomeFieldEntity field) {
        // Forwards the nearby flag with a null second argument and the field-info source tag, the
        // same shape the field_more shortcut uses with true.
        ActivityLauncher.startCommonActivity(this.context, new FieldListFragment.FieldListFragType(nearby, null, "from_page_field_info"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The three strips load only after the base class finishes, so the views bound in
        // initViewsWithBundle already exist; this repeats each time the activity is recreated.
        super.onActivityCreated(savedInstanceState);
        loadCoaches();
        loadStudents();
        loadFields();
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        float alpha;
        // Keeps re-measuring until a positive distance is found, because the content may have no
        // height before the lists fill; once positive, the value is reused until a list load
        // re-measures it.
        if (this.needsHeight) {
            this.scrollMax = updateScrollMax();
            if (this.scrollMax > 0.0f) {
                this.needsHeight = false;
            }
        }
        if (scrollY >= 0) {
            // Example: with scrollMax 320, scrollY 160 gives alpha 0.5, and scrollY 320 gives 1.0,
            // a fully visible title.
            alpha = scrollY / this.scrollMax;
            this.titleView.setAlpha(alpha);
        } else if (this.scrollMax == 0.0f) {
            this.titleView.setAlpha(0.0f);
        } else {
            this.titleView.setAlpha(1.0f);
        }
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    @Override
    public void onDownMotionEvent() {
    }

    /**
     * True until onScrollChanged first obtains a positive scrollMax.
     */
    boolean needsHeight = true;
    /**
     * The fade distance in pixels; it is 0 until measured, and it is written both by
     * updateScrollMax and by onScrollChanged.
     */
    float scrollMax = 0.0f;

    // Scroll distance over which the title bar fades in: two thirds of the content overflow
    float updateScrollMax() {
        // Example: content 2400 px on a 1920 px screen gives (480 × 2) / 3 = 320 px of scrolling
        // to reach full opacity.
        this.scrollMax = ((this.scrollView.getChildAt(0).getHeight() - ScreenUtils.getScreenHeight(this.context)) * 2.0f) / 3.0f;
        // Short content gives a negative result, which is flipped. For example, 1200 px of content
        // on a 1920 px screen gives -480, which becomes 480.
        if (this.scrollMax < 0.0f) {
            this.scrollMax = -this.scrollMax;
        }
        return this.scrollMax;
    }
}
