package com.dravitec.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.entity.City;
import com.dravitec.entity.CityHistoryInfo;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.activity.HomeActivity;
import com.dravitec.util.PrefsHelper;
import com.dravitec.util.StoragePaths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Study ▸ city: the server's cities, the located one, and a pick that the Study tab then shows. */
@RunWith(RobolectricTestRunner.class)
public class ChangeCityActivityTest {

    @After
    public void backToTheDefaultCity() {
        StoragePaths.setLocation(null);
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).remove("cityName");
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).remove("cityId");
        AppInfo.currentCity = new City(306, "上海市");
    }

    @Test
    public void pickingACityMakesItCurrentKeepsItInHistoryAndStudyShowsIt() {
        TestServer.start();
        AMapLocation here = new AMapLocation("lbs");
        here.setCity("杭州市");
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        // the fix Home received from the location service
        StoragePaths.setLocation(here);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.change_city).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        while (!ChangeCityActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(home).getNextStartedActivity();
        }
        ChangeCityActivity cities = Robolectric.buildActivity(ChangeCityActivity.class, intent).setup().get();

        GridView grid = (GridView) cities.findViewById(R.id.city_list_grid_view);
        TestServer.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 3);
        TestServer.await(() -> "杭州市".equals(((TextView) cities.findViewById(R.id.my_city)).getText().toString()));
        int beijing = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView name = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.city_name);
            if ("北京市".equals(name.getText().toString())) beijing = i;
        }
        grid.performItemClick(grid.getAdapter().getView(beijing, null, grid), beijing, beijing);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        TestServer.await(cities::isFinishing);

        assertEquals(1, AppInfo.currentCity.getCityId());
        assertEquals("北京市", DataSupport.findAll(CityHistoryInfo.class).get(0).getName());
        TestServer.await(() -> ((TextView) home.findViewById(R.id.change_city)).getText().toString().startsWith("北京"));
    }
}
