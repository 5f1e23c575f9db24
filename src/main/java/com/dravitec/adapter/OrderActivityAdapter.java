/*
 * Binds activity ticket orders to list rows with order number, activity name, expiry, price and
 * order time. Each row also has a status button whose text, background, visibility and
 * clickability follow the order status. For status 0 or 1 the button starts payment: it builds a
 * PayEntity from the row's order and opens the pay screen with it in a Parcelable extra.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.OrderActivityEntity;
import com.dravitec.entity.PayEntity;
import com.dravitec.pay.QJActivityPayActivity;
import com.dravitec.util.FormatUtils;

/**
 * 说明：活动订单列表
 */
public class OrderActivityAdapter extends BaseListAdapter<OrderActivityEntity> {
    /**
     * Overwritten with the current row's order on every getView call, so it holds only the row
     * being bound. Click handlers use a per-call copy instead.
     */
    OrderActivityEntity order;

    public OrderActivityAdapter(Context cxt) {
        super(cxt);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        OrderHolder h;
        order = items.get(position);
        // Captured by the click listener, so a tap pays for the order this row was bound with, not
        // whichever row the field last held.
        final OrderActivityEntity rowOrder = order;
        if (view == null) {
            h = new OrderHolder();
            view = getInflater().inflate(R.layout.ka_item_order_activity, null);
            h.orderIdView = (TextView) view.findViewById(R.id.item_order_id);
            h.orderNameView = (TextView) view.findViewById(R.id.item_order_name);
            h.overTimeView = (TextView) view.findViewById(R.id.item_order_over_time);
            h.priceView = (TextView) view.findViewById(R.id.item_order_price);
            h.createTimeView = (TextView) view.findViewById(R.id.item_order_create_time);
            h.statusButton = (Button) view.findViewById(R.id.item_status);
            view.setTag(R.layout.ka_item_order_activity, h);
        } else {
            h = (OrderHolder) view.getTag(R.layout.ka_item_order_activity);
        }
        h.orderIdView.setText("订单编号：" + order.getOrderNumber());
        h.orderNameView.setText(order.getActivityName());
        h.overTimeView.setText(order.getTicketExpireTime() + "过期");
        h.priceView.setText("￥" + FormatUtils.formatDouble(order.getTicketSalesPrice()) + "元");
        h.createTimeView.setText("下单时间:" + order.getCreatedTime());
        // Statuses 0 and 1 show the green pay button, 3 and 4 show a gray disabled label, and any
        // other status hides the button.
        switch (order.getOrderStatus()) {
            case 0:
            case 1:
                h.statusButton.setClickable(true);
                h.statusButton.setText("去支付");
                h.statusButton.setVisibility(View.VISIBLE);
                h.statusButton.setBackgroundResource(R.drawable.ka_fillet_green_solid_round_selector);
                break;
            case 3:
                h.statusButton.setClickable(false);
                h.statusButton.setVisibility(View.VISIBLE);
                h.statusButton.setText("已使用");
                h.statusButton.setBackgroundResource(R.drawable.ka_rectangle_gray_solid);
                break;
            case 4:
                h.statusButton.setClickable(false);
                h.statusButton.setVisibility(View.VISIBLE);
                h.statusButton.setText("已过期");
                h.statusButton.setBackgroundResource(R.drawable.ka_rectangle_gray_solid);
                break;
            default:
                h.statusButton.setVisibility(View.GONE);
                break;
        }
        // A listener is attached for every status, even when the button is hidden or shows a used
        // or expired label.
        h.statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayEntity entity = new PayEntity();
                // Amount and pay amount are both the ticket's sales price. The order id is the
                // numeric id turned into text, and the trade number is the order number.
                entity.setAmount(rowOrder.getTicketSalesPrice());
                entity.setPayAmount(rowOrder.getTicketSalesPrice());
                entity.setOrderId(rowOrder.getId() + "");
                entity.setTradeNo(rowOrder.getOrderNumber());
                entity.setName(rowOrder.getActivityName());

                Bundle bundle = new Bundle();
                // The entity travels in the intent extras as a Parcelable under the payEntity key.
                bundle.putParcelable("payEntity", entity);
                Intent intent = new Intent(context, QJActivityPayActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // Setting the listener makes the button clickable again, so apply the status rule last.
        h.statusButton.setClickable(rowOrder.getOrderStatus() == 0 || rowOrder.getOrderStatus() == 1);
        return view;
    }

    class OrderHolder {
        TextView orderIdView;
        TextView orderNameView;
        TextView overTimeView;
        TextView priceView;
        TextView createTimeView;
        Button statusButton;
    }
}
