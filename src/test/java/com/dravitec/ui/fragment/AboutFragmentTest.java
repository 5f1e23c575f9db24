/*
 * Drives the about screen, opened in CommonActivity from a plain activity, against the test
 * server. One test waits for the version fetched from the server and follows the how-to entry into
 * a web page. The other reaches the server setting, checks its address validation and then saves
 * the server's own host and port. The @After resets ApiClient to the dravitec.server property, so
 * a changed address does not carry into later tests.
 */
package com.dravitec.ui.fragment;

import static com.dravitec.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.net.ApiClient;
import com.dravitec.ui.activity.CommonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Me ▸ 关于我们: versions, how-to page; six taps on the logo open the server setting. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
    private CommonActivity about;

    @Before
    public void openAbout() {
        TestServer.start();
        Activity me = Robolectric.buildActivity(Activity.class).setup().get(); // stands for the Me tab's host
        CommonActivity.start(me, new AboutFragment.AboutType());
        about = Robolectric.buildActivity(CommonActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
    }

    @After
    public void backToTestServer() {
        ApiClient.initService(System.getProperty("dravitec.server"));
    }

    /**
     * Builds and sets up the CommonActivity from the intent the given activity started most
     * recently.
     */
    private CommonActivity opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(CommonActivity.class, next).setup().get();
    }

    @Test
    public void showsServerVersionAndOpensHowToPage() {
        // The version arrives asynchronously, so await polls until the text matches instead of
        // asserting at once.
        await(() -> "V2.0".equals(((TextView) about.findViewById(R.id.new_version)).getText().toString()));
        about.findViewById(R.id.new_user_teach).performClick();

        WebView web = (WebView) opened(about).findViewById(R.id.web_view);
        assertEquals(ApiClient.getHowToUseUrl(), shadowOf(web).getLastLoadedUrl());
    }

    /** The setting checks the address; the app then calls the server typed in (the stand-in's own here). */
    @Test
    public void sixTapsOnLogoOpenServerSettingWhichChecksTheAddress() {
        for (int i = 0; i < 6; i++) about.findViewById(R.id.logo).performClick();
        CommonActivity setting = opened(about);
        EditText address = (EditText) setting.findViewById(R.id.server_address_edit);
        // An octet above 255 is expected to be refused with the format toast.
        address.setText("300.1.1.1");
        setting.findViewById(R.id.confirm_btn).performClick();
        assertEquals("ip地址格式不正确", ShadowToast.getTextOfLatestToast());

        String standIn = System.getProperty("dravitec.server").replaceAll("^http://|/$", ""); // 127.0.0.1:<port>
        address.setText(standIn);
        // The tip is checked after typing but before confirming, so it reflects the typed text and
        // not a saved address.
        assertEquals("当前服务器地址：" + standIn,
                ((TextView) setting.findViewById(R.id.server_address_tip)).getText().toString());
        setting.findViewById(R.id.confirm_btn).performClick();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(setting.isFinishing());

        // Reopening About sends the version request again, so a matching version shows the app now
        // talks to the address just saved.
        openAbout(); // its version comes from the server now set
        await(() -> "V2.0".equals(((TextView) about.findViewById(R.id.new_version)).getText().toString()));
    }
}
