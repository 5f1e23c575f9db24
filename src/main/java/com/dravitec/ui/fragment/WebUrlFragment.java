/*
 * Hosts one web page whose URL arrives in the fragment arguments. onBindingCreated reads the URL
 * and, if it is non-empty, configures the WebView, shows a progress view, loads the page and
 * installs clients. Those clients keep link navigation inside the view, close the progress view
 * when a page finishes and copy page titles into the title bar. The back action steps back through
 * the WebView history before leaving the screen, and WebFragType packages the URL so
 * CommonActivity can create this fragment from it.
 */
package com.dravitec.ui.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravitec.R;
import com.dravitec.binding.FragmentWebBinding;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.ui.fragment.base.BaseBindingFragment;
import com.dravitec.util.AppDownloader;
import com.dravitec.util.JsBridge;
import com.dravitec.view.KAProgressView;
import com.dravitec.view.TitleBarLayout;

import org.parceler.Parcel;

/**
 * H5页面公用Fragment
 */
public class WebUrlFragment extends BaseBindingFragment<FragmentWebBinding> implements TitleBarLayout.TitleBarListener {
    public WebSettings webSettings;
    private String url;
    private KAProgressView progressView;

    public static WebUrlFragment newInstance(String webUrl) {
        Bundle args = new Bundle();
        // Stored under web_url, the key that onBindingCreated reads back.
        args.putString("web_url", webUrl);
        WebUrlFragment fragment = new WebUrlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 针对不同的api版本采用不同的布局策略
     *
     * @param webSettings webSetting
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void configLayoutAlgorithm(WebSettings webSettings) {
        // Depends on url already being set, so this only works after onBindingCreated has read the
        // arguments. Example: a file URL on KitKat or later gets TEXT_AUTOSIZING; an http URL, or
        // any URL on an older release, gets SINGLE_COLUMN.
        if (url.startsWith("file") && AppDownloader.getSdkVersion() >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
    }

    private void initWebView() {
        // Created here, so progressView stays null until initWebView runs; the show and dismiss
        // calls below rely on that order.
        progressView = new KAProgressView(context);

        webSettings = getBinding().webView.getSettings();
        // 字符格式化为utf-8
        webSettings.setDefaultTextEncodingName("utf-8");
        // 默认无法进行缩放
        webSettings.setSupportZoom(false);
        // 设置支持js
        webSettings.setJavaScriptEnabled(true);
        // 布局策略
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 针对不同的api版本采用不同的布局策略
        configLayoutAlgorithm(webSettings);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);//支持数据库
        // Geolocation data is kept in an app-private directory obtained through the application
        // context.
        String dir = context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(dir);// 设置定位的数据库路径
        webSettings.setGeolocationEnabled(true);// 启用地理定位
        webSettings.setDomStorageEnabled(true);

        getBinding().webView.setFocusableInTouchMode(true);
        getBinding().webView.requestFocus();
        getBinding().webView.requestFocusFromTouch();
        getBinding().webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // 在js中调用本地java方法
        getBinding().webView.addJavascriptInterface(new JsBridge(context), "androidQJ");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void onBackClick() {
        // Example: after following two links, the first two back clicks return through those pages
        // and the third hands the back press to the activity.
        if (getBinding().webView.canGoBack()) {
            getBinding().webView.goBack();
        } else {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onActionClick() {

    }

    @Override
    public void onActionImageClick() {

    }

    @Override
    protected void onBindingCreated(Bundle savedInstanceState) {
        super.onBindingCreated(savedInstanceState);
        getBinding().titleBar.setTitleBarListener(this);
        // A missing or empty argument leaves the WebView unconfigured and unloaded, and
        // progressView stays null.
        url = getArguments().getString("web_url", null);
        if (!TextUtils.isEmpty(url)) {
            initWebView();
            // Shown once before loading starts; onPageFinished dismisses it.
            progressView.show();
            getBinding().webView.loadUrl(url);
            getBinding().webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    // page load finish
                    progressView.dismiss();
                    // Runs for every finished page, including pages opened from links, although
                    // the progress view is only shown once.
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true after loadUrl keeps the navigation in this WebView; an empty
                    // URL or about:blank returns false and lets the WebView handle it itself.
                    if (!TextUtils.isEmpty(url) && !url.equals("about:blank")) {
                        view.loadUrl(url);
                        return true;
                    }
                    return false;
                }
            });

            getBinding().webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    // Empty titles are ignored, so the title bar keeps its previous text.
                    if (!TextUtils.isEmpty(title)) {
                        getBinding().titleBar.setTitleText(title);
                    }
                    super.onReceivedTitle(view, title);
                }
            });
        }
    }

    @Parcel
    public static class WebFragType implements CommonActivity.FragmentType {
        /**
         * Package-private so the Parcelable wrapper in this package can read it directly.
         */
        String webUrl;

        public WebFragType(String webUrl) {
            this.webUrl = webUrl;
        }

        @Override
        public String getTag() {
            // Every instance gets the same tag, whatever its URL.
            return WebUrlFragment.class.getSimpleName();
        }

        @Override
        public BaseBindingFragment newFragment() {
            return WebUrlFragment.newInstance(webUrl);
        }
    }
}
