// Stand-in for ShareSDK's OnekeyShare (MobSDK/ShareSDK is not served here, and no share service can
// be reached): the share content goes nowhere; show() reports the share as done to its callback.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setImagePath(String imagePath) {
    }

    public void setUrl(String url) {
    }

    public void setPlatform(String platform) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * Unlike OnekeyShare, which opens a share menu first, this calls onComplete at once, within
     * this call, with an empty result.
     */
    public void show(Context context) {
        if (callback != null) {
            callback.onComplete(new Platform(), Platform.ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
