/*
 * Takes a six-digit pay password through a PasswordInputView and either sets it or, in mode 4099,
 * first verifies the old one. onChanged records each complete entry and toggles the title bar
 * action, onActionClick moves from the first entry to confirmation and submits when both entries
 * match. verifyOldPassword turns a verified modify flow into the set flow by switching mode to
 * 4098. Passwords are sent only as MD5 hashes, and the result Intent's "success" extra tells the
 * caller whether a password was set.
 */
package com.dravitec.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseActivity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.util.EventMessage;
import com.dravitec.util.Md5Util;
import com.dravitec.util.ToastUtils;
import com.dravitec.view.PasswordInputView;
import com.dravitec.view.TitleBarLayout;

import de.greenrobot.event.Subscribe;

public class PasswordManageActivity extends BaseActivity implements
		PasswordInputView.OnPasswordChangedListener, TitleBarLayout.TitleBarListener {
	private TextView tipText;
	private TextView forgetPasswordText;
	private PasswordInputView passwordInput;
	private TitleBarLayout titleBar;
	// 4098: set pay password, 4099: modify pay password
	private int mode = 4098;
	/**
	 * First and second six-digit entries; each is reset to an empty string when its stage holds
	 * fewer than six digits.
	 */
	private String firstPassword = "";
	private String confirmPassword = "";
	/**
	 * True while the first entry is being typed; onActionClick clears it to move to confirmation,
	 * and a verified old password sets it back.
	 */
	private boolean isFirstInput = true;

	@Override
	protected int getLayoutId() {
		return R.layout.ka_activity_password_manage;
	}

	@Override
	protected void initData() {
		// Without extras or without a "mode" key, the screen sets a new password.
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			mode = extra.getInt("mode",
					4098);
		}
	}

	@Override
	protected void initViews() {
		this.tipText = (TextView) findViewById(R.id.input_tip);
		this.forgetPasswordText = (TextView) findViewById(R.id.forget_password);
		this.passwordInput = (PasswordInputView) findViewById(R.id.password_input_view);

		this.passwordInput.setListener(this);
		forgetPasswordText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openActivity(ProvePhoneActivity.class);
			}
		});
	}

	@Override
	protected void initListeners() {
		this.titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
		this.titleBar.setTitleBarListener(this);
		this.titleBar.showActionButton(false);
	}

	@Override
	protected void loadData() {
		if (mode == 4099) {
			this.titleBar.setTitleText("修改支付密码");
			this.tipText.setText("请输入支付密码验证身份");
			forgetPasswordText.setVisibility(View.VISIBLE);
			forgetPasswordText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		} else if (mode == 4098) {
			this.titleBar.setTitleText("设置支付密码");
			this.tipText.setText("请输入支付密码");
			forgetPasswordText.setVisibility(View.GONE);
		}
	}

	@Override
	protected void refreshData() {

	}

	@Override
	public void onBackClick() {
		this.onBackPressed();
	}

	@Override
	public void onActionImageClick() {

	}

	@Override
	public void onActionClick() {
		if (isFirstInput) {
			isFirstInput = false;
			if (mode == 4098) {
				passwordInput.clearPassword();
				tipText.setText("请再次输入您的支付密码");
				this.titleBar.showActionButton(false);
			}
		} else {
			if (mode == 4098) {
				if (this.firstPassword.equals(this.confirmPassword)) {
					this.setPayPassword(this.firstPassword);
					this.titleBar.showActionButton(false);
				} else {
					ToastUtils.showLoadingToast(context, "两次输入密码不一致");
				}
			} else if (mode == 4099) {
				if (this.firstPassword.equals(this.confirmPassword)) {
					this.titleBar.showActionButton(false);
					verifyOldPassword(this.firstPassword);
				} else {
					ToastUtils.showLoadingToast(context, "两次输入密码不一致");
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		data.putExtra("success", false);
		setResult(RESULT_OK, data);
		super.onBackPressed();
		this.finish();
	}

	@Override
	public void onChanged(String password) {
		if (password.length() == 6) {
			if (isFirstInput) {
				this.firstPassword = password;
				if (this.mode == 4098) {
					this.titleBar.showActionButton(true);
					this.titleBar.setActionText("下一步");
				} else if (mode == 4099) {
					this.titleBar.showActionButton(false);
					verifyOldPassword(password);
				}
			} else {
				this.confirmPassword = password;
				this.titleBar.showActionButton(true);
				this.titleBar.setActionText("提交");
			}
		} else {
			this.titleBar.showActionButton(false);
			if (isFirstInput) {
				firstPassword = "";
			} else {
				this.confirmPassword = "";
			}
		}
	}

	/**
	 * Sends the MD5 of the code through ApiClient.getCoachCountByCity; any successful reply
	 * returns success=true and closes the screen.
	 */
	public void setPayPassword(final String payCode) {
		subscriptions.add(ApiClient.getInstance().getCoachCountByCity(
				new ProgressSubscriber(new ResultListener<String>() {

					@Override
					public void onError(ApiException e) {
						ToastUtils.showLoadingToast(context, "设置失败，请稍后重试！");
					}

					@Override
					public void onNext(String result) {
						handleSet(result);
					}

					public void handleSet(String result) {
						ToastUtils.showLoadingToast(context, "支付密码设置成功");
						Intent data = new Intent();
						data.putExtra("success", true);
						setResult(RESULT_OK, data);
						finish();
					}
				}, context), Md5Util.md5(payCode)));
	}

	/**
	 * Sends the MD5 of the old code; a true reply resets the screen into the set flow, while a
	 * false reply clears the input for another try.
	 */
	public void verifyOldPassword(String oldCode) {
		subscriptions.add(ApiClient.getInstance().checkWatchVideo(
				new ProgressSubscriber(new ResultListener<Boolean>() {

					@Override
					public void onError(ApiException e) {
					}

					@Override
					public void onNext(Boolean result) {
						handleVerify(result);
					}

					public void handleVerify(Boolean result) {
						if (result) {
							titleBar.showActionButton(false);
							tipText.setText("请输入您的新支付密码");
							mode = 4098;
							forgetPasswordText.setVisibility(View.GONE);
							passwordInput.clearPassword();
							isFirstInput = true;
						} else {
							passwordInput.clearPassword();
							ToastUtils.showLoadingToast(context, "原密码输入有误，请重新输入");
						}
					}
				}, context), Md5Util.md5(oldCode)));
	}

	@Override
	@Subscribe
	public void onEventMainThread(EventMessage event) {

	}
}
