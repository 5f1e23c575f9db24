/*
 * Builds the services home screen: a title bar showing the current city, a header of service
 * shortcuts and a paged list of service orders fetched from ApiClient. onRefresh and onLoadMore
 * set the page and one of the flags refreshing or loadingMore, then call loadOrders; the response
 * handler reads those flags to replace or append adapter items, and rolls the page back when a
 * load more fails. Event bus messages reload the list, clear it or update the city label. Tapping
 * an order opens payment when its status is 0 and ServiceOrderOKActivity otherwise.
 */
package com.dravitec.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.activity.ChangeCityActivity;
import com.dravitec.activity.service.SelfDrivingActivity;
import com.dravitec.activity.service.ServiceOrderOKActivity;
import com.dravitec.adapter.ServerOrderAdapter;
import com.dravitec.base.BaseFragment;
import com.dravitec.entity.PayEntity;
import com.dravitec.entity.ServerOrderEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.pay.QJServicePayActivity;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.EventMessage;
import com.dravitec.util.SubjectUtils;
import com.dravitec.util.ToastUtils;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.kalistview.SmoothListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.Subscribe;

import java.util.List;

public class ServerFragment extends BaseFragment implements View.OnClickListener, TitleBarLayout.TitleBarListener, SmoothListView.ISmoothListViewListener {

    TitleBarLayout titleBar;
    SmoothListView listView;
    View headerView;
    ServerOrderAdapter adapter;
    TextView headerTitle;

    /**
     * Page numbers start at 1; onRefresh resets to 1 and onLoadMore adds one before each request.
     */
    private int page = 1;

    // 刷新监听
    private boolean refreshing = false;
    /**
     * These flags tell the shared handler in loadOrders whether a response replaces or appends
     * rows. They are cleared on error, when no subject is selected, and when handleOrders consumes
     * them.
     */
    private boolean loadingMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_server_new;
    }

    @Override
    protected void initViews(View rootView) {
        titleBar = (TitleBarLayout) rootView.findViewById(R.id.titlebar_layout);
        titleBar.setTitleBarListener(this);
        // AppInfo.currentCity must already be set; the character 市 is removed from the name before
        // display.
        titleBar.setActionText(AppInfo.currentCity.getName().replace("市", ""));
        titleBar.setActionRight(R.drawable.ka_icon_arrow_down_white);
    }

    @Override
    protected void initViewsWithBundle(View rootView, Bundle savedInstanceState) {
        listView = (SmoothListView) rootView.findViewById(R.id.listview_server);
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_head_home_server, null);
        headerView.findViewById(R.id.server_insurance).setOnClickListener(this);
        headerView.findViewById(R.id.server_self).setOnClickListener(this);
        headerView.findViewById(R.id.server_attempt).setOnClickListener(this);
        headerView.findViewById(R.id.server_safe).setOnClickListener(this);
        headerView.findViewById(R.id.server_repair).setOnClickListener(this);
        headerView.findViewById(R.id.server_agent).setOnClickListener(this);
        headerView.findViewById(R.id.server_buy).setOnClickListener(this);
        headerView.findViewById(R.id.server_licence).setOnClickListener(this);
        headerTitle = (TextView) headerView.findViewById(R.id.server_head_title);
        listView.addHeaderView(headerView);
        adapter = new ServerOrderAdapter(context);
        listView.setAdapter(adapter);
        // Load more stays off until a response holds at least 10 orders.
        listView.setLoadMoreEnable(false);
        listView.setSmoothListViewListener(this);
        // The click listener reads the item from parent.getAdapter() rather than from adapter, so
        // the position is looked up in the list's own adapter.
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {
        // The first page is requested as soon as events are set up.
        onRefresh();
    }

    /**
     * 事件监听
     */
    @Override
    @Subscribe
    public void onEventMainThread(EventMessage message) {
        // Codes not listed here are ignored.
        switch (message.getWhat()) {
            // Both 4098 and 4099 reload the list from the first page.
            case 4098:
                onRefresh();
                break;
            case 4099:
                onRefresh();
                break;
            case 4100:
                // Clears the list without any request and turns paging off until the next full
                // page arrives.
                adapter.clearItems();
                listView.setLoadMoreEnable(false);
                headerTitle.setVisibility(View.GONE);
                break;
            case 4103:
                // getObj() must be non-null here; its text, without 市, replaces the title bar
                // action text.
                String city = message.getObj().toString().replace("市", "");
                titleBar.setActionText(city);
                break;
        }
    }

    @Override
    protected void refreshData() {

    }

    @Override
    public void onBackClick() {

    }

    @Override
    public void onActionClick() {
        openActivity(ChangeCityActivity.class);
        // Records an analytics event after opening the city picker.
        MobclickAgent.onEvent(context, "Event_2_11");
    }

    @Override
    public void onActionImageClick() {

    }

    @Override
    public void onLoadMore() {
        // The page moves on before the request, and it is rolled back if the request fails.
        page++;
        // Only loadingMore is set, so the handler appends this page to the rows already shown.
        loadingMore = true;
        loadOrders();
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 with refreshing set makes the handler replace all rows with the
        // response.
        page = 1;
        refreshing = true;
        loadOrders();
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle per click; only the three SelfDrivingActivity cases fill it, with type 1,
        // 2 or 3. The other shortcuts just show the server_toast message.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.server_agent:
                ToastUtils.showLoadingToast(getContext(), R.string.server_toast);
                break;
            case R.id.server_attempt:
                bundle.putInt("type", 2);
                openActivity(SelfDrivingActivity.class, bundle);
                MobclickAgent.onEvent(context, "Event_2_4");
                break;
            case R.id.server_buy:
                ToastUtils.showLoadingToast(getContext(), R.string.server_toast);
                break;
            case R.id.server_insurance:
                ToastUtils.showLoadingToast(getContext(), R.string.server_toast);
                MobclickAgent.onEvent(context, "Event_2_2");
                break;
            case R.id.server_licence:
                ToastUtils.showLoadingToast(getContext(), R.string.server_toast);
                break;
            case R.id.server_repair:
                ToastUtils.showLoadingToast(getContext(), R.string.server_toast);
                break;
            case R.id.server_safe:
                bundle.putInt("type", 3);
                openActivity(SelfDrivingActivity.class, bundle);
                MobclickAgent.onEvent(context, "Event_2_5");
                break;
            case R.id.server_self:
                bundle.putInt("type", 1);
                openActivity(SelfDrivingActivity.class, bundle);
                MobclickAgent.onEvent(context, "Event_2_3");
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplied on every start, not only on first creation.
        titleBar.setAlphaBack(1f);
    }

    void loadOrders() {
        // With no subject chosen no request is made, and the refreshing and loadingMore flags are
        // reset.
        if (!SubjectUtils.isSubjectSelected()) {
            refreshing = false;
            loadingMore = false;
            // Both indicators are stopped because this may be reached from either a refresh or a
            // load more.
            listView.stopRefresh();
            listView.stopLoadMore();
            headerTitle.setVisibility(View.GONE);
            return;
        }
        ResultListener listener = new ResultListener<List<ServerOrderEntity>>() {
            @Override
            public void onError(ApiException apiException) {
                // On error the flags are reset, the indicators are stopped and a failed load more
                // gives its page back.
                if (loadingMore) {
                    // For example, page 3 becomes 4 in onLoadMore; if that request fails it
                    // returns to 3, so the next load more asks for page 4 again.
                    page--;
                }
                refreshing = false;
                loadingMore = false;
                listView.stopRefresh();
                listView.stopLoadMore();
                headerTitle.setVisibility(View.GONE);
            }

            @Override
            public void onNext(List<ServerOrderEntity> serverOrderEntities) {
                handleOrders(serverOrderEntities);
            }

            // Shared by refresh and load more. An empty response with an empty adapter only hides
            // the header title and returns early. An empty response while rows exist still goes
            // on, so a refresh then replaces them with the empty list.
            public void handleOrders(List<ServerOrderEntity> orderEntities) {
                listView.stopRefresh();
                if (orderEntities == null || orderEntities.size() == 0) {
                    if (adapter == null || adapter.getCount() == 0) {
                        headerTitle.setVisibility(View.GONE);
                        return;
                    }
                }
                headerTitle.setVisibility(View.VISIBLE);
                // At most one of the two branches below changes the adapter, chosen by whichever
                // flag the caller set.
                if (refreshing) {
                    // 重置刷新状态
                    refreshing = false;
                    listView.stopRefresh();
                    adapter.setItems(orderEntities);
                }
                if (loadingMore) {
                    // 重置 加载更多 状态
                    loadingMore = false;
                    listView.stopLoadMore();
                    adapter.addItems(orderEntities);
                }
                // 一页满10条时才允许继续加载
                listView.setLoadMoreEnable(orderEntities != null && orderEntities.size() >= 10);
            }
        };
        // The request goes out with the current page and a ProgressSubscriber around the listener;
        // the subscription is kept in the base class's subscriptions.
        subscriptions.add(ApiClient.getInstance().getServerOrderList(new ProgressSubscriber(listener, context), page));
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item is cast straight to ServerOrderEntity; a null item does nothing.
            ServerOrderEntity orderEntity = (ServerOrderEntity) parent.getAdapter().getItem(position);
            if (orderEntity != null) {
                if (orderEntity.getStatus() == 0) {//未支付
                    String orderName;
                    // Service types 20 to 27 each pick a fixed activity name; any other type gets
                    // the default name.
                    switch (orderEntity.getServiceType()) {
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
                            orderName = "驰远服务活动";
                            break;
                    }
                    PayEntity payEntity = new PayEntity();
                    // Both amounts come from the order amount, and the order id, turned into a
                    // String, serves as both order id and trade number.
                    payEntity.setAmount(orderEntity.getAmount());
                    payEntity.setPayAmount(orderEntity.getAmount());
                    payEntity.setOrderId(orderEntity.getOrderId() + "");
                    payEntity.setTradeNo(orderEntity.getOrderId() + "");
                    // The pay screen title is the activity name followed by 支付.
                    payEntity.setName(orderName + "支付");
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("payEntity", payEntity);
                    openActivity(QJServicePayActivity.class, bundle);
                } else {
                    // Non-zero statuses open ServiceOrderOKActivity with the order id passed as a
                    // String extra.
                    Intent intent = new Intent(context, ServiceOrderOKActivity.class);
                    intent.putExtra("orderId", orderEntity.getOrderId() + "");
                    startActivity(intent);
                }
            }
        }
    };

}
