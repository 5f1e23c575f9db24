/*
 * Opens the course home screen through CommonActivity for a logged-in trainee and checks how it
 * handles the question bank. With no stored update time, the bank is downloaded under a
 * QuestionProgressDialog. The download leaves 150 questions in the LitePal database and records
 * the update time in PrefsHelper. A second visit then shows only a progress view, which closes
 * without offering a download or a tip. Another test seeds the bank and a saved position, and
 * checks that sequential practice resumes there and keeps the position after back is pressed.
 */
package com.dravitec.ui.fragment.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dravitec.TraineeLogin;
import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.activity.subject.Bank;
import com.dravitec.activity.subject.PracticeOrderActivity;
import com.dravitec.entity.QuestionBase;
import com.dravitec.subject.fragment.CourseFragment;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.util.PrefsHelper;
import com.dravitec.view.dialog.QuestionProgressDialog;
import com.dravitec.view.dialog.TipDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CourseHomeFragmentTest {
    /**
     * The Robolectric application, used for preferences and for reading started activities.
     */
    private Application app;

    @Before
    public void setUp() {
        // Every test starts logged in as trainee 13800000001.
        TraineeLogin.logIn("13800000001", "123456");
        app = RuntimeEnvironment.getApplication();
    }

    private CommonActivity openCourseHome() {
        // CommonActivity.start needs an activity to start from. The intent it records is then set
        // up as the real CommonActivity.
        android.app.Activity study = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        CommonActivity.start(study, new CourseHomeFragment.CourseHomeFragType());
        return Robolectric.buildActivity(CommonActivity.class, shadowOf(study).getNextStartedActivity()).setup().get();
    }

    /**
     * Calls TestServer.await up to three times while the condition is still false and swallows
     * each timeout. A last call then lets a timeout fail the test, so a slow condition gets up to
     * four await periods.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 3 && !condition.getAsBoolean(); i++) {
            try {
                TestServer.await(condition);
            } catch (AssertionError timedOut) {
                // the download dialog's progress runs on a one-second ticker
            }
        }
        TestServer.await(condition);
    }

    @Test
    public void courseHomeDownloadsTheBankOnceAndThenOffersNoUpdate() {
        // With the stored update time removed, the screen treats the bank as never downloaded.
        PrefsHelper.getInstance(app).remove(CourseHomeFragment.QUESTION_UPDATE_TIME_KEY);
        openCourseHome();
        // the video tabs, once Home has the city's subjects, show their own progress too
        TestServer.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof QuestionProgressDialog));
        QuestionProgressDialog dialog = (QuestionProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof QuestionProgressDialog).findFirst().get();
        // The dialog's right button is tapped only when it is shown, so the test works whether or
        // not the download waits for confirmation.
        if (dialog.findViewById(R.id.dialog_right).isShown()) dialog.findViewById(R.id.dialog_right).performClick();
        waitFor(() -> !dialog.isShowing());
        // The download leaves exactly 150 questions in the local database.
        assertEquals(150, DataSupport.count(QuestionBase.class));
        assertEquals("2024-03-01 08:00:00", PrefsHelper.getInstance(app).getString(CourseHomeFragment.QUESTION_UPDATE_TIME_KEY));

        // The update time is now stored, so this second visit only checks for updates.
        CommonActivity again = openCourseHome();
        // the update check's progress view closes when its reply has arrived
        TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The latest dialog is neither a download nor a tip dialog, so no download ran and no
        // update was offered.
        assertFalse(ShadowDialog.getLatestDialog() instanceof QuestionProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog() instanceof TipDialog);
        again.finish();
    }

    @Test
    public void orderPracticeResumesWhereItWasLeft() {
        // Bank.download fills the database directly. The stored time is set to the same time the
        // first test ends with.
        Bank.download();
        PrefsHelper.getInstance(app).putString(CourseHomeFragment.QUESTION_UPDATE_TIME_KEY, "2024-03-01 08:00:00");
        // A saved position of 7 under practice_position_one is what the resume dialog offers.
        PrefsHelper.getInstance(app).putInt("practice_position_one", 7);
        CommonActivity home = openCourseHome();
        Fragment course = null;
        // The course fragment is a child of the screen's first fragment, and the first
        // CourseFragment found is used.
        for (Fragment f : home.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (course == null && f instanceof CourseFragment) course = f;
        }
        course.getView().findViewById(R.id.course_practice_order).performClick();
        Dialog resume = ShadowDialog.getLatestDialog();
        // Accepting the resume dialog starts practice with a skip extra of 7.
        resume.findViewById(R.id.dialog_right).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(7, intent.getIntExtra("skip", 0));
        PracticeOrderActivity order = Robolectric.buildActivity(PracticeOrderActivity.class, intent).setup().get();
        // Position 7 counts from zero, so the counter shows question 8 of 100 as "8/100".
        TestServer.await(() -> ((android.widget.TextView) order.findViewById(R.id.problem_sum)).getText().toString().equals("8/100"));
        order.onBackPressed();
        // Leaving on the same question keeps the saved position at 7.
        assertEquals(7, PrefsHelper.getInstance(app).getInt("practice_position_one"));
    }
}
