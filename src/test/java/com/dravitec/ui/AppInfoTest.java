package com.dravitec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    @Test
    public void applicationFromManifestStartsWithDefaultCityAndOpenDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppInfo);
        assertEquals("上海市", AppInfo.currentCity.getName());
        assertEquals(306, AppInfo.currentCity.getCityId());
        assertTrue(app.getDatabasePath("litepal.db").exists());
    }
}
