/*
 * Lets a learner book a practice session with the coach passed in the intent extras, then pay for
 * it or open the resulting order. Loading shows the coach and a preset price, and fetches coupons
 * and the user's points in the background. Choosing a time slot sets the date, times and duration
 * and refetches the price. Every change to price, duration, coupon or the points checkbox goes
 * through refreshPrice, which recomputes the shown total and the shared scoreDeduction field.
 * submitSign sends those fields to create an order, and the payment page gets an amount recomputed
 * by deductCouponAndScore. Package mode skips coupons and points.
 */
package com.dravitec.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseActivity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.callback.SimpleSubscriber;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.fragment.train.TrainCoachFragment;
import com.dravitec.util.ActivityLauncher;
import com.dravitec.util.EventMessage;
import com.dravitec.util.FormatUtils;
import com.dravitec.util.ImageLoader;
import com.dravitec.util.SubjectUtils;
import com.dravitec.util.ToastUtils;
import com.dravitec.entity.CoachEntity;
import com.dravitec.entity.CouponEntity;
import com.dravitec.entity.HourEntity;
import com.dravitec.entity.PayEntity;
import com.dravitec.entity.ScoreEntity;
import com.dravitec.entity.SubjectEntity;
import com.dravitec.view.KASelectDateDialog;
import com.renrifen.driving.personal.edition.model.OrderInfo;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class SignTrainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Subject id sent with the order; set by loadSubject or an event 4118 refresh, and passed to
     * loadSubjectPrice.
     */
    private int subId;
    private CoachEntity coach;
    private ImageView headIcon;
    private ImageView telButton;
    private TextView userName;
    private RatingBar ratingBar;
    private TextView scoreText;
    private TextView subjectName;
    private TextView signTimeText;
    private LinearLayout scoreLayout;
    private LinearLayout priceLayout;
    private TextView couponText;
    private CheckBox scoreCheckBox;
    private TextView priceSingleText;
    private TextView priceTotalText;
    private Button submitButton;


    private String signStartTime;
    private String signEndTime;
    private String signDate;
    /**
     * Booked length in hours, counted in half-hour steps from the chosen slots. It stays 0 until a
     * time is picked, so the total is 0 until then.
     */
    private double duration;
    /**
     * Per-hour price, first from the preset subject, then replaced by the server price for the
     * chosen date.
     */
    private double price;
    private LinearLayout couponLayout;
    public CouponEntity coupon;
    /**
     * Coupon list fetched for this user; passed whole to the coupon picker and used for the count
     * shown when no coupon is selected.
     */
    ArrayList<CouponEntity> coupons;

    /**
     * True when the current user's package hours equal -1; coupons, points and the deduction steps
     * are then skipped.
     */
    private boolean packageMode = false;
    private TextView scoreExchangeText;

    //积分折算金额
    private double scoreDeduction = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_sign_train;
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            coach = extras.getParcelable("coachInfo");
            if (AppInfo.currentUser != null) {
                // Without a current user, packageMode stays false, so loadData still runs the
                // coupon and points requests.
                packageMode = (AppInfo.currentUser.getPackageHours() == -1);
            }
            // Finishes only when extras exist but hold no coach. With no extras at all, coach
            // stays null and loadData just skips the coach header.
            if (coach == null) {
                finish();
                return;
            }
        }
    }

    @Override
    protected void initViews() {
        headIcon = (ImageView) findViewById(R.id.item_head_icon);
        telButton = (ImageView) findViewById(R.id.user_tel_btn);
        userName = (TextView) findViewById(R.id.item_user_name);
        ratingBar = (RatingBar) findViewById(R.id.item_score);
        scoreText = (TextView) findViewById(R.id.item_score_text);
        subjectName = (TextView) findViewById(R.id.item_sub_name);
        signTimeText = (TextView) findViewById(R.id.choice_sign_time);
        scoreLayout = (LinearLayout) findViewById(R.id.layout_score);
        priceLayout = (LinearLayout) findViewById(R.id.layout_price);
        couponLayout = (LinearLayout) findViewById(R.id.layout_coupon);
        couponText = (TextView) findViewById(R.id.coupon);
        scoreExchangeText = (TextView) findViewById(R.id.score_exchange);
        scoreCheckBox = (CheckBox) findViewById(R.id.score_user);
        priceSingleText = (TextView) findViewById(R.id.price_single);
        priceTotalText = (TextView) findViewById(R.id.price_total);
        submitButton = (Button) findViewById(R.id.submit_sign);
        signTimeText.setOnClickListener(this);
        telButton.setOnClickListener(this);
        couponText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        findViewById(R.id.ll_coach_about).setOnClickListener(this);

        // Ticking or unticking the points box recomputes the total, since the deduction is only
        // applied while it is checked.
        scoreCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshPrice();
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {
        if (coach != null) {
            ImageLoader.load(headIcon, coach.getImageUrl());
            userName.setText(coach.getRealName());
            scoreText.setText("(" + coach.getRanking() + "分)");
            ratingBar.setRating(coach.getRanking());
            subjectName.setText(getString(R.string.coach_year_price_03,
                    FormatUtils.formatDouble(coach.getRanking() / 5d * 100) + "%",
                    coach.getExperienceYears()));
            // 重新加载科目二的价格
            loadSubject();
        }
        // Coupons and points only matter outside package mode, so they are only fetched then.
        if (!packageMode) {
            refreshPrice();
            loadCoupons(AppInfo.currentUser.getUserId());
            loadUserScore(AppInfo.currentUser.getUserId());
        }
    }

    /**
     * 获取用户可用的优惠券
     *
     * @param userId
     */
    private void loadCoupons(int userId) {
        subscriptions.add(ApiClient.getInstance().getCouponList(new ProgressSubscriber(new ResultListener<List<CouponEntity>>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onNext(List<CouponEntity> data) {
                onCouponsLoaded(data);
            }

            public void onCouponsLoaded(List<CouponEntity> coupons) {
                // Keeps a private copy for the picker, so the activity does not hold the caller's
                // list.
                SignTrainActivity.this.coupons = new ArrayList<CouponEntity>(coupons.size());
                SignTrainActivity.this.coupons.addAll(coupons);
                if (coupons.size() > 0) {
                    // The first returned coupon is preselected; an empty list clears any
                    // selection.
                    coupon = coupons.get(0);
                } else {
                    coupon = null;
                }
                if (packageMode) {
                    return;
                }
                // With no coupon the total is unchanged, so the price is only redrawn when one was
                // picked.
                if (coupon != null) {
                    refreshPrice();
                }
            }

        }, context), userId, "2", 1, 1));
    }

    /**
     * 加载科目二价格
     *
     * @param subId
     * @param signDate
     */
    private void loadSubjectPrice(int subId, String signDate) {
        subscriptions.add(ApiClient.getInstance()
                .getSubject(new ProgressSubscriber(new ResultListener<SubjectEntity>() {

                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onNext(SubjectEntity subjectEntity) {
                        onSubjectLoaded(subjectEntity);
                    }

                    public void onSubjectLoaded(SubjectEntity entity) {
                        // Replaces the preset price with the one for the chosen date, then redraws
                        // the total with the current duration.
                        price = entity.getPrice();
                        subjectName.setText(getString(R.string.coach_year_price_03,
                                FormatUtils.formatDouble(coach.getRanking() / 5d * 100) + "%",
                                coach.getExperienceYears()));
                        refreshPrice();
                    }
                }, context), subId, signDate));
    }

    /**
     * 获取用户持有的积分
     *
     * @param userId
     */
    private void loadUserScore(int userId) {
        subscriptions.add(ApiClient.getInstance().getScore(
                new SimpleSubscriber(new ResultListener<ScoreEntity>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onNext(ScoreEntity data) {
                        onScoreLoaded(data);
                    }

                    public void onScoreLoaded(ScoreEntity score) {
                        if (AppInfo.currentUser != null) {
                            // Only stores the point balance; it affects the total the next time
                            // refreshPrice runs.
                            AppInfo.currentUser.setPoint(score.getPoint());
                        }
                    }
                }, context), userId));
    }

    /**
     * 自动计算积分可兑换的金额
     *
     * @param totalAmount
     */
    private double calcScoreDeduction(double totalAmount) {
        // Converts points to money so that each 100 points is worth one unit, e.g. 300 points give
        // 3.
        double amount = (AppInfo.currentUser.getPoint() / 100 * 100 * 0.01d);
        // Before a time is chosen (duration 0) the raw amount is returned. Otherwise it is capped
        // at the rounded-up total or rounded down. For example, 1500 points against 10.4 give 11,
        // and 300 points against 10.4 give 3.
        if (duration != 0) {
            if (amount > Math.ceil(totalAmount)) {
                amount = Math.ceil(totalAmount);
            } else if (amount <= Math.floor(totalAmount)) {
                amount = Math.floor(amount);
            }
        }
        return amount;
    }

    /**
     * 刷新优惠和积分后的价格,同时刷新是否有优惠状态的显示
     */
    private double refreshPrice() {
        // Builds the total from duration times price, e.g. 2 hours at 120 gives 240. A 50 coupon
        // leaves 190, and 300 checked points then leave 187.
        double totalAmount = duration * price;
        // Reset on every call, so scoreDeduction always matches the last shown total; submitSign
        // and deductCouponAndScore read it.
        scoreDeduction = 0;
        if (!packageMode) {
            priceLayout.setVisibility(View.VISIBLE);
            couponLayout.setVisibility(View.VISIBLE);

            // 处理优惠码
            if (coupon != null) {
                couponText.setText("-" + coupon.getValueAmount());
                totalAmount -= coupon.getValueAmount();
            } else {
                // With no coupon selected, shows how many coupons exist, or 0 before the list has
                // loaded.
                couponText.setText(coupons == null ? "0张" : (coupons.size() + "张"));
            }
            // When the coupon covers the whole amount, points are hidden and not deducted.
            if (totalAmount <= 0) {
                scoreLayout.setVisibility(View.GONE);
                totalAmount = 0;
            } else {
                // The points row is only shown for balances of at least 100, the smallest amount
                // worth one unit.
                if (AppInfo.currentUser.getPoint() >= 100) {
                    scoreLayout.setVisibility(View.VISIBLE);
                }
                // The shown text uses the deduction times 100 as the number of points spent,
                // beside the money value.
                if (scoreCheckBox.isChecked()) {
                    scoreDeduction = calcScoreDeduction(totalAmount);
                    scoreExchangeText.setText(
                            getString(R.string.score_exchange,
                                    (int) (scoreDeduction * 100), FormatUtils.formatDouble(scoreDeduction)));
                    totalAmount -= scoreDeduction;
                } else {
                    scoreDeduction = 0;
                }
            }
            // The deduction is capped at the rounded-up total, so it can be slightly higher than
            // the total; this clamps the result to 0.
            if (totalAmount < 0) {
                totalAmount = 0;
            }
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            // Package mode hides coupons entirely but still shows the price rows.
            findViewById(R.id.view_coupon).setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
        }
        priceSingleText.setText(Html.fromHtml(getString(R.string.coach_price_sigle, price + "")));
        priceTotalText.setText(
                Html.fromHtml(getString(R.string.coach_price_total, FormatUtils.formatDouble(totalAmount))));

        return totalAmount;
    }


    /**
     * 获取科目二的信息
     */
    private void loadSubject() {
        SubjectEntity se = SubjectUtils.findSubject("科目二", true);
        if (se != null) {
            subId = se.getSubId();
            price = se.getPrice();
            subjectName.setText(getString(R.string.coach_year_price_03,
                    FormatUtils.formatDouble(coach.getRanking() / 5d * 100) + "%",
                    coach.getExperienceYears()));
            refreshPrice();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Matches the request code used when opening the coupon picker in onClick.
            if (requestCode == 0x6f) {
                // A successful return without a coupon extra means the user chose none, so any
                // selection is cleared.
                if (data.hasExtra("coupon")) {
                    coupon = data.getParcelableExtra("coupon");
                } else {
                    coupon = null;
                }
                refreshPrice();
            }
        }
    }

    @Override
    protected void refreshData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choice_sign_time:
                KASelectDateDialog dialog = new KASelectDateDialog(context, KASelectDateDialog.TYPE_SIGN, new KASelectDateDialog.ISelectDataListener() {
                    @Override
                    public void onClick(HourEntity dateE, HourEntity startE, HourEntity endE, int skuId) {
                        signTimeText.setText(dateE.toString() + "   " + startE.toString() + "到" + endE.toString());
                        signStartTime = dateE.toString() + " " + startE.toString() + ":00";
                        signEndTime = dateE.toString() + " " + endE.toString() + ":00";
                        signDate = dateE.toString();
                        // Slot ids step in half hours, e.g. ids 4 to 8 give 2.0 hours; payEntity
                        // later doubles this back into a slot count.
                        duration = (endE.getId() - startE.getId()) * 0.5f;
                        // The price is refetched for the chosen date, and its callback redraws the
                        // total with the new duration.
                        loadSubjectPrice(subId, signDate);
                    }
                });
                dialog.show();
                break;
            case R.id.submit_sign:
                submitSign();
                break;
            case R.id.user_tel_btn:
                Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + coach.getTel()));
                startActivity(tel);
                break;
            case R.id.coupon: {
                Bundle bundle = new Bundle();
                bundle.putInt("page_from", 37);
                // Can be null if the coupon request has not returned yet.
                bundle.putParcelableArrayList("tickets", coupons);
                Intent couponIntent = new Intent(context, UserCouponActivity.class);
                couponIntent.putExtras(bundle);
                startActivityForResult(couponIntent, 0x6f);
                break;
            }
            case R.id.ll_coach_about: {
                ActivityLauncher.startActivityOrLogin(context, new TrainCoachFragment.TrainCocahType(coach, null));
                break;
            }
        }
    }

    /**
     * 提交预约
     */
    public void submitSign() {
        // Nothing is sent until a time slot is chosen, since signDate and the start and end times
        // are only set there.
        if (TextUtils.isEmpty(signDate)) {
            ToastUtils.showLoadingToast(this, "请选择练车时间");
            return;
        }
        // Disabled while the request runs to block a second submission; both the error and result
        // paths turn it back on.
        submitButton.setEnabled(false);
        subscriptions.add(ApiClient.getInstance()
                .createOrderInfo(new ProgressSubscriber(new ResultListener<OrderInfo>() {
                    @Override
                    public void onError(ApiException e) {
                        submitButton.setEnabled(true);
                        switch (e.getCode()) {
                            // 125 and 520 show the same message.
                            case 125:
                                ToastUtils.showLoadingToast(SignTrainActivity.this, "教练在该时段已被签到");
                                break;
                            case 520:
                                ToastUtils.showLoadingToast(SignTrainActivity.this, "教练在该时段已被签到");
                                break;
                            case 511:
                                ToastUtils.showLoadingToast(SignTrainActivity.this, "您在这个时间段已经签到");
                                break;
                            case 1000:
                                ToastUtils.showLoadingToast(SignTrainActivity.this, "系统繁忙");
                                break;
                            default:
                                ToastUtils.showLoadingToast(SignTrainActivity.this, "签到失败");
                                break;
                        }
                    }

                    @Override
                    public void onNext(OrderInfo data) {
                        onSignResult(data);
                    }

                    public void onSignResult(OrderInfo orderInfo) {
                        submitButton.setEnabled(true);
                        // Status 0 opens the order detail directly; any other status goes to the
                        // payment page.
                        if (orderInfo.getStatus() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", orderInfo.getId() + "");
                            openActivity(OrderDetailActivity.class, bundle);
                            // Spent coupons and points are announced by events, the points one
                            // carrying the negative count spent.
                            if (coupon != null) {
                                EventBus.getDefault().post(new EventMessage(4146, -1));
                            }
                            if (scoreDeduction * 100 > 0) {
                                EventBus.getDefault().post(new EventMessage(4136,
                                        -(int) (scoreDeduction * 100)));
                            }
                            // Posts the same code that onEventMainThread answers by finishing.
                            EventBus.getDefault().post(new EventMessage(4113));
                            finish();
                        } else {
                            PayEntity payEntity = new PayEntity();
                            payEntity.setAmount(orderInfo.getAmount());
                            // The pay amount comes from the server's order amount minus the
                            // selected coupon and the last computed points deduction.
                            payEntity.setPayAmount(deductCouponAndScore(orderInfo.getAmount()));
                            payEntity.setOrderId(orderInfo.getId() + "");
                            payEntity.setTradeNo(orderInfo.getTradeNo());
                            payEntity.setCoupon(coupon);
                            // Converts hours back to half-hour slots, e.g. 2.0 hours becomes 4.
                            payEntity.setDuration(duration * 2);
                            payEntity.setScore((int) (scoreDeduction * 100));
                            payEntity.setPackageHours(AppInfo.currentUser.getPackageHours());
                            Bundle bundle = new Bundle();
                            bundle.putInt("mode", 4097);
                            bundle.putParcelable("payEntity", payEntity);
                            openActivity(QJPayActivity.class, bundle);
                        }
                    }
                }, context),
                        subId + "",
                        signDate,
                        signStartTime,
                        signEndTime,
                        "无",
                        coach.getId(),
                        price + "",
                        "2",
                        null,
                        null,
                        (int) (scoreDeduction * 100),
                        scoreDeduction,
                        coupon == null ? 0 : coupon.getId(),
                        coupon == null ? 0 : coupon.getValueAmount()));
    }

    /**
     * 扣除代金券和积分金额
     *
     * @param amount 传入的金额
     */
    private double deductCouponAndScore(double amount) {
        // Package mode pays the server amount unchanged, matching refreshPrice, which skips both
        // deductions then.
        if (packageMode) {
            return amount;
        }
        if (coupon != null) {
            amount -= coupon.getValueAmount();
        }
        // Same order as refreshPrice: points are only taken off when the coupon leaves something
        // to pay, and the result is never below 0.
        if (amount <= 0) {
            amount = 0;
        } else {
            amount -= scoreDeduction;
        }
        if (amount <= 0) {
            amount = 0;
        }
        return amount;
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage event) {
        // Codes 4101 and 4113 both close the screen.
        switch (event.getWhat()) {
            case 4101:
                finish();
                break;
            case 4113:
                finish();
                break;
            case 4118: {
                // Reloads the subject with the flag set to false, unlike the true used by
                // loadSubject, and redraws the price with the current duration.
                SubjectEntity se = SubjectUtils.findSubject("科目二", false);
                if (se != null) {
                    subId = se.getSubId();
                    price = se.getPrice();
                    subjectName.setText(getString(R.string.coach_year_price_03,
                            FormatUtils.formatDouble(coach.getRanking() / 5d * 100) + "%",
                            coach.getExperienceYears()));
                    refreshPrice();
                }
                break;
            }
        }
    }


}
