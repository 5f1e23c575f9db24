/*
 * Shows the user's invite earnings: a total, an invitee count, a pie of pending versus received
 * profit, and a list of invited trainees. initEvents attaches the adapter and fetches the profit
 * entity once. The result feeds showProfit for the header and pie, and showStateFor decides
 * whether the list gets the items. A null result or an error still resets the header to zero and
 * draws the placeholder pie before the empty or error state shows. Tapping a row with a positive
 * trainee id opens that trainee's info.
 */
package com.dravitec.ui.fragment.share;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.adapter.ShareProfitAdapter;
import com.dravitec.base.BaseStateFragment;
import com.dravitec.entity.ShareProfitEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.util.EventMessage;
import com.dravitec.util.FormatUtils;
import com.dravitec.util.IntentUtil;
import com.dravitec.view.KANoScrollListView;
import com.dravitec.view.chart.PieChart;
import com.dravitec.view.chart.PieData;

import de.greenrobot.event.Subscribe;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享收益
 */
public class ShareProfitFragment extends BaseStateFragment implements AdapterView.OnItemClickListener {
    private TextView profitSum;
    private PieChart pieChart;
    private TextView shareNumText;
    private KANoScrollListView profitListView;
    ShareProfitAdapter profitAdapter;
    private LinearLayout notLayout;
    private LinearLayout alreadyLayout;
    private LinearLayout noneLayout;
    private TextView notNumText;
    private TextView alreadyNumText;
    /**
     * Index 0 colors pending profit, index 2 colors received profit, and index 3 colors the single
     * placeholder slice.
     */
    private String[] pieColors = {"#3EC381", "#496FBC", "#FF7E00", "#d9d9d9"};

    @Override
    protected int getLayoutId() {
        return R.layout.ka_fragment_share_profit;
    }

    @Override
    protected void initViews(View view) {
    }

    @Override
    protected void initViewsWithBundle(View rootView, Bundle savedInstanceState) {
        // Calls the base method first, because stateView is used on the next line and must be set
        // up by then.
        super.initViewsWithBundle(rootView, savedInstanceState);

        stateView.setNoDataText("暂无记录，快去邀请好友吧");

        notLayout = (LinearLayout) rootView.findViewById(R.id.profit_layout_not);
        notNumText = (TextView) rootView.findViewById(R.id.profit_layout_not_num);
        alreadyLayout = (LinearLayout) rootView.findViewById(R.id.profit_layout_already);
        alreadyNumText = (TextView) rootView.findViewById(R.id.profit_layout_already_num);
        noneLayout = (LinearLayout) rootView.findViewById(R.id.profit_layout_none);

        profitSum = (TextView) rootView.findViewById(R.id.profit_sum);
        pieChart = (PieChart) rootView.findViewById(R.id.pie_chart);
        shareNumText = (TextView) rootView.findViewById(R.id.share_friends_num);

        profitListView = (KANoScrollListView) rootView.findViewById(R.id.listview_profit);
        profitListView.setFocusable(false);
        profitListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {
        // The adapter is attached before the request is sent, so the success handler can fill it
        // and showStateFor can check it.
        profitAdapter = new ShareProfitAdapter(context);
        profitListView.setAdapter(profitAdapter);

        subscriptions.add(ApiClient.getInstance().getShareProfit(
                new ProgressSubscriber(new ResultListener() {
                    @Override
                    public void onError(ApiException e) {
                        // Errors still zero the header and draw the placeholder pie before the
                        // error view appears, so figures from an earlier load do not remain.
                        showProfit(null);
                        showErrorView();
                    }

                    @Override
                    public void onNext(Object t) {
                        handleProfit((ShareProfitEntity) t);
                    }

                    public void handleProfit(ShareProfitEntity result) {
                        if (result != null) {
                            showProfit(result);
                            // showStateFor judges the list against the adapter. The items are set
                            // only when it returns true.
                            if (showStateFor(result.getProfitList(), profitAdapter)) {
                                profitAdapter.setItems(result.getProfitList());
                            }
                        } else {
                            showProfit(null);
                            // A null result is handled as no data: zeroed header, placeholder pie,
                            // then the empty view with the text set in initViewsWithBundle.
                            showEmptyView();
                        }
                    }
                }, context)));
    }

    @Override
    protected void refreshData() {
    }

    @Override
    public void onRefresh() {
    }

    /**
     * 显示收益信息
     */
    private void showProfit(ShareProfitEntity result) {
        if (result == null) {
            // The null case draws a sum of "+0元", 0 invitees and the placeholder pie.
            profitSum.setText("+0元");
            shareNumText.setText(Html.fromHtml(getString(R.string.share_friends_num, 0)));
            showEmptyPie();
        } else {
            // The acquired total is formatted with formatDouble, then given a plus sign in front
            // and the currency character after it.
            profitSum.setText("+" + FormatUtils.formatDouble(result.getAcquireProfit()) + "元");
            shareNumText.setText(Html.fromHtml(getString(R.string.share_friends_num, result.getInviteeCount())));

            // The pie needs at least one positive amount. Pending 0 and received 0, or negative
            // values, fall back to the placeholder pie. Pending 3.5 with received 0 still draws
            // the profit pie.
            if (result.getWaitProfit() <= 0 && result.getHavaProfit() <= 0) {
                showEmptyPie();
            } else {
                showProfitPie(result);
            }
        }
    }

    /**
     * 显示收益扇形图
     */
    private void showProfitPie(ShareProfitEntity result) {
        SoftReference<List<PieData>> srDatas = new SoftReference<List<PieData>>(new ArrayList<PieData>(3));

        // Two slices are added, pending profit then received, each converted to float, with
        // pieColors[0] and pieColors[2].
        srDatas.get().add(new PieData((float) result.getWaitProfit(), pieColors[0]));
        srDatas.get().add(new PieData((float) result.getHavaProfit(), pieColors[2]));

        pieChart.setDatas(srDatas.get());

        // Swaps the placeholder row for the two labelled amount rows, which get the same formatted
        // figures as the slices.
        noneLayout.setVisibility(View.GONE);
        notLayout.setVisibility(View.VISIBLE);
        alreadyLayout.setVisibility(View.VISIBLE);

        notNumText.setText(FormatUtils.formatDouble(result.getWaitProfit()));
        alreadyNumText.setText(FormatUtils.formatDouble(result.getHavaProfit()));
    }

    /**
     * 显示空收益扇形图
     */
    private void showEmptyPie() {
        SoftReference<List<PieData>> srDatas = new SoftReference<List<PieData>>(new ArrayList<PieData>(3));
        // A single slice of weight 1 fills the whole circle in the placeholder color.
        srDatas.get().add(new PieData(1f, pieColors[3]));

        pieChart.setDatas(srDatas.get());

        // Shows the placeholder row and hides both amount rows, the reverse of showProfitPie.
        noneLayout.setVisibility(View.VISIBLE);
        notLayout.setVisibility(View.GONE);
        alreadyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row item is read from the adapter by position. Rows with a trainee id of 0 or less
        // open nothing, and the trailing -1 is passed to openTraineeInfo as it stands.
        ShareProfitEntity.ProfitListBean item = (ShareProfitEntity.ProfitListBean) parent.getAdapter().getItem(position);
        if (item != null && item.getTraineeId() > 0) {
            IntentUtil.openTraineeInfo(context, item.getTraineeId(), item.getImageUrl(), item.getRealName(), -1);
        }
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventMessage msg) {
    }
}
