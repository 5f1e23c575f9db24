/*
 * Follows the app from its launcher under Robolectric after TestServer is started. setUp resets
 * the PrefsHelper singleton and the login held in AppInfo and grants every permission, so each
 * test starts like a new install unless it stores state first. launch() runs WelcomeActivity,
 * answers its permission request when it makes one and returns the intent it moves on with; open()
 * checks that intent's target and builds that screen. Tests chain the two and check preferences,
 * the LitePal database, files and started activities or services.
 */
package com.dravitec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.dravitec.activity.UserLoginActivity;
import com.dravitec.entity.City;
import com.dravitec.entity.UserEntity;
import com.dravitec.service.DownloadService;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.activity.AppGuideActivity;
import com.dravitec.ui.activity.HomeActivity;
import com.dravitec.util.PrefsHelper;
import com.dravitec.util.StoragePaths;
import com.dravitec.view.dialog.TipDialog;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The app from its launcher: Welcome, guide, Home and its tabs, automatic login, update check. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    private Application app;

    @Before
    public void setUp() throws ReflectiveOperationException {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // a new install: no preferences from an earlier run of the app
        Field prefs = PrefsHelper.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        // Nulling the cached instance field keeps an earlier test's PrefsHelper from being handed
        // back.
        prefs.set(null, null);
        // No token and no user, so no login carries over from an earlier test.
        AppInfo.token = "";
        AppInfo.currentUser = null;
        shadowOf(app).grantPermissions(PERMISSIONS);
    }

    /**
     * Starts the launcher activity as Android does and returns the screen it goes on to; when it
     * asks for permissions, the user grants them and Android hands the answer to the activity.
     */
    private Intent launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
        // Null when Welcome asked for nothing, as after setUp granted every permission.
        if (asked != null) {
            shadowOf(welcome).getNextStartedActivity(); // the system's permission dialog
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length]; // PERMISSION_GRANTED is 0
            // Robolectric does not pass the answer back by itself, so the test delivers
            // all-granted results to the activity.
            welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        // Welcome may start its next screen later, so wait for a pending intent before taking it.
        TestServer.await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        return shadowOf(welcome).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Asserting the target first makes a wrong route fail with both class names instead of on
        // a wrong screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void firstStartAsksForPermissionsCachesTheCitiesShowsTheGuideThenHome() {
        // Denying all permissions makes Welcome ask, so launch() takes its permission branch.
        shadowOf(app).denyPermissions(PERMISSIONS);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's storage
        File launchImage = new File(StoragePaths.rootDir, "ic_launch.png");
        launchImage.delete(); // a new install has not copied it yet
        AppGuideActivity guide = open(AppGuideActivity.class, launch());
        // Welcome has stored at least three cities in the database before the guide opens.
        assertTrue(DataSupport.count(City.class) >= 3);
        assertTrue(launchImage.length() > 0); // the picture the shares send

        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // The pager holds only the pages it has created, which after the jump include the last; on
        // each, the submit button is visible exactly when it has a click listener, and only that
        // one is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            Button submit = (Button) pager.getChildAt(i).findViewById(R.id.submit_guide);
            assertEquals(submit.hasOnClickListeners(), submit.getVisibility() == View.VISIBLE); // only on the last page
            if (submit.hasOnClickListeners()) submit.performClick();
        }
        HomeActivity home = open(HomeActivity.class, shadowOf(guide).getNextStartedActivity());
        // Passing the guide stores isFirst as false.
        assertFalse(PrefsHelper.getInstance(app).getBoolean("isFirst", true));
        // Home has three tabs and starts on the study tab.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewpager_main)).getAdapter().getCount());
        assertTrue(((RadioButton) home.findViewById(R.id.home_menu_study)).isChecked());
    }

    @Test
    public void aSavedTokenLogsInAutomaticallyAndARefusedOneIsCleared() {
        // Not a first start and a stored version code, so launch() must lead straight to Home, as
        // open asserts.
        PrefsHelper.getInstance(app).putBoolean("isFirst", false);
        PrefsHelper.getInstance(app).putInt("versionCode", 1);
        // A token the server accepts, with a stale local row for the same number whose name must
        // be overwritten.
        AppInfo.token = TraineeLogin.login("13800000001", "123456").getToken();
        UserEntity stale = new UserEntity();
        stale.setTel("13800000001");
        stale.setRealName("旧名");
        stale.save();
        open(HomeActivity.class, launch());
        assertEquals("13800000001", AppInfo.currentUser.getTel());
        // the stored user is updated to the server's fresh one
        assertEquals(AppInfo.currentUser.getRealName(), DataSupport.where("tel = ?", "13800000001").findFirst(UserEntity.class).getRealName());

        // A token the server refuses, set both in memory and in preferences; Home still opens and
        // the stored token key is removed.
        AppInfo.currentUser = null;
        AppInfo.token = "refused";
        PrefsHelper.getInstance(app).putString("token", "refused");
        open(HomeActivity.class, launch());
        assertFalse(PrefsHelper.getInstance(app).contains("token"));
    }

    @Test
    public void homeTabsSwitchTheMeTabAsksALoggedOutUserToLogInAndBackTwiceExits() {
        // Built without an intent and with no user logged in, as setUp leaves it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager tabs = (ViewPager) home.findViewById(R.id.viewpager_main);
        home.findViewById(R.id.home_menu_server).performClick();
        assertEquals(1, tabs.getCurrentItem());
        // The user tab switches to index 2 and, with no login, also starts UserLoginActivity.
        home.findViewById(R.id.home_menu_user).performClick();
        assertEquals(2, tabs.getCurrentItem());
        assertEquals(UserLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The first Back leaves Home open; a second one finishes it.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeOffersTheNewerVersionAndDownloadsItsPackage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until Home shows its TipDialog, then presses the dialog's right button to accept
        // the offer.
        TestServer.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof TipDialog));
        ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof TipDialog).findFirst().get()
                .findViewById(R.id.dialog_right).performClick();

        Intent download = shadowOf(home).getNextStartedService();
        // If DownloadService was never started, the call returns null and the loop fails the test
        // on getComponent.
        while (!DownloadService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(home).getNextStartedService(); // the location service started first
        }
        // handleIntent runs the download synchronously, so the package file and the apkFull flag
        // can be checked at once.
        Robolectric.buildIntentService(DownloadService.class, download).handleIntent();
        assertTrue(new File(StoragePaths.downloadDir, "student.apk").exists());
        assertTrue(PrefsHelper.getInstance(app).getBoolean("apkFull", false));
    }

    @Test
    public void studyTabOpensThePointsMallBehindTheLoginGateAndCallsSupport() {
        // Logs in first, since the mall sits behind the login gate.
        AppInfo.currentUser = TraineeLogin.logIn("13800000001", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View mall = home.findViewById(R.id.app_mail);
        assertNotNull(mall);
        mall.performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(com.dravitec.activity.WebViewURLActivity.class.getName(), page.getComponent().getClassName());

        // The support number opens the dialer instead of calling directly.
        home.findViewById(R.id.advice_tel).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(home).getNextStartedActivity().getAction());
    }
}
