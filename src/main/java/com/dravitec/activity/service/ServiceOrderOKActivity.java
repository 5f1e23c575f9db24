/*
 * Shows the details of one service order and offers two follow-ups: booking the same kind of
 * service again, or viewing the bill list. loadData reads the "orderId" extra and calls
 * loadOrderInfo, which requests the order through ApiClient. A non-null result is kept in
 * currentOrder and rendered by showOrderInfo, which writes into the view fields bound in
 * initViews, so that binding has to happen before a result arrives. onClick depends on the stored
 * order for its "again" and service-type actions and ignores them until the order is loaded.
 */
package com.dravitec.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.activity.UserBillListActivity;
import com.dravitec.base.BaseActivity;
import com.dravitec.entity.ServiceOrderInfoBean;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.util.EventMessage;
import com.dravitec.util.ToastUtils;
import com.dravitec.view.TitleBarLayout;

import de.greenrobot.event.Subscribe;

public class ServiceOrderOKActivity extends BaseActivity implements View.OnClickListener {

	private TitleBarLayout titleBarLayout;

	private TextView orderNumText;
	private TextView orderTimeText;
	private TextView nameText;
	private TextView phoneText;
	private TextView addressText;
	private TextView serviceTypeText;
	private TextView serviceTimeText;
	private TextView serviceAddressText;
	private TextView remarkTipText;
	private TextView remarkText;
	private TextView priceText;
	private TextView countText;
	private TextView allPlaceText;
	private TextView totalText;

	private RelativeLayout serviceType02Layout;
	private TextView serviceType02Text;

	private Button scanBillButton;
	private Button againButton;

	/**
	 * Set in loadData from the launching intent; loadOrderInfo sends a request only when this is
	 * non-null and non-empty.
	 */
	private String orderId;
	/**
	 * Null until a fetch returns a non-null order; both order-dependent click branches check it
	 * first.
	 */
	private ServiceOrderInfoBean currentOrder;
	private LinearLayout addressLayout;
	private LinearLayout timeLayout;

	private LinearLayout licensePlateNumLayout;
	private LinearLayout engineNumLayout;
	private RelativeLayout drivingLisenceLayout;
	private TextView drivingLisenceText;
	private LinearLayout remarkLayout;
	private LinearLayout licenseLayout;
	private TextView licensePlateNumText;
	private TextView engineNumText;
	private TextView licensePlateNumAltText;

	@Override
	protected int getLayoutId() {
		return R.layout.ka_activity_service_order_ok;
	}

	/**
	 * Subscribed to EventMessage but ignores every event, so nothing posted on the bus changes
	 * this screen.
	 */
	@Override
	@Subscribe
	public void onEventMainThread(EventMessage event) {
	}

	@Override
	public void onStart( ){
		super.onStart();
		// Runs on each start and relies on initViews having already set titleBarLayout.
		titleBarLayout.setAlphaBack( 1.0f );
	}

	@Override
	public void onClick(View view) {
		int type = 0;
		// Starts at 2 because case 21 leaves it unchanged, so a type-21 order reopens
		// SelfDrivingActivity with "type" 2.
		int driving_type = 2;
		Bundle bundle = new Bundle();
		switch ( view.getId() ) {
		case R.id.btn_again:
			// currentOrder stays null until the fetch delivers a non-null order, so a tap before
			// then does nothing.
			if (currentOrder == null)
				break;
			type = currentOrder.getServiceType();
			// 服务类型映射为下单界面的类型，0 表示不跳转
			switch (type) {
			case 20: {
				driving_type = 1;
				break;
			}
			case 21: {
				break;
			}
			case 22: {
				driving_type = 3;
				break;
			}
			case 23: {
				driving_type = 0;
				break;
			}
			case 24: {
				driving_type = 5;
				break;
			}
			case 25: {
				driving_type = 7;
				break;
			}
			case 26: {
				driving_type = 6;
				break;
			}
			case 27: {
				driving_type = 4;
				break;
			}
			default: {
				driving_type = 0;
				break;
			}
			}
			// Values 1 to 3 open SelfDrivingActivity and 4 to 7 open Server01Activity; 0 (type 23
			// or any unlisted type) opens nothing. Example: type 26 maps to 6, which is above 3,
			// so Server01Activity starts with "type" 6.
			if (driving_type > 0) {
				Intent intent;
				if (driving_type <= 3)
					intent = new Intent(context, SelfDrivingActivity.class);
				else
					intent = new Intent(context, Server01Activity.class);
				intent.putExtra("type", driving_type);
				startActivity(intent);
			}
			// Once the order is loaded, this screen always closes, even when the order's type gives
			// no form to reopen.
			finish();
			break;
		// Needs no loaded order, so this button works even if the fetch failed.
		case R.id.detail_scan_bill:
			startActivity(new Intent(this, UserBillListActivity.class));
			finish();
			break;
		// Uses the same type-to-form numbers as btn_again, except that 23 falls to default. This
		// branch goes through openActivity with a bundle and does not call finish() itself.
		case R.id.rl_service_type02:
			if (currentOrder == null)
				break;
			type = currentOrder.getServiceType();
			switch (type) { // 由具体的订单类型跳转到相应的界面
			case 20: // 自驾训练营
				bundle.putInt("type", 1);
				openActivity(SelfDrivingActivity.class, bundle, true);
				break;
			case 21: // 试驾练车
				bundle.putInt("type", 2);
				openActivity(SelfDrivingActivity.class, bundle, true);
				break;
			case 22: // 安全训练
				bundle.putInt("type", 3);
				openActivity(SelfDrivingActivity.class, bundle, true);
				break;
			case 24: // 交通违章代办
				bundle.putInt("type", 5);
				openActivity(Server01Activity.class, bundle, true);
				break;
			case 25: // 代拍深牌
				bundle.putInt("type", 7);
				openActivity(Server01Activity.class, bundle, true);
				break;
			case 26: // 买车贷款
				bundle.putInt("type", 6);
				openActivity(Server01Activity.class, bundle, true);
				break;
			case 27: // 补办驾照
				bundle.putInt("type", 4);
				openActivity(Server01Activity.class, bundle, true);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		titleBarLayout = (TitleBarLayout) findViewById(R.id.titlebar_layout);
		orderNumText = (TextView) findViewById(R.id.tv_order_num);
		orderTimeText = (TextView) findViewById(R.id.tv_order_time);
		nameText = (TextView) findViewById(R.id.tv_name);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		addressText = (TextView) findViewById(R.id.tv_address);
		serviceTypeText = (TextView) findViewById(R.id.tv_service_type);
		serviceTimeText = (TextView) findViewById(R.id.tv_service_time);
		serviceAddressText = (TextView) findViewById(R.id.tv_service_address);
		remarkTipText = (TextView) findViewById(R.id.tv_remark_tip);
		remarkText = (TextView) findViewById(R.id.tv_remark);
		priceText = (TextView) findViewById(R.id.tv_price);
		countText = (TextView) findViewById(R.id.tv_count);
		allPlaceText = (TextView) findViewById(R.id.tv_all_place);
		totalText = (TextView) findViewById(R.id.tv_total);

		// The three clickable views get their listener here rather than in initListeners, which is
		// empty.
		scanBillButton = (Button) findViewById(R.id.detail_scan_bill);
		againButton = (Button) findViewById(R.id.btn_again);

		addressLayout = (LinearLayout) findViewById(R.id.ll_address);
		timeLayout = (LinearLayout) findViewById(R.id.ll_time);
		serviceType02Layout = (RelativeLayout) findViewById(R.id.rl_service_type02);
		serviceType02Text = (TextView) findViewById(R.id.tv_service_type02);

		licensePlateNumLayout = (LinearLayout) findViewById(R.id.ll_licensePlateNum);
		engineNumLayout = (LinearLayout) findViewById(R.id.ll_engineNum);
		drivingLisenceLayout = (RelativeLayout) findViewById(R.id.rl_drivingLisence);
		drivingLisenceText = (TextView) findViewById(R.id.tv_drivingLisence);
		remarkLayout = (LinearLayout) findViewById(R.id.ll_remark);
		licenseLayout = (LinearLayout) findViewById(R.id.license_layout);
		licensePlateNumText = (TextView) findViewById(R.id.licensePlateNum);
		engineNumText = (TextView) findViewById(R.id.engineNum);
		// Looks up R.id.licensePlateNum, the same id as licensePlateNumText, so both fields
		// resolve to the same view.
		licensePlateNumAltText = (TextView) findViewById(R.id.licensePlateNum);

		scanBillButton.setOnClickListener(this);
		againButton.setOnClickListener(this);
		serviceType02Layout.setOnClickListener(this);
	}

	@Override
	protected void initListeners( ){

	}

	@Override
	protected void loadData( ) {
		// getStringExtra returns null when the extra is absent, and loadOrderInfo then shows the
		// error toast.
		orderId = getIntent().getStringExtra("orderId");
		loadOrderInfo();
	}

	public void loadOrderInfo( ){
		// A null or empty id sends no request and only shows a toast.
		if (orderId != null && !"".equals(orderId) && orderId.length() > 0) {
			// The request is added to subscriptions, and ProgressSubscriber wraps the listener
			// together with context.
			subscriptions.add(ApiClient.getInstance().getServiceOrderInfo(
					new ProgressSubscriber(new ResultListener() {
						@Override
						public void onNext(Object response) {
							// The cast assumes the client delivers a ServiceOrderInfoBean; any
							// other type would throw ClassCastException here.
							ServiceOrderInfoBean result = (ServiceOrderInfoBean) response;
							handleOrderInfo(result);
						}

						// Errors are dropped here, so currentOrder and the views keep whatever
						// they held before.
						@Override
						public void onError(ApiException exception) {

						}

						public void handleOrderInfo( ServiceOrderInfoBean orderInfo ){
							// A null result leaves currentOrder unset, so onClick ignores taps
							// that need the order.
							if( orderInfo == null ){
								return;
							}
							currentOrder = orderInfo;
							showOrderInfo(orderInfo);
						}
					}, context), orderId));
		} else {
			ToastUtils.showLoadingToast(context.getApplicationContext(),
					"订单信息错误");
		}
	}

	/**
	 * Must run after initViews. Concatenating "" turns each non-String getter value into text
	 * before it is formatted into a string resource.
	 */
	public void showOrderInfo( ServiceOrderInfoBean orderInfo ){
		// 服务类型 20 自驾训练营，21 试驾练车，22 安全训练，24 交通违章代办，25
		// 代拍深牌，26 买车贷款，27 补办驾照
		int type = orderInfo.getServiceType();
		orderNumText.setText(getString(R.string.service_order_num, ""
				+ orderInfo.getOrderNo()));
		orderTimeText.setText(getString(R.string.service_order_time, ""
				+ orderInfo.getCreatedTime()));
		nameText.setText("" + orderInfo.getRealName());
		phoneText.setText("" + orderInfo.getTel());
		// The two address parts are joined directly, with no separator between them.
		addressText.setText(orderInfo.getLivingAddress()
				+ orderInfo.getDetailAddress());
		priceText.setText(getString(R.string.class_price2, ""
				+ orderInfo.getPrice()));
		countText.setText(getString(R.string.order_hour_num, ""
				+ orderInfo.getCounts()));
		totalText.setText(getString(R.string.order_total_price, ""
				+ orderInfo.getAmount()));
		drivingLisenceText.setText(orderInfo.getDrivingLisence());
		// This line and totalText both take getAmount, formatted with different string resources.
		allPlaceText.setText(getString(R.string.service_order_all_price, ""
				+ orderInfo.getAmount()));

		// 订单类型
		if (type != ServiceType.SELF_DRIVING_TRAINING && type != ServiceType.TRIAL_DRIVING && type != ServiceType.SAFETY_TRAINING) {
			remarkText.setText(orderInfo.getIdentityCard());
			addressLayout.setVisibility(View.GONE);
			timeLayout.setVisibility(View.GONE);
			licensePlateNumLayout.setVisibility(View.GONE);
			engineNumLayout.setVisibility(View.GONE);
			remarkLayout.setVisibility(View.GONE);
			drivingLisenceLayout.setVisibility(View.GONE);
			// Reads the same value as type already holds; the switch then re-shows rows for the
			// specific type.
			type = orderInfo.getServiceType();
			switch (type) {
			case 24: {
				serviceType02Text.setText("违章代办");
				// Only type 24 brings back the plate and engine rows hidden just above, along with
				// the license layout.
				licensePlateNumLayout.setVisibility(View.VISIBLE);
				engineNumLayout.setVisibility(View.VISIBLE);
				addressText.setVisibility(View.GONE);
				licenseLayout.setVisibility(View.VISIBLE);
				engineNumText.setText("" + orderInfo.getEngineNum());
				licensePlateNumAltText.setText("" + orderInfo.getLicensePlateNum());
				licensePlateNumText.setText("" + orderInfo.getLicensePlateNum());
				break;
			}
			case 25:
				serviceType02Text.setText("代拍深牌");
				break;
			case 26:
				serviceType02Text.setText("买车贷款");
				break;
			case 27:
				serviceType02Text.setText("补办驾照");
				// Of all types, only 27 re-shows the driving-licence row that was hidden at the
				// top of this branch.
				drivingLisenceLayout.setVisibility(View.VISIBLE);
				break;
			}
		} else { // 自驾训练营，试驾练车，安全训练，不显示驾照

			serviceTimeText.setText(

			getString(R.string.service_paternity_drive_SelfDriving_time,

			TextUtils.isEmpty(orderInfo.getSerStartTime()) ? "--:--"
					: orderInfo.getSerStartTime(), TextUtils.isEmpty(orderInfo
					.getSerEndTime()) ? "--:--" : orderInfo.getSerEndTime()));
			serviceAddressText.setText(orderInfo.getSerServicePlace());
			remarkText.setText(TextUtils.isEmpty(orderInfo.getRemarkInfo()) ? ""
					: orderInfo.getRemarkInfo());

			// In the training branch the living address is hidden and the service place is shown
			// instead.
			addressText.setVisibility(View.GONE);
			drivingLisenceLayout.setVisibility(View.GONE);
			type = orderInfo.getServiceType();
			// 20 自驾训练营，21 试驾练车，22 安全训练
			switch (type) {
			case 20:
				serviceType02Text.setText("自驾训练营");
				break;
			case 21:
				serviceType02Text.setText("试驾");
				break;
			case 22:
				serviceType02Text.setText("安全训练");
				break;
			}
		}

	}

	/**
	 * Empty hook; all data loading happens in loadData.
	 */
	@Override
	protected void initData( ){

	}

	/**
	 * Empty, so a refresh does not fetch the order again.
	 */
	@Override
	protected void refreshData( ) {

	}
}
