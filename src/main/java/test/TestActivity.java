/*
 * Hosts a WebView that shows one fixed rule page. onCreate inflates the layout, then configures
 * the WebView, then loads ruleUrl. onDestroy releases the JavaScript bridge when one was attached.
 * Navigation and SSL errors are handled by TestWebViewClient.
 */
package test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.image.ImageUrlChecker;
import com.evdeza.papa.ui.webview.JsBridge;

public class TestActivity extends BaseActivity {

    /**
     * A null context returns silently, and no intent flags are set.
     */
    public static void start(Context context) {
        if (context == null) return;
        Intent intent = new Intent();
        intent.setClass(context, TestActivity.class);
        context.startActivity(intent);
    }

    private WebView webView;

    private JsBridge bridge;

    /**
     * This URL is the only page loaded here, and it also decides whether the JS bridge is
     * attached.
     */
    private String ruleUrl = "https://dev.api.example-app.example/static/seed-bean-rule/";

    /**
     * This must run after setContentView so the web view can be found in the inflated layout.
     */
    private void initWebView() {
        webView = (WebView) findView(R.id.test_web_view);
        //设置webview背景透明
        webView.setBackgroundColor(0);
        //设置支持js
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webView.setWebChromeClient(new WebChromeClient());
        // The bridge is exposed as androidJsObj only when ruleUrl passes the check; otherwise
        // bridge stays null.
        if (ImageUrlChecker.isValidUrl(ruleUrl)) {
            bridge = new JsBridge(webView, TestActivity.this);
            webView.addJavascriptInterface(bridge, "androidJsObj");
        }
        webView.setWebViewClient(new TestWebViewClient(TestActivity.this));
        // The default user agent is kept, with " papaAppAndroid" added after a space.
        String userAgent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(userAgent + " " + "papaAppAndroid");
    }

    private void initData() {
        webView.loadUrl(ruleUrl);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_socket);
        // initWebView must come before initData, because initData uses webView.
        initWebView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // bridge is null when ruleUrl failed the check, so release is guarded.
        if (bridge != null) {
            bridge.release();
        }
        super.onDestroy();
    }

    @Override
    protected int setBgColor() {
        return 0;
    }
}
