/*
 * Shows the user's promotion code, or a fixed fallback code when no user is signed in, and lets
 * the user share it to one of four social platforms through ShareUtils. loadData builds a single
 * PlatformActionListener that every share button passes along. A completed share asks the server
 * for the trainee share count and, when that count is positive, posts an EventMessage and toasts
 * the points added. The code is read from AppInfo.currentUser when the label is filled and again
 * on each click, so a user change in between shows up in what is shared.
 */
package com.dravitec.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.dravitec.R;
import com.dravitec.base.BaseActivity;
import com.dravitec.util.ShareUtils;
import com.dravitec.util.EventMessage;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.callback.SimpleSubscriber;
import com.dravitec.ui.AppInfo;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;

public class AppShareActivity extends BaseActivity implements View.OnClickListener {

  @Override protected int getLayoutId() {
    return R.layout.ka_activity_app_share;
  }

  @Override protected void initData() {

  }

  private TextView wechatView, qqView, couponCodeView, wechatMomentsView, sinaWeiboView;

  @Override protected void initViews() {
    couponCodeView = (TextView) findViewById(R.id.share_coupon_code);

    qqView = (TextView) findViewById(R.id.share_qq);
    wechatView = (TextView) findViewById(R.id.share_wechat);
    wechatMomentsView = (TextView) findViewById(R.id.share_wechat_moments);
    sinaWeiboView = (TextView) findViewById(R.id.share_sinaweibo);

    findViewById(R.id.share_qrcode).setOnClickListener(this);

    qqView.setOnClickListener(this);
    wechatView.setOnClickListener(this);
    wechatMomentsView.setOnClickListener(this);
    sinaWeiboView.setOnClickListener(this);
  }

  @Override protected void initListeners() {
  }

  /**
   * Shared by all four share buttons. It reports the outcome with a toast, and only a completed
   * share goes on to addIntegral.
   */
  PlatformActionListener platformListener;

  @Override protected void loadData() {
    couponCodeView.setText(
        "优惠码：" + (AppInfo.currentUser == null ? "Q2XCT24"
            : AppInfo.currentUser.getPromotionCode()));

    // Created in loadData, so a click before loadData has run passes a null listener to
    // ShareUtils.shareRegistrationPromo.
    platformListener = new PlatformActionListener() {
      @Override public void onError(Platform platform, int i, Throwable throwable) {
        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        addIntegral();
      }

      @Override public void onCancel(Platform platform, int i) {
        Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
      }
    };
  }

  /**
   * Requests the share count from ApiClient and sends a successful result to showIntegralAdded.
   * The subscription is kept in subscriptions with the activity's other requests.
   */
  void addIntegral() {
    subscriptions.add(ApiClient.getInstance().getTraineeShareCount(new SimpleSubscriber(
        new ResultListener<Integer>() {
          @Override public void onNext(Integer integer) {
            showIntegralAdded(integer);
          }

          @Override public void onError(ApiException ex) {

          }
        }, context)
    ));
  }

  /**
   * A null count is treated as 0, and only a positive count does anything. For example, 5 posts
   * EventMessage(4136, 5) on the default EventBus and toasts "积分 +5"; 0 or a negative value does
   * nothing.
   */
  public void showIntegralAdded(Integer integer) {
    if (integer == null)
      integer = 0;
    if (integer > 0) {
      EventMessage msg = new EventMessage(4136, integer);
      EventBus.getDefault().post(msg);
      Toast.makeText(context, "积分 +" + integer, Toast.LENGTH_SHORT).show();
    }
  }

  @Override protected void refreshData() {

  }

  @Subscribe @Override public void onEventMainThread(EventMessage event) {

  }

  /**
   * The platform name passed to ShareUtils picks the target: "Wechat", "WechatMoments", "QQ" or
   * "SinaWeibo". Any other view id matches no case and shares nothing.
   */
  @Override public void onClick(View v) {
    String coupon = "";
    if (AppInfo.currentUser == null) coupon = "Q2XCT24";
    else coupon = AppInfo.currentUser.getPromotionCode();
    switch (v.getId()) {
      case R.id.share_wechat:
        ShareUtils.shareRegistrationPromo(context, "Wechat", coupon, platformListener);
        break;
      case R.id.share_wechat_moments:
        ShareUtils.shareRegistrationPromo(context, "WechatMoments", coupon, platformListener);
        break;
      case R.id.share_qq:
        ShareUtils.shareRegistrationPromo(context, "QQ", coupon, platformListener);
        break;
      case R.id.share_sinaweibo:
        ShareUtils.shareRegistrationPromo(context, "SinaWeibo", coupon, platformListener);
        break;
    }
  }
}
