// Stand-in for AMap's AMapLocationClient (the AMap location SDK is not served here, and this host
// has no positioning): startLocation() reports, on the main thread, the device position that was
// set with setDevicePosition, or error code 12 (no position) while none is set.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static AMapLocation devicePosition;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    /** Where the device is; null for no position. */
    public static void setDevicePosition(AMapLocation position) {
        devicePosition = position;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    /**
     * One fix per call, on a later main-looper turn; the interval and once options are ignored.
     */
    public void startLocation() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                AMapLocation fix = devicePosition;
                if (fix == null) {
                    fix = new AMapLocation("lbs");
                    fix.setErrorCode(12);
                }
                listener.onLocationChanged(fix);
            }
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
