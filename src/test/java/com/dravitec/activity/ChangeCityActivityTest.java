/*
 * Drives the Study tab's city picker end to end. The welcome screen stores the server's cities in
 * the local database, the AMap position is set, and the picker's location service is run. The test
 * then picks a listed city, confirms the dialog, and checks the current city, the stored history
 * and Home's label and coach row. Finally it switches back to the located city and checks that its
 * coaches show. The @After step resets the prefs, AppInfo and the location so the next test starts
 * from the default city.
 */
package com.dravitec.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.TestLocation;
import com.dravitec.TestServer;
import com.dravitec.WelcomeActivity;
import com.dravitec.entity.City;
import com.dravitec.entity.CityHistoryInfo;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.activity.HomeActivity;
import com.dravitec.util.PrefsHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Study ▸ city: the server's cities, the located one, and a pick that the Study tab then shows with its coaches. */
@RunWith(RobolectricTestRunner.class)
public class ChangeCityActivityTest {

    /**
     * Runs after each test, so a city picked here doesn't carry over: both prefs keys go, and the
     * static AppInfo.currentCity is put back to id 306, the id the test later expects for the
     * located city.
     */
    @After
    public void backToTheDefaultCity() {
        TestLocation.clear();
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).remove("cityName");
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).remove("cityId");
        AppInfo.currentCity = new City(306, "上海市");
    }

    /**
     * Taps Home's change-city control and skips other started intents until it reaches the one for
     * ChangeCityActivity, then builds that screen from it. If none matches, getNextStartedActivity
     * returns null and the loop ends in a NullPointerException.
     */
    private static ChangeCityActivity changeCity(HomeActivity home) {
        home.findViewById(R.id.change_city).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        while (!ChangeCityActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(home).getNextStartedActivity();
        }
        return Robolectric.buildActivity(ChangeCityActivity.class, intent).setup().get();
    }

    @Test
    public void pickingACityMakesItCurrentKeepsItInHistoryAndStudyShowsIt() {
        TestServer.start();
        // the launcher stores the server's cities
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Waits until at least three cities are stored, which the grid count check below also
        // needs.
        TestServer.await(() -> DataSupport.count(City.class) >= 3);
        TestLocation.at("上海市", 31.2304, 121.4737);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ChangeCityActivity cities = changeCity(home);
        // Must come after the picker is built, because fix takes the location service from the
        // services the picker started.
        TestLocation.fix(cities);

        GridView grid = (GridView) cities.findViewById(R.id.city_list_grid_view);
        // The adapter is set only after the cities load, so the wait checks that it is non-null
        // before counting rows.
        TestServer.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 3);
        assertEquals("上海市", ((TextView) cities.findViewById(R.id.my_city)).getText().toString());
        int beijing = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView name = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.city_name);
            if ("北京市".equals(name.getText().toString())) beijing = i;
        }
        // The loop keeps the last row that shows the wanted name; the click passes that row's
        // view, position and id the way the grid would.
        grid.performItemClick(grid.getAdapter().getView(beijing, null, grid), beijing, beijing);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        TestServer.await(cities::isFinishing);

        // The pick shows up in three places: the current city id becomes 1, the first history row
        // holds its name, and Home's label changes while the coach row is hidden.
        assertEquals(1, AppInfo.currentCity.getCityId());
        assertEquals("北京市", DataSupport.findAll(CityHistoryInfo.class).get(0).getName());
        View coaches = home.findViewById(R.id.horizontal_listview_coach);
        TestServer.await(() -> ((TextView) home.findViewById(R.id.change_city)).getText().toString().startsWith("北京")
                && coaches.getVisibility() == View.GONE);

        // back to the located city: Study shows its coaches
        ChangeCityActivity again = changeCity(home);
        again.findViewById(R.id.my_city).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        TestServer.await(again::isFinishing);
        // Choosing the located city puts id 306 back, and the coach row reappears with two
        // coaches.
        assertEquals(306, AppInfo.currentCity.getCityId());
        TestServer.await(() -> coaches.getVisibility() == View.VISIBLE && ((AdapterView<?>) coaches).getAdapter().getCount() == 2);
    }
}
