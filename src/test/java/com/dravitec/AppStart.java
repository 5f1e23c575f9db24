/*
 * Boots the app under Robolectric after starting TestServer and granting storage and location
 * permissions, then follows at most three screens from the launcher intent. Each screen is built
 * and set up, its visible text is printed, and the activity it started becomes the next one; the
 * loop ends early when a screen starts none.
 */
package com.dravitec;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, with Robolectric as its host: the server stand-in on this
 * machine, then the launcher activity from the manifest and the screens it leads to, printing the
 * text each screen shows. Run: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int i = 0; i < 3 && next != null; i++) {
            Activity screen = Robolectric.buildActivity(resolve(next), next).setup().get();
            TestServer.await(() -> true);
            System.out.println("== " + screen.getClass().getSimpleName() + " ==");
            print(screen.getWindow().getDecorView());
            // The launcher screen may start its successor later, so the first pass waits until an
            // intent is pending.
            if (i == 0) TestServer.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
            next = shadowOf(screen).getNextStartedActivity();
            // A second screen that has started nothing is taken as the guide when it holds the
            // submit button.
            if (i == 1 && next == null) {
                View submit = screen.findViewById(R.id.submit_guide);
                if (submit != null) {
                    // the guide: its last page's button leads on
                    ((com.dravitec.ui.activity.AppGuideActivity) screen).onSubmit();
                    next = shadowOf(screen).getNextStartedActivity();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> resolve(Intent intent) {
        // Needs an explicit component in the intent; an unknown class name fails the run as an
        // IllegalStateException carrying the cause.
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        // Walks the views depth first; an invisible view hides its whole subtree, and each
        // TextView with text, buttons included, prints indented by two spaces.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
