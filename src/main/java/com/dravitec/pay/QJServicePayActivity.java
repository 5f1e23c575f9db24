/*
 * Checkout for a service order with balance payment switched off, so only the online routes apply;
 * success opens the order center and closes this screen.
 */
package com.dravitec.pay;

import android.os.Bundle;

import com.dravitec.activity.UserOrderCenterActivity;
import com.dravitec.net.ApiClient;

/**
 * 支付流程页
 */

public class QJServicePayActivity extends QJBasePayActivity {

    @Override
    protected void initData() {
        super.initData();
        // Set after super.initData and before loadData reads it, so the balance row is hidden and
        // no balance is fetched.
        this.balanceEnabled = false;
    }

    @Override
    protected void loadData() {
        // Set before super.loadData so they are in place when the user confirms; alipayProductId
        // keeps its empty default.
        this.fengProductId = ApiClient.alipayCallBackForDrivingSerOrder;
        this.weixinProductId = ApiClient.wechatCallBackForDrivingSerOrder;

        // Replaces whatever name came from the parcel or the placeholder.
        this.payEntity.setName("示例服务订单支付");

        super.loadData();
    }

    @Override
    void onPaySuccess() {
        Bundle bundle = new Bundle();

        bundle.putInt("order_type", 2);

        openActivity(UserOrderCenterActivity.class, bundle);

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
