/*
 * Robolectric tests for the exam-booking screen, which each test opens through open():
 * ActivityLauncher starts it from a bare activity, the started intent is replayed into a real
 * CommonActivity, and the hosted fragment's binding is returned. Each test waits on the test
 * server until the screen has loaded, then reports the first exam as passed through a confirmation
 * dialog and waits for the success toast. Both tests depend on the logged-in trainee and the
 * static AppInfo.signUpInfo that are set before open() is called.
 */
package com.dravitec.ui.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.dravitec.TraineeLogin;
import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.activity.ClassesTest;
import com.dravitec.binding.BookExamBinding;
import com.dravitec.entity.SignUpInfoEntity;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.util.ActivityLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserBookExamFragmentTest {

    @Before
    public void login() {
        // Runs before every test, so each test opens the screen with a logged-in trainee and
        // sign-up info for class 31; the second test replaces both before it opens the screen.
        TraineeLogin.logIn("13800000001", "123456");
        AppInfo.signUpInfo = new SignUpInfoEntity();
        AppInfo.signUpInfo.setClassId(31);
    }

    /** Me ▸ user_book opens it from the Me tab's activity. */
    private BookExamBinding open() {
        // startActivityOrLogin only records its intent on this activity's shadow, and
        // getNextStartedActivity on the next line takes that intent to build the CommonActivity
        // that really shows the screen.
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.startActivityOrLogin(me, new UserBookExamFragment.BookExamFragType());
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(me).getNextStartedActivity()).setup().get();
        // The fragment is looked up by its simple class name; if no fragment has that tag, the
        // lookup returns null and getBinding throws a NullPointerException.
        UserBookExamFragment fragment = (UserBookExamFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(UserBookExamFragment.class.getSimpleName());
        return fragment.getBinding();
    }

    @Test
    public void reportingAPassedExamMovesBookingToTheNextStage() {
        BookExamBinding screen = open();
        // Enabled button1 shows the screen has its data from the server; until then, clicks and
        // assertions would run against an empty screen.
        TestServer.await(() -> screen.button1.isEnabled());
        assertFalse(screen.button4.isEnabled());

        screen.button2.performClick(); // 科目一 已通过
        Dialog confirm = ShadowDialog.getLatestDialog();
        // dialog_right is the confirming button of the dialog that button2 opened; the toast
        // awaited next appears once the report is accepted.
        confirm.findViewById(R.id.dialog_right).performClick();
        TestServer.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        // A second, fresh screen is opened so the buttons reflect what the server now returns, not
        // what the old binding held: button4 and button9 become enabled and button10 stays
        // disabled.
        BookExamBinding again = open();
        TestServer.await(() -> again.button4.isEnabled());
        assertTrue(again.button9.isEnabled());
        assertFalse(again.button10.isEnabled());
    }

    /** The registration starts the trainee's training progress, so a trainee enrolled just now can report the first exam. */
    @Test
    public void aTraineeJustEnrolledReportsTheFirstExam() {
        // Switches to another trainee and uses the sign-up info returned by ClassesTest.enrol,
        // replacing the class-31 info set before the test.
        TraineeLogin.logIn("13800000007", "123456");
        AppInfo.signUpInfo = ClassesTest.enrol("13800000007", "吴十", "310101199707070027"); // as the sign-up form keeps it
        BookExamBinding screen = open();
        TestServer.await(() -> screen.button1.isEnabled());
        screen.button2.performClick(); // 科目一 已通过
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        TestServer.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
