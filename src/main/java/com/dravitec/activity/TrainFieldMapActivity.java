/*
 * Shows one location as a marker on an AMap MapView and centers the camera on it. The activity
 * forwards onCreate, onResume, onPause, onSaveInstanceState and onDestroy to the MapView, which
 * needs those calls to manage its own state. The position and address come from intent extras.
 * Without a latitude extra, nothing is placed.
 */
package com.dravitec.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.dravitec.R;
import com.dravitec.base.BaseActivity;
import com.dravitec.view.TitleBarLayout;

/**
 * 地图上显示一个地点（练车场或服务地点）：extra latitude、longitude、trainingAddress，type 12 为服务地点
 */
public class TrainFieldMapActivity extends BaseActivity {

    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView is assigned in initViews, and BaseActivity runs initViews inside super.onCreate,
        // so the field is set here. This call must stay after super.onCreate.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_train_field_map;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        mapView = (MapView) findViewById(R.id.map);
        // A missing type defaults to 0, which keeps the layout's own title.
        if (getIntent().getIntExtra("type", 0) == 12) {
            ((TitleBarLayout) findViewById(R.id.titlebar_layout)).setTitleText("服务地点");
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void loadData() {
        // Checking that the key exists means a missing location places no marker at (0, 0). A
        // longitude still defaults to 0 if only the latitude is given.
        if (!getIntent().hasExtra("latitude")) {
            return;
        }
        String address = getIntent().getStringExtra("trainingAddress");
        ((TextView) findViewById(R.id.item_field_address)).setText(address);
        LatLng position = new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
        mapView.getMap().addMarker(new MarkerOptions().position(position).snippet(address));
        // First the camera moves to the position, then a second move sets zoom level 15.
        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLng(position));
        mapView.getMap().moveCamera(CameraUpdateFactory.zoomTo(15));
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // Pause and destroy go to the map before super, the reverse of resume, where super comes
        // first.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
