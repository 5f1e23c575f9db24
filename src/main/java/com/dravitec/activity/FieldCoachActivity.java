/*
 * Shows one training field's details and the coaches available there for a subject, and lets the
 * user navigate to the field or book a coach. initData reads the field and an optional
 * training-class id from the extras. initViews fills in the field header and attaches a
 * CoachAdapter whose book callback comes back to this activity. loadData goes through onRefresh
 * and loadSubject to pick a subject, defaulting to 科目二, and loadCoaches fetches the coach list for
 * the field, class and subject. Booking copies the field's location data onto the chosen coach
 * before launching the coach screen.
 */
package com.dravitec.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.adapter.CoachAdapter;
import com.dravitec.base.BaseMultiStateActivity;
import com.dravitec.util.SubjectUtils;
import com.dravitec.util.DistanceFormatter;
import com.dravitec.util.MapNavUtil;
import com.dravitec.util.ActivityLauncher;
import com.dravitec.util.EventMessage;
import com.dravitec.entity.CoachEntity;
import com.dravitec.entity.SubjectEntity;
import com.dravitec.entity.TrainFieldEntity;
import com.dravitec.net.ApiException;
import com.dravitec.net.ApiClient;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.ui.fragment.train.TrainCoachFragment;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.dialog.ActionSheetDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class FieldCoachActivity extends BaseMultiStateActivity
        implements View.OnClickListener, CoachAdapter.OnBookClickListener {

    private TitleBarLayout titleBar;
    private ListView orderList;
    SubjectEntity subjectEntity;
    /**
     * Stays null unless the "train_class_id" extra is present, and is passed to getCoachList as it
     * is.
     */
    Integer trainClassId = null;
    private TrainFieldEntity trainField;
    private CoachAdapter adapter;

    private void loadCoaches(int subId) {
        subscriptions.add(ApiClient.getInstance()
                .getCoachList(new ProgressSubscriber<List<CoachEntity>>(new ResultListener() {
                    @Override public void onError(ApiException e) {
                        // Codes 134, 133 and 135 show a fixed error-state message, code 4 opens
                        // login and closes this screen, and any other code switches to the loading
                        // state.
                        switch (e.getCode()) {
                            case 134:
                                showError("还没有分配专职教练，请联系客服！");
                                break;
                            case 133:
                                showError("专职教练未在该练车场发布练车计划！");
                                break;
                            case 135:
                                showError("请预约专职教练！");
                                break;
                            case 4:
                                ActivityLauncher.startLoginActivity(context);
                                finish();
                                break;
                            default:
                                showLoading();
                                break;
                        }
                    }

                    @Override public void onNext(Object data) {
                        handleCoachList((List<CoachEntity>) data);
                    }

                    public void handleCoachList(List<CoachEntity> objects) {
                        // The adapter gets the new items only when updateState returns true for
                        // this list and adapter.
                        if (updateState(objects, adapter)) {
                            adapter.setItems(objects);
                        }
                    }
                }, context), trainField.getId(), trainClassId, subId));
    }

    private void bindFieldInfo() {
        // With no field in the extras the header keeps its layout defaults, and the navigate
        // button gets no listener.
        if (trainField != null) {
            ((TextView) findViewById(R.id.item_field_name)).setText(trainField.getName());
            ((TextView) findViewById(R.id.item_field_coach_count)).setText(
                    Html.fromHtml(context.getString(R.string.field_coach_num,
                            trainField.getCoachAmount())));
            ((TextView) findViewById(R.id.item_field_address)).setText(trainField.getAddress());
            ((TextView) findViewById(R.id.item_field_distance)).setText(
                    DistanceFormatter.format(trainField.getDistance()));
            findViewById(R.id.navi_button).setOnClickListener(this);
        }
    }

    private void loadSubject() {
        // 默认显示科目二
        if (subjectEntity == null)
            subjectEntity = SubjectUtils.findSubject("科目二", true);
        // When no subject is found, an EventMessage with code 4117 is posted instead of loading;
        // code 4118, handled in onEventMainThread, triggers a second lookup and the coach load.
        if (subjectEntity == null) {
            EventBus.getDefault().post(new EventMessage(4117));
        } else {
            loadCoaches(subjectEntity.getSubId());
        }
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navi_button:
                // Offers two map apps; each receives the field name and its latitude and longitude
                // converted to strings.
                new ActionSheetDialog(context).builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("百度地图", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override public void onClick(int which) {
                                        MapNavUtil.startBaiduNavigation(context,
                                                trainField.getName(),
                                                String.valueOf(trainField.getLatitude()),
                                                String.valueOf(trainField.getLongitude()));
                                    }
                                })
                        .addSheetItem("高德地图", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override public void onClick(int which) {
                                        MapNavUtil.startAmapNavigation(context, trainField.getName(),
                                                String.valueOf(trainField.getLatitude()),
                                                String.valueOf(trainField.getLongitude()));
                                    }
                                })
                        .show();
                break;
        }
    }

    @Subscribe
    @Override public void onEventMainThread(EventMessage event) {
        switch (event.getWhat()) {
            case 4118:
                // Same lookup as loadSubject but with false as the second argument; a null result
                // loads nothing.
                SubjectEntity sub = SubjectUtils.findSubject("科目二", false);
                if (sub != null) {
                    loadCoaches(sub.getSubId());
                }
                break;
            default:
                break;
        }
    }

    @Override protected int getLayoutId() {
        return R.layout.ka_activity_field_coach;
    }

    public void onRefresh() {
        loadSubject();
    }

    @Override public void onBookClick(CoachEntity coachEntity) {
        // 补全驾校和练车点信息
        coachEntity.setDistrictId(Integer.valueOf(trainField.getDistrict()));
        coachEntity.setTrainingFieldId(trainField.getId());
        coachEntity.setRendezvous(trainField.getAddress());
        coachEntity.setLatitude(trainField.getLatitude());
        coachEntity.setLongitude(trainField.getLongitude());
        //设置显示教练页面
        Bundle bundle = new Bundle();
        bundle.putParcelable("coach", coachEntity);
        bundle.putString("subjectName", "科目二");
        // The coach is passed inside a TrainCocahType with a null second argument.
        ActivityLauncher.startActivityOrLogin(context,
                new TrainCoachFragment.TrainCocahType(coachEntity, null));
    }

    @Override protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            trainField = bundle.getParcelable("train_field");
            // containsKey is checked so that a missing extra leaves trainClassId null rather than
            // getInt's default of 0.
            if (bundle.containsKey("train_class_id")) {
                trainClassId = bundle.getInt("train_class_id");
            }
        }
    }

    @Override protected void initViews() {
        // The base class's views are set up first, then the list, the field header and the
        // adapter, which is created with this activity as its booking listener.
        super.initViews();
        orderList = (ListView) findViewById(R.id.order_list);
        bindFieldInfo();
        adapter = new CoachAdapter(context, this);
        orderList.setAdapter(adapter);
    }

    @Override protected void initListeners() {
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
    }

    @Override protected void loadData() {
        // The first load takes the same path as a refresh.
        onRefresh();
    }

    @Override protected void refreshData() {

    }
}
