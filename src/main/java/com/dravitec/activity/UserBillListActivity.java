/*
 * Shows the user's bills in a pull-to-refresh list that loads further pages on demand, and opens a
 * detail screen for a tapped bill. onRefresh and onLoadMore set a mode flag and the page number,
 * then loadBills requests that page. The request callback reads the mode flags to decide whether
 * the result replaces or extends the adapter's items and which indicator to stop. The page, the
 * two flags and the list's load-more switch are state shared between the listener methods and the
 * request callback.
 */
package com.dravitec.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dravitec.R;
import com.dravitec.adapter.BillAdapter;
import com.dravitec.base.BaseMultiStateActivity;
import com.dravitec.entity.BillEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.util.EventMessage;
import com.dravitec.util.ToastUtils;
import com.dravitec.view.kalistview.SmoothListView;

import de.greenrobot.event.Subscribe;

import java.util.List;

/**
 * 用户账单列表页面
 */

@SuppressLint("HandlerLeak")
public class UserBillListActivity extends BaseMultiStateActivity implements
        AdapterView.OnItemClickListener, SmoothListView.ISmoothListViewListener {

    private SmoothListView listView;
    private BillAdapter adapter;

    /**
     * One-based page index sent with each request; reset to 1 on refresh.
     */
    private int page = 1;
    /**
     * Mode flags are set before a request and cleared by its callback, which uses them to choose
     * between replacing and appending items.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;


    private void loadBills(){
        subscriptions.add(ApiClient.getInstance().getBillList(
                new ProgressSubscriber(
                        new ResultListener() {
                            @Override
                            public void onError(ApiException e) {
                                // On failure each active indicator is stopped and its flag
                                // cleared, while the adapter keeps its current items.
                                if (isRefreshing) {
                                    listView.stopRefresh();
                                    isRefreshing = false;
                                }
                                if (isLoadingMore) {
                                    listView.stopLoadMore();
                                    isLoadingMore = false;
                                    page--;
                                }
                                showLoading();
                                ToastUtils.showLoadingToast(UserBillListActivity.this,"查询账单失败");
                            }

                            @Override
                            public void onNext(Object data) {
                                handleBills((List<BillEntity>) data);
                            }

                            public void handleBills(List<BillEntity> datas) {
                                // Items are applied only when updateState returns true; a refresh
                                // replaces the list and a load-more appends to it.
                                if (updateState(datas, adapter)) {
                                    if (isRefreshing) {
                                        listView.stopRefresh();
                                        isRefreshing = false;
                                        adapter.setItems(datas);
                                    }
                                    if (isLoadingMore) {
                                        listView.stopLoadMore();
                                        isLoadingMore = false;
                                        adapter.addItems(datas);
                                    }
                                    // A page shorter than 10 is taken as the last one, so 7 bills
                                    // turns load-more off until onRefresh turns it back on.
                                    if (datas.size() < 10)
                                        listView.setLoadMoreEnable(false);
                                }
                            }
                        }, context), page));
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = (SmoothListView) findViewById(R.id.listView_bill);
        listView.setLoadMoreEnable(true);
        listView.setSmoothListViewListener(this);

        adapter = new BillAdapter(context);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void loadData() {
        // The first load goes through onRefresh, so it starts at page 1 in refresh mode and the
        // result replaces the adapter's items.
        onRefresh();
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_user_bill_list;
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage event) {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new  Intent(UserBillListActivity.this,UserBillDetailActivity.class);
        // The tapped bill is passed to the detail screen under the key billinfo.
        intent.putExtra("billinfo", (BillEntity)parent.getAdapter().getItem(position));
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        isLoadingMore = true;
        // The page is advanced before the request and is rolled back if the request fails, so
        // the next load-more asks for the same page again.
        page++;
        loadBills();
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        // Refresh always restarts at page 1 and re-enables load-more, which an earlier short page
        // may have turned off.
        page = 1;
        listView.setLoadMoreEnable(true);
        loadBills();
    }

}
