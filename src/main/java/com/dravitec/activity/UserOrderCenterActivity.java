/*
 * Shows the user's orders in three switchable lists (train, server and activity), each a
 * SmoothListView inside a MultiStateView, plus a shop tab that opens a web page. orderType selects
 * the current list. onRefresh and onLoadMore set the shared refreshing or loadingMore flag and the
 * page counter, then call the matching loader, whose ApiClient callback fills the adapter,
 * switches load-more on or off and clears the flag. Each tab keeps the page it last requested in
 * its view tag, so switching tabs restores it. Tapping a row opens a detail, cancel or payment
 * screen, and onPay fetches order info before opening the pay screen.
 */
package com.dravitec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import com.dravitec.R;
import com.dravitec.adapter.OrderActivityAdapter;
import com.dravitec.adapter.OrderCenterAdapter;
import com.dravitec.adapter.ServerOrderCenterAdapter;
import com.dravitec.activity.service.ServiceOrderOKActivity;
import com.dravitec.base.BaseActivity;
import com.dravitec.util.DialogUtils;
import com.dravitec.util.EventMessage;
import com.dravitec.entity.AdEntity;
import com.dravitec.entity.OrderActivityEntity;
import com.dravitec.entity.PayEntity;
import com.dravitec.entity.ServerOrderEntity;
import com.dravitec.entity.UserCenterOrder;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.pay.QJServicePayActivity;
import com.dravitec.ui.AppInfo;
import com.dravitec.view.MultiStateView;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.kalistview.SmoothListView;
import com.renrifen.driving.personal.edition.model.OrderInfo;

import de.greenrobot.event.Subscribe;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class UserOrderCenterActivity extends BaseActivity implements View.OnClickListener,
        OrderCenterAdapter.OrderClickListener,
        SmoothListView.ISmoothListViewListener {

    private TitleBarLayout titleBar;
    private LinearLayout orderTypeMenu;
    private TextView trainTab;
    private TextView shopTab;
    private TextView serverTab;
    private TextView activityTab;
    MultiStateView trainStateView;
    MultiStateView serverStateView;
    MultiStateView activityStateView;
    SmoothListView trainList;
    SmoothListView serverList;
    SmoothListView activityList;
    OrderCenterAdapter trainAdapter;
    ServerOrderCenterAdapter serverAdapter;
    OrderActivityAdapter activityAdapter;
    /**
     * refreshing and loadingMore are shared by all three lists. The result handlers read them to
     * choose between replacing and appending items, and finishLoading clears them on error.
     */
    private boolean refreshing = false;
    private boolean loadingMore = false;
    /**
     * 1 is train, 2 is server and 3 is activity. Any other value makes onRefresh and onLoadMore
     * load nothing.
     */
    private int orderType = 1;
    /**
     * A single page counter serves whichever list is shown. The tab tags hold each list's last
     * requested page so a tab switch can put it back here.
     */
    int page = 1;


    /**
     * Attached to views 1 and 2 of each state view, the same indexes passed to setViewState on
     * failure and on an empty refresh, so tapping them retries the current tab.
     */
    private View.OnClickListener refreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            onRefresh();
        }
    };

    @Override
    protected void initData() {

        // With no extras the default of 1 is kept. Bundle.getInt returns 0 when the extras exist
        // but lack the key.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderType = bundle.getInt("order_type");
        }
    }

    @Override
    protected void initViews() {

        trainStateView = (MultiStateView) findViewById(R.id.stateview01);
        // State 0 is also what every result handler sets before showing rows.
        trainStateView.setViewState(0);
        trainList = (SmoothListView) findViewById(R.id.listview_order_train);

        serverStateView = (MultiStateView) findViewById(R.id.stateview02);
        serverStateView.setViewState(0);
        serverList = (SmoothListView) findViewById(R.id.listview_order_server);

        activityStateView = (MultiStateView) findViewById(R.id.stateview03);
        activityStateView.setViewState(0);
        activityList = (SmoothListView) findViewById(R.id.listview_order_activity);


        orderTypeMenu = (LinearLayout) findViewById(R.id.order_type_menu);
        trainTab = (TextView) findViewById(R.id.order_type_train);
        shopTab = (TextView) findViewById(R.id.order_type_shop);
        serverTab = (TextView) findViewById(R.id.order_type_server);
        activityTab = (TextView) findViewById(R.id.order_type_activity);

        trainAdapter = new OrderCenterAdapter(context, this);
        serverAdapter = new ServerOrderCenterAdapter(context);
        activityAdapter = new OrderActivityAdapter(context);

        // Load-more starts off and is switched on by a handler only after a full page of ten or
        // more rows arrives.
        trainList.setLoadMoreEnable(false);
        // trainItemClick and serverItemClick are field initializers, so they already exist when
        // initViews runs.
        trainList.setOnItemClickListener(trainItemClick);
        trainList.setSmoothListViewListener(this);
        trainList.setAdapter(trainAdapter);

        trainStateView.getView(1).setOnClickListener(refreshListener);
        trainStateView.getView(2).setOnClickListener(refreshListener);

        serverList.setLoadMoreEnable(false);
        serverList.setOnItemClickListener(serverItemClick);
        serverList.setSmoothListViewListener(this);
        serverList.setAdapter(serverAdapter);
        serverStateView.getView(1).setOnClickListener(refreshListener);
        serverStateView.getView(2).setOnClickListener(refreshListener);


        // Activity rows get no item click listener, only refresh and load-more callbacks.
        activityList.setLoadMoreEnable(false);
        activityList.setSmoothListViewListener(this);
        activityList.setAdapter(activityAdapter);
        activityStateView.getView(1).setOnClickListener(refreshListener);
        activityStateView.getView(2).setOnClickListener(refreshListener);

        trainTab.setOnClickListener(this);
        shopTab.setOnClickListener(this);
        serverTab.setOnClickListener(this);
        activityTab.setOnClickListener(this);

        // Each tab's tag holds its last requested page, starting at 1. onClick casts the tag back
        // to int, so it must be set before a tab is tapped. The shop tab gets no tag because its
        // branch never reads one.
        trainTab.setTag(1);
        serverTab.setTag(1);
        activityTab.setTag(1);

        // Type 1 has no branch here, so the visibility from the layout stands for it.
        if (orderType == 2) {
            serverStateView.setVisibility(View.VISIBLE);
            trainStateView.setVisibility(View.GONE);
            activityStateView.setVisibility(View.GONE);
        } else if (orderType == 3) {
            serverStateView.setVisibility(View.GONE);
            trainStateView.setVisibility(View.GONE);
            activityStateView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListeners() {

        // Tapping the title toggles the type menu, and the arrow drawable is swapped to match the
        // menu's new visibility.
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.getmTitleTextView().setCompoundDrawablePadding(8);
        DialogUtils.setRightDrawable(context, titleBar.getmTitleTextView(), R.drawable.ka_icon_arrow_white_down);
        titleBar.getmTitleTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (orderTypeMenu.getVisibility() == View.VISIBLE) {
                    DialogUtils.setRightDrawable(context, titleBar.getmTitleTextView(), R.drawable.ka_icon_arrow_white_down);
                    orderTypeMenu.setVisibility(View.GONE);
                } else {
                    DialogUtils.setRightDrawable(context, titleBar.getmTitleTextView(), R.drawable.ka_icon_arrow_white_up);
                    orderTypeMenu.setVisibility(View.VISIBLE);
                }
            }
        });

        // Only types 2 and 3 set a title here. Type 1 keeps whatever title the title bar already
        // has.
        if (orderType == 2) {
            titleBar.setTitleText("服务订单");
        } else if (orderType == 3) {
            titleBar.setTitleText("活动订单");
        }
    }

    /**
     * Nothing is fetched here. Lists load through onRefresh, which refreshData and the 4102 event
     * both call.
     */
    @Override
    protected void loadData() {

    }

    /**
     * 每秒刷新一次练车订单列表
     */
    public void scheduleAdapterRefresh() {

        // Each call adds another one-second ticker to subscriptions. The ticks are delivered on
        // the main thread, so notifyDataSetChanged runs on the UI thread.
        subscriptions.add(Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                               @Override
                               public void call(Long aLong) {
                                   // The check runs on every tick, so while another tab is shown
                                   // the ticks do nothing. They resume redrawing once orderType is
                                   // 1 again.
                                   if (trainAdapter != null && orderType == 1) {
                                       trainAdapter.notifyDataSetChanged();
                                   }
                               }
                           },

                        new Action1<Throwable>() {
                            // Ticker errors are swallowed, which ends that ticker without touching
                            // the UI.
                            @Override
                            public void call(Throwable throwable) {

                            }
                        }));
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage event) {

        switch (event.getWhat()) {

            // Event code 4102 refreshes whichever list is current. Every other code is ignored.
            case 4102: {

                onRefresh();
            }
            break;
        }
    }


    @Override
    protected void refreshData() {

        onRefresh();
    }


    /**
     * Requests one page of train orders for the value in page. Failure goes to finishLoading and
     * success goes to handleTrainOrders.
     */
    void loadTrainOrders() {

        //记录当前page
        trainTab.setTag(page);

        // The ProgressSubscriber wraps the listener with the activity context, and page is passed
        // as the page number to fetch.
        subscriptions.add(ApiClient.getInstance().getUserCenterOrders(new ProgressSubscriber<List<UserCenterOrder>>(new ResultListener<List<UserCenterOrder>>() {

            @Override
            public void onError(ApiException e) {
                finishLoading(trainStateView, trainList);
            }

            @Override
            public void onNext(List<UserCenterOrder> orders) {

                handleTrainOrders(orders);
            }

            public void handleTrainOrders(List<UserCenterOrder> orders) {
                trainStateView.setViewState(0);
                // A full page is ten or more rows, so load-more is offered only then; a shorter
                // page is taken as the last one. A null list is treated as a short page.
                if (orders != null && orders.size() >= 10) {
                    trainList.setLoadMoreEnable(true);
                } else {
                    trainList.setLoadMoreEnable(false);
                }
                // The flags decide the outcome. A refresh replaces the items, stops the pull
                // indicator and shows state 2 when nothing came back, while load-more appends.
                // Example: onLoadMore moves page from 1 to 2; a result of 10 rows is appended and
                // keeps load-more on, while 7 rows are appended and switch it off.
                if (refreshing) {
                    trainAdapter.setItems(orders);
                    refreshing = false;
                    trainList.stopRefresh();
                    if (orders == null || orders.size() == 0) {
                        trainStateView.setViewState(2);
                    }
                }
                if (loadingMore) {
                    trainAdapter.addItems(orders);
                    loadingMore = false;
                    trainList.stopLoadMore();
                }

                // Runs after every successful result, so each load adds one more ticker.
                scheduleAdapterRefresh();
            }
        }, context), page));
    }

    /**
     * Follows the same flow as loadTrainOrders for service orders, storing and requesting the
     * current page.
     */
    void loadServerOrders() {

        serverTab.setTag(page);
        subscriptions.add(ApiClient.getInstance().getServerOrderList(new ProgressSubscriber<List<ServerOrderEntity>>(new ResultListener<List<ServerOrderEntity>>() {

            @Override
            public void onError(ApiException e) {

                finishLoading(serverStateView, serverList);
            }

            @Override
            public void onNext(List<ServerOrderEntity> orders) {


                handleServerOrders(orders);
            }


            public void handleServerOrders(List<ServerOrderEntity> orders) {

                serverStateView.setViewState(0);
                // The adapter is attached again on refresh results only; load-more pages keep it.
                if (!loadingMore) {
                    serverList.setAdapter(serverAdapter);
                }

                if (orders != null && orders.size() >= 10) {
                    serverList.setLoadMoreEnable(true);
                } else {
                    serverList.setLoadMoreEnable(false);
                }
                // The refresh result replaces the rows and shows state 2 when the list is null or
                // empty. A load-more result is appended below.
                if (refreshing) {
                    serverAdapter.setItems(orders);
                    refreshing = false;
                    serverList.stopRefresh();

                    if (orders == null || orders.size() == 0) {
                        serverStateView.setViewState(2);
                    }
                }
                if (loadingMore) {
                    serverAdapter.addItems(orders);
                    loadingMore = false;
                    serverList.stopLoadMore();
                }

                // The ticker only redraws the train adapter, so for this list it matters only
                // after the user goes back to the train tab.
                scheduleAdapterRefresh();
            }
        }, context), page));
    }

    /**
     * Loads activity orders. Success goes to handleActivityOrders and failure goes to
     * finishLoading with the activity views.
     */
    public void loadActivityOrders() {

        activityTab.setTag(page);
        // Unlike the train and server loaders, this request passes no page number, so load-more
        // fetches the same list again and puts it in place of the shown one.
        subscriptions.add(ApiClient.getInstance().getOrderActivityList(new ProgressSubscriber<List<OrderActivityEntity>>(new ResultListener<List<OrderActivityEntity>>() {

            @Override
            public void onError(ApiException e) {

                finishLoading(activityStateView, activityList);
            }

            @Override
            public void onNext(List<OrderActivityEntity> orders) {


                handleActivityOrders(orders);
            }


            public void handleActivityOrders(List<OrderActivityEntity> orders) {

                activityStateView.setViewState(0);
                // The adapter is attached again on every result, refresh and load-more alike.
                activityList.setAdapter(activityAdapter);

                // As in the other lists, ten or more rows count as a full page and turn load-more
                // on.
                if (orders != null && orders.size() >= 10) {
                    activityList.setLoadMoreEnable(true);
                } else {
                    activityList.setLoadMoreEnable(false);
                }
                if (refreshing) {
                    activityAdapter.setItems(orders);
                    refreshing = false;
                    activityList.stopRefresh();

                    if (orders == null || orders.size() == 0) {
                        activityStateView.setViewState(2);
                    }
                }
                if (loadingMore) {
                    activityAdapter.setItems(orders);
                    loadingMore = false;
                    activityList.stopLoadMore();
                }
            }
        }, context)));

        // These calls run right after the request is subscribed, not in its callback, so both
        // indicators stop at once. refreshing or loadingMore stays set until the handler or
        // finishLoading clears it.
        activityList.stopRefresh();
        activityList.stopLoadMore();
        // Creates a new adapter if none is held, then attaches it to the list again.
        if (activityAdapter == null) {
            activityAdapter = new OrderActivityAdapter(context);
        }
        activityList.setAdapter(activityAdapter);
    }


    @Override
    protected int getLayoutId() {

        return R.layout.ka_activity_user_order_center;
    }


    /**
     * Sets refreshing and resets page to 1 before dispatching. The loader then stores 1 in the tab
     * tag, and the handler replaces the list instead of appending.
     */
    @Override
    public void onRefresh() {

        refreshing = true;

        page = 1;
        if (orderType == 1) {
            loadTrainOrders();
        } else if (orderType == 2) {
            loadServerOrders();
        } else if (orderType == 3) {
            loadActivityOrders();
        }
    }

    /**
     * Advances the shared page by one before dispatching. For example, page 3 becomes 4, and the
     * loader records 4 in the current tab's tag and requests it. The activity loader sends no page
     * number.
     */
    @Override
    public void onLoadMore() {

        loadingMore = true;
        page++;
        if (orderType == 1) {
            loadTrainOrders();
        } else if (orderType == 2) {
            loadServerOrders();
        } else if (orderType == 3) {
            loadActivityOrders();
        }
    }


    /**
     * This is the error path for all three loaders. It shows state 1 on the given list and clears
     * whichever flag is set, stopping that indicator, so the next onRefresh or onLoadMore starts
     * from a clean state.
     */
    void finishLoading(MultiStateView stateView, SmoothListView listView) {

        stateView.setViewState(1);

        if (refreshing) {
            refreshing = false;
            listView.stopRefresh();
        }

        if (loadingMore) {
            loadingMore = false;
            listView.stopLoadMore();
        }
    }


    @Override
    public void onClick(View v) {

        // Every tab tap, the shop tab included, closes the menu and resets the arrow before
        // branching.
        orderTypeMenu.setVisibility(View.GONE);
        DialogUtils.setRightDrawable(context, titleBar.getmTitleTextView(), R.drawable.ka_icon_arrow_white_down);

        switch (v.getId()) {

            case R.id.order_type_train: {

                titleBar.setTitleText("练车订单");
                orderType = 1;

                trainStateView.setVisibility(View.VISIBLE);
                serverStateView.setVisibility(View.GONE);
                activityStateView.setVisibility(View.GONE);

                trainStateView.setViewState(0);
                // Restores the page this tab last requested, so a later onLoadMore continues from
                // it instead of from another tab's counter.
                page = (int) trainTab.getTag();


                // A fetch happens only when the adapter is missing or has no rows. Rows already
                // loaded are shown as they are, without a request.
                if (trainAdapter == null || trainAdapter.getCount() <= 0) {
                    onRefresh();
                }
            }
            break;

            case R.id.order_type_server: {

                titleBar.setTitleText("服务订单");
                orderType = 2;

                serverStateView.setVisibility(View.VISIBLE);
                trainStateView.setVisibility(View.GONE);
                activityStateView.setVisibility(View.GONE);

                serverStateView.setViewState(0);
                // Same restore step as the train tab, using the server tab's tag.
                page = (int) serverTab.getTag();

                // An empty server adapter triggers a refresh. A filled one is shown without a
                // request.
                if (serverAdapter == null || serverAdapter.getCount() <= 0) {

                    onRefresh();
                }
            }
            break;

            case R.id.order_type_activity: {
                titleBar.setTitleText("活动订单");
                orderType = 3;


                serverStateView.setVisibility(View.GONE);
                trainStateView.setVisibility(View.GONE);
                activityStateView.setVisibility(View.VISIBLE);

                activityStateView.setViewState(0);
                // Same restore step as the other tabs, using the activity tab's tag.
                page = (int) activityTab.getTag();


                if (activityAdapter == null || activityAdapter.getCount() <= 0) {

                    onRefresh();
                }
            }
            break;

            case R.id.order_type_shop: {

                Bundle bundle = new Bundle();
                // The shop tab changes neither orderType nor page. It opens WebViewURLActivity
                // with the goods order list URL and a title wrapped in an AdEntity.
                bundle.putSerializable("ad", new AdEntity(ApiClient.getGoodsOrderListUrl(), "商城订单"));
                openActivity(WebViewURLActivity.class, bundle);
            }
            break;

        }
    }

    /**
     * Picks the target screen from the order's type and then its status. Every branch sets a
     * target class, so each tap starts an activity.
     */
    public AdapterView.OnItemClickListener trainItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            UserCenterOrder order = (UserCenterOrder) parent.getAdapter().getItem(position);

            Intent intent = new Intent();
            int status = order.getStatus();

            switch (order.getType()) {

                case 3: {

                    // For type 3, a negative status opens the plan detail with the status as an
                    // int and the plan id as a string. Status 5 opens the cancel screen, and any
                    // other status opens the order detail.
                    if (status < 0) {
                        //发布练车计划
                        intent.putExtra("status", order.getStatus());
                        intent.putExtra("trainingPlanId", "" + order.getTrainPlanId());
                        intent.setClass(context, TrainReleaseOrderDetailActivity.class);
                    } else if (status == 5) {
                        //已取消
                        intent.setClass(context, OrderCancelSuccessActivity.class);

                    } else {
                        //订单
                        intent.putExtra("orderId", "" + order.getId());
                        intent.putExtra("order", order);
                        intent.setClass(context, OrderDetailActivity.class);
                    }
                }
                break;

                case 2: {
                    intent.putExtra("orderId", "" + order.getId());
                    intent.putExtra("order", order);
                    intent.setClass(context, OrderDetailActivity.class);
                }
                break;

                // For type 0, both status 2 and every status other than 5 open the order detail
                // with the id and the order. Status 5 opens the cancel screen.
                case 0: {
                    if (status == 2) {
                        intent.putExtra("orderId", "" + order.getId());
                        intent.putExtra("order", order);
                        intent.setClass(context, OrderDetailActivity.class);
                    } else if (status == 5) {
                        //已取消
                        intent.setClass(context, OrderCancelSuccessActivity.class);

                    } else {
                        //订单
                        intent.putExtra("orderId", "" + order.getId());
                        intent.putExtra("order", order);
                        intent.setClass(context, OrderDetailActivity.class);
                    }

                }
                break;


                // Type 2 and any unlisted type go straight to the order detail, whatever the
                // status.
                default: {
                    intent.putExtra("orderId", "" + order.getId());
                    intent.putExtra("order", order);
                    intent.setClass(context, OrderDetailActivity.class);
                }
                break;
            }

            if (intent != null) {
                startActivity(intent);
            }
        }
    };

    /**
     * Status 0 sends the user to payment. Any other status opens ServiceOrderOKActivity with the
     * order id converted to a string.
     */
    private AdapterView.OnItemClickListener serverItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            ServerOrderEntity order = (ServerOrderEntity) parent.getAdapter().getItem(position);

            if (order.getStatus() == 0) {

                String orderName = "";
                // Service types 20 to 27 each have their own name, and any other type takes the
                // default. The chosen name plus a fixed suffix becomes the pay entity's name.
                switch (order.getServiceType()) {
                    case 20:
                        orderName = "自驾活动";
                        break;

                    case 21:
                        orderName = "试驾活动";
                        break;

                    case 22:
                        orderName = "安全训练活动";
                        break;

                    case 23:
                        orderName = "陪驾活动";
                        break;

                    case 24:
                        orderName = "违章代办活动";
                        break;

                    case 25:
                        orderName = "代拍深牌活动";
                        break;

                    case 26:
                        orderName = "买车贷款活动";
                        break;

                    case 27:
                        orderName = "补办驾照活动";
                        break;

                    default:
                        orderName = "远航服务活动";
                        break;
                }


                // The order amount fills both the amount and the pay amount, and the order id
                // serves as both the order id and the trade number.
                PayEntity payEntity = new PayEntity();
                payEntity.setAmount(order.getAmount());
                payEntity.setPayAmount(order.getAmount());
                payEntity.setOrderId(order.getOrderId() + "");
                payEntity.setTradeNo(order.getOrderId() + "");
                payEntity.setName(orderName + "支付");

                Bundle bundle = new Bundle();
                bundle.putParcelable("payEntity", payEntity);
                openActivity(QJServicePayActivity.class, bundle);

            } else {

                Intent i = new Intent(context, ServiceOrderOKActivity.class);
                i.putExtra("orderId", order.getOrderId() + "");
                startActivity(i);
            }

        }
    };

    /**
     * Implements OrderClickListener, which trainAdapter receives as this activity. It looks up the
     * full order by the order id as a string, and a failed lookup opens nothing.
     */
    @Override
    public void onPay(UserCenterOrder userCenterOrder) {

        subscriptions.add(ApiClient.getInstance().getOrderInfo(new ProgressSubscriber<OrderInfo>(new ResultListener<OrderInfo>() {

            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onNext(OrderInfo orderInfo) {

                payOrder(orderInfo);
            }

            // Unlike the service pay path, the trade number and created time come from the fetched
            // record, the coupon is cleared and the score is 0. Package hours are read from
            // AppInfo.currentUser, which must be set. A null result opens no screen.
            public void payOrder(OrderInfo entity) {

                if (entity != null) {
                    PayEntity payEntity = new PayEntity();
                    payEntity.setAmount(entity.getAmount());
                    payEntity.setPayAmount(entity.getAmount());
                    payEntity.setOrderId(entity.getId() + "");
                    payEntity.setTradeNo(entity.getTradeNo());
                    payEntity.setCreateTime(entity.getCreatedTime());
                    payEntity.setCoupon(null);
                    payEntity.setScore(0);
                    payEntity.setPackageHours(AppInfo.currentUser.getPackageHours());
                    Bundle bundle = new Bundle();
                    bundle.putInt("mode", 4098);
                    bundle.putParcelable("payEntity", payEntity);
                    openActivity(QJPayActivity.class, bundle);
                }
            }
        }, context), userCenterOrder.getId() + ""));
    }
}
