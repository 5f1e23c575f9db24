/*
 * Withdrawal-request screen: it reads the available balance from the launching intent, shows it as
 * the amount field's hint, and enables the submit button only while the typed amount is a positive
 * number no larger than that balance. loadData relies on initData having read the balance and on
 * initViews having bound the amount field. The WeChat-link text and the submit button both answer
 * with the same in-development toast.
 */
package com.dravitec.activity.balance;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseActivity;
import com.dravitec.util.EventMessage;
import com.dravitec.util.FormatUtils;
import com.dravitec.util.ToastUtils;

import de.greenrobot.event.Subscribe;

/**
 * Describe: 申请提现
 */
public class BalanceOutCashActivity extends BaseActivity implements View.OnClickListener {

    private TextView linkWeixinText;
    private EditText amountInput;
    private Button submitButton;
    /**
     * Stays 0.0 when the intent carries no extras, and then no positive amount can pass the check,
     * so the watcher never enables submit.
     */
    private double userBalance = 0.0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance_out_cash;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The key matches the one UserBalanceActivity puts in the bundle before opening this
            // screen.
            userBalance = bundle.getDouble("user_balance", 0);
        }
    }

    @Override
    protected void initViews() {
        linkWeixinText = (TextView) findViewById(R.id.user_link_weixin);
        amountInput = (EditText) findViewById(R.id.balance_out_num);
        submitButton = (Button) findViewById(R.id.balance_out_submit);

        linkWeixinText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    submitButton.setEnabled(false);
                } else {
                    // Non-numeric text leaves the button as it was. With a balance of 50, typing
                    // "30" enables it, "60" disables it, and "0" disables it.
                    if (FormatUtils.isNumeric(s.toString())) {
                        Double value = Double.valueOf(s.toString());
                        submitButton.setEnabled(value > 0 && value <= userBalance);
                    }
                }
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {
        amountInput.setHint("可提现金额:" + userBalance + "元");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_link_weixin:
                ToastUtils.showLoadingToast(context, "正在全力开发中，敬请期待...");
                break;
            case R.id.balance_out_submit:
                ToastUtils.showLoadingToast(context, "正在全力开发中，敬请期待...");
                break;
        }
    }


    @Override
    protected void refreshData() {

    }

    @Subscribe
    @Override
    public void onEventMainThread(EventMessage message) {
    }
}
