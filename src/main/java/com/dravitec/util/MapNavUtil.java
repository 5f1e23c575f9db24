/*
 * Hands navigation to the Baidu Maps or AMap app through its URI scheme after checking that the
 * app is installed. When it isn't, it offers the app's app-store page instead. It also centres an
 * AMap view on a district found by Geocoder. Install checks use the application context from
 * AppInfo, so no caller context is needed for them.
 */
package com.dravitec.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.dravitec.ui.AppInfo;
import com.dravitec.view.dialog.TipDialog;

import java.io.IOException;
import java.util.List;

/**
 * 第三方应用（百度地图、高德地图导航，微信）是否安装，以及打开它们
 */
public class MapNavUtil {

    /**
     * Package id used for the install check, the app-store link and Intent.setPackage.
     */
    private static final String BAIDU_MAP = "com.baidu.BaiduMap";

    /**
     * Package id used the same way for AMap.
     */
    private static final String AMAP = "com.autonavi.minimap";

    public static boolean isPackageInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a missing package, so reaching the
            // next line means the app is installed.
            AppInfo.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 提示未安装 appName，确认后打开应用市场的下载页
     */
    public static void promptDownloadApp(final Context context, String appName, final String packageName) {
        TipDialog tipDialog = new TipDialog(context, "您还没有安装" + appName + "，是否去下载？");
        tipDialog.show();
        tipDialog.setListener(new TipDialog.ITipDialogListener() {
            @Override
            public void clickRight() {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            }

            // Choosing cancel needs no action here.
            @Override
            public void clickLeft() {

            }
        });
        tipDialog.setLeftText("取消");
        tipDialog.setRightText("去下载");
    }

    /**
     * 用百度地图驾车导航到 name（lat、lng 为高德/国测局坐标）；未安装时提示下载
     */
    public static void startBaiduNavigation(Context context, String name, String lat, String lng) {
        if (!isPackageInstalled(BAIDU_MAP)) {
            promptDownloadApp(context, "百度地图", BAIDU_MAP);
            return;
        }
        // Only the name is URL-encoded; lat and lng are inserted raw, so they must already be
        // plain decimal strings. coord_type=gcj02 declares the coordinates as GCJ-02, the system
        // AMap uses.
        Uri uri = Uri.parse("baidumap://map/direction?destination=latlng:" + lat + "," + lng + "|name:" + Uri.encode(name)
                + "&coord_type=gcj02&mode=driving&src=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // setPackage pins the intent to that app, so no chooser appears and no other app receives
        // the URI.
        intent.setPackage(BAIDU_MAP);
        context.startActivity(intent);
    }

    /**
     * 用高德地图导航到 name；未安装时提示下载
     */
    public static void startAmapNavigation(Context context, String name, String lat, String lng) {
        if (!isPackageInstalled(AMAP)) {
            promptDownloadApp(context, "高德地图", AMAP);
            return;
        }
        // Only the name is encoded; lat and lng go in as given.
        Uri uri = Uri.parse("androidamap://navi?sourceApplication=" + context.getPackageName() + "&poiname=" + Uri.encode(name)
                + "&lat=" + lat + "&lon=" + lng + "&dev=0&style=2");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(AMAP);
        context.startActivity(intent);
    }

    /**
     * 把地图镜头移到区县 districtName（由系统的 Geocoder 查位置）；查不到时镜头不动
     */
    public static void moveCameraToDistrict(Context context, AMap map, String districtName) {
        try {
            // Asks for at most 1 match. Some devices have no geocoding backend, which surfaces as
            // an empty result or an IOException.
            List<Address> found = new Geocoder(context).getFromLocationName(districtName, 1);
            if (found != null && !found.isEmpty()) {
                // Two separate camera moves: first centre on the match, then set zoom level 12.
                map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude())));
                map.moveCamera(CameraUpdateFactory.zoomTo(12));
            }
        } catch (IOException e) {
            // 无法查询时镜头不动
        }
    }
}
