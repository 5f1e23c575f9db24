/*
 * Builds share sheets for classes, registration promotions and plain links with the OnekeyShare
 * library. Each method fills in a title, links, text and an image, then attaches the caller's
 * listener. When the caller passes null, it attaches a default listener that shows a short toast
 * for success, failure or cancellation. Class shares build their text from the login state and the
 * user's promotion code. Promotion and link shares use a local launcher image instead of a remote
 * one.
 */
package com.dravitec.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dravitec.entity.ClassEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.ui.AppInfo;

import java.util.HashMap;

/**
 * 分享管理类
 *
 */
public class ShareUtils {

    /**
     * The default callback ignores the platform, the action code and the result map; it only shows
     * a toast.
     */
    private static PlatformActionListener createListener(final Context context) {
        PlatformActionListener listener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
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

        return listener;
    }

    public static void shareClass(Context context, ClassEntity classEntity, PlatformActionListener listener) {


        int freeMoney = 100;
        String text = "";
        // Without a token, the text carries a fixed promo code. With a token, it uses the current
        // user's promotion code, or a fixed code when currentUser is null. freeMoney appears only
        // in the logged-in text.
        if (TextUtils.isEmpty(AppInfo.token)) {
            text = "现在报名输入优惠码:JIAAN,可获取驾安赠送的100元现金优惠";
        } else {
            String promoCode = "Q2XCT24";
            if (AppInfo.currentUser != null) {
                promoCode = AppInfo.currentUser.getPromotionCode();
            }

            text = "现在报名输入优惠码:" + promoCode + "可获取驾安赠送的" + freeMoney + "元现金优惠";
        }
        OnekeyShare oks = new OnekeyShare();
        // 关闭 sso 授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(classEntity.getName());
        // The same class page link is used for the title link and for the content link.
        oks.setTitleUrl(ApiClient.getClassListUrl(classEntity.getId()));
        oks.setText(text);
        oks.setImageUrl(classEntity.getPhotoURL());
        oks.setUrl(ApiClient.getClassListUrl(classEntity.getId()));
        // 启动分享GUI
        if (listener != null) {
            // The caller's listener replaces the default toasts completely.
            oks.setCallback(listener);
        } else {
            oks.setCallback(createListener(context));
        }

        oks.show(context);
    }


    public static void shareFreeTrial(Context context, String url, int freeMoney, PlatformActionListener listener) {
        String name = "";
        // currentUser must be non-null, because its real name is read before sharing.
        if (!TextUtils.isEmpty(AppInfo.currentUser.getRealName())) name = AppInfo.currentUser.getRealName();
        String title = "上帝欠你张驾照,驾安送你咯!";
        String content = "点击报班获得免费试驾，分享有更多福利！";

        // Sends the fixed title and text with url through the generic link share.
        shareLink(context, title, content, url, listener);
    }


    public static void shareRegistrationPromo(Context context, String platform, String promoCode,
                                              PlatformActionListener listener) {
        OnekeyShare oks = new OnekeyShare();
        // 关闭 sso 授权
        oks.disableSSOWhenAuthorize();
        // The promo code appears in both the title and the text; both links point to one fixed
        // page under the server URL.
        oks.setTitle("您首次使用驾安安装并进行注册将会享受优惠" + promoCode);
        oks.setTitleUrl(ApiClient.SERVER_URL + "h5/qjxiazai/qjxiazai_xueyuan.html");
        oks.setText("现在使用优惠码:" + promoCode + "进行注册吧，可获取驾安赠送的优惠");
        // The image is a local file, ic_launch.png under StoragePaths.rootDir, and not a URL.
        oks.setImagePath(StoragePaths.rootDir + "ic_launch.png");
        oks.setUrl(ApiClient.SERVER_URL + "h5/qjxiazai/qjxiazai_xueyuan.html");
        // The caller's platform name is passed straight to the share builder.
        oks.setPlatform(platform);
        // 启动分享GUI

        if (listener != null) {
            oks.setCallback(listener);
        } else {
            oks.setCallback(createListener(context));
        }
        oks.show(context);
    }


    /**
     * Generic link share: url is used as both the title link and the content link, and the image
     * is the local launcher file.
     */
    public static void shareLink(Context context, String title, String content, String url,
                                 PlatformActionListener listener) {
        OnekeyShare oks = new OnekeyShare();
        // 关闭 sso 授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(content);
        oks.setImagePath(StoragePaths.rootDir + "ic_launch.png");
        oks.setUrl(url);
        // 启动分享GUI

        if (listener != null) {
            oks.setCallback(listener);
        } else {
            oks.setCallback(createListener(context));
        }
        oks.show(context);
    }
}
