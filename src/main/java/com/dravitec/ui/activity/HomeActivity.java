/*
 * Hosts the three home tabs (study, service, user) in a KAViewPager switched by radio buttons. It
 * also acts as an EventBus hub that fetches user info, sign-up info, subjects and training fields
 * from ApiClient. Results go into AppInfo's static fields and are announced with events 4098,
 * 4105, 4118 and 4150. The location request started in initViews posts 4104 with the current city
 * when a fix arrives, which loads training fields sorted by distance from that fix. Every request
 * subscription is added to subscriptions.
 */
package com.dravitec.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dravitec.R;
import com.dravitec.activity.UserLoginActivity;
import com.dravitec.adapter.MainPagerAdapter;
import com.dravitec.base.BaseFragmentActivity;
import com.dravitec.entity.PushMsgEntity;
import com.dravitec.entity.SignUpInfoEntity;
import com.dravitec.entity.SubjectEntity;
import com.dravitec.entity.TrainFieldEntity;
import com.dravitec.entity.UserEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.callback.SimpleSubscriber;
import com.dravitec.service.LocationService;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.fragment.home.HomeStudyFragment;
import com.dravitec.ui.fragment.home.ServerFragment;
import com.dravitec.ui.fragment.home.UserHomeFragment;
import com.dravitec.util.DialogUtils;
import com.dravitec.util.EventMessage;
import com.dravitec.util.EventPoster;
import com.dravitec.util.OnlineClassNavigator;
import com.dravitec.util.StoragePaths;
import com.dravitec.util.ToastUtils;
import com.dravitec.view.KAViewPager;
import com.dravitec.view.PushMsgDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.litepal.crud.DataSupport;

public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        LocationService.LocationCallback {

    KAViewPager viewPager;
    private FragmentManager fragmentManager;
    /**
     * Adding order fixes the tab indices 0, 1 and 2 that onClick passes to setCurrentItem.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private RadioButton studyRadio;
    private RadioButton serverRadio;
    private RadioButton userRadio;

    private PushMsgDialog pushMsgDialog;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;

    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_home;
    }

    @Override
    protected void initViews() {
        // The result arrives later in onLocationReceived or onLocationFailed, with this activity
        // as the callback.
        LocationService.requestLocation(this, this);
    }

    @Override
    protected void initListeners() {
        viewPager = (KAViewPager) findViewById(R.id.viewpager_main);
        studyRadio = (RadioButton) findViewById(R.id.home_menu_study);
        serverRadio = (RadioButton) findViewById(R.id.home_menu_server);
        userRadio = (RadioButton) findViewById(R.id.home_menu_user);

        // Clicks switch the page while checked changes recolour the label, so each button gets
        // both listeners.
        studyRadio.setOnClickListener(this);
        serverRadio.setOnClickListener(this);
        userRadio.setOnClickListener(this);

        studyRadio.setOnCheckedChangeListener(this);
        serverRadio.setOnCheckedChangeListener(this);
        userRadio.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {
        // The user is saved only when one is already cached in AppInfo.
        if (AppInfo.currentUser != null) {
            OnlineClassNavigator.saveUser(context, AppInfo.currentUser);
        }
        // 4150 once it is there, as the Study tab's first coaches may be asked before
        // (here and after a login, case 4099)
        loadSignUpInfo(true);
        OnlineClassNavigator.init();
        // An exception while building the tabs is only printed, and the pager is then left without
        // an adapter.
        try {
            fragmentManager = getSupportFragmentManager();
            fragments.add(new HomeStudyFragment());
            fragments.add(new ServerFragment());
            fragments.add(new UserHomeFragment());
            viewPager.setSlipping(false);
            // A limit of 3 is more than the two neighbours three pages can have, so all three
            // fragments stay alive when tabs change.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(new MainPagerAdapter(fragments, fragmentManager));
            viewPager.setCurrentItem(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The update check adds its work to the same subscriptions as the other requests.
        DialogUtils.checkUpdate(subscriptions, this);
    }

    @Override
    protected void refreshData() {

    }

    void loadUserInfo() {
        // Without a token no request is made and currentUser stays as it is.
        if (TextUtils.isEmpty(AppInfo.token)) return;

        subscriptions.add(ApiClient.getInstance().getUserInfo(new SimpleSubscriber(new ResultListener<UserEntity>() {
            @Override
            public void onError(ApiException apiException) {
            }

            @Override
            public void onNext(UserEntity userEntity) {
                handleUserInfo(userEntity);
            }

            public void handleUserInfo(UserEntity response) {
                // currentUser is set before the database lookup, so the save in the else branch
                // stores this same response object.
                AppInfo.currentUser = response;

                // The stored user is matched by phone number: an existing row is overwritten
                // through its id, otherwise a new row is saved, so repeated loads do not add a
                // second row for that number.
                UserEntity dbUser = DataSupport.where("tel = ?", response.getTel()).findFirst(UserEntity.class);
                if (dbUser != null) {
                    response.update(dbUser.getBaseObjId());
                } else {
                    AppInfo.currentUser.save();
                }

                MobclickAgent.onProfileSignIn(response.getTel());

                // 4098 carries the fresh user as its object.
                EventBus.getDefault().post(new EventMessage(4098, response));

                OnlineClassNavigator.saveUser(context, AppInfo.currentUser);
            }
        }, context)));
    }

    public void loadSubjects() {
        subscriptions.add(ApiClient.getInstance().getSubjectList(new SimpleSubscriber(new ResultListener<List<SubjectEntity>>() {
            @Override
            public void onError(ApiException apiException) {
            }

            @Override
            public void onNext(List<SubjectEntity> subjects) {
                handleSubjects(subjects);
            }

            public void handleSubjects(List<SubjectEntity> response) {
                // Replaces the current city's cached subjects: rows for that cityId are deleted
                // before the new list is saved, so a reload does not duplicate them, and the count
                // check skips the delete when there are none.
                int count = DataSupport.where("cityId = ?", AppInfo.currentCity.getCityId() + "").count(SubjectEntity.class);
                if (count > 0) {
                    DataSupport.deleteAll(SubjectEntity.class, "cityId = ?", AppInfo.currentCity.getCityId() + "");
                }
                DataSupport.saveAll(response);
                EventBus.getDefault().post(new EventMessage(4118));
            }
        }, context), AppInfo.currentCity.getCityId()));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the checked button gets the green text colour, and the others are set back to grey.
        if (isChecked) {
            buttonView.setTextColor(getResources().getColor(R.color.color_3EC381));
        } else {
            buttonView.setTextColor(getResources().getColor(R.color.color_4d4d4d));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_menu_study:
                viewPager.setCurrentItem(0);
                MobclickAgent.onEvent(context, "Event_1_1");
                break;
            case R.id.home_menu_server:
                viewPager.setCurrentItem(1);
                MobclickAgent.onEvent(context, "Event_2_1");
                break;
            case R.id.home_menu_user:
                viewPager.setCurrentItem(2);
                MobclickAgent.onEvent(context, "Event_3_1");
                // The pager moves to the user tab first, and a login screen opens on top only when
                // no token is held.
                if (TextUtils.isEmpty(AppInfo.token)) {
                    startActivity(new Intent(context, UserLoginActivity.class));
                }
                break;
        }

    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage event) {
        // Any event code not listed here is ignored.
        switch (event.getWhat()) {
            case 4099:
                loadUserInfo();
                // Both loads run, and loadSignUpInfo with true posts 4150 if a valid sign-up comes
                // back.
                loadSignUpInfo(true);
                break;
            case 4117:
                loadSubjects();
                break;
            case 4103:
                // 4103 uses the city already in AppInfo, while 4104 takes the city id from the
                // event's object.
                loadTrainFields(AppInfo.currentCity.getCityId());
                break;
            case 4149:
                // The event object must be a Boolean; a null object would throw on unboxing.
                loadSignUpInfo((boolean) event.getObj());
                break;
            case 4104:
                loadTrainFields((Integer) event.getObj());
                break;
            case 4097:
                PushMsgEntity msg = (PushMsgEntity) event.getObj();
                // Only a dialog that is still showing is reused; a missing or dismissed one is
                // replaced by a new dialog that is shown before its data is set.
                if (pushMsgDialog == null) {
                    pushMsgDialog = new PushMsgDialog(this);
                    pushMsgDialog.show();
                    pushMsgDialog.setCanceledOnTouchOutside(false);
                    pushMsgDialog.setData(msg);
                } else if (pushMsgDialog.isShowing()) {
                    // While the dialog is open, a new push replaces its contents instead of
                    // stacking a second dialog.
                    pushMsgDialog.setData(msg);
                } else {
                    pushMsgDialog = new PushMsgDialog(this);
                    pushMsgDialog.show();
                    pushMsgDialog.setCanceledOnTouchOutside(false);
                    pushMsgDialog.setData(msg);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // a second back press within two seconds closes the app
            long curTime = System.currentTimeMillis();
            // Example: with the last press at 0, a press at 10000 shows the toast and stores
            // 10000; a press at 11500 is 1500 ms later, which is not above 2000, so the activity
            // finishes; a press at 12500 would show the toast again.
            if (curTime - lastBackPressTime > 2000) {
                ToastUtils.showLoadingToast(context, "再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // The back key is always reported as handled, so the default back behaviour never
            // runs.
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onLocationReceived(AMapLocation aMapLocation) {
        // The fix is stored before 4104 is posted, so sortFieldsByDistance can use it when
        // onEventMainThread loads the fields for that city id.
        StoragePaths.setLocation(aMapLocation);
        EventBus.getDefault().post(new EventMessage(4104, AppInfo.currentCity.getCityId()));
    }

    @Override
    public void onLocationFailed() {

    }

    private void sortFieldsByDistance() {
        // Without a usable location the fields keep the order the server sent.
        if (StoragePaths.isLocationAvailable()) {
            LatLng currentLocation = new LatLng(StoragePaths.location.getLatitude(), StoragePaths.location.getLongitude());
            for (TrainFieldEntity field : AppInfo.trainFields) {
                // Straight-line distance from the current fix, cast to int so any fraction is
                // dropped.
                field.setDistance((int) AMapUtils.calculateLineDistance
                        (currentLocation,
                                new LatLng(field.getLatitude(), field.getLongitude())));
            }

            // Sorts AppInfo.trainFields in place; it is the same list posted with 4105, so
            // listeners receive it nearest first.
            Collections.sort(AppInfo.trainFields, new Comparator<TrainFieldEntity>() {
                @Override
                public int compare(TrainFieldEntity o1, TrainFieldEntity o2) {
                    // Equal distances compare as 0 and keep their server order.
                    return o1.getDistance() < o2.getDistance() ? -1 : (o1.getDistance() > o2.getDistance() ? 1 : 0);
                }
            });
        }
    }

    private void loadTrainFields(final int cityId) {
        subscriptions.add(ApiClient.getInstance().getTrainFieldList(new ProgressSubscriber(new ResultListener<List<TrainFieldEntity>>() {
            @Override
            public void onError(ApiException apiException) {
            }

            @Override
            public void onNext(List<TrainFieldEntity> trainFieldEntities) {
                handleTrainFields(trainFieldEntities);
            }

            public void handleTrainFields(List<TrainFieldEntity> response) {
                AppInfo.trainFields = response;
                sortFieldsByDistance();
                EventBus.getDefault().post(new EventMessage(4105, response));
            }
        }, context), cityId, AppInfo.signUpInfo == null ? null : AppInfo.signUpInfo.getClassId()));
    }

    private void loadSignUpInfo(final boolean reload) {

        // Without a token signUpInfo keeps its previous value.
        if (TextUtils.isEmpty(AppInfo.token)) {
            return;
        }
        subscriptions.add(ApiClient.getInstance().getSignUpInfo(new SimpleSubscriber(new ResultListener<SignUpInfoEntity>() {
            @Override
            public void onError(ApiException apiException) {
                // A failed request clears any stored sign-up, so later field loads send a null
                // classId.
                AppInfo.signUpInfo = null;
            }

            @Override
            public void onNext(SignUpInfoEntity signUpInfoEntity) {
                handleSignUpInfo(signUpInfoEntity);
            }

            public void handleSignUpInfo(SignUpInfoEntity response) {
                // A classId of 0 counts as having no sign-up, and 4150 is posted only for a valid
                // sign-up when reload is true.
                if (response != null && response.getClassId() != 0) {
                    AppInfo.signUpInfo = response;
                    if (reload)
                        EventPoster.post(4150);
                } else {
                    AppInfo.signUpInfo = null;
                }
            }
        }, context)));
    }
}
