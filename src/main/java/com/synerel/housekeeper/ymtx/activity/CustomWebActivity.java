/*
 * Shows one web page in an embedded WebView, using the "webUrl" and "title" intent extras.
 * initViews passes title to setTitleShow and then calls initData, which loads webUrl, so both rely
 * on initVariables having filled the fields first. initData enables JavaScript, DOM storage, zoom
 * and wide viewports, then loads the page only when isWebUrl accepts the URL.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.R;

public class CustomWebActivity extends BaseActivity {

    private WebView customWeb;
    private String webUrl;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_web);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        customWeb = (WebView) findViewById(R.id.custom_web);
        setTitleShow(title);
        initData();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        webUrl=getIntent().getStringExtra("webUrl");
        title=getIntent().getStringExtra("title");
    }

    private void initData() {
        WebSettings webSettings = customWeb.getSettings();
        //支持缩放，默认为true。
        webSettings.setSupportZoom(true);
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Fixes text scaling at 100%, so the page's text size does not follow the system font
        // scale.
        webSettings.setTextZoom(100);
        webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true); // 是否使用其广泛的视口
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口

        // setMixedContentMode exists only from API 21 (Lollipop), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 21及以上是 5.0
            // 当从 HTTPS 页面去加载 HTTP 资源，这时开发者可以这样处理：
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        customWeb.setWebViewClient(new WebViewClient());
        customWeb.setWebChromeClient(new WebChromeClient());
        // A missing extra or a non-web scheme leaves the WebView blank.
        if (isWebUrl(webUrl)) {
            customWeb.loadUrl(webUrl);
        }
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
