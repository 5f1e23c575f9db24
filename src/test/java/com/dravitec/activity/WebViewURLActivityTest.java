/*
 * Opens each bundled HTML asset in the web screen with the URL and title a caller would pass. For
 * each page it checks the title bar, the URL the WebView loaded, and that the asset exists with a
 * matching `<title>` tag. It builds one fresh activity per page, so a failure names the page URL.
 */
package com.dravitec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dravitec.R;
import com.dravitec.entity.AdEntity;
import com.dravitec.view.TitleBarLayout;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pages bundled with the app, opened in the web screen with the page and title their callers pass. */
@RunWith(RobolectricTestRunner.class)
public class WebViewURLActivityTest {

    @Test
    public void eachBundledPageIsThereUnderItsTitle() throws IOException {
        // Pairs of asset base name under "rule/" and the title passed with it. Several service
        // pages share one title.
        String[][] pages = {{"qjguize02", "科目二考试规则"}, {"qjguize03", "科目三考试规则"}, {"qjguize04", "科目四考试规则"},
                {"qjguize05", "科目四考试技巧"}, {"qjguize06", "科目一考试规则"}, {"qjguize07", "科目一考试技巧"},
                {"qjguize10", "示例学员端积分使用规则"}, {"qjguize11", "星途学员端优惠劵使用规则"}, {"qjguize12", "示例电子报名协议"},
                {"qjguize14", "示例学员端APP服务协议"}, {"qjshare", "分享活动规则"}, {"qj_service01", "捷通服务协议"},
                {"qj_service02", "捷通服务协议"}, {"qj_service05", "捷通服务协议"}, {"qj_service06", "捷通服务协议"}};
        for (String[] page : pages) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewURLActivity.class)
                    .putExtra("ad", new AdEntity("file:///android_asset/rule/" + page[0] + ".html", page[1]));
            WebViewURLActivity screen = Robolectric.buildActivity(WebViewURLActivity.class, intent).setup().get();
            assertEquals(page[1], ((TitleBarLayout) screen.findViewById(R.id.titlebar_layout)).getmTitleTextView().getText().toString());
            // The WebView's shadow records the URL it was last asked to load, which is the page
            // under test.
            String url = shadowOf((WebView) screen.findViewById(R.id.activity_web_view)).getLastLoadedUrl();
            try (InputStream in = screen.getAssets().open(url.substring("file:///android_asset/".length()))) {
                // The page's `<title>` must match the title bar text. The URL is the failure
                // message, so the failing page is named.
                assertTrue(url, new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>" + page[1] + "</title>"));
            }
        }
    }
}
