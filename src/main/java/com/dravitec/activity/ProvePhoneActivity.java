/*
 * Verifies that the signed-in user controls their stored phone number before sending them on to
 * PasswordManageActivity. loadData copies the number from AppInfo.currentUser into phone and shows
 * it. Tapping the get-code button disables it and calls requestCode; on success the returned
 * PhoneCodeEntity is stored and a one-second countdown starts on the button. submitCode needs that
 * stored entity: the typed code and the current phone must both match it, so submitting before a
 * successful request only shows a prompt.
 */
package com.dravitec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import com.dravitec.R;
import com.dravitec.base.BaseActivity;
import com.dravitec.entity.PhoneCodeEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.EventMessage;
import com.dravitec.util.ToastUtils;

import de.greenrobot.event.Subscribe;

import java.util.concurrent.TimeUnit;

public class ProvePhoneActivity extends BaseActivity implements View.OnClickListener {

    private Button getCodeButton;
    private TextView phoneText;
    private EditText codeInput;
    private LinearLayout telLayout;
    private Button submitButton;

    private LinearLayout proveLayout;

    /**
     * Seconds left before the get-code button is re-enabled; startCountdown resets it to 60 on
     * every successful request.
     */
    private int countdown = 60;
    /**
     * Kept in a field so the tick handler can unsubscribe its own timer once countdown reaches
     * zero.
     */
    Subscription subscription;
    /**
     * Holds the last successful code response; it stays null until then, which submitCode treats
     * as no code requested yet.
     */
    PhoneCodeEntity phoneCodeEntity;
    /**
     * Stays empty when there is no current user, so both the code request and the match in
     * submitCode then use the empty string.
     */
    String phone = "";

    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_prove_phone;
    }

    @Override
    protected void initViews() {
        getCodeButton = (Button) findViewById(R.id.login_tel_get_code);
        phoneText = (TextView) findViewById(R.id.login_tel_phone);
        codeInput = (EditText) findViewById(R.id.login_tel_code);
        telLayout = (LinearLayout) findViewById(R.id.user_login_tel_layout);
        submitButton = (Button) findViewById(R.id.login_submit);
        proveLayout = (LinearLayout) findViewById(R.id.ka_activity_prove_phone);

        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void loadData() {
        if (AppInfo.currentUser != null) {
            phone = AppInfo.currentUser.getTel();
            phoneText.setText(phone);
        }
    }

    @Override
    protected void refreshData() {

    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage eventMessage) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_tel_get_code:
                // Disabled before the request so a second tap cannot start another one; onError or
                // the end of the countdown enables it again.
                getCodeButton.setEnabled(false);
                requestCode();
                break;
            case R.id.login_submit:
                submitCode();
                break;
            default:
                break;
        }
    }

    /**
     * 验证手机号码
     */
    private void submitCode() {
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(ProvePhoneActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            if (phoneCodeEntity == null) {
                ToastUtils.showLoadingToast(context, "请您先获取验证码");
            } else {
                // The match is done locally against the stored response, with no server call at
                // submit time; checking the phone as well ties the code to the number it was
                // requested for.
                if (phoneCodeEntity.getPhone().equals(phone)
                        && phoneCodeEntity.getValidCode().equals(code)) {

                    Intent activity = new Intent(context, PasswordManageActivity.class);
                    Bundle bundle = new Bundle();
                    // The mode extra 4098 is handed on unchanged, and this screen finishes so that
                    // going back skips it.
                    bundle.putInt("mode", 4098);
                    activity.putExtras(bundle);
                    startActivity(activity);
                    finish();
                } else {
                    ToastUtils.showLoadingToast(context, "验证码输入有误");
                }
            }
        }
    }

    /**
     * 请求手机验证码
     */
    private void requestCode() {

        subscriptions.add(ApiClient.getInstance().getPhoneCode(
                new ProgressSubscriber<PhoneCodeEntity>(new ResultListener<PhoneCodeEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        // Any failure re-enables the button because no countdown was started;
                        // codes 118 and 106 get their own messages and every other code gets the
                        // generic one.
                        getCodeButton.setEnabled(true);
                        if (e.getCode() == 118) {
                            ToastUtils.showLoadingToast(context, "您获取的验证码的次数已超过当日获取次数");
                        } else if (e.getCode() == 106) {
                            ToastUtils.showLoadingToast(context, "休息一会,稍后再试");
                        } else {
                            ToastUtils.showLoadingToast(context, "获取验证码失败");
                        }
                    }

                    @Override
                    public void onNext(PhoneCodeEntity phoneCodeEntity) {
                        // Assigned to the activity field, which the parameter shadows, so
                        // submitCode can compare against it.
                        ProvePhoneActivity.this.phoneCodeEntity = phoneCodeEntity;
                        startCountdown();
                        ToastUtils.showLoadingToast(context, "获取验证码成功");
                    }
                }, context), phone));
    }

    private void startCountdown() {
        countdown = 60;
        // interval(1, 1, SECONDS) waits one second before the first tick. Starting from 60, ticks
        // 1 to 60 show 59s down to 0s, and tick 61 finds countdown at 0, restores the label,
        // enables the button and unsubscribes, so the button stays disabled for about 61 seconds.
        subscription = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (countdown <= 0) {
                            getCodeButton.setEnabled(true);
                            getCodeButton.setText(getString(R.string.log_get_verify_code));
                            // Stops the timer from inside its own tick; the check skips the call
                            // if it has already been unsubscribed.
                            if (subscription != null && !subscription.isUnsubscribed()) {
                                subscription.unsubscribe();
                            }
                        } else {
                            countdown--;
                            getCodeButton.setText(countdown + "s");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 忽略计时错误
                    }
                });
        // Also registered with the base class's subscriptions collection alongside the network
        // calls.
        subscriptions.add(subscription);
    }
}
