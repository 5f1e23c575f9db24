/*
 * Binds one user order per row: a head image, name, type label with a color per type, training
 * time range, creation time, total price, status text and an optional pay bar. Type and status
 * labels come from string arrays loaded once in the constructor and indexed by the order's numeric
 * type or status. The status decides both the status text and whether the pay bar shows. The pay
 * button passes the row's order to OrderClickListener.onPay.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.UserCenterOrder;
import com.dravitec.util.DateUtil;
import com.dravitec.util.ImageLoader;

import java.util.Map;

public class OrderCenterAdapter extends BaseListAdapter<UserCenterOrder> {
    /**
     * Loaded by init from the order_type, order_status and week resources. getView indexes
     * orderTypes by type, and orderStatuses by fixed indexes up to 6 or by the status itself.
     */
    String[] orderTypes;
    String[] orderStatuses;
    String[] weekNames;
    OrderClickListener listener;

    public OrderCenterAdapter(Context context, OrderClickListener listener) {
        super(context);
        this.listener = listener;
        init(context);
    }

    private void init(Context context) {
        orderTypes = context.getResources().getStringArray(R.array.order_type);
        orderStatuses = context.getResources().getStringArray(R.array.order_status);
        weekNames = context.getResources().getStringArray(R.array.week);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserCenterOrder order = items.get(position);
        OrderViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new OrderViewHolder();
            convertView = getInflater().inflate(R.layout.ka_item_order_center, null);
            viewHolder.headIcon = (ImageView) convertView.findViewById(R.id.item_head_icon);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.item_order_status);
            viewHolder.userNameView = (TextView) convertView.findViewById(R.id.item_user_name);
            viewHolder.typeView = (TextView) convertView.findViewById(R.id.item_order_type);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.item_order_time);
            viewHolder.addressView = (TextView) convertView.findViewById(R.id.item_order_address);
            viewHolder.createTimeView = (TextView) convertView.findViewById(R.id.item_order_create_time);
            viewHolder.sumPriceView = (TextView) convertView.findViewById(R.id.item_order_sum_price);
            viewHolder.payButton = (Button) convertView.findViewById(R.id.item_order_pay);
            viewHolder.payLayout = convertView.findViewById(R.id.item_order_pay_layout);
            // The holder is stored under the layout id as tag key and read back with the same key
            // below.
            convertView.setTag(R.layout.ka_item_order_center, viewHolder);
        } else {
            viewHolder = (OrderViewHolder) convertView.getTag(R.layout.ka_item_order_center);
        }
        ImageLoader.load(viewHolder.headIcon, order.getImageUrl());
        // An empty real name clears the name shown on a recycled row.
        if (!TextUtils.isEmpty(order.getRealName())) {
            viewHolder.userNameView.setText(order.getRealName());
        } else {
            viewHolder.userNameView.setText("");
        }
        // Bounds check: a type outside the array leaves the type text as it was.
        if (order.getType() >= 0 && order.getType() < orderTypes.length) {
            viewHolder.typeView.setText(orderTypes[order.getType()]);
        }
        // Types 0 and 1 share the yellow background; any type other than 0 to 3 gets the
        // transparent one.
        switch (order.getType()) {
            case 0:
            case 1:
                viewHolder.typeView.setBackgroundResource(R.drawable.ka_rectangle_yellow_solid);
                break;
            case 2:
                viewHolder.typeView.setBackgroundResource(R.drawable.ka_rectangle_blue_solid);
                break;
            case 3:
                viewHolder.typeView.setBackgroundResource(R.drawable.ka_rectangle_green_solid);
                break;
            default:
                viewHolder.typeView.setBackgroundResource(R.drawable.transparent);
                break;
        }
        Map<String, String> time = DateUtil.splitDateRange(order.getStartTime(), order.getEndTime(), "yyyy-MM-dd HH:mm:ss");
        // The map is read by the keys month, day, week, startHour, startMin, endHour and endMin,
        // which fill the seven arguments of detail_train_time2 in that order.
        viewHolder.timeView.setText(context.getString(R.string.detail_train_time2, time.get("month"), time.get("day"), time.get("week"),
                time.get("startHour"), time.get("startMin"), time.get("endHour"), time.get("endMin")));
        viewHolder.createTimeView.setText(context.getString(R.string.order_create_time, order.getCreatedTime()));
        viewHolder.sumPriceView.setText(context.getString(R.string.order_total_price, String.valueOf(order.getAmount())));

        switch (order.getStatus()) {
            case 0:
                viewHolder.payLayout.setVisibility(View.GONE);
                // For status 0, types 1 and 2 show an empty status text.
                if (order.getType() == 0) {
                    viewHolder.statusView.setText(orderStatuses[0]);
                } else if (order.getType() == 3) {
                    viewHolder.statusView.setText(orderStatuses[1]);
                } else {
                    viewHolder.statusView.setText("");
                }
                break;
            case 1:
                viewHolder.payLayout.setVisibility(View.GONE);
                if (order.getType() == 0) {
                    viewHolder.statusView.setText(orderStatuses[1]);
                } else {
                    viewHolder.statusView.setText("");
                }
                break;
            case 2:
                // Status 2 shows the pay bar and a remaining-time text only while
                // DateUtil.isWithin accepts the creation time with 15. The same 15 goes to
                // formatRemaining, so the check and the countdown use one window. Past that window
                // the bar hides and orderStatuses[6] shows.
                if (DateUtil.isWithin(order.getCreatedTime(), 15)) {
                    viewHolder.payLayout.setVisibility(View.VISIBLE);
                    viewHolder.statusView.setText(DateUtil.formatRemaining(order.getCreatedTime(),15));
                } else {
                    viewHolder.payLayout.setVisibility(View.GONE);
                    viewHolder.statusView.setText(orderStatuses[6]);
                }
                break;
            case 8:
                viewHolder.payLayout.setVisibility(View.GONE);
                viewHolder.statusView.setText(orderStatuses[2]);
                break;
            case 6:
            case 5:
            case 4:
            // Statuses 3 to 6 index orderStatuses directly; for example, status 4 shows
            // orderStatuses[4]. The order_status array therefore needs at least seven entries.
            case 3:
                viewHolder.payLayout.setVisibility(View.GONE);
                viewHolder.statusView.setText(orderStatuses[order.getStatus()]);
                break;
            // Status -1 shows the same label as index 0.
            case -1:
                viewHolder.payLayout.setVisibility(View.GONE);
                viewHolder.statusView.setText(orderStatuses[0]);
                break;
        }
        // Type 2 hides the address line; every other type shows the rendezvous through
        // order_train_address.
        if (order.getType() == 2) {
            viewHolder.addressView.setVisibility(View.GONE);
        } else {
            viewHolder.addressView.setVisibility(View.VISIBLE);
            viewHolder.addressView.setText(context.getString(R.string.order_train_address, order.getRendezvous()));
        }
        // Set on every bind so a recycled row's button pays for the order now shown, not the one
        // it showed before.
        viewHolder.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPay(order);
                }
            }
        });

        return convertView;
    }

    /**
     * Receives the order whose pay button was tapped; the adapter skips the call when no listener
     * was given.
     */
    public interface OrderClickListener {
        void onPay(UserCenterOrder order);
    }

    class OrderViewHolder {
        ImageView headIcon;
        TextView statusView;
        TextView userNameView;
        TextView typeView;
        TextView timeView;
        TextView addressView;
        TextView createTimeView;
        TextView sumPriceView;
        Button payButton;
        View payLayout;
    }
}
