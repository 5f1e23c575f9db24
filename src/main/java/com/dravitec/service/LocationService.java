/*
 * Fetches one device location on request and hands it to a caller-supplied callback.
 * requestLocation checks that the GPS provider is enabled and asks for coarse and fine location
 * permission. Only when both pass does it store the callback and start the service. onCreate
 * builds the AMap client with high-accuracy, address-resolving options. onStartCommand starts
 * locating. onLocationChanged then either keeps the first successful fix, reports it and stops the
 * service, or counts failures and gives up at ten. The callback and retry counter are static, so
 * they are shared by every request, and a newer request replaces the older callback.
 */
package com.dravitec.service;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.location.LocationManager;
import android.os.IBinder;
import android.widget.Toast;

import rx.functions.Action1;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dravitec.util.LogUtil;
import com.dravitec.util.StoragePaths;
import com.dravitec.util.ToastUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

/**
 * 定位服务
 */
public class LocationService extends Service implements AMapLocationListener{
    /**
     * Static so that requestLocation can set it before any service instance exists; each later
     * request overwrites it.
     */
    private static LocationCallback locationCallback;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    /**
     * Counts failed fixes since the last start. It is reset both when permission is granted and in
     * onStartCommand.
     */
    private static int retryCount = 0;

    public LocationService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Needs locationClient to exist already, so it may only run after the client is constructed in
     * onCreate.
     */
    private void initLocationOption(){
        locationClient.setLocationListener(this);
        locationOption = new AMapLocationClientOption();
        locationOption.setNeedAddress(true);
        locationOption.setWifiActiveScan(true);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // A one-second interval keeps fixes arriving roughly every second until stopSelf ends the
        // service. This is what makes the ten-failure limit work as a retry loop.
        locationOption.setInterval(1000);
        locationClient.setLocationOption(locationOption);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(this);
        initLocationOption();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and the nulling that follows make a repeated destroy harmless.
        if(locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        LogUtil.error("LocationService","success:" + aMapLocation.getErrorCode() + ",address:" + aMapLocation.getAddress());
        // An AMap error code of 0 means the fix succeeded; any other value counts as a failure.
        if(aMapLocation.getErrorCode() == 0){
            // The fix is also kept globally so code without a callback can read the last known
            // location.
            StoragePaths.location = aMapLocation;
            if(locationCallback != null){
                locationCallback.onLocationReceived(aMapLocation);
            }
            // Stops after the first good fix; onDestroy then releases the client.
            stopSelf();
        }else{
            retryCount++;
            // The failures raise the count 1, 2, … 10, and only the tenth reports onLocationFailed
            // and stops the service.
            if(retryCount >= 10){
                if(locationCallback != null) {
                    locationCallback.onLocationFailed();
                }
                stopSelf();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starting again on an already running service restarts locating and clears the failure
        // count.
        locationClient.startLocation();
        retryCount = 0;
        return super.onStartCommand(intent, flags, startId);
    }

    public interface LocationCallback{
        public void onLocationReceived(AMapLocation location);
        public void onLocationFailed();
    }

    /**
     * 开始后台定位
     */
    public static void requestLocation(final Activity activity, final LocationCallback callback){
        if(activity != null){
            boolean gps_enable = false;
            try {
                // If the system service is null, the NullPointerException is swallowed, gps_enable
                // stays false and the toast below is shown.
                LocationManager locationManager = (LocationManager) activity.getSystemService(LOCATION_SERVICE);
                gps_enable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            } catch (NullPointerException ex) {
            }

            // Only the GPS provider is checked, so network-only location is rejected here.
            if(gps_enable){
                new RxPermissions(activity).request(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                // RxPermissions emits true only when every requested permission is
                                // granted.
                                if(aBoolean){
                                    // The callback must be set before startService so that the
                                    // first onLocationChanged can see it.
                                    locationCallback = callback;
                                    retryCount = 0;
                                    activity.startService(new Intent(activity,LocationService.class));
                                }else{
                                    ToastUtils.showLoadingToast(activity, "获取位置权限不足！");
                                }
                            }
                        });
            }else{
                Toast.makeText(activity,"系统检测到GPS服务未开启", Toast.LENGTH_LONG).show();
            }
        }
    }

}
