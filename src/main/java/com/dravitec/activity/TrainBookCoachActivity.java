/*
 * Confirms a practice booking and creates its order. initData reads the coach, subject, date and
 * time strings from the intent extras. loadData derives the price from the start and end times and
 * fills the views. The submit button sends all of these values to the server. Every extra must be
 * present: a missing bundle, parcelable or string throws when first used. The button stays
 * disabled while a request is in progress.
 */
package com.dravitec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseActivity;
import com.dravitec.entity.CoachEntity;
import com.dravitec.entity.SubjectEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.util.FormatUtils;
import com.dravitec.util.ToastUtils;
import com.renrifen.driving.personal.edition.model.OrderInfo;

/**
 * 确认预约：显示所选教练、时段和价格，提交后生成练车订单（时段由教练预约页选定并已校验可约）
 */
public class TrainBookCoachActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are set once in initData and read by loadData and submitBooking.
     */
    private CoachEntity coach;
    private SubjectEntity subject;
    private String startDate;
    private String startTime;
    private String endTime;
    /**
     * 时长（小时）乘以科目单价
     */
    private double price;

    private Button submitButton;

    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_train_book_coach;
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        coach = extras.getParcelable("coach");
        subject = extras.getParcelable("subject");
        startDate = extras.getString("startDate");
        startTime = extras.getString("startTime");
        endTime = extras.getString("endTime");
    }

    @Override
    protected void initViews() {
        submitButton = (Button) findViewById(R.id.submit_sign);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void loadData() {
        // 时间形如 "2017-05-20 08:00:00"，时长按小时计
        double hours = (minutes(endTime) - minutes(startTime)) / 60d;
        // The price is hours multiplied by the subject's unit price. For example, 08:00 to 10:30
        // is (630 - 480) / 60 = 2.5 hours, and at 120 per hour that is 300.
        price = hours * subject.getPrice();
        ((TextView) findViewById(R.id.item_user_name)).setText(coach.getRealName());
        ((TextView) findViewById(R.id.item_sub_name)).setText(subject.getName());
        ((TextView) findViewById(R.id.choice_sign_time)).setText(startDate + "   "
                + startTime.substring(11, 16) + "到" + endTime.substring(11, 16));
        ((TextView) findViewById(R.id.price_total)).setText(getString(R.string.coach_book_price, FormatUtils.formatDouble(price)));
    }

    private static int minutes(String dateTime) {
        // Only characters 11 to 16 (HH:mm) are used, so the date part is ignored. A string shorter
        // than 16 characters throws StringIndexOutOfBoundsException. For example, "2017-05-20
        // 08:00:00" gives "08:00", which is 480 minutes.
        String[] hm = dateTime.substring(11, 16).split(":");
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }

    @Override
    protected void refreshData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_sign) {
            submitBooking();
        }
    }

    private void submitBooking() {
        // Disabling the button blocks a second submit while the request runs. Only onError enables
        // it again.
        submitButton.setEnabled(false);
        // Numbers are joined to empty strings to make them strings, so a price of 300 is sent as
        // "300.0".
        subscriptions.add(ApiClient.getInstance().createOrderInfo(new ProgressSubscriber<OrderInfo>(new ResultListener<OrderInfo>() {
            @Override
            public void onError(ApiException e) {
                submitButton.setEnabled(true);
                // Server codes 125 and 520 share the coach-conflict message, and 511 gets the
                // user's own-conflict message. Every other code gets the generic failure message.
                switch (e.getCode()) {
                    case 125:
                    case 520:
                        ToastUtils.showLoadingToast(context, "教练在该时段已有安排");
                        break;
                    case 511:
                        ToastUtils.showLoadingToast(context, "您这个时间段有预约了不能预约");
                        break;
                    default:
                        ToastUtils.showLoadingToast(context, "预约失败");
                        break;
                }
            }

            @Override
            public void onNext(OrderInfo orderInfo) {
                // 需要支付的订单在订单中心支付
                ToastUtils.showLoadingToast(context, orderInfo.getStatus() == 0 ? "预约成功" : "预约成功，请到订单中心支付");
                // On success the page closes, so the button is never enabled again.
                finish();
            }
        }, context), subject.getSubId() + "", startDate, startTime, endTime, coach.getRendezvous(), coach.getId(),
                price + "", "1", coach.getDistrictId() + "", coach.getTrainingFieldId() + "", 0, 0, 0, 0));
    }
}
