/*
 * Shows the training fields that belong to one training plan. The plan id arrives as the
 * "trainPlanId" extra in initData. When the id is non-empty, loadData passes it to
 * getTrainFieldListByCity. The result list is handed to a TrainFieldAdapter bound to the list
 * view. loadData needs initViews to have created the adapter first, because the response callback
 * writes straight into it.
 */
package com.dravitec.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.dravitec.R;
import com.dravitec.adapter.TrainFieldAdapter;
import com.dravitec.base.BaseActivity;
import com.dravitec.entity.TrainFieldEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.util.EventMessage;

import de.greenrobot.event.Subscribe;

import java.util.List;

/**
 * 训练场地列表
 */

public class TrainReleaseFieldsListActivity extends BaseActivity {

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage msg) {

    }

    private String trainPlanId;

    /**
     * 布局文件ID
     *
     * @return 布局资源的ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_train_field_list;
    }

    /**
     * 解析启动参数，初始化默认数据
     */
    @Override
    protected void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Without extras the id stays null, and loadData then skips the request, so the list
            // stays empty.
            trainPlanId = bundle.getString("trainPlanId");
        }
    }

    /**
     * 初始化绑定控件
     */
    private ListView listView;
    TrainFieldAdapter adapter;

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.listView_field);
        adapter = new TrainFieldAdapter(context);
        listView.setAdapter(adapter);
    }

    /**
     * 初始化监听事件
     */
    @Override
    protected void initListeners() {

    }

    /**
     * 装载界面数据
     */
    @Override
    protected void loadData() {
        if (!TextUtils.isEmpty(trainPlanId)) {
            // The listener is wrapped in a ProgressSubscriber together with the context. onError
            // is empty, so a failed request leaves the list as it was.
            compositeSubscription.add(ApiClient.getInstance().getTrainFieldListByCity(new ProgressSubscriber(new ResultListener() {
                @Override
                public void onError(ApiException errorMsg) {
                }

                @Override
                public void onNext(Object o) {
                    // The payload arrives as Object and is cast without a check, so a response of
                    // any other type throws ClassCastException here.
                    showFields((List<TrainFieldEntity>) o);
                }

                public void showFields(List<TrainFieldEntity> entities) {
                    adapter.setItems(entities);
                }
            }, this.context), trainPlanId));
        }
    }

    /**
     * 刷新界面数据
     */
    @Override
    protected void refreshData() {

    }
}
