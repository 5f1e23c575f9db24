/*
 * Shows one order fetched by id and lets the user act on it according to its type and status.
 * initData reads the order id from the launching intent, loadData loads the label arrays and calls
 * loadOrder, and the result is stored in orderInfo and rendered by showOrderInfo and showPayInfo.
 * Rendering decides which layouts, title bar action and status text appear, and for status 2
 * starts a one-second timer tied to a 15-minute window from the creation time. Click handlers, the
 * cancel dialog, the pay check and the reward dialog all read the shared orderInfo, so they assume
 * a load has finished; an event with code 4102 reloads the order.
 */
package com.dravitec.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import com.dravitec.R;
import com.dravitec.base.BaseActivity;
import com.dravitec.entity.CoachEntity;
import com.dravitec.entity.PayEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.DateUtil;
import com.dravitec.util.EventMessage;
import com.dravitec.util.ImageLoader;
import com.dravitec.util.LogUtil;
import com.dravitec.util.NetworkUtil;
import com.dravitec.util.ToastUtils;
import com.dravitec.view.KADialogRewardView;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.dialog.TipDialog;
import com.renrifen.driving.personal.edition.model.OrderInfo;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OrderDetailActivity extends BaseActivity implements
		TitleBarLayout.TitleBarListener, View.OnClickListener {
	/**
	 * Labels from R.array.order_status, indexed directly by the order status code; filled in
	 * loadData before any order is rendered.
	 */
	String[] statusNames;
	private TitleBarLayout titleBar;
	private int pageMode = 0;
	private ImageView headIcon, telButton;
	private TextView userNameText, scoreText, addressText, signScoreText,
			practiceTimeText, priceText, hourText,
			totalPriceText, payStatusText, orderNoText, payTypeText;
	private TextView timeText, commentTimeText, commentContentText,
			cancelText, confirmText;
	private Button scanBillButton;
	private TextView statusText, subNameText;
	private RatingBar userScoreBar, signScoreBar;
	private LinearLayout bottomLayout, signLayout, remarkLayout;
	/**
	 * Labels from R.array.order_pay_type, indexed by pay method id in showPayInfo; index 0 is
	 * never displayed.
	 */
	String[] payTypeNames;
	private String orderId;
	/**
	 * Last order returned by loadOrder; null until the first response arrives, and every handler
	 * that reads it depends on that.
	 */
	OrderInfo orderInfo;
	/**
	 * Kept so the countdown can be stopped when the window expires or when the order is cancelled.
	 */
	private Subscription timerSubscription = null;

	/**
	 * Created lazily by showRewardDialog and reused across reloads, so one instance serves every
	 * prompt.
	 */
	KADialogRewardView rewardDialog;

	@Override
	public void onBackClick() {
		onBackPressed();
		this.finish();
	}

	@Override
	public void onActionImageClick() {

	}

	/**
	 * The title bar action cancels the order after confirmation, and only the right button sends
	 * the request. It reads orderInfo, which is set by the time showOrderInfo makes the action
	 * visible.
	 */
	@Override
	public void onActionClick() {
		TipDialog dialog = new TipDialog(this, "确认取消该次预约吗?");
		dialog.show();
		dialog.setListener(new TipDialog.ITipDialogListener() {

			@Override
			public void clickRight() {
				cancelOrder(orderInfo.getId() + "");
			}

			@Override
			public void clickLeft() {

			}
		});
	}

	/**
	 * Fills the coach header, address, time range and prices, then branches on type and status to
	 * set the title bar action, bottom pay bar, sign section and status text. Type 2, type 0 and
	 * all other types each have their own status branches. Status is used as an index into
	 * statusNames, so it must fall within that array.
	 */
	private void showOrderInfo(OrderInfo info) {
		if (info.getType() == 2) {
			this.titleBar.setTitleText("签到详情");
		}
		CoachEntity coach = info.getCoach();
		this.userNameText.setText(coach.getRealName());
		ImageLoader.displayImage(headIcon, coach.getImageUrl());
		this.userScoreBar.setRating(coach.getRanking());
		this.scoreText.setText(coach.getRanking() + "分");
		this.subNameText.setText(getString(R.string.coach_year_price_01,
				info.getCoach().getExperienceYears()));
		// An empty rendezvous or the placeholder "无" hides the address row, which also removes the
		// map click target.
		if (TextUtils.isEmpty(info.getRendezvous())
				|| info.getRendezvous().equals("无")) {
			this.addressText.setVisibility(View.GONE);
		} else {
			this.addressText.setVisibility(View.VISIBLE);
			this.addressText.setText(getString(R.string.order_train_address,
					info.getRendezvous()));
		}
		// The parsed map supplies month, day, week and the start and end hour and minute to the
		// formatted training time.
		Map<String, String> times = DateUtil.parseTimeRange(
				info.getStartTime(), info.getEndTime(), "yyyy-MM-dd HH:mm:ss");
		practiceTimeText.setText(getString(R.string.detail_train_time2,
				times.get("month"), times.get("day"), times.get("week"),
				times.get("startHour"), times.get("startMin"),
				times.get("endHour"), times.get("endMin")));

		this.priceText.setText(getString(R.string.coach_price, info.getPrice()
				+ ""));
		this.hourText.setText(getString(R.string.order_hour_num,
				info.getDuration() + ""));
		this.totalPriceText.setText(getString(R.string.order_total_price,
				info.getAmount() + ""));
		// The pay status label is hidden only for statuses 2 and 8.
		this.payStatusText
				.setVisibility(info.getStatus() == 2 || info.getStatus() == 8 ? View.GONE
						: View.VISIBLE);
		this.showPayInfo(info);
		// Type 2 orders never show the bottom bar; status 3 hides the sign details and prompts for
		// a reward, and other statuses show the recorded score, time and comment.
		if (info.getType() == 2) {
			bottomLayout.setVisibility(View.GONE);
			statusText.setText(getString(R.string.order_status,
					this.statusNames[info.getStatus()]));
			statusText.setVisibility(View.VISIBLE);
			if (info.getStatus() == 3) {
				signLayout.setVisibility(View.GONE);
				showRewardDialog();
			} else {
				signLayout.setVisibility(View.VISIBLE);
				signScoreBar.setRating(info.getCommentScore());
				signScoreText.setText(info.getCommentScore() + "分");
				commentTimeText.setText(info.getCommentedTime());
				if (TextUtils.isEmpty(info.getCommentContent())) {
					commentContentText.setText("无");
				} else {
					commentContentText.setText(info.getCommentContent());
				}
			}
		} else if (info.getType() == 0) {
			// Statuses 0 and 1 allow cancelling only while the start time has not passed.
			if (info.getStatus() == 0 || info.getStatus() == 1) {
				if (!DateUtil.isTimePassed(info.getStartTime())) {
					this.titleBar.showActionButton(true);
				}
				bottomLayout.setVisibility(View.GONE);
			} else if (info.getStatus() == 2) {
				// Status 2 offers both cancel and pay: the bottom bar shows the total amount and
				// the countdown for the 15-minute window from creation starts.
				this.titleBar.showActionButton(true);
				bottomLayout.setVisibility(View.VISIBLE);
				this.cancelText.setText(getString(R.string.order_total_price,
						info.getAmount() + ""));
				statusText.setText(getString(R.string.order_status,
						DateUtil.getRemainingTime(
								info.getCreatedTime(),
								15)));
				startTimer();
			} else if (info.getStatus() == 4) {
				bottomLayout.setVisibility(View.GONE);
				cancelText.setVisibility(View.GONE);
			} else if (info.getStatus() == 3) {
				showRewardDialog();
				bottomLayout.setVisibility(View.GONE);
			} else {
				bottomLayout.setVisibility(View.GONE);
			}
			// Whatever branch ran above, type 0 orders end with the sign section hidden and the
			// status name from statusNames as the status text.
			signLayout.setVisibility(View.GONE);
			statusText.setText(getString(R.string.order_status,
					this.statusNames[info.getStatus()]));
			statusText.setVisibility(View.VISIBLE);
		} else {
			// For types other than 0 and 2, status 0 is labelled with statusNames[1], and status 2
			// follows the same pay and countdown flow as type 0.
			signLayout.setVisibility(View.GONE);
			statusText.setVisibility(View.VISIBLE);
			if (info.getStatus() == 0) {
				bottomLayout.setVisibility(View.GONE);
				statusText.setText(getString(R.string.order_status,
						this.statusNames[1]));
				if (!DateUtil.isTimePassed(info.getStartTime())) {
					this.titleBar.showActionButton(true);
				}
			} else if (info.getStatus() == 2) {
				statusText.setText(getString(R.string.order_status,
						DateUtil.getRemainingTime(
								info.getCreatedTime(),
								15)));
				startTimer();
				this.titleBar.showActionButton(true);
				bottomLayout.setVisibility(View.VISIBLE);
				this.cancelText.setText(getString(R.string.order_total_price,
						info.getAmount() + ""));
			} else if (info.getStatus() == 3) {
				showRewardDialog();
				getString(R.string.order_status,
						this.statusNames[info.getStatus()]);
				bottomLayout.setVisibility(View.GONE);
			} else {
				bottomLayout.setVisibility(View.GONE);
				statusText.setText(getString(R.string.order_status,
						this.statusNames[info.getStatus()]));
			}

		}
	}

	/**
	 * The remark block with creation time and order number is shown for every order, but the pay
	 * type row appears only for ids from 1 to length-1. Example: with four pay type names, ids 1
	 * to 3 show their label while 0, a negative id or 4 hide the row.
	 */
	private void showPayInfo(OrderInfo info) {
		LogUtil.debug("paymethod", info.getPayMethodId() + "");
		remarkLayout.setVisibility(View.VISIBLE);
		this.timeText.setText(info.getCreatedTime());
		this.orderNoText.setText(info.getOrderNo());
		if (info.getPayMethodId() <= 0
				|| info.getPayMethodId() >= payTypeNames.length) {
			findViewById(R.id.detail_pay_type_layout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.detail_pay_type_layout).setVisibility(
					View.VISIBLE);
			this.payTypeText.setText(payTypeNames[info.getPayMethodId()]);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ka_activity_order_detail;
	}

	@Override
	protected void initData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.orderId = extras.getString("orderId");
			this.pageMode = extras.getInt("page_mode");
		}
	}

	@Override
	protected void initViews() {
		this.statusText = (TextView) findViewById(R.id.detail_status);
		this.headIcon = (ImageView) findViewById(R.id.user_head_icon);
		this.telButton = (ImageView) findViewById(R.id.user_tel_btn);
		this.userNameText = (TextView) findViewById(R.id.user_user_name);
		this.userScoreBar = (RatingBar) findViewById(R.id.user_score);
		this.scoreText = (TextView) findViewById(R.id.user_score_text);
		this.subNameText = (TextView) findViewById(R.id.user_sub_name);
		this.addressText = (TextView) findViewById(R.id.detail_address);
		this.practiceTimeText = (TextView) findViewById(R.id.detail_practice_time);
		this.priceText = (TextView) findViewById(R.id.coach_price);
		this.hourText = (TextView) findViewById(R.id.detail_hour);
		this.totalPriceText = (TextView) findViewById(R.id.detail_total_price);
		this.payStatusText = (TextView) findViewById(R.id.detail_pay_status);
		this.scanBillButton = (Button) findViewById(R.id.detail_scan_bill);
		this.remarkLayout = (LinearLayout) findViewById(R.id.detail_remark_layout);
		this.timeText = (TextView) findViewById(R.id.detail_time);
		this.orderNoText = (TextView) findViewById(R.id.detail_order_num);
		this.payTypeText = (TextView) findViewById(R.id.detail_pay_type);
		this.signLayout = (LinearLayout) findViewById(R.id.detail_sign_layout);
		this.signScoreBar = (RatingBar) findViewById(R.id.sign_score);
		this.signScoreText = (TextView) findViewById(R.id.sign_score_text);
		this.commentTimeText = (TextView) findViewById(R.id.sign_comment_time);
		this.commentContentText = (TextView) findViewById(R.id.sign_comment_context);

		this.bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		this.confirmText = (TextView) findViewById(R.id.detail_confirm);
		this.cancelText = (TextView) findViewById(R.id.detail_cancle);
		this.telButton.setOnClickListener(this);
		this.confirmText.setOnClickListener(this);
		this.scanBillButton.setOnClickListener(this);
		this.addressText.setOnClickListener(this);
	}

	@Override
	protected void initListeners() {
		this.titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
		this.titleBar.setTitleBarListener(this);
		this.titleBar.showActionButton(false);
	}

	@Override
	protected void loadData() {
		this.statusNames = getResources().getStringArray(R.array.order_status);
		payTypeNames = getResources().getStringArray(R.array.order_pay_type);
		if (orderId != null) {
			this.loadOrder(orderId);
		}
	}

	@Override
	protected void refreshData() {

	}

	/**
	 * Hides the cancel action so each reload starts from a neutral title bar, then fetches the
	 * order by id through a progress subscriber kept in subscriptions; a response is stored in
	 * orderInfo and rendered.
	 */
	private void loadOrder(String id) {
		this.titleBar.showActionButton(false);
		subscriptions.add(ApiClient.getInstance().getOrderInfo(
				new ProgressSubscriber(new ResultListener<OrderInfo>() {

					@Override
					public void onError(ApiException e) {

					}

					@Override
					public void onNext(OrderInfo result) {
						handleOrder(result);
					}

					public void handleOrder(OrderInfo result) {
						orderInfo = result;
						showOrderInfo(result);
					}
				}, context), id));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_tel_btn:
			// The catch also covers a null orderInfo before loading and a device with no app that
			// handles the dial intent.
			try {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + this.orderInfo.getCoach().getTel()));
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.detail_confirm:
			// Confirm does nothing before the order loads; for status 2 it runs the validity check
			// that precedes payment.
			if (orderInfo == null) {
				break;
			}
			if (orderInfo.getStatus() == 2) {
				this.verifyAndPay();
			} else if (orderInfo.getStatus() == 4) {
			}
			break;
		case R.id.detail_scan_bill:
			Intent intent = new Intent(this, UserBillListActivity.class);
			this.startActivity(intent);

			break;
		case R.id.detail_address:
			// The map opens only when both coordinates are nonzero, passing the rendezvous as the
			// address and an empty place name.
			if (orderInfo != null && orderInfo.getLatitude() != 0
					&& orderInfo.getLongitude() != 0) {
				Intent intent1 = new Intent(context, TrainFieldMapActivity.class);
				intent1.putExtra("latitude", orderInfo.getLatitude());
				intent1.putExtra("longitude", orderInfo.getLongitude());
				intent1.putExtra("trainingAddress", orderInfo.getRendezvous());
				intent1.putExtra("trainingPlace", "");
				this.startActivity(intent1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the order id, given as code, through ApiClient.checkOrderPaid. On success it shows a
	 * toast, posts event 4137 with the id, opens the cancel-success screen, closes this one and
	 * stops the countdown; a failure only shows a toast.
	 */
	void cancelOrder(final String code) {
		subscriptions.add(ApiClient.getInstance().checkOrderPaid(
				new ProgressSubscriber(new ResultListener<String>() {

					@Override
					public void onError(ApiException e) {
						ToastUtils.showLoadingToast(context, "取消预约失败");

					}

					@Override
					public void onNext(String result) {
						handleCancel(result);
					}

					public void handleCancel(String result) {
						ToastUtils
								.showIconToast(context, "取消预约成功",
										R.drawable.icon_toast_sucess);
						EventBus.getDefault().post(
								new EventMessage(4137,
										code));
						openActivity(OrderCancelSuccessActivity.class);
						onBackClick();
						if (timerSubscription != null
								&& !timerSubscription.isUnsubscribed()) {
							timerSubscription.unsubscribe();
						}
					}
				}, context), code));
	}

	// Refreshes the remaining payment time every second until the order expires.
	private void startTimer() {
		// interval(1, 1, SECONDS) first fires one second after subscribing, and ticks are observed
		// on the main thread because they touch views. Each tick rechecks the 15-minute window
		// from creation: inside it the remaining time is shown, outside it the timer unsubscribes
		// itself, the status reads expired and the pay bar hides.
		this.timerSubscription = Observable
				.interval(1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Object>() {

					@Override
					public void call(Object t) {
						handleTick((Long) t);
					}

					public void handleTick(Long t) {
						if (DateUtil
								.isWithinMinutes(orderInfo.getCreatedTime(),
										15)) {
							statusText.setText(getString(
									R.string.order_status, DateUtil.getRemainingTime(
											orderInfo.getCreatedTime(),
											15)));
						} else {
							if (timerSubscription != null
									&& !timerSubscription.isUnsubscribed()) {
								timerSubscription.unsubscribe();
							}
							statusText.setText(getString(
									R.string.order_status, "已过期"));
							bottomLayout.setVisibility(View.GONE);
						}
					}
				});
		this.subscriptions.add(timerSubscription);
	}

	/**
	 * When offline it returns without feedback. Only the exact reply "VALID" builds a PayEntity
	 * with the full amount as both amount and pay amount, no coupon, zero score and the current
	 * user's package hours, then opens the pay screen with mode 4098; any other reply asks the
	 * user to cancel.
	 */
	private void verifyAndPay() {
		if (!NetworkUtil.isConnected(context)) {
			return;
		}
		subscriptions.add(ApiClient.getInstance().getTrainProgressByPlan(
				new ProgressSubscriber(new ResultListener<String>() {

					@Override
					public void onError(ApiException e) {
						ToastUtils.showLoadingToast(context, "系统异常");
					}

					@Override
					public void onNext(String result) {
						handleVerify(result);
					}

					public void handleVerify(String result) {
						if ("VALID".equals(result)) {
							PayEntity entity = new PayEntity();
							entity.setAmount(orderInfo.getAmount());
							entity.setPayAmount(orderInfo.getAmount());
							entity.setOrderId(orderInfo.getId() + "");
							entity.setTradeNo(orderInfo.getTradeNo());
							entity.setCreateTime(orderInfo.getCreatedTime());
							entity.setCoupon(null);
							entity.setScore(0);
							entity.setPackageHours(AppInfo.currentUser
									.getPackageHours());
							Bundle bundle = new Bundle();
							bundle.putInt("mode", 4098);
							bundle.putParcelable("payEntity", entity);
							openActivity(QJPayActivity.class, bundle);
						} else {
							ToastUtils.showLoadingToast(context, "该订单无效,请取消");
						}
					}
				}, context), orderInfo.getId()));
	}

	/**
	 * Builds the dialog once from the coach id, trainee id and orderId and makes it
	 * non-cancelable; later calls only show it if hidden. A successful submit posts event 4144
	 * with the order id and reloads the order.
	 */
	private void showRewardDialog() {
		if (rewardDialog == null) {
			rewardDialog = new KADialogRewardView(context,
					orderInfo.getCoach().getId(), orderInfo.getTraineeId(),
					orderId);
			rewardDialog.setCancelable(false);
			rewardDialog.setListener(new KADialogRewardView.IRewardListener() {

				@Override
				public void OnSubmitSuccess() {
					EventBus.getDefault().post(
							new EventMessage(4144,
									orderId));
					loadOrder(orderId);
				}
			});
		}
		if (!rewardDialog.isShowing()) {
			rewardDialog.show();
		}
	}
	
	@Override
	@Subscribe
	public  void onEventMainThread(EventMessage event) {
		// Only code 4102 is handled here, and it reloads the current order.
		switch (event.getWhat()) {
		case 4102:
			loadOrder(orderId);
			break;

		}
	}

}
