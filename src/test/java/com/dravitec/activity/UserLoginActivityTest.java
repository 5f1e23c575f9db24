package com.dravitec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.net.ApiClient;
import com.dravitec.net.HttpResult;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.Md5Util;
import com.dravitec.util.PrefsHelper;
import com.dravitec.view.TitleBarLayout;

import cn.jpush.android.api.JPushInterface;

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

import rx.observers.TestSubscriber;

/** Login by password and by SMS code, registration and password reset (jobs 2.1–2.4). */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {
    private final PrintStream out = System.out;
    private final ByteArrayOutputStream sms = new ByteArrayOutputStream();

    @Before
    public void setUp() {
        TestServer.start();
        AppInfo.token = "";
        AppInfo.currentUser = null;
        System.setOut(new PrintStream(sms, true));
    }

    @After
    public void restoreOut() {
        System.setOut(out);
    }

    /** The code the stand-in server "sent" by SMS to the phone. */
    private String smsCode(String phone) {
        Pattern p = Pattern.compile("SMS to " + phone + ": 验证码 (\\d{6})");
        TestServer.await(() -> p.matcher(sms.toString()).find());
        Matcher m = p.matcher(sms.toString());
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void passwordLoginLoadsUserAndBindsPushAlias() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.login_phone, "13800000001");
        type(login, R.id.login_pawd, "123456");
        click(login, R.id.login_submit);
        TestServer.await(() -> AppInfo.currentUser != null);

        assertEquals("张三", AppInfo.currentUser.getRealName());
        assertEquals(AppInfo.token, PrefsHelper.getInstance(login).getString("token"));
        assertEquals("13800000001", JPushInterface.alias);
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheError() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.login_phone, "13800000001");
        type(login, R.id.login_pawd, "654321");
        click(login, R.id.login_submit);
        TestServer.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", AppInfo.token);
    }

    @Test
    public void smsCodeLoginWithTheCodeTheServerSent() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        click(login, R.id.login_with_tel);
        type(login, R.id.login_tel_phone, "13800000003");
        click(login, R.id.login_tel_get_code);
        type(login, R.id.login_tel_code, smsCode("13800000003"));
        TestServer.await(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        click(login, R.id.login_submit);
        TestServer.await(() -> AppInfo.currentUser != null);
        assertEquals("13800000003", AppInfo.currentUser.getTel());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        click(login, R.id.login_with_tel);
        type(login, R.id.login_tel_phone, "13800000001");
        click(login, R.id.login_tel_get_code);
        String code = smsCode("13800000001");
        TestServer.await(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.login_tel_code, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.login_submit);
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppInfo.token);
    }

    /** Walks the three steps of UserRegisterActivity opened with the intent the app sends. */
    private UserRegisterActivity register(Intent intent, String phone, String password) {
        UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class, intent).setup().get();
        type(reg, R.id.reg_phone, phone);
        click(reg, R.id.reg_submit);
        type(reg, R.id.reg_code, smsCode(phone));
        TestServer.await(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        click(reg, R.id.reg_submit);
        type(reg, R.id.reg_password, password);
        click(reg, R.id.reg_submit);
        TestServer.await(reg::isFinishing);
        return reg;
    }

    private static int loginCode(String phone, String password) {
        TestSubscriber<HttpResult<String>> s = new TestSubscriber<>();
        ApiClient.getInstance().submitPayOrderStatus(s, phone, null, Md5Util.md5(password), "上海市");
        TestServer.await(() -> !s.getOnNextEvents().isEmpty());
        return s.getOnNextEvents().get(0).getCode();
    }

    @Test
    public void registerFromTheLoginTitleActionThenLogIn() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        TitleBarLayout title = (TitleBarLayout) login.findViewById(R.id.titlebar_layout);
        ((View) title.getActionTextView().getParent()).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(258, started.getIntExtra("from", 0));

        register(started, "13900000008", "abc123");
        assertTrue(AppInfo.token.length() > 0);
        TestServer.await(() -> AppInfo.currentUser != null); // the login screen loads the new user (4120)
        assertEquals("13900000008", AppInfo.currentUser.getTel());
        assertEquals(0, loginCode("13900000008", "abc123"));
    }

    @Test
    public void noPasswordYetLeadsToSettingOneByCode() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.login_phone, "13800000004");
        type(login, R.id.login_pawd, "pw4444");
        click(login, R.id.login_submit);
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(259, started.getIntExtra("from", 0));

        UserRegisterActivity reg = register(started, "13800000004", "pw4444");
        TitleBarLayout title = (TitleBarLayout) reg.findViewById(R.id.titlebar_layout);
        assertEquals("设置密码", title.getmTitleTextView().getText().toString());
        assertEquals(0, loginCode("13800000004", "pw4444"));
    }
}
