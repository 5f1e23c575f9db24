/*
 * Shows a fixed layout confirming that an order was cancelled; every lifecycle hook and the event
 * handler are empty, so the screen loads nothing and reacts to no event.
 */
package com.dravitec.activity;

import com.dravitec.R;
import com.dravitec.base.BaseActivity;
import com.dravitec.util.EventMessage;

import de.greenrobot.event.Subscribe;

/**
 * 取消订单成功界面
 */
public class OrderCancelSuccessActivity extends BaseActivity {

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage event) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_order_cancel_success;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void refreshData() {

    }
}
