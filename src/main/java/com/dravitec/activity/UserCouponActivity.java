/*
 * Lists the user's coupons and, depending on the page_from extra, either browses them or lets the
 * caller pick one and get it back as an activity result. initData reads the extras into pageFrom,
 * ticketType, tickets and type. initViews and initListeners then build the list, header, footer
 * and title from that pageFrom. loadCoupons picks request arguments by pageFrom, or shows the
 * tickets passed in, and the request callback uses the refresh and load-more flags to replace or
 * extend the adapter's items. For pageFrom 35 the callback also compares the loaded count with the
 * user's ticket count and posts an event when they disagree.
 */
package com.dravitec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.adapter.CouponAdapter;
import com.dravitec.base.BaseMultiStateActivity;
import com.dravitec.entity.AdEntity;
import com.dravitec.entity.CouponEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.EventMessage;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.kalistview.SmoothListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

/**
 * 优惠券管理页面
 */

public class UserCouponActivity extends BaseMultiStateActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SmoothListView.ISmoothListViewListener {

    private SmoothListView listView;
    private CouponAdapter adapter;

    TextView headerView;
    TextView footerView;
    TitleBarLayout titleBar;
    TextView moreView;

    /**
     * Coupons handed in through the tickets extra for pageFrom 37, or the latest fetched page when
     * type is 5.
     */
    private List<CouponEntity> tickets;

    /**
     * Set from the type extra: 0 when the activity starts with no extras, -1 when extras exist
     * without that key.
     */
    private int type;
    private int pageFrom = 35;

    int page = 1;
    /**
     * Sent as the coupon type, as its decimal string, for pageFrom 36 only.
     */
    int ticketType = 2;

    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;

    private void returnCoupon(CouponEntity couponEntity) {
        Intent intent = new Intent();
        intent.putExtra("coupon", couponEntity);
        // The result carries the chosen coupon under the key coupon, or null when the user picks
        // none.
        UserCouponActivity.this.setResult(RESULT_OK, intent);
        finish();
    }

    private void loadCoupons() {
        // pageFrom 34 requests with use flag 2 and 35 with flag 1, neither filtering by type, and
        // 36 adds ticketType as the type. 37 shows its passed-in list and only makes a request
        // when that list is null or empty. Any other value loads nothing.
        if (pageFrom == 34) {
            requestCoupons(AppInfo.currentUser.getUserId(), null, 2);
        } else if (pageFrom == 35) {
            requestCoupons(AppInfo.currentUser.getUserId(), null, 1);
        } else if (pageFrom == 36) {
            requestCoupons(AppInfo.currentUser.getUserId(), ticketType + "", 1);
        } else if (pageFrom == 37) {
            if (isListEmpty(tickets)) {
                requestCoupons(AppInfo.currentUser.getUserId(), null, 1);
            } else {
                adapter.setItems(tickets);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {

            case R.id.coupon_more:
                // From pageFrom 35 this button opens another instance of this screen in mode 34;
                // in modes 36 and 37 it returns with no coupon.
                if (pageFrom == 35) {
                    bundle.putInt("page_from",
                            34);
                    openActivity(UserCouponActivity.class, bundle);
                } else if (pageFrom == 36 || pageFrom == 37) {
                    returnCoupon(null);
                }

                break;

            case R.id.coupon_information:
                // The rules page is a bundled HTML asset shown through the web view screen.
                bundle.putSerializable("ad", new AdEntity(
                        "file:///android_asset/rule/qjguize11.html", "星途学员端优惠劵使用规则"));
                openActivity(WebViewURLActivity.class, bundle);
                break;

            default:
                break;
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage event) {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // When type is 5, the coupon comes from parent's adapter and the result code is 1000. In this case
        // the activity finishes, but a later pageFrom 36 or 37 check can still set RESULT_OK
        // afterwards.
        if (type == 5) {
            CouponEntity couponEntity = (CouponEntity) parent.getAdapter().getItem(position);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("bean", couponEntity);
            intent.putExtras(bundle);
            UserCouponActivity.this.setResult(1000, intent);
            finish();
        }
        if (pageFrom == 36 || pageFrom == 37) {
            CouponEntity couponEntity = (CouponEntity)parent.getAdapter().getItem(position);
            returnCoupon(couponEntity);
        }
    }

    @Override
    public void onLoadMore() {
        // In mode 37 the list comes from the intent, so paging and refreshing only stop the
        // indicator without making a request.
        if (pageFrom != 37) {
            isLoadingMore = true;
            page++;
            loadCoupons();
        } else {
            listView.stopLoadMore();
        }
    }

    @Override
    public void onRefresh() {
        if (pageFrom != 37) {
            isRefreshing = true;
            page = 1;
            loadCoupons();
        } else {
            listView.stopRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_user_coupon;
    }


    /**
     * userId and useFlag come from loadCoupons, and couponType is null except in mode 36. The
     * request uses the current page, so callers set page before calling.
     */
    void requestCoupons(int userId, String couponType, int useFlag) {

        subscriptions.add(ApiClient.getInstance().getCouponList(
                new ProgressSubscriber(
                        new ResultListener() {
                            @Override
                            public void onError(ApiException e) {
                                // A failed request stops the active indicator, and a failed
                                // load-more moves page back so the next load-more asks for the
                                // same page again. No message is shown.
                                if (isRefreshing) {
                                    listView.stopRefresh();
                                    isRefreshing = false;
                                }
                                if (isLoadingMore) {
                                    listView.stopLoadMore();
                                    isLoadingMore = false;
                                    page--;
                                }
                            }

                            @Override
                            public void onNext(Object data) {
                                handleCoupons((List<CouponEntity>) data);
                            }

                            public void handleCoupons(List<CouponEntity> datas) {

                                // An empty page brings up the empty state, except during load-more,
                                // where it only stops the indicator and turns load-more off.
                                if (isListEmpty(datas)) {
                                    if (isLoadingMore) {
                                        listView.stopLoadMore();
                                        isLoadingMore = false;
                                        listView.setLoadMoreEnable(false);
                                    } else {
                                        showEmptyState();
                                    }
                                } else {
                                    showContent();
                                    if (type == 5) {
                                        // Only when type is 5 is the latest page kept in tickets,
                                        // overwriting any earlier value.
                                        tickets = datas;
                                    }
                                    // Items reach the adapter only in refresh or load-more mode,
                                    // which is why loadData sets isRefreshing before the first
                                    // request.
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

                                    // A full page of 10 or more keeps load-more on; fewer marks
                                    // the end, so 6 coupons turns it off.
                                    listView.setLoadMoreEnable(datas.size() >= 10 ? true : false);

                                    //如果是显示我的优惠券页面时 则进行数据纠正
                                    if (pageFrom == 35) {
                                        //条件1:数据判断 条件2：判断是都还有页面加载
                                        if ((adapter.getCount() > AppInfo.currentUser.getTicketCount())
                                                || ((datas.size() < 10) && (adapter.getCount() != AppInfo.currentUser.getTicketCount()))) {
                                            // With a ticket count of 12, a second page of 3
                                            // bringing the total to 13 items meets the first test.
                                            // A final page of 8 items when the count is 9 meets
                                            // the second. In either case EventMessage 4099 is
                                            // posted on the default bus.
                                            EventBus.getDefault().post(new EventMessage(4099));
                                        }
                                    }
                                }

                            }

                        }, context), userId, couponType, useFlag,
                page));
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // Missing extras keep the defaults: mode 35 and ticketType 2.
            pageFrom = bundle.getInt("page_from",
                    35);
            if (pageFrom == 36) {
                ticketType = bundle.getInt("ticket_type", 2);
            } else if (pageFrom == 37) {
                tickets = bundle.getParcelableArrayList("tickets");
            }
            type = getIntent().getIntExtra("type", -1);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = (SmoothListView) findViewById(R.id.listview_coupon);

        listView.setLoadMoreEnable(false);
        listView.setSmoothListViewListener(this);

        moreView = (TextView) findViewById(R.id.coupon_more);
        moreView.setOnClickListener(this);

        // The header is added in every mode. The footer is added only outside modes 36 and 37,
        // where the more button is shown instead.
        headerView = (TextView) getLayoutInflater().inflate(R.layout.ka_head_yellow, null);

        if ((pageFrom == 36) || (pageFrom == 37)) {
            moreView.setVisibility(View.VISIBLE);
            listView.setLoadMoreEnable(false);
        } else {
            footerView = (TextView) getLayoutInflater().inflate(R.layout.ka_head_text, null);
            footerView.setOnClickListener(this);
            listView.addFooterView(footerView);
        }
        listView.setOnItemClickListener(this);
        headerView.setOnClickListener(this);
        listView.addHeaderView(headerView);
        adapter = new CouponAdapter(context, pageFrom);
        listView.setAdapter(adapter);

    }

    @Override
    protected void initListeners() {
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        if (pageFrom == 34) {
            titleBar.setTitleText(getString(R.string.title_coupon_overdue));
            // Both branches that touch footerView run only for modes other than 36 and 37, which
            // are the modes where initViews created it.
            footerView.setText(getString(R.string.coupon_no_more));
        } else if ((pageFrom == 36) || (pageFrom == 37)) {
            titleBar.setTitleText(getString(R.string.title_coupon));
        } else {
            titleBar.setTitleText(getString(R.string.title_coupon));
            footerView.setText(Html.fromHtml(getString(R.string.coupon_more)));
        }
    }

    @Override
    protected void loadData() {
        // The first load runs in refresh mode so its result replaces the adapter's items, and page
        // stays at its initial 1.
        isRefreshing = true;
        loadCoupons();
    }

    @Override
    protected void refreshData() {

    }

}
