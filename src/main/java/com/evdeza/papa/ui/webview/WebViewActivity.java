/*
 * Shows the URL from the "webViewUrl" extra in a WebView, with an optional background color and
 * its own open and close animations. onCreate reads the color before super.onCreate, so it is set
 * before the base class's own onCreate runs. It then reads the URL, sets up the view and loads it.
 * A JsBridge without a position is exposed only when the URL passes ImageUrlChecker.isValidUrl.
 * onDestroy releases the bridge and tears down the WebView in the same order as
 * CommonWebViewActivity.
 */
package com.evdeza.papa.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.ColorInt;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.image.ImageUrlChecker;
import com.evdeza.papa.utils.StatusBarUtil;

public class WebViewActivity extends BaseActivity {

    private WebView webView;
    JsBridge jsBridge;
    private String url = "";

    /**
     * 页面背景色
     */
    private int bgColor = 0;

    /**
     * 初始化控件
     */
    private void initViews() {
        // Must run after onCreate has read url, because the bridge check below reads it.
        webView = findViewById(R.id.web_view);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // A plain WebChromeClient, so this screen shows no progress or title from the page.
        WebChromeClient wvcc = new WebChromeClient();
        webView.setWebChromeClient(wvcc);
        // setPosition is never called on this bridge, so the page's getPosition gets "0".
        if (ImageUrlChecker.isValidUrl(url)) {
            jsBridge = new JsBridge(webView, this);
            webView.addJavascriptInterface(jsBridge, "androidJsObj");
        }
        webView.setWebViewClient(new WebViewActivityClient(this));
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " papaAppAndroid");
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webViewUrl", url);
        context.startActivity(intent);
    }

    /**
     * Plays the open animation here; finish adds the close animation, so either start path closes
     * with it.
     */
    public static void start(Activity activity, String url, @ColorInt int bgColor) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("webViewUrl", url);
        intent.putExtra("activity_bg_color", bgColor);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.seedbean_activity_open, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.seedbean_activity_close);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; with no extra the color is 0, which setBgColor then returns.
        bgColor = getIntent().getIntExtra("activity_bg_color", 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        url = getIntent().getStringExtra("webViewUrl");
        // finish() does not stop onCreate, so an empty url still reaches initViews and loadUrl.
        if (TextUtils.isEmpty(url)) {
            finish();
        }
        StatusBarUtil.setStatusBar(this);
        initViews();
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (jsBridge != null) {
            jsBridge.release();
        }
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected int setBgColor() {
        return bgColor;
    }
}
