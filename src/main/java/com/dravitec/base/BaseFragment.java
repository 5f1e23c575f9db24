/*
 * Base fragment that inflates its layout once, keeps the root view, and hands it back each time
 * the view is recreated, so view state built by subclasses survives. The subclass init hooks run
 * in a fixed order, only on the first inflation. The fragment is registered with EventBus from
 * creation to destruction. Each resume reports a page start to Umeng analytics and calls
 * refreshData, and each pause reports the page end. The openActivity overloads start activities
 * and can send users without a token or current user to the login screen.
 */
package com.dravitec.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravitec.activity.UserLoginActivity;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.EventMessage;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach from the host activity and used by openActivity to build intents, so it is
     * null until the fragment is attached.
     */
    protected Context context;
    /**
     * Created in onCreate before any view hook runs, so subclasses can add subscriptions in their
     * init methods; it is cleared in onDestroy.
     */
    protected rx.subscriptions.CompositeSubscription subscriptions;
    /**
     * Cached across onCreateView calls, so views and listeners set up by the init hooks persist
     * while the fragment instance lives.
     */
    private View rootView;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscriptions = new rx.subscriptions.CompositeSubscription();
        // Paired with the unregister in onDestroy, so events keep arriving while the view is
        // destroyed, for example while the fragment is on the back stack.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates and runs initViewsWithBundle, initData, initViews and
        // initEvents in that order; later calls skip all four, so savedInstanceState reaches only
        // the first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initViewsWithBundle(rootView, savedInstanceState);
            initData();
            initViews(rootView);
            initEvents();
        }

        // Detach the cached view from its old parent before returning it.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A view can have only one parent, and adding the cached view to the new container while
        // it is still attached elsewhere would throw IllegalStateException.
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        if (subscriptions != null)
            if (!subscriptions.isUnsubscribed()) {
                subscriptions.clear();
            }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe
    public abstract void onEventMainThread(EventMessage event);

    @Override
    public void onPause() {
        super.onPause();
        // Uses the runtime subclass name, matching onPageStart in onResume, so each concrete
        // fragment is tracked as its own page.
        MobclickAgent.onPageEnd(BaseFragment.this.getClass().getSimpleName()); //统计页面
    }

    /**
     * 布局资源ID
     */
    protected abstract int getLayoutId();

    /**
     * 用法与Activity的onCreate相同，做些变数初始化等功能
     */
    protected abstract void initViews(View view1);

    /**
     * 用法与Activity的onCreate相同，做些变数初始化等功能
     */
    protected abstract void initViewsWithBundle(View view, Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void initEvents();

    /**
     * 刷新界面上的数据
     */
    protected abstract void refreshData();


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
        // Runs on every resume, including the first one after onCreateView, so data reloads
        // whenever the fragment returns to the foreground.
        refreshData();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    protected void openActivity(Class<?> clazz) {
        openActivity(clazz, false);
    }

    protected void openActivity(Class<?> clazz, Bundle bundle) {
        openActivity(clazz, bundle, false);
    }


    /**
     * With login true, an empty token or a null current user opens the login screen instead, and
     * the requested activity is not started.
     */
    protected void openActivity(Class<?> clazz, boolean login) {
        if (login) {
            if (TextUtils.isEmpty(AppInfo.token) || AppInfo.currentUser == null) {
                startActivity(new Intent(context, UserLoginActivity.class));
            } else {
                startActivity(new Intent(context, clazz));
            }
        } else {
            startActivity(new Intent(context, clazz));
        }

    }

    /**
     * The bundle goes only into the target intent, so when the user is redirected to login those
     * extras are not passed on.
     */
    protected void openActivity(Class<?> clazz, Bundle bundle, boolean login) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        if (login) {
            if (TextUtils.isEmpty(AppInfo.token) || AppInfo.currentUser == null) {
                startActivity(new Intent(context, UserLoginActivity.class));
            } else {
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }

    }
}
