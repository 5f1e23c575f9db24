/*
 * Wraps each subclass layout in a MultiStateView by overriding setContentView, which
 * BaseActivity's onCreate calls automatically. The show helpers switch the visible state.
 * updateState decides between the content and empty states from the new list and the rows already
 * in the adapter.
 */
package com.dravitec.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import com.dravitec.R;
import com.dravitec.view.MultiStateView;

import java.util.List;

/**
 * 带多状态的页面基类：页面布局放在 MultiStateView 的内容区里，可切换为内容（0）、加载/出错（1，点击重试）
 * 与空数据（2）。子类的 initViews 先调用 super.initViews()。
 */
public abstract class BaseMultiStateActivity extends BaseActivity {

    protected String activityName;
    protected MultiStateView stateView;

    @Override
    public void setContentView(int layoutResID) {
        // The subclass layout is inflated into the content slot at index 0 and attached there, so
        // findViewById in subclasses still finds its views.
        super.setContentView(R.layout.ka_activity_multi_state);
        stateView = (MultiStateView) findViewById(R.id.stateview);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) stateView.getView(0), true);
    }

    @Override
    protected void initViews() {
        activityName = getClass().getSimpleName();
        // Tapping the view for state 1 runs loadData again as a retry.
        stateView.getView(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    /**
     * 重新加载页面数据；子类覆盖
     */
    public void onRefresh() {
    }

    protected void showContent() {
        stateView.setViewState(0);
    }

    protected void showLoading() {
        stateView.setViewState(1);
    }

    protected void showEmptyState() {
        stateView.setViewState(2);
    }

    /**
     * 空数据状态，显示给定的提示
     */
    protected void showError(String msg) {
        // The text is set before switching, so the empty state appears with the new message.
        stateView.setNoDataText(msg);
        showEmptyState();
    }

    protected boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * 新数据与列表已有的行都为空时显示空数据状态并返回 false，否则显示内容并返回 true
     */
    protected boolean updateState(List list, Adapter adapter) {
        // For example, an empty new list while the adapter already holds 5 rows keeps the content
        // and returns true.
        if (isListEmpty(list) && (adapter == null || adapter.getCount() == 0)) {
            showEmptyState();
            return false;
        }
        showContent();
        return true;
    }

    protected boolean hasData(List list, Adapter adapter) {
        return updateState(list, adapter);
    }
}
