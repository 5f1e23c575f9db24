/*
 * Invite-friends screen. On start it fetches a share-link entity, shows its QR code image and
 * keeps the entity in shareUrl for the share button. Tapping share hands ShareUtils either that
 * entity's inner link with its max profit rounded up, or, before a result arrives or after a
 * failure, the generic profit-detail link with 0. A completed share asks the server for the reward
 * and posts any positive amount as EventMessage 4136, which UserHomeFragment adds to the cached
 * user's points.
 */
package com.dravitec.ui.fragment.share;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.dravitec.R;
import com.dravitec.activity.WebViewURLActivity;
import com.dravitec.base.BaseFragment;
import com.dravitec.entity.AdEntity;
import com.dravitec.entity.ShareUrlEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.callback.SimpleSubscriber;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.EventMessage;
import com.dravitec.util.ImageLoader;
import com.dravitec.util.ShareUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;

public class ShareFriendsFragment extends BaseFragment implements View.OnClickListener {
    private TextView subTitleText;
    private ImageView qrCodeView;
    private TextView tipMsgText;
    private TextView activityNameText;
    private TextView couponCodeText;
    private Button shareButton;
    /**
     * Stays null until getShareUrl returns a non-null result. onClick chooses its fallback link
     * based on it.
     */
    ShareUrlEntity shareUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.ka_fragment_share_friends;
    }

    @Override
    protected void initViews(View view) {
    }

    @Override
    protected void initViewsWithBundle(View rootView, Bundle savedInstanceState) {
        subTitleText = (TextView) rootView.findViewById(R.id.share_sub_title);
        qrCodeView = (ImageView) rootView.findViewById(R.id.share_qrcode);
        tipMsgText = (TextView) rootView.findViewById(R.id.share_tip_msg);
        activityNameText = (TextView) rootView.findViewById(R.id.share_activity_name);
        shareButton = (Button) rootView.findViewById(R.id.share_friends);
        couponCodeText = (TextView) rootView.findViewById(R.id.share_coupon_code);

        qrCodeView.setOnClickListener(this);
        activityNameText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Reads the promotion code straight from AppInfo.currentUser, so this screen expects a
        // cached user.
        couponCodeText.setText(AppInfo.currentUser.getPromotionCode());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {
        subscriptions.add(ApiClient.getInstance().getShareUrl(new SimpleSubscriber(new ResultListener() {
            @Override
            public void onError(ApiException e) {
                // On error the tip is still drawn, just without a result.
                showShareTip(null);
            }

            @Override
            public void onNext(Object t) {
                handleShareUrl((ShareUrlEntity) t);
            }

            public void handleShareUrl(ShareUrlEntity result) {
                if (result != null) {
                    shareUrl = result;
                    ImageLoader.loadImage(qrCodeView, result.getQrPath());
                    showShareTip(result);
                }
            }
        }, context)));
    }

    @Override
    protected void refreshData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_friends:
                if (shareUrl != null) {
                    // The max profit is rounded up to a whole number, so 12.3 is passed as 13.
                    ShareUtils.shareFreeTrial(context, shareUrl.getInnerUrl(),
                            (int) Math.ceil(shareUrl.getMaxProfit()), shareListener);
                } else {
                    ShareUtils.shareFreeTrial(context, ApiClient.getShareProfitDetailUrl(), 0,
                            shareListener);
                }
                break;


            case R.id.share_activity_name:
                Bundle bundle = new Bundle();
                // The rules page is a bundled asset. It opens in the web view screen through an
                // AdEntity with a fixed title.
                bundle.putSerializable("ad", new AdEntity("file:///android_asset/rule/qjshare.html", "分享活动规则"));
                openActivity(WebViewURLActivity.class, bundle);
                break;

            default:
                break;
        }
    }

    /**
     * Built once per fragment instance. The same listener is passed in both share branches of
     * onClick.
     */
    PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // Only a completed share triggers the reward request. Errors and cancels just show a
            // toast.
            rewardSharePoints();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
        }
    };

    void rewardSharePoints() {
        subscriptions.add(ApiClient.getInstance().getTraineeShareCount(new SimpleSubscriber(new ResultListener() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onNext(Object t) {
                handleShareCount((Integer) t);
            }

            public void handleShareCount(Integer result) {
                // A null count is treated as 0, which shows the plain success toast. A count of 5
                // posts 4136 with 5 and shows a "+5" points toast.
                if (result == null) result = 0;

                if (result > 0) {
                    EventBus.getDefault().post(new EventMessage(4136, result));

                    Toast.makeText(context, "积分 +" + result, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                }
            }
        }, context)));
    }

    /**
     * 显示分享提示
     */
    private void showShareTip(ShareUrlEntity result) {
        int maxProfit = 0;
        // maxProfit rounds the result's max profit up, and stays 0 when called with null from the
        // error path.
        if (result != null) {
            maxProfit = (int) Math.ceil(result.getMaxProfit());
        }
        int shareCount = 400;

        // The tip is formatted from shareCount, fixed at 400, through the share_tip_msg resource
        // and Html.fromHtml.
        tipMsgText.setText(Html.fromHtml(getString(R.string.share_tip_msg, shareCount)));
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventMessage msg) {
    }
}
