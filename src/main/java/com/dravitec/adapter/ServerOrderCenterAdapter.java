/*
 * Binds service orders to detail rows with order number, service name, creation time, total price
 * and status text, each behind a fixed Chinese prefix. The service name is built in two steps:
 * setText writes the prefix, then the switch on service type appends the name. The status switch
 * sets only text, never a color.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.ServerOrderEntity;

public class ServerOrderCenterAdapter extends BaseListAdapter<ServerOrderEntity> {

    public ServerOrderCenterAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ServerOrderEntity orderEntity = items.get(i);
        ServerOrderCenterViewHolder viewHolder;
        if (view == null) {
            view = getInflater().inflate(R.layout.item_order_server_center, null);
            viewHolder = new ServerOrderCenterViewHolder();
            viewHolder.statusView = (TextView)view.findViewById(R.id.item_order_status);
            viewHolder.orderIdView = (TextView)view.findViewById(R.id.item_order_id);
            viewHolder.nameView = (TextView)view.findViewById(R.id.item_order_name);
            viewHolder.timeView = (TextView) view.findViewById(R.id.item_order_time);
            viewHolder.priceView = (TextView) view.findViewById(R.id.item_order_price);
            // Stored and read back under the layout id as tag key.
            view.setTag(R.layout.item_order_server_center, viewHolder);
        } else {
            viewHolder = (ServerOrderCenterViewHolder)view.getTag(R.layout.item_order_server_center);
        }

        // Order number, creation time and amount are joined to their prefixes by string
        // concatenation, so a null value shows as the text null.
        viewHolder.orderIdView.setText("运单编号：" + orderEntity.getOrderNo());
        // This setText must come before the append below. It resets the text, so a recycled row
        // does not collect a second name after the first.
        viewHolder.nameView.setText("服务名称：");
        viewHolder.timeView.setText("下单时间：" + orderEntity.getCreatedTime());
        viewHolder.priceView.setText("总计：" + orderEntity.getAmount() + "元");
        // Types 20 to 27 map to their own names; any other type appends the default name, so the
        // prefix never stands alone.
        switch (orderEntity.getServiceType()) {
            case 20:
                viewHolder.nameView.append("自驾活动");
                break;
            case 21:
                viewHolder.nameView.append("试驾活动");
                break;
            case 22:
                viewHolder.nameView.append("安全训练活动");
                break;
            case 23:
                viewHolder.nameView.append("陪驾活动");
                break;
            case 24:
                viewHolder.nameView.append("违章代办活动");
                break;
            case 25:
                viewHolder.nameView.append("代拍深牌活动");
                break;
            case 26:
                viewHolder.nameView.append("买车贷款活动");
                break;
            case 27:
                viewHolder.nameView.append("补办驾照活动");
                break;
            default:
                viewHolder.nameView.append("畅行服务活动");
        }

        // Only the text changes per status, so the color stays as the layout sets it. Codes
        // outside 0 to 6 show the default label.
        switch (orderEntity.getStatus()) {
            case 0:
                viewHolder.statusView.setText("未支付");
                break;
            case 1:
                viewHolder.statusView.setText("已支付");
                break;
            case 2:
                viewHolder.statusView.setText("已取消");
                break;
            case 3:
                viewHolder.statusView.setText("待退款");
                break;
            case 4:
                viewHolder.statusView.setText("已退款");
                break;
            case 5:
                viewHolder.statusView.setText("订单完成");
                break;
            case 6:
                viewHolder.statusView.setText("已过期");
                break;
            default:
                viewHolder.statusView.setText("下单成功");
        }

        return view;
    }


    /**
     * Caches the five text views of one row for reuse when the row is recycled.
     */
    class ServerOrderCenterViewHolder {
        TextView statusView;
        TextView orderIdView;
        TextView nameView;
        TextView timeView;
        TextView priceView;
    }
}
