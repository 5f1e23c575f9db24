/*
 * Holds the state and lifecycle wiring that every page shares. It keeps the context, a single
 * CompositeSubscription for network requests, an EventBus registration that is removed in
 * onDestroy, and analytics session calls on resume and pause. Subclasses supply the layout and the
 * six hooks. openActivity sends every page transition through ActivityLauncher, with an optional
 * login check.
 */
package com.dravitec.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dravitec.util.ActivityLauncher;
import com.dravitec.util.EventMessage;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import rx.subscriptions.CompositeSubscription;

/**
 * 页面基类：onCreate 中 setContentView(getLayoutId()) 后调用 initData、initViews；
 * 首次 onStart 时（子类的 onCreate 已走完，可能已再次 setContentView 并自己调用 initViews）
 * 调用 initListeners、loadData，使标题、监听与数据落在最终的布局上；
 * onResume 时调用 refreshData；注册 EventBus 接收 EventMessage。
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;
    /** 页面的网络请求，页面销毁时取消；compositeSubscription 与 RequestBinder 是同一个 */
    protected CompositeSubscription subscriptions;
    protected CompositeSubscription compositeSubscription;
    protected CompositeSubscription RequestBinder;
    /**
     * This flag makes initListeners and loadData run once per instance, not on every restart. A
     * recreated activity is a new instance and starts again with false.
     */
    private boolean started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // All three names refer to the same object, so requests added under any of them are
        // cancelled together in onDestroy.
        subscriptions = compositeSubscription = RequestBinder = new CompositeSubscription();
        // EventBus rejects a class that has no @Subscribe method. The base onEventMainThread lets
        // every subclass register even if it subscribes to nothing.
        EventBus.getDefault().register(this);
        // setContentView can be overridden, and BaseMultiStateActivity does so. Hooks called after
        // this line see the final view tree.
        setContentView(getLayoutId());
        initDataAndViews();
    }

    /**
     * 先读取数据（多为 Intent 的 extras）再查找视图
     */
    void initDataAndViews() {
        initData();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!started) {
            started = true;
            initListeners();
            loadData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // refreshData also runs on the first resume. That comes after loadData, because onStart
        // runs before onResume.
        refreshData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Requests still in progress are cancelled here, so their callbacks do not run against a
        // destroyed page.
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(EventMessage event) {
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void loadData();

    protected abstract void refreshData();

    protected void openActivity(Class<?> clazz) {
        openActivity(clazz, null, false);
    }

    protected void openActivity(Class<?> clazz, boolean login) {
        openActivity(clazz, null, login);
    }

    protected void openActivity(Class<?> clazz, Bundle bundle) {
        openActivity(clazz, bundle, false);
    }

    /**
     * login 为 true 且未登录时只打开登录页
     */
    protected void openActivity(Class<?> clazz, Bundle bundle, boolean login) {
        ActivityLauncher.startActivity(this, clazz, bundle, login);
    }
}
