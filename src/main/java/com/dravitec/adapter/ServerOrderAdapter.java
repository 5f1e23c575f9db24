/*
 * Binds service orders to rows showing creation time, total price, a service name chosen from the
 * numeric service type, and a colored status text. Both switches map fixed codes to fixed Chinese
 * labels and fall back to a default label for any other code, so every row gets a name and a
 * status. clearItems empties the list in place and redraws.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.ServerOrderEntity;

public class ServerOrderAdapter extends BaseListAdapter<ServerOrderEntity> {

    public ServerOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ServerOrderEntity orderEntity = items.get(i);
        ServerOrderViewHolder viewHolder;
        if (view == null) {
            view = getInflater().inflate(R.layout.item_order_server, null);
            viewHolder = new ServerOrderViewHolder();
            viewHolder.statusView = (TextView)view.findViewById(R.id.item_order_status);
            viewHolder.nameView = (TextView)view.findViewById(R.id.item_order_name);
            viewHolder.timeView = (TextView) view.findViewById(R.id.item_order_time);
            viewHolder.priceView = (TextView) view.findViewById(R.id.item_order_price);
            // Stored and read back under the same tag key, R.layout.item_order_server_center.
            view.setTag(R.layout.item_order_server_center, viewHolder);
        } else {
            viewHolder = (ServerOrderViewHolder)view.getTag(R.layout.item_order_server_center);
        }

        viewHolder.timeView.setText(orderEntity.getCreatedTime());
        // The amount is joined in its string form between the fixed prefix and suffix.
        viewHolder.priceView.setText("总价：" + orderEntity.getAmount() + "元");
        // Service types 20 to 27 each have their own name; any other value, such as 0 or 28, falls
        // to the default name.
        switch (orderEntity.getServiceType()) {
            case 20:
                viewHolder.nameView.setText("自驾活动");
                break;
            case 21:
                viewHolder.nameView.setText("试驾活动");
                break;
            case 22:
                viewHolder.nameView.setText("安全训练活动");
                break;
            case 23:
                viewHolder.nameView.setText("陪驾活动");
                break;
            case 24:
                viewHolder.nameView.setText("违章代办活动");
                break;
            case 25:
                viewHolder.nameView.setText("代拍深牌活动");
                break;
            case 26:
                viewHolder.nameView.setText("买车贷款活动");
                break;
            case 27:
                viewHolder.nameView.setText("补办驾照活动");
                break;
            default:
                viewHolder.nameView.setText("畅行服务活动");
        }

        // Status 0 alone gets the red text color; every other status, known or not, gets dark
        // gray. Each branch sets the color, so a recycled row that showed status 0 does not keep
        // red.
        switch (orderEntity.getStatus()) {
            case 0:
                viewHolder.statusView.setTextColor(Color.argb(255,202,67,65));
                viewHolder.statusView.setText("未支付");
                break;
            case 1:
                viewHolder.statusView.setTextColor(Color.argb(255,50,50,50));
                viewHolder.statusView.setText("已支付");
                break;
            case 2:
                viewHolder.statusView.setTextColor(Color.argb(255,50,50,50));
                viewHolder.statusView.setText("已取消");
                break;
            case 3:
                viewHolder.statusView.setTextColor(Color.argb(255,50,50,50));
                viewHolder.statusView.setText("待退款");
                break;
            case 4:
                viewHolder.statusView.setTextColor(Color.argb(255,50,50,50));
                viewHolder.statusView.setText("已退款");
                break;
            case 5:
                viewHolder.statusView.setTextColor(Color.argb(255,50,50,50));
                viewHolder.statusView.setText("订单完成");
                break;
            case 6:
                viewHolder.statusView.setTextColor(Color.argb(255,50,50,50));
                viewHolder.statusView.setText("已过期");
                break;
            // Any status other than 0 to 6, including negatives, gets the default label.
            default:
                viewHolder.statusView.setTextColor(Color.argb(255,50,50,50));
                viewHolder.statusView.setText("下单成功");
        }
        return view;
    }


    /**
     * Caches the four text views of one row so rebinding skips findViewById.
     */
    class ServerOrderViewHolder {
        TextView statusView;
        TextView nameView;
        TextView timeView;
        TextView priceView;
    }

    /**
     * Empties the list in place rather than replacing it. It notifies even when there is no list,
     * so the view still redraws.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }
}
