/*
 * Drives a login screen with two modes, password and SMS code, toggled by tabs that swap which
 * input layout and the forgot-password link are shown. The submit button picks a validator by the
 * usePasswordLogin flag, then makes the same ApiClient call, passing the phone plus either the
 * typed code or an MD5 password hash. On result code 0 the token is stored in preferences and
 * AppInfo and an event is posted. fetchUserInfo then loads the profile, stores and broadcasts the
 * user, and closes the activity. SMS login needs a successful requestVerifyCode first, because
 * checkTelLoginInput refuses input until phoneCodeEntity is set; the get-code button is then
 * locked by a one-second countdown. Every request and the countdown are added to the inherited
 * subscriptions collection.
 */
package com.dravitec.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import cn.jpush.android.api.JPushInterface;

import com.dravitec.R;
import com.dravitec.base.BaseActivity;
import com.dravitec.entity.PhoneCodeEntity;
import com.dravitec.entity.UserEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.HttpResult;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.callback.SimpleSubscriber;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.EventMessage;
import com.dravitec.util.KeyboardUtil;
import com.dravitec.util.Md5Util;
import com.dravitec.util.OnlineClassNavigator;
import com.dravitec.util.PrefsHelper;
import com.dravitec.util.ToastUtils;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.dialog.TipDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.concurrent.TimeUnit;

public class UserLoginActivity extends BaseActivity implements
        View.OnClickListener, TitleBarLayout.TitleBarListener {
    /**
     * Starts true, so submit runs the password path until the tel tab is tapped; only
     * switchLoginMode changes it, and onClick reads it to choose between loginWithPassword and
     * loginWithTelCode.
     */
    private boolean usePasswordLogin = true;

    private TitleBarLayout titleBar;

    private TextView loginWithIdText;
    private View loginWithIdView;
    private TextView loginWithTelText;
    private View loginWithTelView;

    private LinearLayout loginLayout;
    private EditText phoneEdit;
    private EditText passwordEdit;

    private LinearLayout telLoginLayout;
    private Button getCodeButton;
    private EditText telPhoneEdit;
    private EditText telCodeEdit;
    private Button submitButton;
    private TextView forgetPasswordText;
    /**
     * Stays null until getPhoneCode succeeds; while null, checkTelLoginInput refuses SMS login,
     * and once set it is asked through checkEquals to accept the typed phone and code.
     */
    PhoneCodeEntity phoneCodeEntity;
    /**
     * Seconds left before the get-code button is re-enabled; requestVerifyCode resets it to 60
     * before each countdown starts.
     */
    private int countdownSeconds = 60;

    /**
     * Both buttons close the dialog; only the right one goes on to open UserRegisterActivity,
     * carrying the given value under the "from" key.
     */
    private void showRegisterPrompt(String msg, final int from) {
        final TipDialog tipDialog = new TipDialog(context, msg);
        tipDialog.show();
        tipDialog.setListener(new TipDialog.ITipDialogListener() {
            @Override
            public void clickLeft() {
                tipDialog.dismiss();
            }

            @Override
            public void clickRight() {
                tipDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("from", from);
                Intent paySuccessIntent = new Intent(context, UserRegisterActivity.class);
                paySuccessIntent.putExtras(bundle);
                startActivity(paySuccessIntent);
            }
        });
    }

    /**
     * The selected tab's text and underline take the primary colour, while the other tab's text
     * takes the word colour and its underline turns white; the forgot-password link is visible
     * only in password mode.
     */
    private void switchLoginMode(boolean usePwd) {
        usePasswordLogin = usePwd;
        int primaryColor = getResources().getColor(R.color.color_3EC381);
        int wordColor = getResources().getColor(R.color.color_646464);
        if (usePwd) {
            loginWithIdText.setTextColor(primaryColor);
            loginWithIdView.setBackgroundColor(primaryColor);

            loginWithTelText.setTextColor(wordColor);
            loginWithTelView.setBackgroundColor(Color.WHITE);

            loginLayout.setVisibility(View.VISIBLE);
            telLoginLayout.setVisibility(View.GONE);
            forgetPasswordText.setVisibility(View.VISIBLE);
        } else {
            loginWithTelText.setTextColor(primaryColor);
            loginWithTelView.setBackgroundColor(primaryColor);

            loginWithIdText.setTextColor(wordColor);
            loginWithIdView.setBackgroundColor(Color.WHITE);

            loginLayout.setVisibility(View.GONE);
            telLoginLayout.setVisibility(View.VISIBLE);
            forgetPasswordText.setVisibility(View.GONE);
        }
    }

    Subscription subscription;
    /**
     * Ticks once a second on the main thread. Example: from 60, each tick decrements and then
     * shows the new value, so after 60 ticks the button reads "0s"; the 61st tick sees zero,
     * restores the label, enables the button and unsubscribes.
     */
    private void startCountdown() {
        subscription = Observable.interval(1L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long o) {
                        // The self-unsubscribe relies on subscription already being assigned,
                        // which holds because the first tick comes one second after subscribe
                        // returns.
                        if (countdownSeconds <= 0) {
                            getCodeButton.setEnabled(true);
                            getCodeButton.setText(getString(R.string.log_get_verify_code));
                            //取消事件
                            if (subscription != null && !subscription.isUnsubscribed()) {
                                subscription.unsubscribe();
                            }
                        } else {
                            countdownSeconds--;
                            getCodeButton.setText(countdownSeconds + "s");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        //Nothing
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Holds the last number read from whichever phone field was used; the login callbacks read it
     * later to store "telephone" and, in password mode, for the push alias and analytics sign-in.
     */
    private String phone = "";
    /**
     * The number must be exactly 11 characters as typed. On success the returned entity is kept,
     * the counter reset to 60, the button disabled and the countdown started.
     */
    private void requestVerifyCode() {
        phone = telPhoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(telPhoneEdit.getText())
                || telPhoneEdit.getText().toString().length() != 11) {
            ToastUtils.showLoadingToast(context, "请输入有效的手机号");
            return;
        }
        subscriptions.add(ApiClient.getInstance().getPhoneCode(
                new ProgressSubscriber<PhoneCodeEntity>(
                        new ResultListener<PhoneCodeEntity>() {

                            @Override
                            public void onNext(PhoneCodeEntity result) {
                                phoneCodeEntity = result;
                                ToastUtils.showLoadingToast(context, "获取验证码成功");
                                countdownSeconds = 60;
                                getCodeButton.setEnabled(false);
                                startCountdown();
                            }

                            @Override
                            public void onError(ApiException e) {
                                // Re-enabled on every error so the user can ask again.
                                getCodeButton.setEnabled(true);
                                // Code 118 gets the daily-limit message and 106 a try-later
                                // message; any other error shows a generic failure.
                                if (e.getCode() == 118) {
                                    ToastUtils.showLoadingToast(context, "您获取的验证码的次数已超过当日获取次数");
                                } else if (e.getCode() == 106) {
                                    ToastUtils.showLoadingToast(context, "休息一会,稍后再试");
                                } else {
                                    ToastUtils.showLoadingToast(context, "获取验证码失败");
                                }
                            }
                        }, context), phone));
    }

    // 手机号登录
    private void loginWithTelCode() {
        // The phone is read only after validation passes, so phone keeps its old value when input
        // is rejected.
        if (!checkTelLoginInput()) return;
        phone = telPhoneEdit.getText().toString().trim();
        // Sends the phone and typed code with a null password; the city falls back to "上海市" when
        // no current city is set.
        subscriptions.add(ApiClient.getInstance().submitPayOrderStatus(
                new ProgressSubscriber<HttpResult<String>>(
                        new ResultListener<HttpResult<String>>() {

                            @Override
                            public void onNext(HttpResult<String> result) {
                                // Only code 0 logs in; 104 and 105 report an expired or wrong
                                // code, 130 a disabled user, anything else a generic failure.
                                switch (result.getCode()) {
                                    case 0:
                                        //登录成功
                                        PrefsHelper.getInstance(context).putString(
                                                "token", result.getToken());
                                        PrefsHelper.getInstance(context).putString(
                                                "telephone", phone);
                                        // AppInfo.token is set before the 4099 event is posted, so
                                        // anything reacting to that event already sees the new
                                        // token.
                                        AppInfo.token = result.getToken();
                                        EventBus.getDefault().post(new EventMessage(4099));
                                        // The activity stays open here; fetchUserInfo finishes it
                                        // only once the profile arrives.
                                        fetchUserInfo();
                                        break;
                                    case 104:
                                        ToastUtils.showLoadingToast(context, "您输入的验证码已过期，请重新获取");
                                        break;
                                    case 105:
                                        ToastUtils.showLoadingToast(context, "您输入的验证码有误，请重新获取");
                                        break;
                                    case 130:
                                        ToastUtils.showLoadingToast(context, "用户被禁用");
                                        break;
                                    default:
                                        ToastUtils.showLoadingToast(context, "登录失败");
                                        break;
                                }
                            }

                            @Override
                            public void onError(ApiException e) {
                            }
                        }, context),
                phone,
                telCodeEdit.getText().toString(),
                null,
                AppInfo.currentCity == null ? "上海市" : AppInfo.currentCity.getName()));
    }

    // 密码登录
    private void loginWithPassword() {
        if (!checkPasswordLoginInput()) return;
        phone = phoneEdit.getText().toString().trim();
        // Same request as SMS login, but with a null code and the MD5 of the untrimmed password
        // text.
        subscriptions.add(ApiClient.getInstance().submitPayOrderStatus(
                new ProgressSubscriber<HttpResult<String>>(
                        new ResultListener<HttpResult<String>>() {
                            @Override
                            public void onNext(HttpResult<String> result) {
                                switch (result.getCode()) {
                                    case 0:
                                        //登录成功
                                        PrefsHelper.getInstance(context).putString(
                                                "token", result.getToken());
                                        PrefsHelper.getInstance(context).putString(
                                                "telephone", phone);
                                        AppInfo.token = result.getToken();
                                        EventBus.getDefault().post(new EventMessage(4099));

                                        // Only this path binds the phone as push alias and signs
                                        // in to analytics; the SMS path skips both.
                                        JPushInterface.setAlias(context, phone, null);
                                        MobclickAgent.onProfileSignIn(phone);

                                        fetchUserInfo();
                                        break;
                                    case 111:
                                        ToastUtils.showLoadingToast(context, "密码错误");
                                        break;
                                    case 130:
                                        ToastUtils.showLoadingToast(context, "用户被禁用");
                                        break;
                                    // 136 and 138 both open the registration prompt, passing 259
                                    // and 258 as "from"; 258 is also what the title-bar action
                                    // uses.
                                    case 136:
                                        showRegisterPrompt("您还没有设置密码，是否前往设置密码？",
                                                259);
                                        break;
                                    case 138:
                                        showRegisterPrompt("您还没有注册，是否立即注册？",
                                                258);
                                        break;
                                    default:
                                        ToastUtils.showLoadingToast(context, "登录失败");
                                        break;
                                }
                            }

                            @Override
                            public void onError(ApiException e) {
                            }
                        }, context),
                phone,
                null,
                Md5Util.md5(passwordEdit.getText().toString()),
                AppInfo.currentCity == null ? "上海市" : AppInfo.currentCity.getName()));
    }

    // 获取用户信息
    private void fetchUserInfo() {
        // Uses SimpleSubscriber, unlike the ProgressSubscriber of the login and code requests.
        subscriptions.add(ApiClient.getInstance().getUserInfo(
                new SimpleSubscriber<UserEntity>(
                        new ResultListener<UserEntity>() {

                            @Override
                            public void onNext(UserEntity result) {
                                // The user is saved, put in AppInfo and broadcast with event 4098
                                // before finish, so the activity closes only on success; on error
                                // it stays open.
                                OnlineClassNavigator.saveUser(context, result);
                                AppInfo.currentUser = result;
                                EventBus.getDefault().post(new EventMessage(4098, result));
                                finish();
                            }

                            @Override
                            public void onError(ApiException e) {

                            }
                        }, context)));
    }

    @Override
    public void onActionClick() {
        // Same registration screen as the 138 prompt, with "from" 258.
        Bundle bundle = new Bundle();
        bundle.putInt("from", 258);
        Intent paySuccessIntent = new Intent(context, UserRegisterActivity.class);
        paySuccessIntent.putExtras(bundle);
        startActivity(paySuccessIntent);
    }

    @Override
    public void onActionImageClick() {

    }

    @Override
    public void onBackClick() {
        // The keyboard is hidden before the activity leaves.
        KeyboardUtil.hideKeyboard(this);
        onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only switch mode; submit hides the keyboard first, then dispatches on
        // usePasswordLogin.
        switch (v.getId()) {
            case R.id.login_with_id:
                switchLoginMode(true);
                break;
            case R.id.login_with_tel:
                switchLoginMode(false);
                break;
            case R.id.login_tel_get_code:
                requestVerifyCode();
                break;
            case R.id.login_submit:
                KeyboardUtil.hideKeyboard(this);
                if (usePasswordLogin) {
                    loginWithPassword();
                } else {
                    loginWithTelCode();
                }
                break;
            case R.id.forget_password:
                Bundle bundle = new Bundle();
                // Forgot-password reaches the same registration screen, told apart by "from" 257.
                bundle.putInt("from", 257);
                Intent paySuccessIntent = new Intent(context, UserRegisterActivity.class);
                paySuccessIntent.putExtras(bundle);
                startActivity(paySuccessIntent);
                break;
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage msg) {
        // Only 4120 is handled, re-running fetchUserInfo, which finishes the activity when it
        // succeeds; other values are ignored.
        int type = msg.getWhat();
        switch (type) {
            case 4120:
                fetchUserInfo();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_user_login;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        // The title bar is bound separately in initListeners; every other clickable view here
        // routes to onClick.
        loginWithIdText = (TextView) findViewById(R.id.login_with_id);
        loginWithIdView = findViewById(R.id.login_with_id_view);
        loginWithTelText = (TextView) findViewById(R.id.login_with_tel);
        loginWithTelView = findViewById(R.id.login_with_tel_view);

        loginLayout = (LinearLayout) findViewById(R.id.user_login_layout);
        phoneEdit = (EditText) findViewById(R.id.login_phone);
        passwordEdit = (EditText) findViewById(R.id.login_pawd);

        telLoginLayout = (LinearLayout) findViewById(R.id.user_login_tel_layout);
        getCodeButton = (Button) findViewById(R.id.login_tel_get_code);
        telPhoneEdit = (EditText) findViewById(R.id.login_tel_phone);
        telCodeEdit = (EditText) findViewById(R.id.login_tel_code);
        submitButton = (Button) findViewById(R.id.login_submit);
        forgetPasswordText = (TextView) findViewById(R.id.forget_password);

        getCodeButton.setOnClickListener(this);
        loginWithIdText.setOnClickListener(this);
        loginWithTelText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        // Back, action and action-image clicks on the title bar come to this activity's
        // TitleBarListener methods.
        titleBar.setTitleBarListener(this);
    }

    @Override
    protected void loadData() {
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast shows. Example: a valid
     * phone with an empty code field shows "请输入验证码" even if no code was requested, since the null
     * phoneCodeEntity check comes later.
     */
    boolean checkTelLoginInput() {
        boolean flag = true;
        if (TextUtils.isEmpty(telPhoneEdit.getText())
                || telPhoneEdit.getText().toString().length() != 11) {
            ToastUtils.showLoadingToast(context, "请输入有效的手机号");
            flag = false;
        } else if (TextUtils.isEmpty(telCodeEdit.getText())) {
            flag = false;
            ToastUtils.showLoadingToast(context, "请输入验证码");
        } else if (phoneCodeEntity == null) {
            ToastUtils.showLoadingToast(context, "请您先获取验证码");
            flag = false;
        } else if (!phoneCodeEntity.checkEquals(telPhoneEdit.getText().toString(), telCodeEdit.getText().toString())) {
            ToastUtils.showLoadingToast(context, "请输入正确的验证码");
            flag = false;
        }
        return flag;
    }

    /**
     * Only the phone length of 11 and a non-empty password are checked; the password content is
     * left to the server, whose codes 111, 136 and 138 come back through loginWithPassword.
     */
    boolean checkPasswordLoginInput() {
        boolean flag = true;
        if (TextUtils.isEmpty(phoneEdit.getText())
                || phoneEdit.getText().toString().length() != 11) {
            ToastUtils.showLoadingToast(context, "请输入有效的手机号");
            flag = false;
        } else if (TextUtils.isEmpty(passwordEdit.getText())) {
            ToastUtils.showLoadingToast(context, "请输入密码");
            flag = false;
        }
        return flag;
    }

    @Override
    protected void refreshData() {

    }
}
