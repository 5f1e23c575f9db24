/*
 * Reports connectivity from ConnectivityManager's active network: whether one is connected, and
 * whether that one is Wi-Fi. Both checks share getActiveNetwork and treat null, meaning no active
 * network, as offline.
 */
package com.dravitec.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态；isNetworkConnected、isConnected 与 isNetworkAvailable 相同
 */
public class NetworkUtil {

    /**
     * 当前有已连接的网络
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Requires connected, not just connecting, so a network still being set up counts as
        // unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * 当前连接的是 WiFi
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Only the active network's type is read, so Wi-Fi is reported only when it is the network
        // in use.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no default network, as in airplane mode. The call requires
        // the ACCESS_NETWORK_STATE permission.
        return manager.getActiveNetworkInfo();
    }
}
