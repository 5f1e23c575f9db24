/*
 * Adds an AMap map view and a single-shot location client on top of the binding fragment. A
 * subclass must set mapView and call initMap before any other map use; initMap styles the location
 * layer and registers this fragment as the map's LocationSource. When the map calls activate, a
 * client is built and started, and its fixes arrive in onLocationChanged. Each good fix is stored
 * in StoragePaths.location, moves the location layer only when followLocation is true, and is
 * always handed to onLocationFixed. Lifecycle calls are forwarded to mapView, and onPause drops
 * the client through deactivate so the next activate builds a new one.
 */
package com.dravitec.ui.fragment.base;

import android.databinding.ViewDataBinding;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.dravitec.R;
import com.dravitec.util.StoragePaths;

public abstract class BaseMapFragment<B extends ViewDataBinding> extends BaseBindingFragment<B>
        implements AMapLocationListener, LocationSource {

    protected MapView mapView;
    protected AMap map;
    protected OnLocationChangedListener locationListener;
    protected AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    /**
     * Off by default, so fixes reach onLocationFixed but the map's location layer does not move.
     */
    protected boolean followLocation = false;

    /**
     * Relies on map being set, which is why only initMap calls it.
     */
    private void initMyLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap((BitmapFactory.decodeResource(getResources(), R.drawable.my_position_3))));
        myLocationStyle.strokeColor(Color.BLACK);//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.strokeWidth(1.0f);//设置定位蓝点精度圆圈的边框宽度的方法。
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        map.setMyLocationStyle(myLocationStyle);
        // The source is set before the layer is enabled, so the layer takes its fixes from this
        // fragment.
        map.setLocationSource(this);// 设置定位监听
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        map.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        map.moveCamera(CameraUpdateFactory.zoomTo(13f));
        map.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        this.locationListener = onLocationChangedListener;
        // While a client exists, a repeated activate only swaps the listener and does not start a
        // second client.
        if (locationClient == null) {
            initLocationClient();
            locationClient.startLocation();//启动定位
        }
    }

    protected void initLocationClient() {
        //初始化定位客户端
        locationClient = new AMapLocationClient(context);
        locationOption = new AMapLocationClientOption();
        //设置定位监听
        locationClient.setLocationListener(this);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式，Battery_Saving为低功耗模式，
        // Device_Sensors是仅设备模式
        locationClient.setLocationOption(locationOption);
        locationOption.setOnceLocation(true);//单次定位
    }

    @Override
    public void deactivate() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Cleared even when already null, so the next activate always creates and starts a new
        // client.
        locationClient = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Only reached with a live client when deactivate has not already run, since deactivate
        // sets the field to null.
        if (null != locationClient) {
            locationClient.onDestroy();
        }
        locationListener = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are ignored while no map listener is held, that is before activate and after
        // onDestroy. An error code of 0 marks a successful fix.
        if (locationListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                StoragePaths.location = amapLocation;
                // The map's location layer moves only when followLocation is true, but
                // onLocationFixed always runs on a good fix.
                if (followLocation) {
                    dispatchLocation(amapLocation);
                }
                onLocationFixed(amapLocation);
            }
        }
    }

    /**
     * 定位成功
     */
    protected abstract void onLocationFixed(AMapLocation amapLocation);

    /**
     * 定位成功后，使地图显示自动跟着移动到定位点，需要调用dispatchLocation(mlocation)
     */
    protected void dispatchLocation(AMapLocation amapLocation) {
        // Needs a non-null locationListener; onLocationChanged checks this before calling.
        locationListener.onLocationChanged(amapLocation);
    }

    @Override
    public void onPause() {
        mapView.onPause();
        // Stops and destroys the client on pause. onResume does not restart it; a new one is built
        // only when activate runs again.
        deactivate();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    protected void initMap(Bundle savedInstanceState) {
        // Runs once: later calls, for example after the view is recreated from the same binding,
        // do nothing because map is already set.
        if (map == null) {
            map = mapView.getMap();
            // The MapView gets the saved state here, matching the save made in
            // onSaveInstanceState.
            mapView.onCreate(savedInstanceState);
            initMyLocationStyle();
        }
    }
}
