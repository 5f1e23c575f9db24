/*
 * Drives the login screen through password login, SMS-code login, registration and setting a
 * password by code, all against the local TestServer. `setUp` resets the static login state and
 * redirects standard output into a buffer, so `smsCode` can read the code the server prints when
 * it sends a text. `passwordLogin` and `register` click through the screens. Each test then waits
 * on the resulting `AppInfo` state, toast or dialog. `restoreOut` puts the original stream back
 * after every test.
 */
package com.dravitec.activity;

import static com.dravitec.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.TraineeLogin;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.PrefsHelper;
import com.dravitec.view.TitleBarLayout;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login by password and by SMS code, registration, setting a password by code. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {
    /**
     * Keeps the real standard output so that `restoreOut` can put it back after each test.
     */
    private final PrintStream out = System.out;
    /**
     * Collects everything printed during a test, including every SMS line, so `smsCode` can search
     * it.
     */
    private final ByteArrayOutputStream sms = new ByteArrayOutputStream();
    private UserLoginActivity login;

    @Before
    public void setUp() {
        TestServer.start();
        // Clears the token and user left behind by an earlier test, so the empty-token assertions
        // start from a known state.
        AppInfo.token = "";
        AppInfo.currentUser = null;
        // Autoflush is on, so each printed SMS line reaches the buffer without waiting for a
        // flush.
        System.setOut(new PrintStream(sms, true)); // the stand-in server prints the SMS it sends
        // Built after the output redirect and the reset, so the screen starts logged out and its
        // server output is captured.
        login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
    }

    @After
    public void restoreOut() {
        System.setOut(out);
    }

    /**
     * Waits for an SMS to the given phone and for the toast confirming the send, then returns the
     * six-digit code.
     */
    private String smsCode(String phone) {
        Pattern p = Pattern.compile("SMS to " + phone + ": 验证码 (\\d{6})");
        await(() -> p.matcher(sms.toString()).find());
        // Waiting for the success toast as well means the screen has finished its own handling of
        // the send before the test types the code.
        await(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        Matcher m = p.matcher(sms.toString());
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Fills the phone and password fields, then taps submit; the outcome arrives asynchronously
     * and the caller waits for it.
     */
    private void passwordLogin(String phone, String password) {
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_pawd, password);
        login.findViewById(R.id.login_submit).performClick();
    }

    @Test
    public void passwordLoginLoadsTheUser() {
        passwordLogin("13800000001", "123456");
        await(() -> AppInfo.currentUser != null);
        assertEquals("张三", AppInfo.currentUser.getRealName());
        // The token kept in memory must also have been saved to preferences under "token".
        assertEquals(AppInfo.token, PrefsHelper.getInstance(login).getString("token"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheError() {
        passwordLogin("13800000001", "654321");
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login must leave the token as the empty string set in `setUp`.
        assertEquals("", AppInfo.token);
    }

    @Test
    public void smsCodeLoginWithTheCodeTheServerSent() {
        // Switches the screen to its SMS-code login form before that form's fields are used.
        login.findViewById(R.id.login_with_tel).performClick();
        type(login, R.id.login_tel_phone, "13800000003");
        login.findViewById(R.id.login_tel_get_code).performClick();
        type(login, R.id.login_tel_code, smsCode("13800000003"));
        login.findViewById(R.id.login_submit).performClick();
        await(() -> AppInfo.currentUser != null);
        assertEquals("13800000003", AppInfo.currentUser.getTel());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        login.findViewById(R.id.login_with_tel).performClick();
        type(login, R.id.login_tel_phone, "13800000001");
        login.findViewById(R.id.login_tel_get_code).performClick();
        // Picks a code guaranteed to differ from the one sent: if the server sent "000000" the
        // test types "111111", and otherwise it types "000000".
        type(login, R.id.login_tel_code, smsCode("13800000001").equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.login_submit).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppInfo.token);
    }

    /** The three steps of UserRegisterActivity (phone, SMS code, password) as the login screen opens it. */
    private UserRegisterActivity register(int from, String phone, String password) {
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(from, intent.getIntExtra("from", 0));
        UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class, intent).setup().get();
        type(reg, R.id.reg_phone, phone);
        // The same submit button advances each step, so the three clicks must come in this order,
        // each after its field is filled.
        reg.findViewById(R.id.reg_submit).performClick();
        type(reg, R.id.reg_code, smsCode(phone));
        reg.findViewById(R.id.reg_submit).performClick();
        type(reg, R.id.reg_password, password);
        reg.findViewById(R.id.reg_submit).performClick();
        // The registration screen finishing marks the last step as accepted.
        await(reg::isFinishing);
        return reg;
    }

    @Test
    public void registerFromTheTitleActionThenLogIn() {
        TitleBarLayout title = (TitleBarLayout) login.findViewById(R.id.titlebar_layout);
        ((View) title.getActionTextView().getParent()).performClick();
        register(258, "13900000008", "abc123");
        await(() -> AppInfo.currentUser != null); // the login screen loads the new user (event 4120)
        assertEquals("13900000008", AppInfo.currentUser.getTel());
        // Logs in again directly with the new credentials and expects result code 0.
        assertEquals(0, TraineeLogin.login("13900000008", "abc123").getCode());
    }

    @Test
    public void noPasswordYetLeadsToSettingOneByCode() {
        passwordLogin("13800000004", "pw4444");
        await(() -> ShadowDialog.getLatestDialog() != null);
        // A login without a password yet brings up a dialog; tapping its right button starts the
        // registration screen with "from" 259.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        UserRegisterActivity reg = register(259, "13800000004", "pw4444");
        TitleBarLayout title = (TitleBarLayout) reg.findViewById(R.id.titlebar_layout);
        // In this flow the registration screen is titled "设置密码" rather than using its registration
        // title.
        assertEquals("设置密码", title.getmTitleTextView().getText().toString());
        assertEquals(0, TraineeLogin.login("13800000004", "pw4444").getCode());
    }
}
