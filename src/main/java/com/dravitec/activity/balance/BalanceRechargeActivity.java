/*
 * Recharge-amount entry screen: a text watcher enables the submit button only while the field
 * holds a positive number, and pressing submit shows an in-development toast. Unlike the
 * withdrawal screen, no balance cap applies, so any positive amount is accepted.
 */
package com.dravitec.activity.balance;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dravitec.R;
import com.dravitec.base.BaseActivity;
import com.dravitec.util.EventMessage;
import com.dravitec.util.FormatUtils;
import com.dravitec.util.ToastUtils;

import de.greenrobot.event.Subscribe;

public class BalanceRechargeActivity extends BaseActivity implements View.OnClickListener {

    private EditText amountInput;
    private Button submitButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance_recharge;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        amountInput = (EditText) findViewById(R.id.recharge_num);
        submitButton = (Button) findViewById(R.id.recharge_submit);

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
                // An emptied field always disables submit, so clearing the input cannot leave an
                // earlier enabled state behind.
                if (TextUtils.isEmpty(s.toString())) {
                    submitButton.setEnabled(false);
                } else {
                    // Text that fails the numeric check leaves the button unchanged. "12.5"
                    // enables it, and "0" disables it because zero is not positive.
                    if (FormatUtils.isNumeric(s.toString())) {
                        Double value = Double.valueOf(s.toString());
                        submitButton.setEnabled(value > 0);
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

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recharge_submit:
                // Submitting only shows a toast; no recharge request is sent from this screen.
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
