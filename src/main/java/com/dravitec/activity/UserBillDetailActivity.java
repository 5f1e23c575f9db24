/*
 * Renders one consumption bill passed as the "billinfo" parcelable. loadData maps the numeric pay
 * type to a payment-method label. It combines the bill type, the reservation type and the sign of
 * the amount into a description, then fills the price and time fields. Without the extra, every
 * view keeps its layout text.
 */
package com.dravitec.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseActivity;
import com.dravitec.entity.BillEntity;
import com.dravitec.util.EventMessage;

import de.greenrobot.event.Subscribe;

/**
 * 消费账单详情
 */

public class UserBillDetailActivity extends BaseActivity {
    @Override
    @Subscribe
    public void onEventMainThread(EventMessage msg) {
    }

    private TextView statusText;
    private TextView typeNameText;
    private TextView serverTimeText;
    private TextView priceText;
    private TextView timeText;
    private TextView payTypeText;
    private TextView typePriceText;

    private BillEntity bill;

    /**
     * 布局文件ID
     *
     * @return 布局资源的ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_user_bill_detail;
    }

    /**
     * 解析启动参数，初始化默认数据
     */
    @Override
    protected void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            bill = bundle.getParcelable("billinfo");
        }
    }

    /**
     * 初始化绑定控件
     */
    @Override
    protected void initViews() {
        statusText = (TextView) findViewById(R.id.bill_status);
        typeNameText = (TextView) findViewById(R.id.bill_type_name);
        serverTimeText = (TextView) findViewById(R.id.bill_server_time);
        priceText = (TextView) findViewById(R.id.bill_price);
        payTypeText = (TextView) findViewById(R.id.bill_type);
        typePriceText = (TextView) findViewById(R.id.bill_type_price);
        timeText = (TextView) findViewById(R.id.bill_time);
    }

    /**
     * 初始化监听事件
     */
    @Override
    protected void initListeners() {

    }

    /**
     * 装载界面数据
     */
    @Override
    protected void loadData() {
        if (bill != null) {
            // Any pay type other than 2, 3 and 6, including 0 or an unknown code, gets the default
            // label.
            switch (bill.getPayType()) {
                case 2:
                    payTypeText.setText("微信支付");
                    break;
                case 3:
                    payTypeText.setText("支付宝支付");
                    break;
                case 6:
                    payTypeText.setText("分期乐支付");
                    break;
                default:
                    payTypeText.setText("易行练车币");
                    break;
            }

            double amount = bill.getAmount();
            // For every bill type except 1 and 2, a negative amount selects the refund wording.
            switch (bill.getBillType()) {
                case 1:
                case 2:
                    typeNameText.setText("优惠码");
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    // Reservation type 0 picks the booking wording, and 1 or 2 the
                    // sign-in/sign-out wording. Any other value leaves typeNameText unchanged. For
                    // example, bill type 4 with reservation type 1 and amount -20 shows "签到退款".
                    if (bill.getReservationType() == 0)
                        typeNameText.setText(amount < 0 ? "预约退款" : "预约");
                    else if (bill.getReservationType() == 1 || bill.getReservationType() == 2)
                        typeNameText.setText(amount < 0 ? "签到退款" : "签退");
                    break;
                case 8:
                    typeNameText.setText(amount < 0 ? "学车报名退款" : "学车报名");
                    break;
                case 10:
                case 11:
                    typeNameText.setText(amount < 0 ? "活动报名退款" : "活动报名");
                    break;
                case 12:
                    typeNameText.setText(amount < 0 ? "发布练车退款" : "发布练车");
                    break;
                case 14:
                    typeNameText.setText(amount < 0 ? "易行服务退款" : "易行服务");
                    break;
                // Bill types 7, 9 and 13, and any value above 14, land here.
                default:
                    typeNameText.setText("错误支付");
                    break;
            }
            serverTimeText.setText(bill.getBillTime());
            // The sign comes from amount, while the digits come from the absolute realAmount. For
            // example, amount 30 with realAmount 25 shows "-" followed by 25; an amount of 0 or
            // below gets "+".
            priceText.setText((amount > 0 ? "-" : "+") + Math.abs(bill.getRealAmount()));

            // The type price line repeats exactly the text built for the main price.
            typePriceText.setText((amount > 0 ? "-" : "+") + Math.abs(bill.getRealAmount()));

            timeText.setText(bill.getBillTime());
        }
    }

    /**
     * 刷新界面数据
     */
    @Override
    protected void refreshData() {

    }
}
