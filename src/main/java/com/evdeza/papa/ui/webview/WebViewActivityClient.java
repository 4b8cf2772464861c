/*
 * Page client for WebViewActivity. It logs loads, refuses pages with certificate errors and loads
 * every navigation itself in the same WebView.
 */
package com.evdeza.papa.ui.webview;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdeza.papa.image.ImageUrlChecker;
import com.orhanobut.logger.Logger;

class WebViewActivityClient extends WebViewClient {
    final WebViewActivity activity;

    WebViewActivityClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.e("onPageFinished--------" + url);
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the load of any page whose certificate check fails.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.e("shouldOverrideUrlLoading--------" + url);
        // Any scheme is loaded here. The bridge is attached only when the activity has one and the
        // URL passes the checker, and is removed otherwise.
        if (activity.jsBridge != null && ImageUrlChecker.isValidUrl(url)) {
            view.addJavascriptInterface(activity.jsBridge, "androidJsObj");
        } else {
            view.removeJavascriptInterface("androidJsObj");
        }
        view.loadUrl(url);
        return true;
    }
}
