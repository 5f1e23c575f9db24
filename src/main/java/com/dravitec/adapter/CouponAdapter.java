/*
 * Renders coupon rows from CouponEntity items, with two color schemes chosen by the coupon type
 * set at construction. The constructor resolves four colors once into fields, and getView reuses
 * them for each row. Type 34 grays out every text view and marks the row expired, while any other
 * type uses the green, dark and gray palette and shows the days left. Each row then gets its
 * amount, name, description and end date from the entity.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.CouponEntity;

public class CouponAdapter extends BaseListAdapter<CouponEntity> {
    /**
     * The constructor always overwrites this default, and only the value 34 changes how rows are
     * drawn.
     */
    private int couponType = 35;

    int grayColor;// 灰色
    int darkColor;// 深色
    int greenColor;// 绿色
    int lightColor;// 浅色


    public CouponAdapter(Context context, int couponType) {
        super(context);
        this.couponType = couponType;
        // Resolves the four row colors once, so getView only assigns cached ints.
        initColors();

    }

    /**
     * 初始化颜色
     */
    void initColors() {
        greenColor = context.getResources().getColor(R.color.color_049d4b);
        grayColor = context.getResources().getColor(R.color.color_646464);
        darkColor = context.getResources().getColor(R.color.color_323232);
        lightColor = context.getResources().getColor(R.color.color_bbbbbb);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;
        final CouponEntity entity = items.get(position);

        if (convertView == null) {
            holder = new CouponViewHolder();
            convertView = getInflater().inflate(R.layout.ka_item_list_coupon, null);
            holder.moneyView = (TextView) convertView.findViewById(R.id.item_money);
            holder.priceView = (TextView) convertView.findViewById(R.id.item_coupon_price);
            holder.remainView = (TextView) convertView.findViewById(R.id.item_coupon_remain);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_coupon_name);
            holder.desView = (TextView) convertView.findViewById(R.id.item_coupon_des);
            holder.remainDateView = (TextView) convertView.findViewById(R.id.item_coupon_remain_date);
            // The holder is stored with the layout id as the tag key, so the read in the else
            // branch must use the same key.
            convertView.setTag(R.layout.ka_item_list_coupon, holder);

        } else {
            holder = (CouponViewHolder) convertView.getTag(R.layout.ka_item_list_coupon);
        }


        //已过期
        if (couponType == 34) {
            holder.moneyView.setTextColor(lightColor);
            holder.priceView.setTextColor(lightColor);
            holder.remainView.setTextColor(lightColor);
            holder.nameView.setTextColor(lightColor);
            holder.desView.setTextColor(lightColor);
            holder.remainDateView.setTextColor(lightColor);
            holder.remainView.setText("已过期");
        } else {

            holder.moneyView.setTextColor(greenColor);
            holder.priceView.setTextColor(greenColor);
            holder.remainView.setTextColor(grayColor);
            holder.nameView.setTextColor(darkColor);
            holder.desView.setTextColor(grayColor);
            holder.remainDateView.setTextColor(grayColor);
            // For example, 3 days left produces "还有3天过期".
            holder.remainView.setText("还有" + entity.getLeftValidDays() + "天过期");
        }

        holder.priceView.setText("" + entity.getValueAmount());
        holder.nameView.setText(entity.getTicketName());
        holder.desView.setText(entity.getDesc());
        // Only the first ten characters of the end time are shown, so that string must hold at
        // least ten characters or substring throws.
        holder.remainDateView.setText("有效期至:" + entity.getValidEndTime().substring(0, 10));
        return convertView;
    }

    class CouponViewHolder {
        TextView moneyView;
        TextView priceView;
        TextView remainView;
        TextView nameView;
        TextView desView;
        TextView remainDateView;
    }
}
