/*
 * Shows the list of classes fetched for the current city, promo code and class type, and lets the
 * user open one class or compare several. Arguments from newInstance are read once the binding
 * exists. That is also when the fragment registers on the EventBus and starts the first load.
 * Pull-to-refresh, an EventBus message with code 4103 and the initial call all go through
 * onRefresh to loadClasses. A successful load builds a fresh ClassAdapter in browse mode, and
 * onCompareClick switches that adapter's mode and reads its selection.
 */
package com.dravitec.ui.fragment.cls;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dravitec.R;
import com.dravitec.activity.ClassCompareActivity;
import com.dravitec.adapter.ClassAdapter;
import com.dravitec.binding.ClassListBinding;
import com.dravitec.entity.ClassEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.BaseProgressSubscriber;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.fragment.base.BaseStateFragment;
import com.dravitec.util.ActivityLauncher;
import com.dravitec.util.EventMessage;
import com.dravitec.util.NetworkUtil;
import com.dravitec.util.ToastUtils;
import com.dravitec.view.kalistview.SmoothListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class ClassListFragment extends BaseStateFragment<ClassListBinding>
        implements SmoothListView.ISmoothListViewListener, AdapterView.OnItemClickListener {
    /**
     * Both values come from the arguments and are passed unchanged to the class-list request and
     * to the detail and compare screens.
     */
    private String promoCode;
    private int classType = 1;
    private ClassAdapter adapter;

    /**
     * The keys written here must match the ones read back in onBindingCreated, where a missing
     * class type falls back to 1.
     */
    public static ClassListFragment newInstance(String promoCode, int classType) {
        Bundle args = new Bundle();
        args.putString("promo_code", promoCode);
        args.putInt("class_type", classType);
        ClassListFragment fragment = new ClassListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class_list;
    }

    @Override
    protected void onBindingCreated(Bundle savedInstanceState) {
        super.onBindingCreated(savedInstanceState);
        // Paired with the unregister in onDestroy so the fragment stops receiving messages once it
        // is destroyed.
        EventBus.getDefault().register(this);
        getBinding().setFragment(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            promoCode = bundle.getString("promo_code", null);
            classType = bundle.getInt("class_type", 1);
        }

        getBinding().listView.setSmoothListViewListener(this);
        // The request in loadClasses carries no page, so load-more is switched off and onLoadMore
        // does nothing.
        getBinding().listView.setLoadMoreEnable(false);
        getBinding().listView.setOnItemClickListener(this);
        // The first load starts only after the listeners are attached, so the refresh callbacks
        // have a target.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(EventMessage eventMessage) {
        switch (eventMessage.getWhat()) {
            // Messages with any other code are ignored.
            case 4103:
                onRefresh();
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadClasses();
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * 打开班级详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a network the tap is ignored and no toast is shown.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        Bundle bundle = new Bundle();
        // The adapter item is cast to ClassEntity, and the detail screen gets it together with the
        // promo code and class type.
        ClassEntity classEntity = (ClassEntity) (parent.getAdapter().getItem(position));
        bundle.putParcelable("classInfo", classEntity);
        bundle.putString("promo_code", promoCode);
        bundle.putInt("class_type", classType);
        ActivityLauncher.startCommonActivity(context, new ClassDetailFragment.ClassDetailFragType(classEntity,
                promoCode, classType, 0));
    }

    /**
     * 班级比较功能
     */
    public void onCompareClick(View view) {
        switch (view.getId()) {
            case R.id.class_compare:
                if (adapter == null) {
                    return;
                }
                // The first click switches from browse to MODE_DISABLED. A second click in that
                // mode needs at least two selected classes. With 2 selected it opens the
                // comparison screen and returns to browse. With only 1 selected it stays in that
                // mode and shows a toast asking for at least two.
                if (adapter.getMode() == ClassAdapter.MODE_BROWSE) {
                    adapter.setMode(ClassAdapter.MODE_DISABLED);
                } else if (adapter.getMode() == ClassAdapter.MODE_DISABLED) {
                    if (adapter.getSelectedCount() >= 2) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("compare_list", adapter.getSelectedItems());
                        ActivityLauncher.startActivity(context, ClassCompareActivity.class, bundle);
                        adapter.setMode(ClassAdapter.MODE_BROWSE);
                    } else {
                        ToastUtils.showLoadingToast(context, "至少选择两个班级进行对比");
                    }
                }
                break;
        }
    }

    /**
     * 获取班级列表
     */
    private void loadClasses() {
        String city;
        // When no current city is set, a fixed city name is sent instead.
        if (AppInfo.currentCity != null) {
            city = AppInfo.currentCity.getName();
        } else {
            city = "上海市";
        }
        // The subscription is kept in the base class's subscriptions collection, and the results
        // arrive through the callbacks below.
        subscriptions.add(ApiClient.getInstance().getClassList(
                new BaseProgressSubscriber(context) {
                    @Override
                    public void onNext(Object o) {
                        showClasses((List<ClassEntity>) o);
                    }

                    @Override
                    public void showError(ApiException e) {
                        super.showError(e);
                        // Stops the pull-to-refresh indicator so a failed request does not leave
                        // it running, then shows a failure toast.
                        getBinding().listView.stopRefresh();
                        showLoading();
                        ToastUtils.showLoadingToast(context, "查询班级列表失败");
                    }

                    private void showClasses(List<ClassEntity> entities) {
                        // A null result and an empty result both show the empty state. Otherwise a
                        // new adapter replaces the old one, which also drops any compare
                        // selection.
                        if (entities == null || entities.size() == 0) {
                            showEmptyState();
                        } else {
                            showContent();
                            adapter = new ClassAdapter(context, entities, ClassAdapter.MODE_BROWSE, classType);
                            getBinding().listView.setAdapter(adapter);
                        }
                        // Runs on both branches so the refresh indicator ends either way.
                        getBinding().listView.stopRefresh();
                    }
                }, city, promoCode, classType));
    }

}
