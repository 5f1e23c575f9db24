/*
 * Runs a payment screen for one PayEntity passed in the launching intent. The user can combine the
 * account balance with one external channel (AlipayTask, WechatPrepayTask or FqlPayHelper
 * installments) and confirms with a payment password. loadData fetches the balance and the
 * password-set status and, in mode 4098, starts a countdown that closes the screen when it runs
 * out. Confirming sends the MD5 of the password to the server; on success payByType dispatches on
 * the shared payType and mode fields. Results come back through payHandler, EventBus events 4128
 * and 4131, or server callbacks. Successful paths lead to finishPaySuccess, which posts events,
 * may open a detail screen, and finishes.
 */
package com.dravitec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dravitec.R;
import com.dravitec.base.BaseActivity;
import com.dravitec.util.CountdownTimer;
import com.dravitec.util.EventMessage;
import com.dravitec.util.FormatUtils;
import com.dravitec.util.LogUtil;
import com.dravitec.util.Md5Util;
import com.dravitec.util.MapNavUtil;
import com.dravitec.util.ToastUtils;
import com.dravitec.entity.AdEntity;
import com.dravitec.entity.PayEntity;
import com.dravitec.entity.UserTicketResult;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.callback.SimpleSubscriber;
import com.dravitec.pay.alipay.AlipayTask;
import com.dravitec.pay.alipay.PayResult;
import com.dravitec.pay.installment.FqlPayHelper;
import com.dravitec.pay.wechat.WechatPrepayTask;
import com.dravitec.view.KAPasswordView;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.dialog.TipDialog;
import com.renrifen.driving.personal.edition.model.PaidFeeInfo;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class QJPayActivity extends BaseActivity implements TitleBarLayout.TitleBarListener, View.OnClickListener, CountdownTimer.CountdownListener {

    private final String logTag = "QJPay Activity";
    /**
     * The order being paid, read from the intent extras; loadBalance later writes the fetched
     * balance into it, and most methods read its amounts, coupon and ids.
     */
    PayEntity payEntity;
    private TitleBarLayout titleBar;
    /**
     * Selects the flow variant: which callback URL is used, whether the countdown runs, whether
     * the installment row shows, and where finishPaySuccess navigates. It stays 4098 when the
     * extra is absent.
     */
    private int mode = 4098;
    private TextView nameText;
    private TextView balanceText;
    private CheckBox balanceCheck;
    private View balanceLayout;
    private View alipayLayout;
    private View weixinLayout;
    private View fengLayout;
    private View otherPayLayout;
    private TextView otherPayText;
    private CheckBox alipayCheck;
    private CheckBox weixinCheck;
    private CheckBox fengCheck;
    private TextView statusText;
    /**
     * Chosen channel as used by payByType: 1 installment plugin, 2 WeChat prepay task, 3 Alipay, 4
     * balance covers the whole amount. It starts at 3, matching Alipay as the preselected row.
     */
    private int payType = 3;
    /**
     * Kept as a field so the verifyPassword callback can dismiss the dialog or clear its input.
     */
    KAPasswordView passwordView;
    /**
     * Only created in mode 4098, so it stays null in the other modes.
     */
    private CountdownTimer countdownTimer;

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            payEntity = (PayEntity) bundle.getParcelable("payEntity");
            // Without an entity the screen closes at once, and the return skips reading mode and
            // the default name.
            if (payEntity == null) {
                finish();
                return;
            }
            mode = bundle.getInt("mode", 4098);
            // An empty or null name is replaced by a fixed default, so the pay_name text always
            // has a name to format.
            payEntity.setName(TextUtils.isEmpty(payEntity.getName()) ? "安途驾培" : payEntity.getName());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_qjpay;
    }

    @Override
    protected void initViews() {
        nameText = (TextView) findViewById(R.id.pay_name);
        balanceLayout = findViewById(R.id.pay_blance_check_layout);
        balanceText = (TextView) findViewById(R.id.pay_blance_check_tip);
        balanceCheck = (CheckBox) findViewById(R.id.pay_blance_check);
        otherPayText = (TextView) findViewById(R.id.pay_other);
        otherPayLayout = findViewById(R.id.pay_other_layout);

        alipayLayout = findViewById(R.id.pay_alipay_layout);
        weixinLayout = findViewById(R.id.pay_weixin_layout);
        fengLayout = findViewById(R.id.pay_feng_layout);
        alipayCheck = (CheckBox) findViewById(R.id.pay_alipay_check);
        weixinCheck = (CheckBox) findViewById(R.id.pay_weixin_check);
        fengCheck = (CheckBox) findViewById(R.id.pay_feng_check);
        statusText = (TextView) findViewById(R.id.pay_status);

        // The installment row is visible only in mode 4100 and only when the entity supports it;
        // every other mode hides it.
        switch (mode) {
            case 4098:
            case 4097:
            case 4099:
                fengLayout.setVisibility(View.GONE);
                break;
            case 4100:
                if (payEntity.isSupportFQL()) {
                    fengLayout.setVisibility(View.VISIBLE);
                } else {
                    fengLayout.setVisibility(View.GONE);
                }
                break;
            default:
                fengLayout.setVisibility(View.GONE);
                break;
        }

        balanceLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        fengLayout.setOnClickListener(this);
        findViewById(R.id.pay_confirm).setOnClickListener(this);

        // Toggling the balance box recomputes the split. When it is unchecked, the full amount
        // goes to the external channel and payType is restored from the boxes in the order WeChat,
        // installment, else Alipay (3).
        balanceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                //余额选中
                if (isChecked) {
                    updateBalanceState(payEntity.getBlance());
                } else {
                    otherPayLayout.setVisibility(View.VISIBLE);
                    payType = weixinCheck.isChecked() ? 2 : (fengCheck.isChecked() ? 1 : 3);
                    otherPayText.setText(Html.fromHtml(getString(R.string.pay_other, FormatUtils.formatDouble(payEntity.getPayAmount()))));
                }
            }
        });
    }

    //按余额更新剩余金额与支付方式
    private void updateBalanceState(Double blance) {
        // Example: payAmount 100 and balance 30 give other = 70, which is shown as the remainder,
        // and Alipay is forced as the channel (payType 3). Balance 120 gives other = -20, so
        // payType becomes 4 and the external section is hidden.
        balanceLayout.setVisibility(blance > 0 ? View.VISIBLE : View.GONE);
        double other = payEntity.getPayAmount() - blance;
        if (other > 0) {
            otherPayLayout.setVisibility(View.VISIBLE);
            otherPayText.setText(Html.fromHtml(getString(R.string.pay_other, FormatUtils.formatDouble(other))));
            payType = 3;
            // Checking the balance always resets the channel to Alipay, even if another row was
            // selected before.
            alipayCheck.setChecked(true);
            weixinCheck.setChecked(false);
            fengCheck.setChecked(false);
        } else {
            payType = 4;
            otherPayLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initListeners() {
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setTitleBarListener(this);
    }

    @Override
    protected void loadData() {
        // The amount is concatenated raw here, unlike the formatted remainder elsewhere.
        nameText.setText(Html.fromHtml(getString(R.string.pay_name, payEntity.getName(), payEntity.getPayAmount() + "")));
        // Both requests are asynchronous; the balance result sets balanceCheck, which fires the
        // change listener set up in initViews.
        checkPayPassword();
        loadBalance();
        // The deadline is counted from the entity's createTime; the timer reports back through
        // updateCountdown, onCountdownStart and onPayTimeout.
        if (mode == 4098) {
            countdownTimer = new CountdownTimer(payEntity.getCreateTime());
            countdownTimer.setListener(this);
            countdownTimer.start();
        }
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void onDestroy() {
        // Stops the timer started in loadData; the null check covers modes where none was created.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }


    @Override
    public void onActionClick() {

    }

    @Override
    public void onActionImageClick() {

    }

    @Override
    public void onBackClick() {
        // Also reached from the left button of the set-password dialog, so declining to set a
        // password leaves the screen.
        onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 1000 comes from showSetPasswordTip. If the password screen returns OK
                // without reporting success, the tip is shown again, and the dialog cannot be
                // cancelled. data must be non-null whenever the result is RESULT_OK.
                case 1000: {
                    boolean success = data.getBooleanExtra("success", false);
                    if (!success) {
                        showSetPasswordTip();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_confirm:
                // The check only blocks payment when payType is 2 and the app is not installed;
                // every other channel passes straight to the password dialog.
                if (checkWeixinInstalled()) {
                    // A new dialog is created on every confirm, and the field is overwritten with
                    // it.
                    passwordView = new KAPasswordView(context);
                    passwordView.show();
                    passwordView.setListener(new KAPasswordView.IPasswordDialogListener() {
                        @Override
                        public void OnPasswordForget() {
                            Bundle bundle = new Bundle();
                            // The forgotten-password path opens phone verification with mode 4099.
                            bundle.putInt("mode", 4099);
                            openActivity(ProvePhoneActivity.class, bundle);
                        }

                        @Override
                        public void OnPasswordInputOver(String input) {
                            verifyPassword(input);
                        }
                    });
                }
                break;

            case R.id.pay_blance_check_layout: {
                // Flipping the box triggers the OnCheckedChangeListener, so a tap on the row
                // behaves exactly like a tap on the box.
                balanceCheck.setChecked(balanceCheck.isChecked() ? false : true);
            }
            break;

            case R.id.pay_alipay_layout: {
                // The three channel rows keep their boxes mutually exclusive and do not touch the
                // balance box.
                payType = 3;
                alipayCheck.setChecked(true);
                weixinCheck.setChecked(false);
                fengCheck.setChecked(false);
            }
            break;

            case R.id.pay_weixin_layout: {
                payType = 2;
                alipayCheck.setChecked(false);
                weixinCheck.setChecked(true);
                fengCheck.setChecked(false);
            }
            break;

            case R.id.pay_feng_layout: {
                payType = 1;
                alipayCheck.setChecked(false);
                weixinCheck.setChecked(false);
                fengCheck.setChecked(true);
            }
            break;
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage event) {
        switch (event.getWhat()) {
            case 4128: {
                LogUtil.error("Event_Pay_WeiXin_Success", QJPayActivity.class.getSimpleName());
                if (mode == 4100) {
                    payByTradeNo(payEntity.getTradeNo(), false);
                } else {
                    payByScore();
                }
            }
            break;
            case 4131: {
                checkPaidFee();
            }
            break;
        }
    }

    //请求积分并且支付
    void addScore(int payAmount) {
        // Sends the paid amount to getCoachStatus and treats the returned Integer as points
        // earned. A positive value is posted as event 4136 and toasted. An error posts 4129 and
        // closes the screen without the success toast.
        subscriptions.add(ApiClient.getInstance().getCoachStatus(new SimpleSubscriber(new ResultListener() {
            @Override
            public void onError(ApiException e) {
                EventBus.getDefault().post(new EventMessage(4129));
                finish();
            }

            @Override
            public void onNext(Object v) {
                handleScore((Integer) v);
            }

            void handleScore(Integer score) {
                // A null result counts as zero points, so only the success flow runs.
                if (score == null) {
                    score = 0;
                }
                if (score > 0) {
                    EventBus.getDefault().post(new EventMessage(4136, score));
                    Toast.makeText(context, "积分 +" + score, Toast.LENGTH_SHORT).show();
                }
                finishPaySuccess();
            }
        }, context), payAmount));
    }

    @Override
    public void updateCountdown(String min) {
        // min is the remaining-time text produced by the timer.
        statusText.setText("支付剩余时间:" + min);
    }

    @Override
    public void onPayTimeout() {
        statusText.setVisibility(View.GONE);
        ToastUtils.showLoadingToast(context, "支付时间已超过15分钟，订单自动取消！");
        finish();
    }

    @Override
    public void onCountdownStart() {
        statusText.setVisibility(View.VISIBLE);
    }

    void checkPaidFee() {
        // Integer.valueOf throws NumberFormatException when the order id is not a decimal integer,
        // before any request is made.
        subscriptions.add(ApiClient.getInstance().getPaidFeeList(new ProgressSubscriber(new ResultListener() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onNext(Object v) {
                handleFees((List<PaidFeeInfo>) v);
            }

            void handleFees(List<PaidFeeInfo> paidFeeInfos) {
                WeakReference<TreeSet<String>> weakArray = new WeakReference<TreeSet<String>>(new TreeSet<String>());
                // The fee ids go into a TreeSet as strings, so they are deduplicated and sorted
                // lexicographically. Example: ids 12 and 3 give "[12, 3]", and the remark must
                // equal that text exactly. An empty list gives "[]".
                for (PaidFeeInfo feeInfo : paidFeeInfos) {
                    weakArray.get().add(String.valueOf(feeInfo.getFeeId()));
                }
                LogUtil.debug("已付对比：", "already:" + weakArray.get().toString() + ", select:" + payEntity.getRemark());
                //付款成功
                if (weakArray.get().toString().equals(payEntity.getRemark())) {
                    onPaySuccessFlow();
                } else {
                    Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, context), Integer.valueOf(payEntity.getOrderId()).intValue()));
    }

    /**
     * Mode 4100 earns points on the amount truncated to int, so 99.9 becomes 99. Modes 4097 to
     * 4099 finish directly, and any other mode does nothing here.
     */
    void onPaySuccessFlow() {
        switch (mode) {
            case 4097:
            case 4098:
            case 4099: {
                finishPaySuccess();
            }
            break;

            case 4100: {
                addScore((int) payEntity.getPayAmount());
            }
            break;
        }
    }

    /**
     * Creates the order through createOrderV2. On success it posts the deltas and goes straight to
     * finishPaySuccess, bypassing onPaySuccessFlow, so no points request is made. It is used by
     * mode 4099 balance payment and by payByScore.
     */
    private void payByScoreAndTicketWithBalance(final String tradeno, double balance, int paytype, double amount, int point, double pointamount, int ticketid, double ticketamount) {
        ProgressSubscriber subscriber = new ProgressSubscriber(new ResultListener<Object>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onNext(Object o) {
                //通知余额、积分和优惠券数量变化
                if (balance > 0) {
                    // The amounts are posted negated, so subscribers receive decrements; the
                    // coupon count always drops by exactly one.
                    EventBus.getDefault().post(new EventMessage(4147, -balance));
                }

                if (point > 0) {
                    EventBus.getDefault().post(new EventMessage(4136, -point));
                }

                if (ticketid > 0) {
                    EventBus.getDefault().post(new EventMessage(4146, -1));
                }
                finishPaySuccess();
            }
        }, context);

        subscriptions.add(ApiClient.getInstance().createOrderV2(subscriber, tradeno, balance, paytype, amount, point, pointamount, ticketid, ticketamount));

    }

    /**
     * Same as payByScoreAndTicketWithBalance, but it uses createOrder and ends in
     * onPaySuccessFlow, so mode-specific handling such as points still applies.
     */
    private void payByScoreAndTicket(final String tradeno, double balance, int paytype, double amount, int point, double pointamount, int ticketid, double ticketamount) {
        ResultListener listener = new ResultListener<Object>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onNext(Object o) {
                //通知余额、积分和优惠券数量变化
                if (balance > 0) {
                    EventBus.getDefault().post(new EventMessage(4147, -balance));
                }

                if (point > 0) {
                    EventBus.getDefault().post(new EventMessage(4136, -point));
                }

                if (ticketid > 0) {
                    EventBus.getDefault().post(new EventMessage(4146, -1));
                }

                onPaySuccessFlow();
            }
        };

        ProgressSubscriber subscriber = new ProgressSubscriber(listener, context);

        subscriptions.add(ApiClient.getInstance().createOrder(subscriber, tradeno, balance, paytype, amount, point, pointamount, ticketid, ticketamount));
    }

    //扣减积分与优惠券后按交易号完成支付
    private void payByTradeNo(String tradeno, boolean partPay) {

        // These deductions are posted before, and regardless of, the request below.
        if (payEntity.getScore() > 0) {
            EventBus.getDefault().post(new EventMessage(4136, -payEntity.getScore()));
        }

        if (payEntity.getCoupon() != null && payEntity.getCoupon().getId() > 0) {
            EventBus.getDefault().post(new EventMessage(4146, -1));
        }

        // partPay is true only for balance-only payment in mode 4100, reached through
        // loadTicketAndPay(4). The returned string is not inspected, so any successful response
        // proceeds.
        if (partPay) {

            ResultListener listener = new ResultListener<String>() {
                @Override
                public void onError(ApiException e) {
                    ToastUtils.showLoadingToast(context, "支付失败");
                }

                @Override
                public void onNext(String s) {
                    handleResult(s);
                }

                void handleResult(String status) {
                    onPaySuccessFlow();
                }
            };

            ProgressSubscriber subscriber = new ProgressSubscriber(listener, context);

            subscriptions.add(ApiClient.getInstance().getPlanSignInfo(subscriber, tradeno));
        } else {
            onPaySuccessFlow();
        }
    }

    /**
     * Used only in mode 4100: it first registers score and coupon use for the trade number, then
     * starts the chosen channel. Any successful response dispatches, whatever the returned ticket
     * contains.
     */
    private void loadTicketAndPay(final int type) {

        // Without a coupon, id 0 and amount 0 are sent.
        int id = 0;
        double amount = 0;
        if (payEntity.getCoupon() != null) {
            id = payEntity.getCoupon().getId();
            amount = payEntity.getCoupon().getValueAmount();
        }

        ResultListener listener = new ResultListener<UserTicketResult>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onNext(UserTicketResult userTicketResult) {
                handleTicket(userTicketResult);
            }

            void handleTicket(UserTicketResult result) {
                switch (type) {
                    case 3:
                        payByAlipay();
                        break;

                    case 2:
                        payByWeixinTask();
                        break;

                    case 1:
                        payByPlugin();
                        break;

                    case 4:
                        payByTradeNo(payEntity.getTradeNo(), true);
                        break;
                }
            }
        };

        ProgressSubscriber subscriber = new ProgressSubscriber(listener, context);

        // Points convert at 0.01 each, so 250 points become 2.5.
        subscriptions.add(ApiClient.getInstance().getUserTicketV2(subscriber, payEntity.getTradeNo(), payEntity.getScore(), payEntity.getScore() * 0.01, id, amount));
    }


    /**
     * Settles a non-4100 order after an external channel reports success. It registers score and
     * coupon by order id, then creates the order with the amounts the server returned.
     */
    private void payByScore() {
        int id = 0;
        double amount = 0;
        if (payEntity.getCoupon() != null) {
            id = payEntity.getCoupon().getId();
            amount = payEntity.getCoupon().getValueAmount();
        }

        ResultListener listener = new ResultListener<UserTicketResult>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onNext(UserTicketResult userTicketResult) {
                handleTicket(userTicketResult);
            }

            void handleTicket(UserTicketResult result) {
                String tradeno = payEntity.getOrderId() + "";
                // The server's amount is passed as both the balance and the amount, and its points
                // are converted at 0.01 each.
                payByScoreAndTicketWithBalance(tradeno, result.getAmount(), payType, result.getAmount(), result.getPoint(), result.getPoint() * 0.01, result.getTicketId(), result.getTicketAmount());
            }
        };

        SimpleSubscriber subscriber = new SimpleSubscriber(listener, context);

        subscriptions.add(ApiClient.getInstance().getUserTicket(subscriber, payEntity.getOrderId(), payEntity.getScore(), payEntity.getScore() * 0.01, id, amount));
    }

    private void payByWeixinTask() {
        String callBackUrl = "";
        // A mode outside 4097 to 4100 leaves the callback URL empty.
        switch (mode) {
            case 4099:
                callBackUrl = ApiClient.wechatCallBackByPayingTrainingPlanV3;
                break;
            case 4097:
            case 4098:
                callBackUrl = ApiClient.wechatCallBackV3;
                break;
            case 4100:
                callBackUrl = ApiClient.wechatCallBackForEnrollmentV3;
                break;
        }
        // The amount excludes the balance when it is checked, and the trade number gets a fresh
        // random suffix on each attempt.
        WechatPrepayTask task = new WechatPrepayTask(getBalancePayAmount(), this, buildTradeNo(), callBackUrl, payEntity.getName());
        task.execute();
    }

    private void payByPlugin() {
        // The installment channel always uses the enrollment callback, whatever the mode.
        FqlPayHelper.createInstallmentOrder(context, getBalancePayAmount(), buildTradeNo(), ApiClient.fqlCallBackForEnrollment, payEntity.getName());
    }

    private void payByAlipay() {
        String callBackUrl = "";
        switch (mode) {
            case 4099:
                callBackUrl = ApiClient.alipayCallBackByPayingTrainingPlanV3;
                break;
            case 4097:
            case 4098:
                callBackUrl = ApiClient.alipayCallBackV3;
                break;
            case 4100:
                callBackUrl = ApiClient.alipayCallBackForEnrollmentV3;
                break;
        }

        // The result comes back asynchronously through payHandler with what == 1.
        AlipayTask.pay(getBalancePayAmount(), payHandler, this, callBackUrl, payEntity.getName(), buildTradeNo());
    }

    /**
     * Example: payAmount 100 with balance 30 checked gives 70, and unchecked gives 100. The value
     * is rounded through formatDouble's string and parsed back to a double.
     */
    private double getBalancePayAmount() {
        double payAmount = payEntity.getPayAmount();
        if (balanceCheck.isChecked()) {
            payAmount = payEntity.getBlance() > 0 ? payEntity.getPayAmount() - payEntity.getBlance() : payEntity.getPayAmount();
        }
        return Double.valueOf(FormatUtils.formatDouble(payAmount));
    }

    private void loadBalance() {
        ResultListener listener = new ResultListener<Double>() {
            @Override
            public void onError(ApiException e) {
                // On failure the label shows an empty amount, and the balance row keeps its
                // current visibility.
                balanceText.setText(getString(R.string.pay_blance, ""));
            }

            @Override
            public void onNext(Double aDouble) {
                handleBalance(aDouble);
            }

            void handleBalance(Double blance) {
                // Stored on the entity so updateBalanceState and getBalancePayAmount work with the
                // fetched value.
                payEntity.setBlance(blance);
                balanceText.setText(getString(R.string.pay_blance, blance + ""));
                // Checking the box fires the change listener, which computes the split. With a
                // zero balance the box may not change state, so the remainder text is set
                // explicitly below.
                balanceCheck.setChecked(blance > 0);
                balanceLayout.setVisibility(blance > 0 ? View.VISIBLE : View.GONE);
                //余额不足全额启动其他支付方式
                if (blance <= 0) {
                    otherPayText.setText(Html.fromHtml(getString(R.string.pay_other, FormatUtils.formatDouble(payEntity.getPayAmount()))));
                }
            }
        };

        SimpleSubscriber subscriber = new SimpleSubscriber(listener, context);

        subscriptions.add(ApiClient.getInstance().getBalance(subscriber));
    }

    private void finishPaySuccess() {
        ToastUtils.showIconToast(context, "支付成功", R.drawable.icon_toast_sucess);
        // 4099 is posted in every mode, and a mode-specific event follows. Mode 4097 and mode 4098
        // open the same detail screen but post different events.
        EventBus.getDefault().post(new EventMessage(4099));
        Bundle bundle = new Bundle();

        switch (mode) {
            case 4100: {
                EventBus.getDefault().post(new EventMessage(4129));
            }
            break;

            case 4099: {
                bundle.putString("trainingPlanId", payEntity.getOrderId());
                openActivity(TrainReleaseOrderDetailActivity.class, bundle);
                EventBus.getDefault().post(new EventMessage(4112));
            }

            break;

            case 4097: {
                bundle.putString("orderId", payEntity.getOrderId());
                openActivity(OrderDetailActivity.class, bundle);
                EventBus.getDefault().post(new EventMessage(4113));
            }
            break;

            case 4098: {
                bundle.putString("orderId", payEntity.getOrderId());
                openActivity(OrderDetailActivity.class, bundle);
                EventBus.getDefault().post(new EventMessage(4114));
            }
            break;
        }
        // The screen closes after any detail screen has been started.
        finish();
    }

    /**
     * Sends the MD5 of the entered password through checkWatchVideo and reads a Boolean verdict. A
     * true verdict starts payment before the dialog is dismissed; a false one clears the input and
     * toasts. An error does nothing, so the dialog stays open.
     */
    public void verifyPassword(String password) {

        ResultListener listener = new ResultListener<Boolean>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                handleVerify(aBoolean);
            }

            void handleVerify(Boolean success) {
                if (success) {
                    payByType();
                    if (passwordView != null && passwordView.isShowing()) {
                        passwordView.dismiss();
                    }
                } else {
                    if (passwordView != null) {
                        passwordView.clear();
                    }
                    ToastUtils.showLoadingToast(context, "原密码输入有误，请重新输入");
                }
            }
        };

        ProgressSubscriber subscriber = new ProgressSubscriber(listener, context);

        subscriptions.add(ApiClient.getInstance().checkWatchVideo(subscriber, Md5Util.md5(password)));
    }

    private void payByType() {

        int id = 0;
        double amount = 0;
        if (payEntity.getCoupon() != null) {
            id = payEntity.getCoupon().getId();
            amount = payEntity.getCoupon().getValueAmount();
        }

        switch (payType) {
            case 4:
                // In balance-only payment the balance argument is the entity's payAmount, while
                // amount is its separate getAmount value; the three modes use different order
                // paths.
                if (mode == 4099) {
                    payByScoreAndTicketWithBalance(payEntity.getOrderId() + "", payEntity.getPayAmount(), payType, payEntity.getAmount(), payEntity.getScore(), payEntity.getScore() * 0.01, id, amount);
                } else if (mode == 4100) {
                    loadTicketAndPay(4);
                } else {
                    payByScoreAndTicket(payEntity.getOrderId(), payEntity.getPayAmount(), payType, payEntity.getAmount(), payEntity.getScore(), payEntity.getScore() * 0.01, id, amount);
                }
                break;
            case 3:
                if (mode == 4100) {
                    loadTicketAndPay(3);
                } else {
                    payByAlipay();
                }
                break;
            case 2:
                if (mode == 4100) {
                    loadTicketAndPay(2);
                } else {
                    payByWeixinTask();
                }
                break;
            // The installment channel runs only in mode 4100; in other modes choosing it does
            // nothing.
            case 1:
                if (mode == 4100) {
                    loadTicketAndPay(1);
                }
                break;
        }
    }

    public void checkPayPassword() {
        ResultListener listener = new ResultListener<Boolean>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                handleCheck(aBoolean);
            }

            void handleCheck(Boolean aBoolean) {
                // A false result means no payment password is set, so the user is sent to set one
                // before paying.
                if (!aBoolean) {
                    showSetPasswordTip();
                }
            }
        };

        SimpleSubscriber subscriber = new SimpleSubscriber(listener, context);

        subscriptions.add(ApiClient.getInstance().checkDailyStatus(subscriber));
    }


    private void showSetPasswordTip() {
        // Not cancelable, so the user must either leave the screen through the left button or open
        // the password manager; request code 1000 is handled in onActivityResult.
        TipDialog dialog = new TipDialog(context, "请您先前往设置支付密码!");
        dialog.show();
        dialog.setRightText("前往");
        dialog.setCancelable(false);
        dialog.setListener(new TipDialog.ITipDialogListener() {
            @Override
            public void clickLeft() {
                onBackClick();
            }

            @Override
            public void clickRight() {
                Intent intent = new Intent(context, PasswordManageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("mode", 4098);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1000);
            }
        });
    }

    /**
     * Only the WeChat channel has a precondition. When the WeChat app's package is missing, the
     * user is prompted to download it and false stops the confirm flow.
     */
    public boolean checkWeixinInstalled() {
        boolean tag = true;
        //微信支付判断检查
        switch (payType) {
            case 2: {
                if (!MapNavUtil.isPackageInstalled("com.tencent.mm")) {
                    MapNavUtil.promptDownloadApp(context, "微信", "com.tencent.mm");
                    tag = false;
                }
            }
            break;
        }
        return tag;
    }

    /**
     * Receives AlipayTask results: what 1 carries the result map, and what 2 shows a check result.
     * On success the order is settled the same way as WeChat event 4128.
     */
    private Handler payHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (mode == 4100) {
                            payByTradeNo(payEntity.getTradeNo(), false);
                        } else {
                            payByScore();
                        }
                    } else {
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case 2: {
                    Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }

    };

    //交易号后加1000~1999的随机数
    private String buildTradeNo() {
        // Example: trade number "T1" with a random value of 0.437 gives "T1_1437".
        int num = (int) (Math.random() * 1000.0 + 1000.0);
        return payEntity.getTradeNo() + "_" + num;
    }

    /**
     * Expects a JSONObject with a "url" key in msg.obj. It opens the installment web page with
     * that URL wrapped in an AdEntity, and on a JSON error it toasts before opening the page
     * anyway.
     */
    Handler urlHandler = new Handler() {
        public String url;

        @Override
        public void handleMessage(Message msg) {
            JSONObject jsonObject = (JSONObject) msg.obj;
            try {
                url = jsonObject.getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.showLoadingToast(context, "系统异常");
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("ad", new AdEntity(url, "分期乐支付"));
            openActivity(WebViewFQLActivity.class, bundle);
        }
    };
}
