/*
 * Shows log messages in a paged pull-to-refresh list. Tapping one opens LogDetailActivity with the
 * message's log id under "log_entity_id", which makes that screen fetch the log itself. loadData
 * starts a refresh. onRefresh and onLoadMore set pageNo and one of two flags, and handleMessages
 * reads those flags to replace or append adapter items.
 */
package com.dravitec.activity.log;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.dravitec.R;
import com.dravitec.adapter.LogMessageAdapter;
import com.dravitec.base.BaseMultiStateActivity;
import com.dravitec.util.EventMessage;
import com.dravitec.entity.LogMessageEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.callback.SimpleSubscriber;
import com.dravitec.view.kalistview.SmoothListView;

import de.greenrobot.event.Subscribe;

/**
 * Description :  日志消息列表
 */

public class LogMessageActivity extends BaseMultiStateActivity implements AdapterView.OnItemClickListener, SmoothListView.ISmoothListViewListener {

    LogMessageAdapter messageAdapter;
    private SmoothListView listView;

    /**
     * Message page requested next. It is reset to 1 by onRefresh and incremented by onLoadMore.
     */
    private int pageNo = 1;
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_log_message;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = (SmoothListView) findViewById(R.id.listview_log_msg);
        messageAdapter = new LogMessageAdapter(context);
        // Load more stays off until a response returns a full page.
        listView.setLoadMoreEnable(false);
        listView.setAdapter(messageAdapter);
        listView.setSmoothListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {
        onRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogMessageEntity.MessageListBean messageListBean = (LogMessageEntity.MessageListBean) parent.getAdapter().getItem(position);
        // Taps that resolve to no message item are ignored.
        if (messageListBean != null) {
            Bundle args = new Bundle();
            args.putInt("log_entity_id", messageListBean.getLogId());
            openActivity(LogDetailActivity.class, args);
        }
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        isLoadingMore = true;
        loadMessages();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        isRefreshing = true;
        loadMessages();
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage eventMessage) {

    }

    @Override
    protected void refreshData() {

    }

    void loadMessages() {
        // Requests page pageNo of messages. On error, both spinners are stopped and the flags
        // cleared.
        subscriptions.add(ApiClient.getInstance().getLogMessageList(new SimpleSubscriber<>(new ResultListener<LogMessageEntity>() {
            @Override
            public void onError(ApiException ex) {
                isRefreshing = false;
                listView.stopRefresh();
                isLoadingMore = false;
                listView.stopLoadMore();
                showLoading();
            }

            @Override
            public void onNext(LogMessageEntity trainLogEntities) {
                handleMessages(trainLogEntities);
            }

            private void handleMessages(LogMessageEntity data) {
                // A null message list is logged as size 0 and treated as empty.
                Log.e("getMessageList", "onNext: " + (data.getMessageList() == null ? 0 : data.getMessageList().size()));
                // When the response is empty and nothing is shown yet, only the spinners are
                // stopped.
                if (isListEmpty(data.getMessageList()) && (messageAdapter == null || messageAdapter.getCount() == 0)) {
                    isRefreshing = false;
                    listView.stopRefresh();
                    isLoadingMore = false;
                    listView.stopLoadMore();
                } else {
                    // Treats a null list as short. A full page of 10 keeps load more on, while 3
                    // items turn it off.
                    listView.setLoadMoreEnable(data.getMessageList() != null && data.getMessageList().size() >= 10);

                    showContent();
                    // A refresh replaces the adapter contents with page 1; a load more appends the
                    // next page.
                    if (isRefreshing) {
                        messageAdapter.setItems(data.getMessageList());
                        isRefreshing = false;
                        listView.stopRefresh();
                    }

                    if (isLoadingMore) {
                        messageAdapter.addItems(data.getMessageList());
                        isLoadingMore = false;
                        listView.stopLoadMore();
                    }
                    Log.e("getMessageList", "onNext: " + messageAdapter.getCount());
                }
            }

        }, context), pageNo));
    }

}
