package com.dravitec.ui;

import java.lang.reflect.Method;
import java.nio.file.Paths;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowEnvironment;

import android.view.WindowManagerGlobal;

/**
 * The app under test: AppInfo on one external storage folder for the whole run, as a device has,
 * because StoragePaths fixes its folders once per process (robolectric.properties names it).
 */
public class TestAppInfo extends AppInfo implements TestLifecycleApplication {

    @Override
    public void onCreate() {
        // This runs before super.onCreate so that the app starts on this folder. The name is fixed
        // under the temp directory, so every test in the run gets the same path.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("java.io.tmpdir"), "dravitec-external"));
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * Removes the windows a test leaves open. Their views keep being changed after the test ends
     * (the banner's Timer, the SMS countdowns, late replies), and an attached window would then be
     * laid out while Robolectric sets up the next test, before it has an ActivityThread.
     */
    @Override
    public void afterTest(Method method) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // removeView with immediate set to true detaches the window at once instead of posting the
        // removal, so nothing is left queued for the next test.
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
    }
}
