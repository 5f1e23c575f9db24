/*
 * Shows the signed-in user's points balance above a pull-to-refresh list of point log entries, and
 * links to a detail screen, a points mall web page and a bundled rules page. initViews inflates a
 * header holding the title bar, balance and links, and attaches it to the list. loadData then
 * shows the balance already held in AppInfo.currentUser and requests a fresh balance and the log
 * list; a pull refresh repeats both requests. Both requests are added to the inherited
 * subscriptions collection. loadData and onRefresh write to scoreText, listView and adapter, so
 * they rely on initViews having run first.
 */
package com.dravitec.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.adapter.ScoreListAdapter;
import com.dravitec.base.BaseActivity;
import com.dravitec.entity.AdEntity;
import com.dravitec.entity.PointLogInfo;
import com.dravitec.entity.ScoreEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.callback.SimpleSubscriber;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.EventMessage;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.kalistview.SmoothListView;

import de.greenrobot.event.Subscribe;

import java.util.List;

/**
 * 我的积分界面
 */
public class UserScoreActivity extends BaseActivity implements View.OnClickListener,
        SmoothListView.ISmoothListViewListener {

    private TitleBarLayout titleBar;
    private TextView scoreText;
    private TextView mallText;
    private TextView ruleText;
    private RelativeLayout detailLayout;

    private SmoothListView listView;
    private ScoreListAdapter adapter;

    /**
     * Requests the log entries for userId and hands them to the adapter.
     */
    private void loadScoreLogs(int userId) {
        subscriptions.add(ApiClient.getInstance().getPointLogList(
                new ProgressSubscriber<List<PointLogInfo>>(new ResultListener<List<PointLogInfo>>() {
                    @Override
                    public void onNext(List<PointLogInfo> response) {
                        // The refresh indicator is stopped on success and on error alike, so a
                        // failed request never leaves the list stuck refreshing.
                        listView.stopRefresh();
                        adapter.setItems(response);
                    }

                    @Override
                    public void onError(ApiException e) {
                        listView.stopRefresh();
                    }
                }, context), userId, 1));
    }

    private void loadScore(int userId) {
        subscriptions.add(ApiClient.getInstance().getScore(
                new SimpleSubscriber<ScoreEntity>(new ResultListener<ScoreEntity>() {
                    @Override
                    public void onNext(ScoreEntity response) {
                        // The user may have become null before the response arrives; the response
                        // is then dropped.
                        if (AppInfo.currentUser != null) {
                            // The new balance is written back to the shared user object, so later
                            // reads of AppInfo.currentUser see it, and the text is filled from
                            // there.
                            AppInfo.currentUser.setPoint(response.getPoint());
                            scoreText.setText("" + AppInfo.currentUser.getPoint());
                        }
                    }

                    // Errors are ignored, so the balance shown from the cached user stays on
                    // screen.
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

        // The title bar sits inside this header, so it scrolls away with the list rather than
        // staying fixed.
        View header = getLayoutInflater().inflate(R.layout.ka_score_head_layout, null);
        titleBar = (TitleBarLayout) header.findViewById(R.id.titlebar_layout);
        scoreText = (TextView) header.findViewById(R.id.user_score);
        mallText = (TextView) header.findViewById(R.id.score_mall);
        ruleText = (TextView) header.findViewById(R.id.score_rule);
        detailLayout = (RelativeLayout) header.findViewById(R.id.score_detail_layout);

        listView = (SmoothListView) findViewById(R.id.listview_score);
        // Only pull-to-refresh is used; load more is off, and onLoadMore does nothing.
        listView.setLoadMoreEnable(false);
        listView.setSmoothListViewListener(this);
        listView.addHeaderView(header);
        adapter = new ScoreListAdapter(context);
        listView.setAdapter(adapter);

        mallText.setOnClickListener(this);
        ruleText.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {
        // With no user, nothing is requested and the balance keeps its layout text.
        if (AppInfo.currentUser != null) {
            scoreText.setText("" + AppInfo.currentUser.getPoint());
            loadScore(AppInfo.currentUser.getUserId());
            loadScoreLogs(AppInfo.currentUser.getUserId());
        }
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_user_score;
    }

    @Override
    public void onClick(View v) {
        // Only the mall and rule branches fill and pass this bundle.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.score_detail_layout:
                openActivity(UserScoreDetailActivity.class, true);
                break;
            case R.id.score_mall:
                // A null or empty token sends the user to login instead of the mall.
                if (TextUtils.isEmpty(AppInfo.token)) {
                    openActivity(UserLoginActivity.class);
                } else {
                    // WebViewURLActivity receives the page URL and title as an AdEntity under the
                    // key "ad".
                    bundle.putSerializable("ad", new AdEntity(ApiClient.getShoppingUrl(), "积分商城"));
                    openActivity(WebViewURLActivity.class, bundle);
                }
                break;
            case R.id.score_rule:
                // The rules page is a local HTML file from the app's assets, so it opens without a
                // network call.
                bundle.putSerializable("ad",
                        new AdEntity("file:///android_asset/rule/qjguize10.html",
                                "示例学员端积分使用规则"));
                openActivity(WebViewURLActivity.class, bundle);
                break;
        }
    }

    // ----------------EventBus--------------------
    @Override
    @Subscribe
    public void onEventMainThread(EventMessage eventMessage) {

    }

    // ----------------ISmooth--------------------
    @Override
    public void onRefresh() {
        // Both requests run again, so the balance and the list refresh together.
        if (AppInfo.currentUser != null) {
            loadScoreLogs(AppInfo.currentUser.getUserId());
            loadScore(AppInfo.currentUser.getUserId());
        }
    }

    @Override
    public void onLoadMore() {

    }
}
