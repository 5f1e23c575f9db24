/*
 * Payment screen for activity orders that sets its own callback ids and payment name on the base
 * payment flow, then opens the order center once payment succeeds.
 */
package com.dravitec.pay;

import android.os.Bundle;

import com.dravitec.activity.UserOrderCenterActivity;
import com.dravitec.net.ApiClient;

/**
 * 类描述：活动订单页
 */
public class QJActivityPayActivity extends QJBasePayActivity{
    @Override
    protected void initData() {
        super.initData();
        // This is set after super.initData() returns, so it is the value left in place when
        // initData finishes.
        balanceEnabled = false;
    }

    @Override
    protected void loadData() {
        // These ids and the payment name are set before super.loadData() so they are already
        // present when the base load runs.
        fengProductId = ApiClient.aliPayCallBackOfTicketActivity;
        weixinProductId = ApiClient.weChatPayCallBackOfTicketActivity;
        payEntity.setName("乐途活动订单支付");
        super.loadData();
    }

    @Override
    void onPaySuccess() {
        Bundle bundle1 = new Bundle();
        bundle1.putInt("order_type", 3);
        // The order center opens with order_type 3, and this screen finishes so that back
        // navigation does not return to it.
        openActivity(UserOrderCenterActivity.class, bundle1);
        finish();
    }

    @Override
    boolean canPayByOnline() {
        return true;
    }

    @Override
    boolean canPayByBalance() {
        return true;
    }

    @Override
    boolean canHandlePaySuccess() {
        return true;
    }
}
