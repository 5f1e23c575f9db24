/*
 * Lists the people signed up for one class, passed in as the parcelable "classInfo", in a paged
 * SmoothListView with pull to refresh and load more. A header view shows the trainee count, and
 * the title bar shows the class name. Refresh and load more both go through loadSignUpList, and
 * the refreshing and loadingMore flags tell handleSignUpList whether to replace the list or append
 * the page. Tapping a row opens LogPersionActivity with that entry, tagged with the class id and
 * name.
 */
package com.dravitec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.adapter.ClassSignAdapter;
import com.dravitec.activity.log.LogPersionActivity;
import com.dravitec.base.BaseActivity;
import com.dravitec.util.ToastUtils;
import com.dravitec.util.DialogUtils;
import com.dravitec.util.EventMessage;
import com.dravitec.entity.ClassEntity;
import com.dravitec.entity.ClassSignEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.callback.SimpleSubscriber;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.kalistview.SmoothListView;

import de.greenrobot.event.Subscribe;

import java.util.List;

public class ClassSignListActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, SmoothListView.ISmoothListViewListener {

    private SmoothListView listView;

    private ClassSignAdapter adapter;

    private TitleBarLayout titleBar;
    /**
     * Set just before a request and cleared when it returns. They decide whether the response
     * replaces the list or is appended to it.
     */
    private boolean refreshing = false, loadingMore = false;
    private ClassEntity classEntity;
    /**
     * Page numbers start at 1. onRefresh resets the page to 1, and onLoadMore advances it before
     * requesting.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_class_list_sign;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            classEntity = bundle.getParcelable("classInfo");
        }
    }

    @Override
    protected void initViews() {
        listView = (SmoothListView) findViewById(R.id.listview_signup);
        TextView textHead = (TextView) getLayoutInflater().inflate(R.layout.ka_head_yellow, null);
        textHead.setText("报名人数:" + classEntity.getTraineeCount());
        DialogUtils.setLeftDrawable(context, textHead, R.drawable.ka_icon_more_people);

        listView.addHeaderView(textHead);
        listView.setSmoothListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setLoadMoreEnable(true);

        adapter = new ClassSignAdapter(context);
        listView.setAdapter(adapter);

    }

    @Override
    protected void initListeners() {
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setTitleText(classEntity.getName());
    }

    @Override
    protected void loadData() {
        onRefresh();
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventMessage event) {

    }

    @Override
    protected void refreshData() {

    }

    /**
     * The item comes from the parent's adapter, which accounts for the header view, so the
     * position maps to the right entry. The null check skips positions that carry no entry.
     */
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClassSignEntity item = (ClassSignEntity) parent.getAdapter().getItem(position);
        if (item != null) {
            Bundle bundle = new Bundle();
            item.setClassId(classEntity.getId());
            item.setClassName(classEntity.getName());
            bundle.putParcelable("user_sign", item);
            openActivity(LogPersionActivity.class, bundle, true);
        }
    }

    @Override
    public void onLoadMore() {
        loadingMore = true;
        pageIndex++;
        loadSignUpList(classEntity.getId(), pageIndex);
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        pageIndex = 1;
        loadSignUpList(classEntity.getId(), pageIndex);
    }


    /**
     * The pageIndex parameter shadows the field, so the error path has to reach the field through
     * ClassSignListActivity.this to decrement it.
     */
    void loadSignUpList(int classId, int pageIndex) {
        subscriptions.add(
                ApiClient.getInstance().getClassSignList(new SimpleSubscriber(new ResultListener() {
                    @Override public void onNext(Object o) {
                        handleSignUpList((List<ClassSignEntity>) o);
                    }

                    // On error the refreshing and loadingMore flags are cleared, the list's
                    // indicators are stopped and a failed load more gives its page back.
                    @Override public void onError(ApiException ex) {
                        if (refreshing) {
                            refreshing = false;
                            listView.stopRefresh();
                        }
                        if (loadingMore) {
                            loadingMore = false;
                            listView.stopLoadMore();
                            ClassSignListActivity.this.pageIndex--;
                        }
                        ToastUtils.showLoadingToast(ClassSignListActivity.this,
                                "获取报名人信息列表失败");
                    }
                }, context), classId, pageIndex));
    }

    /**
     * A page with fewer than 10 entries turns load more off. For example, a refresh returning 7
     * rows replaces the list and disables load more, while a full page of 10 leaves it on so page
     * 2 can be requested.
     */
    public void handleSignUpList(List<ClassSignEntity> list) {
        if (refreshing) {
            refreshing = false;
            listView.stopRefresh();
            adapter.setItems(list);
        }

        if (loadingMore) {
            loadingMore = false;
            listView.stopLoadMore();
            adapter.addItems(list);
        }
        if (list.size() < 10) {
            listView.setLoadMoreEnable(false);
        }
    }
}
