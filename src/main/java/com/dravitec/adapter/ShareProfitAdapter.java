/*
 * Binds profit-share records to rows with a name, phone number, status text and income. The name
 * falls back to a fixed label when empty, and income is formatted by FormatUtils. The status
 * string picks one of three colors, computed once by initColors in the constructor.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.ShareProfitEntity;
import com.dravitec.util.FormatUtils;

/**
 * Each row binds one ProfitListBean nested in ShareProfitEntity, not the entity itself.
 */
public class ShareProfitAdapter extends BaseListAdapter<ShareProfitEntity.ProfitListBean> {
    int rightColor;
    int partialColor;
    int refundColor;

    public ShareProfitAdapter(Context context) {
        super(context);
        initColors();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ShareProfitViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ShareProfitViewHolder();
            view = getInflater().inflate(R.layout.ka_item_share_profit, null);
            viewHolder.nameView = (TextView)view.findViewById(R.id.profit_name);
            viewHolder.telView = (TextView) view.findViewById(R.id.profit_tel);
            viewHolder.stateView = (TextView) view.findViewById(R.id.profit_state);
            viewHolder.moneyView = (TextView) view.findViewById(R.id.profit_money);
            // Stored and read back under the layout id as tag key.
            view.setTag(R.layout.ka_item_share_profit, viewHolder);
        } else {
            viewHolder = (ShareProfitViewHolder)view.getTag(R.layout.ka_item_share_profit);
        }

        ShareProfitEntity.ProfitListBean item = items.get(i);
        // An empty or null real name shows the fixed fallback label instead.
        String profitName = !TextUtils.isEmpty(item.getRealName()) ? item.getRealName() : "畅行学员";
        viewHolder.nameView.setText(profitName);
        viewHolder.telView.setText(item.getTel());
        viewHolder.stateView.setText(item.getStatus());
        // Income goes through FormatUtils.formatDouble before the fixed unit suffix is added.
        viewHolder.moneyView.setText(FormatUtils.formatDouble(item.getIncome()) + "元");

        // A missing status is treated as an empty string; only exact matches select the
        // full-pay or refund colors.
        switch (item.getStatus() == null ? "" : item.getStatus()){
            case "已付全款":
                viewHolder.stateView.setTextColor(rightColor);
                break;
            case "已退款":
                viewHolder.stateView.setTextColor(refundColor);
                break;
            default:
                // Any other status, including the empty string substituted for null, gets
                // partialColor.
                viewHolder.stateView.setTextColor(partialColor);
                break;
        }

        return view;
    }

    /**
     * Builds the three opaque colors once; getView only reads them.
     */
    void initColors(){
        rightColor = Color.rgb(62,195,129);
        partialColor = Color.rgb(252,173,49);
        refundColor = Color.rgb(202,67,65);
    }

    /**
     * Caches the row's four text views so rebinding skips findViewById.
     */
    class ShareProfitViewHolder {
        TextView nameView;
        TextView telView;
        TextView stateView;
        TextView moneyView;
    }
}
