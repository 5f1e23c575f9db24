/*
 * Drives a checkout screen for the order passed in the "payEntity" extra. It shows the payer name
 * and amount, can load the account balance, and lets the user pick one of three online channels or
 * cover the order from the balance. A payment password is asked for before paying. The chosen
 * route lives in payMode, which the row clicks and the balance checkbox rewrite; confirming opens
 * a password dialog, and a server check of the password's MD5 hash then calls doPay, which
 * dispatches on payMode. Results arrive through the balance order callback, EventBus messages or
 * payHandler, each ending in the subclass hook onPaySuccess, while the can* hooks decide which
 * routes may run.
 */
package com.dravitec.pay;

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
import com.dravitec.activity.PasswordManageActivity;
import com.dravitec.base.BaseActivity;
import com.dravitec.entity.PayEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.callback.SimpleSubscriber;
import com.dravitec.pay.alipay.FengPayHelper;
import com.dravitec.pay.alipay.PayResult;
import com.dravitec.pay.installment.FqlPayHelper;
import com.dravitec.pay.wechat.WechatPrepayTask;
import com.dravitec.util.EventMessage;
import com.dravitec.util.FormatUtils;
import com.dravitec.util.LogUtil;
import com.dravitec.util.Md5Util;
import com.dravitec.util.ToastUtils;
import com.dravitec.view.KAPasswordView;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.dialog.TipDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.math.BigDecimal;
import java.util.Map;

public abstract class QJBasePayActivity extends BaseActivity implements View.OnClickListener, TitleBarLayout.TitleBarListener {

    //标题栏
    private TitleBarLayout titleBar;

    /**
     * Order being paid, set in initData; loadData and the checkbox listener dereference it without
     * a null check.
     */
    PayEntity payEntity;

    private TextView nameText;

    private TextView balanceText;

    private TextView otherPayText;

    private View balanceCheckLayout;

    private View alipayLayout;

    private View weixinLayout;

    private View fengLayout;

    private View otherPayLayout;

    private CheckBox balanceCheck;

    private CheckBox alipayCheck;

    private CheckBox weixinCheck;

    private CheckBox fengCheck;

    /**
     * Latest password dialog, replaced on each confirm tap and then dismissed or cleared by the
     * verification result.
     */
    KAPasswordView passwordView;

    private TextView statusText;

    private final String tag = "QJPay Activity";

    /**
     * When false, loadData skips the balance request, zeroes the balance and hides the balance
     * row, so only the online routes remain.
     */
    protected boolean balanceEnabled = true;

    /**
     * Route used by doPay: 1 calls FqlPayHelper, 2 the WeChat prepay task, 3 FengPayHelper and 4
     * the balance order; it starts at 3 and is rewritten by row clicks, the balance checkbox and
     * refreshOtherPayView.
     */
    private int payMode = 3;

    /**
     * Product ids handed to the matching online helper; they stay empty unless a subclass assigns
     * them before payment.
     */
    protected String fengProductId = "";

    protected String weixinProductId = "";

    protected String alipayProductId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_qjpay;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            payEntity = bundle.getParcelable("payEntity");
            // An extras bundle without the parcel ends the screen at once, while a missing bundle
            // leaves payEntity null.
            if (payEntity == null) {
                finish();
                return;
            }
            // An empty name is replaced by the fixed placeholder so the title always has a name to
            // show.
            payEntity.setName(TextUtils.isEmpty(payEntity.getName()) ? "示例驾校" : payEntity.getName());
        }
    }

    @Override
    protected void refreshData() {

    }

    /**
     * Sends the MD5 hash of the entered password through ApiClient.checkWatchVideo behind a
     * progress subscriber, and its Boolean result decides between paying and clearing the dialog
     * for another try; errors are ignored and leave the dialog open.
     */
    public void verifyPayPassword(String password) {
        subscriptions.add(ApiClient.getInstance().checkWatchVideo(new ProgressSubscriber(new ResultListener() {


            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onNext(Object entity) {
                handleVerifyResult((boolean) entity);
            }

            public void handleVerifyResult(boolean isSuccess) {
                if (isSuccess) {
                    // Payment starts before the dialog closes, and doPay may do nothing at all if
                    // the subclass forbids the current route.
                    doPay();

                    if (passwordView != null && passwordView.isShowing()) {
                        passwordView.dismiss();
                    }

                } else {

                    if (passwordView != null) {

                        // Wrong password: the input is cleared but the dialog stays, so the user
                        // can type again.
                        passwordView.clear();
                    }

                    ToastUtils.showLoadingToast(context, "原密码输入有误，请重新输入");
                }
            }
        }, context), Md5Util.md5(password)));
    }

    @Override
    protected void initViews() {

        nameText = ((TextView) findViewById(R.id.pay_name));
        balanceCheckLayout = findViewById(R.id.pay_blance_check_layout);
        balanceText = ((TextView) findViewById(R.id.pay_blance_check_tip));
        balanceCheck = ((CheckBox) findViewById(R.id.pay_blance_check));
        otherPayText = ((TextView) findViewById(R.id.pay_other));
        otherPayLayout = findViewById(R.id.pay_other_layout);
        alipayLayout = findViewById(R.id.pay_alipay_layout);
        weixinLayout = findViewById(R.id.pay_weixin_layout);
        fengLayout = findViewById(R.id.pay_feng_layout);
        alipayCheck = ((CheckBox) findViewById(R.id.pay_alipay_check));
        weixinCheck = ((CheckBox) findViewById(R.id.pay_weixin_check));
        fengCheck = ((CheckBox) findViewById(R.id.pay_feng_check));
        statusText = ((TextView) findViewById(R.id.pay_status));

        // The third channel row is shown only for orders that support it, and that row is the only
        // way to select payMode 1.
        if (payEntity != null && payEntity.isSupportFQL()) {
            fengLayout.setVisibility(View.VISIBLE);
        } else {
            fengLayout.setVisibility(View.GONE);
        }

        balanceCheckLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        fengLayout.setOnClickListener(this);
        findViewById(R.id.pay_confirm).setOnClickListener(this);

        // Checking the box recomputes the remainder from the loaded balance; unchecking puts the
        // whole amount back on online payment in mode 3 without changing which channel box is
        // ticked.
        balanceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    refreshOtherPayView(payEntity.getBlance());
                } else {
                    otherPayLayout.setVisibility(View.VISIBLE);
                    payMode = 3;
                    otherPayText.setText(Html.fromHtml(getString(R.string.pay_other, FormatUtils.formatDouble(payEntity.getPayAmount()))));
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setTitleBarListener(this);
    }

    @Override
    protected void loadData() {
        // The title uses the raw amount, while the remaining-amount text is passed through
        // FormatUtils.
        nameText.setText(Html.fromHtml(getString(R.string.pay_name, payEntity.getName(), payEntity.getPayAmount() + "")));
        // The password check runs alongside the balance load, and a false answer raises a prompt
        // that cannot be cancelled.
        checkPayPasswordSet();

        if (balanceEnabled) {
            loadBalance();
        } else {
            payEntity.setBlance(0.00);

            balanceCheckLayout.setVisibility(View.GONE);
            otherPayText.setText(Html.fromHtml(getString(R.string.pay_other, FormatUtils.formatDouble(payEntity.getPayAmount()))));
        }
    }

    /**
     * Shows the balance row only for a positive balance, then compares the balance with the order
     * amount. For example, an amount of 120 and a balance of 50 leave 70 to pay online, so payMode
     * becomes 3 with its box ticked. An amount of 50 and a balance of 80 give -30, so payMode
     * becomes 4 and the online section hides.
     */
    private void refreshOtherPayView(double balance) {

        if (balance > 0) {
            balanceCheckLayout.setVisibility(View.VISIBLE);
        } else {
            balanceCheckLayout.setVisibility(View.GONE);
        }
        double otherPay = payEntity.getPayAmount() - balance;
        if (otherPay > 0) {
            otherPayLayout.setVisibility(View.VISIBLE);
            otherPayText.setText(Html.fromHtml(getString(R.string.pay_other, FormatUtils.formatDouble(otherPay))));
            payMode = 3;

            alipayCheck.setChecked(true);
            weixinCheck.setChecked(false);
            fengCheck.setChecked(false);
        } else {
            payMode = 4;
            otherPayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a balance-paid order on the server. On success it posts events carrying negative
     * deltas for the spent balance, the points and one card, then calls onPaySuccess directly
     * without asking canHandlePaySuccess; errors are ignored.
     */
    private void submitBalancePay(String serialNum, double payAmount, int payType, double order_amount, int integral_amount, double integral_money, int card_id, double card_amount) {
        subscriptions.add(ApiClient.getInstance().createOrder(new ProgressSubscriber(new ResultListener() {


            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onNext(Object entity) {
                if (payAmount > 0) {
                    EventBus.getDefault().post(new EventMessage(4147, Double.valueOf(-payAmount)));
                }

                if (integral_amount > 0) {
                    EventBus.getDefault().post(new EventMessage(4136, Integer.valueOf(-integral_amount)));
                }

                if (card_id > 0) {
                    EventBus.getDefault().post(new EventMessage(4146, Integer.valueOf(-1)));
                }

                onPaySuccess();
            }

        }, context),

                serialNum, payAmount, payType, order_amount, integral_amount, integral_money, card_id, card_amount));
    }

    /**
     * Fetches the balance with a silent subscriber; on error the balance line shows an empty value
     * and payMode keeps whatever it held.
     */
    private void loadBalance() {
        subscriptions.add(ApiClient.getInstance().getBalance(new SimpleSubscriber(new ResultListener() {


            @Override
            public void onError(ApiException e) {
                balanceText.setText(getString(R.string.pay_blance, ""));
            }

            @Override
            public void onNext(Object entity) {
                refreshBalance((Double) entity);
            }

            public void refreshBalance(Double balance) {
                payEntity.setBlance(balance);
                balanceText.setText(getString(R.string.pay_blance, balance + ""));
                // Ticking the box fires the checkbox listener, which runs refreshOtherPayView and
                // may switch payMode to 4.
                balanceCheck.setChecked(balance > 0);
                if (balance > 0) {
                    balanceCheckLayout.setVisibility(View.VISIBLE);
                } else {
                    balanceCheckLayout.setVisibility(View.GONE);
                }
                if (balance <= 0) {
                    otherPayText.setText(Html.fromHtml(getString(R.string.pay_other, FormatUtils.formatDouble(payEntity.getPayAmount()))));
                }
            }
        }, context)));
    }

    /**
     * Coupon id and amount default to 0 when there is no coupon, and they are only sent with a
     * balance order. Each branch runs only if the subclass permits that kind of payment; otherwise
     * confirming does nothing.
     */
    private void doPay() {

        int couponId = 0;
        double couponAmount = 0;
        if (payEntity.getCoupon() != null) {
            couponId = payEntity.getCoupon().getId();
            couponAmount = payEntity.getCoupon().getValueAmount();
        }
        switch (payMode) {
            case 1:
                if (canPayByOnline()) {
                    payByAlipay();
                }
                break;
            case 2:
                // 微信支付

                if (canPayByOnline()) {
                    payByWeixin();
                }
                break;
            case 3:
                // 支付宝支付代码

                if (canPayByOnline()) {
                    payByFeng();
                }
                break;
            case 4:
                // 余额支付

                if (canPayByBalance()) {

                    // payMode is also sent as the pay type, and points convert at 0.01 each, so a
                    // score of 250 is sent as 2.5.
                    submitBalancePay(payEntity.getOrderId(), payEntity.getPayAmount(), payMode, payEntity.getAmount(), payEntity.getScore(), payEntity.getScore() * 0.01, couponId, couponAmount);
                }
                break;
            default:
                break;
        }
    }

    private void payByAlipay() {
        FqlPayHelper.createInstallmentOrder(context, getOnlinePayAmount(), buildTradeNo(), alipayProductId, payEntity.getName());
    }

    private void payByWeixin() {
        new WechatPrepayTask(getOnlinePayAmount(), this, buildTradeNo(), weixinProductId, payEntity.getName()).execute();
    }

    private void payByFeng() {
        FengPayHelper.pay(getOnlinePayAmount(), payHandler, this, fengProductId, payEntity.getName(), buildTradeNo());
    }

    /**
     * With the balance box ticked and a positive balance, returns the amount minus the balance
     * computed through BigDecimal, for example 100.5 − 30 = 70.5; in every other case it returns
     * the full amount.
     */
    private double getOnlinePayAmount() {

        return balanceCheck.isChecked()?payEntity.getBlance()>0?new BigDecimal(payEntity.getPayAmount()).subtract(new BigDecimal(payEntity.getBlance())).doubleValue():payEntity.getPayAmount():payEntity.getPayAmount();
    }

    @Override
    public void onBackClick() {
        // Runs the normal back handling and then finishes explicitly; the set-password prompt's
        // left button also comes here.
        onBackPressed();
        finish();
    }

    @Override
    public void onActionClick() {

    }
    @Override
    public void onActionImageClick() {

    }

    @Override
    public void onClick(View v) {
        // Each channel row sets payMode and ticks only its own box; the mode numbers do not follow
        // row order, since the first row gives 3 and the last row gives 1.
        switch (v.getId()) {
            case R.id.pay_blance_check_layout:
                balanceCheck.setChecked(!balanceCheck.isChecked());
                break;
            case R.id.pay_alipay_layout:
                payMode = 3;
                alipayCheck.setChecked(true);
                weixinCheck.setChecked(false);
                fengCheck.setChecked(false);
                break;
            case R.id.pay_weixin_layout:
                payMode = 2;
                alipayCheck.setChecked(false);
                weixinCheck.setChecked(true);
                fengCheck.setChecked(false);
                break;
            case R.id.pay_feng_layout:
                payMode = 1;
                alipayCheck.setChecked(false);
                weixinCheck.setChecked(false);
                fengCheck.setChecked(true);
                break;
            case R.id.pay_confirm:
                {
                    // A new dialog is built on every tap, and passwordView always refers to the
                    // newest one.
                    passwordView = new KAPasswordView(this.context);
                    passwordView.show();

                    passwordView.setListener(new KAPasswordView.IPasswordDialogListener() {

                        @Override
                        public void OnPasswordForget() {
                            Bundle bundle = new Bundle();
                            // The forgot-password link opens PasswordManageActivity in mode 4099;
                            // the set-password prompt uses 4098.
                            bundle.putInt("mode", 4099);
                            QJBasePayActivity.this.openActivity(PasswordManageActivity.class, bundle);
                        }

                        @Override
                        public void OnPasswordInputOver(String password) {
                            QJBasePayActivity.this.verifyPayPassword(password);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Two success events from the online flows. Both show a success toast and call onPaySuccess
     * only when the subclass allows it, and one of them also writes a log line.
     */
    @Override
    @Subscribe
    public void onEventMainThread(EventMessage eventMessage) {
        switch (eventMessage.getWhat()) {
            case 4131:
                if (canHandlePaySuccess()) {
                    ToastUtils.showIconToast(context, "支付成功", R.drawable.icon_toast_sucess);
                    onPaySuccess();
                }
                break;
            case 4128:
                LogUtil.error("Event_Pay_WeiXin_Success", QJBasePayActivity.class.getSimpleName());

                if (canHandlePaySuccess()) {
                    ToastUtils.showIconToast(context, "支付成功", R.drawable.icon_toast_sucess);

                    onPaySuccess();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Appends a random number from 1000 to 1999 to the order's trade number, for example
     * "T88_1534", so repeated online attempts usually send different numbers.
     */
    private String buildTradeNo() {
        int code = (int) (Math.random() * 1000 + 1000);
        return payEntity.getTradeNo() + "_" + code;
    }


    /*检查支付密码是否设置*/
    public void checkPayPasswordSet(){
        subscriptions.add(ApiClient.getInstance().checkDailyStatus(new SimpleSubscriber(new ResultListener() {

            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onNext(Object entity) {
                handlePasswordSetResult((Boolean) entity);
            }

            public void handlePasswordSetResult(boolean isSuccess) {
                if(!isSuccess){
                    showSetPasswordTip();
                }
            }
        }, context)));

    }

    /**
     * Prompt that cannot be cancelled: the left button leaves the screen, and the right button
     * opens PasswordManageActivity in mode 4098 for request 9999, whose result onActivityResult
     * checks.
     */
    private void showSetPasswordTip() {
        final TipDialog tipDialog = new TipDialog(context, "请您先前往设置支付密码!");
        tipDialog.show();
        tipDialog.setRightText("前往");
        tipDialog.setCancelable(false);
        tipDialog.setListener(new TipDialog.ITipDialogListener() {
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
                startActivityForResult(intent, 9999);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9999:
                    // An OK result without success=true shows the prompt again; other result codes
                    // do not reopen it.
                    if(!data.getBooleanExtra("success", false)){
                        showSetPasswordTip();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /*使用反馈结果*/
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // "9000" is the only status treated as success; "8000" only reports a pending
                    // result, any other status reports failure, and none of them change payMode.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (canHandlePaySuccess()) {
                            ToastUtils.showIconToast(context, "支付成功", R.drawable.icon_toast_sucess);
                            onPaySuccess();
                        }
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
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

    /**
     * Reached after a successful payment from the balance order callback, the success events or
     * payHandler.
     */
    abstract void onPaySuccess();

    /**
     * 是否可以在线支付
     */
    abstract boolean canPayByOnline();

    /**
     * 是否可以余额支付
     */
    abstract boolean canPayByBalance();


    /**
     * Gates only the success events and payHandler; the balance route calls onPaySuccess without
     * consulting it.
     */
    abstract boolean canHandlePaySuccess();
}
