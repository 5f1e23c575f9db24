package com.dravitec.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravitec.R;
import com.dravitec.entity.AdEntity;
import com.dravitec.util.AppDownloader;
import com.dravitec.util.JsBridge;
import com.dravitec.util.LogUtil;
import com.dravitec.view.KAProgressView;
import com.dravitec.view.TitleBarLayout;

/**
 * 广告详情、优惠活动详情等，WEBVIEW基类
 */
public abstract class BaseWebViewActivity extends BaseActivity implements TitleBarLayout.TitleBarListener {

    /**
     * Read from the "ad" extra in initData. loadData reads its title.
     */
    protected AdEntity adEntity;
    protected TitleBarLayout titleBar;

    protected WebView webView;
    private KAProgressView progressView;
    public WebSettings webSettings;

    @Override protected int getLayoutId() {
        return R.layout.ka_activity_web_view;
    }

    /**
     * finish() only schedules closing and this method keeps running, so getUrl() is still called
     * after a missing bundle.
     */
    @Override protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            adEntity = (AdEntity) bundle.getSerializable("ad");
        } else {
            finish();
        }

        if (TextUtils.isEmpty(getUrl())) {
            finish();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override protected void initViews() {
        progressView = new KAProgressView(context);
        webView = (WebView) findViewById(R.id.activity_web_view);

        // JavaScript, DOM storage, database and geolocation are enabled here, and a JsBridge is
        // exposed to page script under the name "androidQJ".
        webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        //禁用页面缩放
        webSettings.setSupportZoom(false);
        //Enable support for JavaScript
        webSettings.setJavaScriptEnabled(true);
        // Use the single column layout algorithm. This will ensure that you only need to resize the WebView viewport to fit the screen size
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // For file URLs on API 19 and above, this replaces the SINGLE_COLUMN setting made just
        // above.
        applyLayoutAlgorithm(webSettings);

        // Automatically scale the WebView to fill the device screen
        webSettings.setLoadWithOverviewMode(true);
        // Enables database API for use in your WebView.
        webSettings.setDatabaseEnabled(true);
        // Set the local database path for use by Geolocation API.
        String dbPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(dbPath);
        // Enables Geolocation API
        webSettings.setGeolocationEnabled(true);
        // Enable HTML5 local storage using DOM API
        webSettings.setDomStorageEnabled(true);

        // Make sure the WebView handle touch events first
        webView.setFocusableInTouchMode(true);
        // Direct focus to your WebView instead of allowing Android to choose a default focus target
        webView.requestFocus();
        // Ensures the keyboard isn't hidden and the user can continue to interact with the WebView
        webView.requestFocusFromTouch();
        // Draw the scrollbar over the content, outside the padding
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Inject JavaScript Interface
        webView.addJavascriptInterface(new JsBridge(this), "androidQJ");
    }

    @TargetApi(19)
    private void applyLayoutAlgorithm(WebSettings s) {
        // TEXT_AUTOSIZING exists only from API 19, which is why @TargetApi and the version check
        // are needed. Remote pages keep SINGLE_COLUMN. A null URL would throw here.
        if (getUrl().startsWith("file") && AppDownloader.getSdkVersion() >= 19) {
            s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
    }

    @Override
    protected void initListeners() {
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setTitleBarListener(this);
    }

    @Override protected void loadData() {
        // Fixed text is used when the entity has no title, and the page title replaces it once
        // onReceivedTitle delivers one.
        titleBar.setTitleText(TextUtils.isEmpty(adEntity.getTitle()) ? "畅行驾考" : adEntity.getTitle());

        // Dismissed in onPageFinished, which fires again for every followed link.
        progressView.show();

        webView.loadUrl(getUrl());

        webView.setWebViewClient(new WebViewClient() {
            @Override public void onPageFinished(WebView view, String url) {
                progressView.dismiss();
                super.onPageFinished(view, url);
            }

            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-empty links other than about:blank load inside this WebView rather than in
                // an external app. Returning false lets the WebView handle the URL itself.
                if (!TextUtils.isEmpty(url) && !url.equals("about:blank")) {
                    view.loadUrl(url);
                    return true;
                }

                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    titleBar.setTitleText(title);
                }

                super.onReceivedTitle(view, title);
            }
        });
    }

    /**
     * Must return a non-empty URL. An empty one finishes the activity in initData. It is also read
     * in applyLayoutAlgorithm and loadData.
     */
    protected abstract String getUrl();

    @Override public void onActionClick() {

    }

    @Override public void onActionImageClick() {

    }

    @Override public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        LogUtil.error("111", "onbackpress");
        // Back first walks the WebView history, and only on its first page does it leave the
        // activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override protected void refreshData() {

    }
}
