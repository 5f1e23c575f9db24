/*
 * Base for fragments that keeps the attached context and creates one CompositeSubscription in
 * onCreate under two field names. It ties EventBus registration and subscription cleanup to the
 * lifecycle: subclasses add requests to either field, and onDestroy unregisters and cancels them
 * all. Two helpers open another fragment in the same container and put it on the back stack.
 */
package com.dravitec.ui.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dravitec.util.EventMessage;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import rx.subscriptions.CompositeSubscription;

/**
 * 数据绑定 Fragment 的基类：上下文、随 Fragment 销毁而取消的请求（compositeSubscription 与
 * subscriptions 是同一个），并注册 EventBus 接收 EventMessage。
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;
    protected CompositeSubscription subscriptions;
    protected CompositeSubscription compositeSubscription;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // context stays null until the fragment is attached.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields point at one object, so requests added to either are cancelled by the single
        // unsubscribe in onDestroy.
        subscriptions = compositeSubscription = new CompositeSubscription();
    }

    /**
     * 注册 EventBus；自己注册过的 Fragment 不再注册
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Once unsubscribed, a CompositeSubscription immediately cancels anything added to it
        // later.
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * EventBus refuses to register a class with no subscriber method. This empty method lets every
     * subclass register, and subclasses override it to react to EventMessage.
     */
    @Subscribe
    public void onEventMainThread(EventMessage event) {
    }

    /**
     * 在本 Fragment 所在的容器里换上 fragment，并加入回退栈（返回时回到本页）
     */
    protected void replaceFragment(Fragment fragment, String tag) {
        // getId() is the id of the container this fragment sits in, so the new fragment takes its
        // place.
        getFragmentManager().beginTransaction().replace(getId(), fragment, tag).addToBackStack(tag).commit();
    }

    /**
     * 布局资源ID
     */
    protected abstract int getLayoutId();

    /**
     * 在本 Fragment 所在的容器中打开另一个 Fragment（本 Fragment 隐藏，加入返回栈，popBackStack 时回到本页）
     */
    protected void addFragment(Fragment fragment, String tag) {
        // The view must already exist. The new fragment goes into this view's parent, while this
        // fragment stays added but hidden.
        getFragmentManager().beginTransaction()
                .hide(this)
                .add(((View) getView().getParent()).getId(), fragment, tag)
                .addToBackStack(tag)
                .commit();
    }
}
