/*
 * Shows the room contribution ranking as a web page in a transparent WebView. onCreate configures
 * the WebView with JavaScript enabled, a JsBridge exposed to pages as androidJsObj and a
 * ContributeWebViewClient, then loads the rank page. The page loads again whenever the
 * ICommonClient refresh event arrives. The bridge is released in onDestroy.
 */
package com.evdeza.papa.avroom.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.ui.webview.JsBridge;
import com.evdeza.xchat_core.DemoCache;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.common.ICommonClient;
import com.evdeza.xchat_core.initial.bean.WebPage;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

public class ContributeListActivity extends BaseActivity {

    private WebView webView;

    private JsBridge jsbridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribute_list);

        webView = (WebView) findViewById(R.id.web_view);
        webView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        initWebView();
        loadRankPage();
    }

    @CoreClient(coreClientClass = ICommonClient.class)
    public void onRecieveNeedRefreshWebView(){
        loadRankPage();
    }

    private void initWebView(){
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setTextZoom(100);
        // LOAD_NO_CACHE makes each load, refreshes included, fetch the page from the network
        // instead of the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient());

        jsbridge = new JsBridge(webView,this);
        webView.addJavascriptInterface(jsbridge, "androidJsObj");
        webView.setWebViewClient(new ContributeWebViewClient(this));
        // Appends " papaAppAndroid" to the default user agent, so every request from this WebView
        // carries that marker.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " papaAppAndroid");
    }

    private void loadRankPage(){
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        // With no current room, roomUid is 0. For example, for user 123 the URL ends in
        // "?roomUid=0&uid=123".
        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo == null ? 0 :AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        WebPage staticPage = DemoCache.readPagesInfo();
        // Nothing loads when the cached page info is null or has no room rank URL, and the WebView
        // stays blank.
        if (staticPage != null) {
            if (!TextUtils.isEmpty(staticPage.getRoomRank())) {
                String url =staticPage.getRoomRank() + "?roomUid=" + roomUid + "&uid=" + uid;
                webView.loadUrl(url);
                WebView.setWebContentsDebuggingEnabled(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The bridge is released before the base teardown runs.
        jsbridge.release();
        super.onDestroy();
    }

    @Override
    protected boolean setDefaultBackgroundColor() {
        return false;
    }
}
