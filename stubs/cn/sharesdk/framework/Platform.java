// Stand-in for ShareSDK's Platform (MobSDK/ShareSDK is not served here): the share target that a
// share was sent to.
package cn.sharesdk.framework;

public class Platform {
    public static final int ACTION_SHARE = 9;
}
