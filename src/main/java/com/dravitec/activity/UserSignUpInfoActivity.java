/*
 * Shows the user's sign-up record and lets them pay for it or open their sign-up material.
 * loadData first attaches tap handlers to the error and no-data panels and then requests the
 * record. The request callback chooses the content, no-data or error panel and fills the text
 * views. The loaded record is kept in signUpInfo, which both onPayClick and onActionClick read. An
 * event with what 4129 requests the record again.
 */
package com.dravitec.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseActivity;
import com.dravitec.entity.SignUpInfoEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.callback.SimpleSubscriber;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.fragment.cls.ClassListHomeFragment;
import com.dravitec.util.ActivityLauncher;
import com.dravitec.util.EventMessage;
import com.dravitec.util.NetworkUtil;
import com.dravitec.util.ToastUtils;
import com.dravitec.view.MultiStateView;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.TitleBarLayout.TitleBarListener;

import de.greenrobot.event.Subscribe;

public class UserSignUpInfoActivity extends BaseActivity implements TitleBarListener{
	MultiStateView stateView;
	TitleBarLayout titleBar;
	
	private ScrollView infoScrollView;
	private TextView nameText;
	private TextView sexText;
	private TextView telText;
	private TextView classText;
	private TextView timeText;
	private TextView payStatusText;
	private TextView priceText;
	private Button payButton;
	
	/**
	 * Set only when a load returns a record with a non-zero class id, so it stays null until then.
	 * A later no-data or error result does not clear it.
	 */
	SignUpInfoEntity signUpInfo;
	
	@Override
	protected int getLayoutId() {
		return R.layout.ka_activity_user_signup;
	}

	@Override
	protected void initData() { }

	@Override
	protected void initViews() {
		stateView = (MultiStateView)findViewById(R.id.stateview);
		// 0: content, 1: error, 2: no data
		stateView.setViewState(0);
		stateView.setNoDataText("点击一下，快去报名吧！");
		
		infoScrollView = (ScrollView)findViewById(R.id.signup_have);
		nameText =(TextView)findViewById(R.id.signup_name);
		sexText =(TextView)findViewById(R.id.signup_sex);
		telText =(TextView)findViewById(R.id.signup_tel);
		classText =(TextView)findViewById(R.id.signup_class);
		timeText =(TextView)findViewById(R.id.signup_time);
		payStatusText =(TextView)findViewById(R.id.signup_pay_status);
		priceText =(TextView)findViewById(R.id.signup_total_price);
		
		payButton = (Button)findViewById(R.id.pay_btn);
		payButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onPayClick();
			}
		});
	}
	
	@Override
	protected void initListeners() {
		titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
		titleBar.setTitleBarListener(this);
		// The action button stays hidden until a record is loaded, so the material screen opens
		// only after signUpInfo is set.
		titleBar.showActionButton(false);
	}

	@Override
	protected void refreshData() {	}

	@Override
	protected void loadData() {
		// Tapping the error panel sends the same request again.
		stateView.getView(1).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				loadSignUpInfo();
			}
		});
		
		// Tapping the no-data panel hands off to the class list through ActivityLauncher and
		// closes this screen.
		stateView.getView(2).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ActivityLauncher.startActivityOrLogin(context, new ClassListHomeFragment.ClassListHomeFragType());
				finish();
			}
		});
		loadSignUpInfo();
	}

	@Override
	public void onBackClick() {
		// Calls onBackPressed and then finish explicitly.
		onBackPressed();
		finish();
	}
	
	@Override
	public void onActionImageClick() {}
	
	@Override
	public void onActionClick() {
		Intent intent = new Intent(this, UserSignUpMaterialActivity.class);
		intent.putExtra("realName", signUpInfo.getRealName());
		startActivity(intent);
	}
	
	private void fillInfo(SignUpInfoEntity entity){
		if(entity != null){
			nameText.setText(entity.getRealName());
			// Gender 1 shows male; every other value, 0 or any unknown code, shows female.
			sexText.setText(entity.getGender() == 1?"男":"女");
			telText.setText(entity.getTel());
			// An empty creation time leaves the view's existing text in place.
			if(!TextUtils.isEmpty(entity.getCreatedTime())){
				timeText.setText(entity.getCreatedTime());
			}
			// The amount is joined as it stands after the currency sign, so an amount of 1200
			// shows ￥1200.
			priceText.setText("￥" + entity.getAmount());
			classText.setText(entity.getClassName());
			
			// Status 0 (unpaid) and 1 (partly paid) keep the pay button visible, and 2 (paid)
			// hides it. Any other status leaves both the label and the button unchanged.
			switch (entity.getStatus()) {
				case 0:
					payStatusText.setText("未缴费");
					payButton.setVisibility(View.VISIBLE);
					break;
				case 1:
					payStatusText.setText("已交部分费用");
					payButton.setVisibility(View.VISIBLE);
					break;
				case 2:
					payStatusText.setText("已缴费");
					payButton.setVisibility(View.GONE);
					break;
				default:
					break;
			}
			
		}
	}
	
	private void loadSignUpInfo(){
		subscriptions.add(ApiClient.getInstance().getSignUpInfo(
				new SimpleSubscriber(new ResultListener(){
					@Override
					public void onError(ApiException error) {
						//错误处理
						stateView.setViewState(1);
						// On failure the error panel replaces the scroll view.
						infoScrollView.setVisibility(View.GONE);
					}
					
					@Override
					public void onNext(Object result) {
						handleSignUpInfo((SignUpInfoEntity) result);
					}
					
					public void handleSignUpInfo(SignUpInfoEntity info){
						// Stored globally even when it is null or has no class, so AppInfo always
						// holds the latest answer.
						AppInfo.signUpInfo = info;
						// A class id of 0 counts as having no record: the no-data panel shows and
						// the action button is hidden.
						if(info != null && info.getClassId() != 0){
							stateView.setViewState(0);
							signUpInfo = info;
							fillInfo(info);
							infoScrollView.setVisibility(View.VISIBLE);
							titleBar.showActionButton(true);
						}else{
							stateView.setViewState(2);
							infoScrollView.setVisibility(View.GONE);
							titleBar.showActionButton(false);
						}
					}
				},context)
		));
	}

	@Override
	@Subscribe
	public void onEventMainThread(EventMessage event) {
		switch (event.getWhat()) {
		// Reloads the record whenever an event with this code is posted.
		case 4129:
			loadSignUpInfo();
			break;

		default:
			break;
		}
	}
	
	public void onPayClick(){
		if(signUpInfo != null){
			// With no network a toast is shown and the payment screen is not opened.
			if(!NetworkUtil.isNetworkAvailable(this)){
				ToastUtils.showLoadingToast(this, "网络异常,请检查网络");
				return;
			}
			Intent intent = new Intent(this, SignUpPriceFQActivity.class);
		    // The whole entity is passed to the payment screen under the "signupInfo" key.
		    intent.putExtra("signupInfo", signUpInfo);
			startActivity(intent);
		}
	}
}
