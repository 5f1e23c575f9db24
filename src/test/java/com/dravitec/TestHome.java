package com.dravitec;

import static org.robolectric.Shadows.shadowOf;

import com.dravitec.ui.activity.HomeActivity;
import com.dravitec.util.SubjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Home as the app opens it for a logged-in trainee; it loads the city's subjects when a screen asks for
 * them. closeAll() leaves the Homes a test opened, as Back does, so that they answer no later test's events.
 */
public final class TestHome {
    /**
     * Every Home opened is kept so that closeAll can take it down.
     */
    private static final List<ActivityController<HomeActivity>> opened = new ArrayList<>();

    private TestHome() {
    }

    public static HomeActivity open(String tel) {
        TraineeLogin.logIn(tel, "123456");
        return open();
    }

    /** Home as the app opens it with whatever login AppInfo holds (none, at a start without a saved one). */
    public static HomeActivity open() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        opened.add(home);
        // Drains what Home started during setup, so a test sees only the activities its own steps
        // start.
        while (shadowOf(home.get()).getNextStartedActivity() != null) {
            // what Home started on its own (the location permission request)
        }
        return home.get();
    }

    /** Home with the city's subjects loaded already, as after the first screen that asked for them. */
    public static HomeActivity withSubjects(String tel) {
        HomeActivity home = open(tel);
        home.loadSubjects();
        // Loading is asynchronous; waits until the subject can be found.
        TestServer.await(() -> SubjectUtils.findSubject("科目二", false) != null);
        return home;
    }

    public static void closeAll() {
        // Pause, stop and destroy, as Back would; the list is cleared so that no Home is destroyed
        // twice.
        for (ActivityController<HomeActivity> home : opened) home.pause().stop().destroy();
        opened.clear();
    }
}
