/*
 * Binds each bill to a recycled row showing a title, a status, a time and a signed price. The sign
 * of the bill's amount drives three outputs. A negative amount gives refund wording in both the
 * status and the title, and puts a plus sign on the price. A positive amount puts a minus sign on
 * the price. The bill type picks the title, and for types 3 to 6 the reservation type refines it.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.BillEntity;

public class BillAdapter extends BaseListAdapter<BillEntity> {

    public BillAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BillEntity bill = items.get(position);
        BillViewHolder holder;
        if (null == convertView) {
            convertView = getInflater().inflate(
                    R.layout.ka_item_list_bill, null);
            holder = new BillViewHolder();
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.item_name);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.item_time);
            holder.statusView = (TextView) convertView
                    .findViewById(R.id.item_status);
            holder.priceView = (TextView) convertView
                    .findViewById(R.id.item_price);
            // The holder is stored with the layout resource id as the tag key, so the else branch
            // must read it back with that same key.
            convertView.setTag(R.layout.ka_item_list_bill, holder);
        } else {
            holder = (BillViewHolder) convertView
                    .getTag(R.layout.ka_item_list_bill);
        }

        /*
        * 金额小于0为退款成功，否则为交易成功
        * */
        double statusNumber = bill.getAmount();
        // Only a strictly negative amount reads as a refund, so a zero amount shows as a
        // successful trade.
        holder.statusView.setText(statusNumber < 0 ? "退款成功" : "交易成功");
        // 支付时间
        if (TextUtils.isEmpty(bill.getPayTime())) {
            // The creation time is shown when the pay time is null or empty.
            holder.timeView.setText(bill.getCreatedTime());
        } else {
            holder.timeView.setText(bill.getPayTime());
        }

        // 标题
        switch (bill.getBillType()) {
            case 1:
            case 2:
                holder.nameView.setText("优惠码");
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                // For types 3 to 6 with a reservation type other than 0, 1 or 2, no title is
                // written, so the view keeps the text it already had.
                if (bill.getReservationType() == 0) {
                    holder.nameView.setText(statusNumber < 0 ? "预约退款" : "预约");
                } else if (bill.getReservationType() == 1 || bill.getReservationType() == 2)
                    holder.nameView.setText(statusNumber < 0 ? "签到退款" : "签退");
                break;
            case 8:
                holder.nameView.setText(statusNumber < 0 ? "学车报名退款" : "学车报名");
                break;
            case 10:
            case 11:
                holder.nameView.setText(statusNumber < 0 ? "活动报名退款" : "活动报名");
                break;
            case 12: // 练车发布
                holder.nameView.setText(statusNumber < 0 ? "发布练车退款" : "发布练车");
                break;
            case 14:
                holder.nameView.setText(statusNumber < 0 ? "畅行服务退款" : "畅行服务");
                break;
            default:
                // Every type not listed above lands here, including 7, 9 and 13.
                holder.nameView.setText("错误支付");
                break;
        }
        String symbol;
        // The sign comes from the amount, while the digits come from the absolute real amount. An
        // amount of -30 with a real amount of -25 shows "+" followed by 25. An amount of zero also
        // gets "+".
        symbol = (statusNumber > 0) ? "-" : "+";
        int billType = bill.getBillType();
        if (billType == 1 || billType == 2 || billType == 7) {
            holder.priceView.setText(symbol + Math.abs(bill.getRealAmount()));
        } else {
            if (statusNumber < 0) {
                holder.priceView.setText(symbol + Math.abs(bill.getRealAmount()));
            } else {
                holder.priceView.setText(symbol + Math.abs(bill.getRealAmount()));
            }
        }
        return convertView;
    }

    /**
     * Caches the four text views of a row, so that recycled rows skip the findViewById lookups.
     */
    class BillViewHolder {
        private TextView nameView;
        private TextView timeView;
        private TextView statusView;
        private TextView priceView;
    }
}
