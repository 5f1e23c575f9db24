/*
 * Displays one released training plan and lets the user cancel it. The plan id comes either from a
 * serialized ReleasedTrainingListInfo extra or from a "trainingPlanId" string. loadDetail fetches
 * the detail, stores it in detailInfo and renders it through showDetail. Unless the status extra
 * is 5, rendering starts a one-second ticker that rewrites the waiting time from the plan's
 * creation time. The title-bar action asks for confirmation; cancelRelease then deletes the plan,
 * posts event 4112 and closes. Tapping the position text opens the fields list for the same plan
 * id.
 */
package com.dravitec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import com.dravitec.R;
import com.dravitec.adapter.CoachPhotoAdapter;
import com.dravitec.base.BaseActivity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.util.DateUtil;
import com.dravitec.util.EventMessage;
import com.dravitec.util.ToastUtils;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.dialog.TipDialog;
import com.renrifen.driving.personal.edition.model.ReleasedTrainingDetailInfo;
import com.renrifen.driving.personal.edition.model.ReleasedTrainingListInfo;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.concurrent.TimeUnit;

/**
 * 我的发布详情
 */

public class TrainReleaseOrderDetailActivity extends BaseActivity implements View.OnClickListener, TitleBarLayout.TitleBarListener {
    @Override
    @Subscribe
    public void onEventMainThread(EventMessage msg) {
    }

    private TextView dateText;
    private TextView timeText;
    private TextView positionText;
    private TextView waitTimeText;
    private TextView totalPriceText;
    private GridView coachGrid;

    private String planId;

    /**
     * 布局文件ID
     *
     * @return 布局资源的ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_release_detail;
    }

    /**
     * 解析启动参数，初始化默认数据
     */
    int status = 0;

    @Override
    protected void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // When both keys are present, the list-info extra wins over "trainingPlanId".
            if (bundle.containsKey("releasedTrainingListInfo")) {
                ReleasedTrainingListInfo releasedListInfo = (ReleasedTrainingListInfo) this.getIntent().getSerializableExtra("releasedTrainingListInfo");
                // Concatenating with "" turns the numeric id into a string; for example, id 42
                // becomes "42".
                planId = "" + releasedListInfo.getId();
            } else if (bundle.containsKey("trainingPlanId")) {
                planId = bundle.getString("trainingPlanId");
            }
            if (bundle.containsKey("status")) {
                status = bundle.getInt("status");
            }
        }
    }

    /**
     * 初始化绑定控件
     */
    @Override
    protected void initViews() {
        dateText = (TextView) findViewById(R.id.item_release_date);
        timeText = (TextView) findViewById(R.id.item_release_time);
        positionText = (TextView) findViewById(R.id.item_release_position);
        waitTimeText = (TextView) findViewById(R.id.release_wait_time);
        totalPriceText = (TextView) findViewById(R.id.release_total_price);
        coachGrid = (GridView) findViewById(R.id.gridview_coach);
        positionText.setOnClickListener(this);
    }

    private TitleBarLayout titleBar;

    /**
     * 初始化监听事件
     */
    @Override
    protected void initListeners() {
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setTitleBarListener(this);
    }

    /**
     * 装载界面数据
     */
    @Override
    protected void loadData() {
        // planId is still null if neither extra was supplied, and the request is sent with it
        // anyway.
        loadDetail(planId);
    }


    private void loadDetail(String planId) {
        compositeSubscription.add(ApiClient.getInstance().getTrainingPlanDetail(new ProgressSubscriber(new ResultListener() {
            @Override
            public void onError(ApiException errorMsg) {
                ToastUtils.showLoadingToast(TrainReleaseOrderDetailActivity.this, "查询失败");
            }

            @Override
            public void onNext(Object o) {
                onDetailLoaded((ReleasedTrainingDetailInfo) o);
            }

            public void onDetailLoaded(ReleasedTrainingDetailInfo detailInfo) {
                // The result must be stored in the field before showDetail runs, because
                // showDetail and the countdown ticks read detailInfo from the field, not from a
                // parameter.
                TrainReleaseOrderDetailActivity.this.detailInfo = detailInfo;
                showDetail();
            }
        }, this.context), planId));
    }

    /**
     * 刷新界面数据
     */
    @Override
    protected void refreshData() {

    }

    private void cancelRelease() {
        // Cancelling a release deletes the plan by its id; the server decides what the resulting
        // status is.
        compositeSubscription.add(ApiClient.getInstance().deleteTrainingPlan(new ProgressSubscriber(new ResultListener() {
            @Override
            public void onError(ApiException errorMsg) {
                ToastUtils.showLoadingToast(TrainReleaseOrderDetailActivity.this, "取消失败");
            }

            @Override
            public void onNext(Object o) {
                onCancelled((String) o);
            }

            public void onCancelled(String msg) {
                // Starting the success screen before finish keeps it on screen once this activity
                // is removed.
                TrainReleaseOrderDetailActivity.this.openActivity(OrderCancelSuccessActivity.class);
                // Event 4112 goes out on the default EventBus. This class's own onEventMainThread
                // ignores every event, so it does not react to it.
                EventBus.getDefault().post(new EventMessage(4112));
                TrainReleaseOrderDetailActivity.this.finish();
            }
        }, this.context), planId));
    }

    ReleasedTrainingDetailInfo detailInfo;

    private void showDetail() {
        dateText.setText(detailInfo.getDateStr());
        timeText.setText(detailInfo.getServeTime());

        // For example, 3 fields and 2 notified coaches give "3个场地2个教练".
        positionText.setText(detailInfo.getTrainingFieldNumber() + "个场地" + detailInfo.getNotifiedCoachNumber() + "个教练");
        // The order amount is truncated to int before formatting, so 99.9 shows as 99. The
        // formatted resource string is then parsed by Html.fromHtml, so markup inside it takes
        // effect.
        String price = getString(R.string.release_plan_prices, (int) detailInfo.getOrderAmount());
        totalPriceText.setText(Html.fromHtml(price));
        CoachPhotoAdapter adapterCoach = new CoachPhotoAdapter(this, detailInfo.getCoachList());
        coachGrid.setAdapter(adapterCoach);
        // Status 5 switches to the cancelled look: the action button is hidden, the timer is not
        // started, the label reads "已取消" and the notice is hidden. Any other status starts the
        // ticker.
        if (status == 0x05) {
            this.titleBar.showActionButton(false);
            waitTimeText.setVisibility(View.GONE);
            ((TextView) this.findViewById(R.id.release_wait_status)).setText("已取消");
            this.findViewById(R.id.release_wait_notice).setVisibility(View.GONE);
        } else {
            startCountdown();
        }
    }

    public void startCountdown() {
        // interval(1, 1, SECONDS) emits first after one second and then every second on a
        // background scheduler. observeOn moves each tick to the main thread, where the TextView
        // may be changed. The tick count is ignored; each tick recomputes the text from
        // getCreatedTime. The empty error action swallows failures, and the subscription joins
        // compositeSubscription with the network calls.
        compositeSubscription.add(Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // 每秒刷新等待时长
                        waitTimeText.setText(DateUtil.formatTime(detailInfo.getCreatedTime()));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }));
    }

    @Override
    public void onActionClick() {
        // Only clickRight leads to cancelRelease; clickLeft does nothing in this listener.
        TipDialog tipDialog = new TipDialog(this, "确认取消发布吗?");
        tipDialog.show();
        tipDialog.setListener(new TipDialog.ITipDialogListener() {
            @Override
            public void clickLeft() {

            }

            @Override
            public void clickRight() {
                cancelRelease();
            }
        });

    }

    @Override
    public void onActionImageClick() {

    }

    @Override
    public void onBackClick() {
        this.onBackPressed();
        this.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_release_position:
                Intent intent = new Intent(this, TrainReleaseFieldsListActivity.class);
                // The same planId is passed under the key "trainPlanId", which is the key
                // TrainReleaseFieldsListActivity reads.
                intent.putExtra("trainPlanId", planId);
                this.startActivity(intent);
                break;
        }
    }

    public void toFinish(View v){
        this.finish();
    }
}
