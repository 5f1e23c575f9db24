/*
 * Shows a user's point totals in a list header and a paged list of point log entries below them.
 * onRefresh and onLoadMore set a mode flag and the page number, then fire both loadScore and
 * loadLogs for AppInfo.currentUser. The loadLogs callbacks read the flags to decide whether to
 * replace or append items and which list animation to stop. The error and empty state views both
 * retry through onRefresh.
 */
package com.dravitec.activity;

import android.view.View;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.adapter.ScoreDetailAdapter;
import com.dravitec.base.BaseActivity;
import com.dravitec.entity.PointLogInfo;
import com.dravitec.entity.ScoreEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.callback.SimpleSubscriber;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.EventMessage;
import com.dravitec.view.MultiStateView;
import com.dravitec.view.kalistview.SmoothListView;

import de.greenrobot.event.Subscribe;

import java.util.List;

/**
 * 积分收支详情
 */
public class UserScoreDetailActivity extends BaseActivity implements SmoothListView.ISmoothListViewListener {

    SmoothListView listView;
    ScoreDetailAdapter adapter;
    TextView getText, outText;
    MultiStateView stateView;
    /**
     * 1-based page number. A refresh resets it to 1 and each load-more increments it before the
     * request.
     */
    int page = 1;

    /**
     * Tell the shared callbacks in loadLogs which request is in flight. Each flag is cleared when
     * its result or error arrives.
     */
    private boolean refreshing = false;
    private boolean loadingMore = false;

    /**
     * Shared by the error and empty state views, so a retry from either one reloads from page 1.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRefresh();
        }
    };

    private void loadLogs(int userId) {
        subscriptions.add(ApiClient.getInstance().getPointLogList(
                new ProgressSubscriber<List<PointLogInfo>>(new ResultListener<List<PointLogInfo>>() {
                    @Override
                    public void onNext(List<PointLogInfo> response) {
                        // Shows the content state on any success. A refresh that returns no items
                        // then switches to state 2.
                        stateView.setViewState(0);
                        if (refreshing) {
                            listView.stopRefresh();
                            refreshing = false;
                            adapter.setItems(response);
                            if (response == null || response.size() == 0) {
                                stateView.setViewState(2);
                            }
                        }
                        if (loadingMore) {
                            listView.stopLoadMore();
                            loadingMore = false;
                            adapter.addItems(response);
                        }
                        // A page with fewer than 10 items is treated as the last one. For example,
                        // 7 items turns load-more off.
                        if (response == null || response.size() < 10) {
                            listView.setLoadMoreEnable(false);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Every failure shows state 1, whose view retries through onRefresh. The
                        // flags are still cleared so that later results are handled correctly.
                        stateView.setViewState(1);
                        if (refreshing) {
                            listView.stopRefresh();
                            refreshing = false;
                        }
                        if (loadingMore) {
                            listView.stopLoadMore();
                            loadingMore = false;
                        }
                    }
                }, context), userId, page));
    }

    /**
     * Updates the cached user's point balance and the header's earned and spent totals. Nothing
     * happens if there is no current user.
     */
    private void loadScore(int userId) {
        subscriptions.add(ApiClient.getInstance().getScore(
                new SimpleSubscriber<ScoreEntity>(new ResultListener<ScoreEntity>() {
                    @Override
                    public void onNext(ScoreEntity response) {
                        if (AppInfo.currentUser != null) {
                            AppInfo.currentUser.setPoint(response.getPoint());
                            getText.setText("" + response.getGetPointSum());
                            outText.setText("" + response.getUsePointSum());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                }, context), userId));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        stateView = (MultiStateView) findViewById(R.id.stateview);
        listView = (SmoothListView) findViewById(R.id.listview_score_detail);

        // Inflated without a parent and added as a list header before the adapter is set.
        View headerView = getLayoutInflater().inflate(R.layout.ka_score_detail_head_layout, null);
        getText = (TextView) headerView.findViewById(R.id.head_get);
        outText = (TextView) headerView.findViewById(R.id.head_out);
        listView.addHeaderView(headerView);

        listView.setLoadMoreEnable(true);
        listView.setSmoothListViewListener(this);
        adapter = new ScoreDetailAdapter(context);
        listView.setAdapter(adapter);

        // Views 1 and 2 are the same states that loadLogs sets on error and on an empty refresh.
        stateView.getView(1).setOnClickListener(retryListener);
        stateView.getView(2).setOnClickListener(retryListener);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {
        // Shows the content state and then starts a first-page refresh.
        stateView.setViewState(0);
        onRefresh();
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_user_score_detail;
    }

    // ----------------EventBus--------------------
    @Override
    @Subscribe
    public void onEventMainThread(EventMessage eventMessage) {

    }

    // ----------------ISmooth--------------------
    @Override
    public void onRefresh() {
        refreshing = true;
        page = 1;
        loadScore(AppInfo.currentUser.getUserId());
        loadLogs(AppInfo.currentUser.getUserId());
    }

    @Override
    public void onLoadMore() {
        loadingMore = true;
        // The page advances before the request, and the header totals are reloaded along with the
        // next page.
        page++;
        loadScore(AppInfo.currentUser.getUserId());
        loadLogs(AppInfo.currentUser.getUserId());
    }
}
