/*
 * Form screen for linking a WeChat account: it binds inputs for the account name, phone number and
 * verification code, plus a button to request a code and a submit button. Both buttons route to
 * onClick, whose switch has no cases, so clicks do nothing. The text fields have no watchers, so
 * nothing checks the input.
 */
package com.dravitec.activity.balance;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dravitec.R;
import com.dravitec.base.BaseActivity;
import com.dravitec.util.EventMessage;

import de.greenrobot.event.Subscribe;

public class LinkWeiXinActivity extends BaseActivity implements View.OnClickListener {


    private EditText weixinInput;
    private EditText phoneInput;
    private Button verifyCodeButton;
    private EditText verifyCodeInput;
    private Button weixinSubmitButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_link_weixin;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        weixinInput = (EditText) findViewById(R.id.link_weixin);
        phoneInput = (EditText) findViewById(R.id.link_phone);
        verifyCodeButton = (Button) findViewById(R.id.link_verify_code_btn);
        verifyCodeInput = (EditText) findViewById(R.id.link_verify_code_input);
        weixinSubmitButton = (Button) findViewById(R.id.link_weixin_submit);

        // Only the two buttons get click listeners. The three EditText fields are bound but not
        // read anywhere in this class.
        verifyCodeButton.setOnClickListener(this);
        weixinSubmitButton.setOnClickListener(this);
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
