package com.dravitec.ui;

import java.nio.file.Paths;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app under test: AppInfo on one external storage folder for the whole run, as a device has,
 * because StoragePaths fixes its folders once per process (robolectric.properties names it).
 */
public class TestAppInfo extends AppInfo {

    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("java.io.tmpdir"), "dravitec-external"));
        super.onCreate();
    }
}
