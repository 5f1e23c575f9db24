/*
 * Runs a three-step phone flow that changes the screen in place. Step 1 checks an 11-character
 * phone number and the agreement box, then asks for a verification code. Step 2 compares the typed
 * code locally against the PhoneCodeEntity the server returned. Step 3 takes a password and
 * submits the phone, the code, an MD5 hash of the password and a city name. The `step` field
 * records progress, setStep swaps the visible inputs and recolors the indicators, and onClick on
 * the submit button branches on `step`. A code-request countdown is shared through `subscription`
 * by startCountdown, requestVerifyCode and onClick.
 */
package com.dravitec.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Observable;
import rx.Subscription;

import com.dravitec.R;
import com.dravitec.base.BaseActivity;
import com.dravitec.util.EventMessage;
import com.dravitec.util.PrefsHelper;
import com.dravitec.util.ToastUtils;
import com.dravitec.util.Md5Util;
import com.dravitec.entity.AdEntity;
import com.dravitec.entity.PhoneCodeEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.HttpResult;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.ui.AppInfo;
import com.dravitec.view.TitleBarLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.concurrent.TimeUnit;

/**
 * 注册/重置密码
 */
public class UserRegisterActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarLayout titleBar;
    private TextView stepOneText;
    private TextView stepTwoText;
    private TextView stepTwoLabel;
    private TextView stepThreeText;
    private View stepOneLine;
    private View stepTwoLine;
    private View stepTwoLabelLine;
    private View stepThreeLine;

    private TextView showPhoneNumText;

    private EditText phoneInput;
    private RelativeLayout codeLayout;
    private EditText codeInput;
    private EditText passwordInput;

    private Button getCodeButton;
    private Button submitButton;

    private CheckBox agreementCheckBox;
    private TextView agreementGoText;

    private PhoneCodeEntity phoneCodeEntity;

    /**
     * Current step, 1 to 3. Only setStep changes it, and the submit branch in onClick reads it.
     */
    private int step = 1;
    /**
     * Chooses the title in initListeners. It keeps 258 when the intent carries no extras.
     */
    private int fromType = 258;

    /**
     * Seconds left before another code may be requested. It is reset to 60 on each successful
     * request and counts down once per tick.
     */
    private int countdownSeconds = 60;
    /**
     * The running countdown, if any. It is kept so that the countdown can stop itself at zero and
     * so that step 2 can stop it once the code is accepted.
     */
    Subscription subscription;

    /**
     * Emits on the main thread, first after 1 s and then every second. Each tick lowers the
     * counter before showing it, so from 60 the first tick shows 59 and the 60th tick shows 0. The
     * 61st tick re-enables the button, restores its label and unsubscribes.
     */
    private void startCountdown() {
        subscription = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (countdownSeconds <= 0) {
                            getCodeButton.setEnabled(true);
                            getCodeButton.setText(getString(R.string.log_get_verify_code));
                            if (subscription != null && !subscription.isUnsubscribed()) {
                                subscription.unsubscribe();
                            }
                        } else {
                            countdownSeconds--;
                            getCodeButton.setText(getString(R.string.log_code_wait, countdownSeconds));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        // Also registered in the shared subscriptions collection used for network calls.
        subscriptions.add(subscription);
    }

    // 获取验证码
    private void requestVerifyCode() {
        // Sends the trimmed phone number. Success stores the entity, resets the counter and starts
        // the countdown with the button still disabled. Failure re-enables the button so the user
        // can retry.
        subscriptions.add(ApiClient.getInstance().getPhoneCode(
                new ProgressSubscriber<PhoneCodeEntity>(new ResultListener<PhoneCodeEntity>() {
                    @Override
                    public void onNext(PhoneCodeEntity response) {
                        // Step 2 refuses to continue while this is still null, so a code must have
                        // been fetched first.
                        phoneCodeEntity = response;
                        ToastUtils.showLoadingToast(context, "获取验证码成功");
                        countdownSeconds = 60;
                        getCodeButton.setEnabled(false);
                        startCountdown();
                    }

                    @Override
                    public void onError(ApiException e) {
                        getCodeButton.setEnabled(true);
                        // Server codes 118 and 106 each get their own message. Any other code gets
                        // a generic failure toast.
                        if (e.getCode() == 118) {
                            ToastUtils.showLoadingToast(context, "您获取的验证码的次数已超过当日获取次数");
                        } else if (e.getCode() == 106) {
                            ToastUtils.showLoadingToast(context, "休息一会,稍后再试");
                        } else {
                            ToastUtils.showLoadingToast(context, "获取验证码失败");
                        }
                    }
                }, context), phoneInput.getText().toString().trim()));
    }

    @Override
    protected void initData() {
        // When extras exist but hold no "from" key, Bundle.getInt returns 0, which matches no case
        // in initListeners, so no title is set.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromType = bundle.getInt("from");
        }
    }

    @Override
    protected void initViews() {
        stepOneText = (TextView) findViewById(R.id.step_one_to);
        stepOneLine = findViewById(R.id.step_one_to_view);
        stepTwoText = (TextView) findViewById(R.id.step_two);
        stepTwoLine = findViewById(R.id.step_two_view);
        stepTwoLabelLine = findViewById(R.id.step_two_to_view);
        stepTwoLabel = (TextView) findViewById(R.id.step_two_to);
        stepThreeText = (TextView) findViewById(R.id.step_three);
        stepThreeLine = findViewById(R.id.step_three_view);

        showPhoneNumText = (TextView) findViewById(R.id.show_phone_num);
        phoneInput = (EditText) findViewById(R.id.reg_phone);
        codeLayout = (RelativeLayout) findViewById(R.id.reg_code_layout);
        codeInput = (EditText) findViewById(R.id.reg_code);
        getCodeButton = (Button) findViewById(R.id.reg_get_code);
        passwordInput = (EditText) findViewById(R.id.reg_password);
        submitButton = (Button) findViewById(R.id.reg_submit);
        agreementCheckBox = (CheckBox) findViewById(R.id.reg_agreement);
        agreementGoText = (TextView) findViewById(R.id.reg_agreement_go);

        agreementGoText.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        // 257 also renames the third step label. Any value not listed leaves the title bar
        // untouched.
        switch (fromType) {
            case 258:
                titleBar.setTitleText(getString(R.string.title_register));
                break;
            case 257:
                titleBar.setTitleText(getString(R.string.forget_pasd));
                stepThreeText.setText(getString(R.string.set_new_pasd));
                break;
            case 259:
                titleBar.setTitleText(getString(R.string.set_pasd));
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_user_register;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.reg_agreement_go:

                bundle = new Bundle();
                bundle.putSerializable("ad",
                        new AdEntity("file:///android_asset/rule/qjguize14.html",
                                "示例学员端APP服务协议"));
                openActivity(WebViewURLActivity.class, bundle);
                break;
            case R.id.reg_get_code:
                // Disabled before the request so that repeated taps don't send several requests.
                // onError or the end of the countdown enables it again.
                getCodeButton.setEnabled(false);
                requestVerifyCode();
                break;
            case R.id.reg_submit:
                if (step == 1) {
                    // Checks the untrimmed text, which must be exactly 11 characters. Empty input
                    // fails here too.
                    if (TextUtils.isEmpty(phoneInput.getText()) ||
                            phoneInput.getText().toString().length() != 11) {
                        ToastUtils.showLoadingToast(context, "请输入正确的手机号");
                        return;
                    }
                    // Moving to step 2 fires a code request at once, so the user doesn't have to
                    // press the get-code button.
                    if (agreementCheckBox.isChecked()) {
                        setStep(2);
                        getCodeButton.setEnabled(false);
                        requestVerifyCode();
                    } else {
                        ToastUtils.showLoadingToast(context, "请勾选同意示例协议");
                    }
                } else if (step == 2) {
                    // phoneCodeEntity is null until a code request succeeds.
                    if (phoneCodeEntity == null) {
                        ToastUtils.showLoadingToast(context, "请您先获取验证码");
                        return;
                    }
                    if (TextUtils.isEmpty(codeInput.getText())) {
                        ToastUtils.showLoadingToast(context, "请输入您获取到的验证码");
                        return;
                    }
                    // The check is local: checkEquals receives the trimmed phone and the untrimmed
                    // code, and no request is made. A match moves to step 3.
                    if (phoneCodeEntity.checkEquals(phoneInput.getText().toString().trim(),
                            codeInput.getText().toString())) {
                        setStep(3);
                        // Stops the ticks after the code is accepted so the countdown no longer
                        // updates the button.
                        if (subscription != null && !subscription.isUnsubscribed()) {
                            subscription.unsubscribe();
                        }
                    } else {
                        ToastUtils.showLoadingToast(context, "请输入正确的验证码");
                    }
                } else if (step == 3) {
                    if (TextUtils.isEmpty(passwordInput.getText())) {
                        ToastUtils.showLoadingToast(context, "请输入您的新密码");
                    } else {
                        // The phone is passed untrimmed here, whereas the code request used the
                        // trimmed value.
                        submitRegister(phoneInput.getText().toString(),
                                codeInput.getText().toString(),
                                passwordInput.getText().toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Applies the accent color to every indicator the user has reached and shows the inputs for
     * that step. Only 2 and 3 change the views. Any other value just stores `step`.
     */
    void setStep(int to) {
        step = to;
        int red = getResources().getColor(R.color.color_3EC381);
        // The phone field is replaced by a read-only line showing the number, and the code area
        // appears. The agreement controls are hidden because they only matter in step 1.
        if (to == 2) {
            stepOneText.setTextColor(red);
            stepOneLine.setBackgroundColor(red);
            stepTwoText.setTextColor(red);
            stepTwoLine.setBackgroundColor(red);

            showPhoneNumText.setVisibility(View.VISIBLE);
            showPhoneNumText.setText(getString(R.string.log_phone, phoneInput.getText().toString()));
            phoneInput.setVisibility(View.GONE);
            codeInput.requestFocus();
            codeLayout.setVisibility(View.VISIBLE);

            submitButton.setText(getString(R.string.next_step));
            agreementCheckBox.setVisibility(View.GONE);
            agreementGoText.setVisibility(View.GONE);
        } else if (to == 3) {
            stepTwoLabel.setTextColor(red);
            stepTwoLabelLine.setBackgroundColor(red);
            stepThreeText.setTextColor(red);
            stepThreeLine.setBackgroundColor(red);

            showPhoneNumText.setVisibility(View.GONE);
            codeLayout.setVisibility(View.GONE);
            passwordInput.setVisibility(View.VISIBLE);

            // Focus is moved in this order: first cleared from the code field, then the password
            // field is made focusable and focused, so the cursor lands in the password.
            codeInput.clearFocus();
            passwordInput.setFocusable(true);
            passwordInput.setFocusableInTouchMode(true);
            passwordInput.requestFocus();
            passwordInput.findFocus();

            submitButton.setText(getString(R.string.over));
        }
    }

    /**
     * Sends the phone, the code, the MD5 of the password and the current city name. A fixed
     * default city string is used when AppInfo.currentCity is null.
     */
    void submitRegister(final String phone, String code, final String password) {
        subscriptions.add(ApiClient.getInstance().submitPayOrderStatusV2(
                new ProgressSubscriber<HttpResult<String>>(new ResultListener<HttpResult<String>>() {
                    @Override
                    public void onNext(HttpResult<String> response) {
                        // Response code 0 stores the returned token in preferences and in AppInfo,
                        // saves the phone, posts an EventMessage and closes the screen. Any other
                        // code only shows a toast.
                        switch (response.getCode()) {
                            case 0:
                                PrefsHelper.getInstance(context).putString("token", response.getToken());
                                PrefsHelper.getInstance(context).putString("telephone", phone);
                                AppInfo.token = response.getToken();
                                EventBus.getDefault().post(new EventMessage(4120));
                                finish();
                                break;
                            default:
                                ToastUtils.showLoadingToast(context, "提交失败，请稍后再试！");
                                break;
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                }, context), phone, code, Md5Util.md5(password),
                (AppInfo.currentCity == null ? "上海市" : AppInfo.currentCity.getName())));
    }

    // ----------------EventBus--------------------
    @Override
    @Subscribe
    public void onEventMainThread(EventMessage eventMessage) {

    }
}
