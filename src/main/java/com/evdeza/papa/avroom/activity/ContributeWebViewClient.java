/*
 * WebView client for the contribution list screen: it logs each finished page and each requested
 * URL, keeps links inside the same WebView, and refuses pages whose SSL check fails.
 */
package com.evdeza.papa.avroom.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.orhanobut.logger.Logger;

class ContributeWebViewClient extends WebViewClient {

    private final ContributeListActivity activity;

    ContributeWebViewClient(ContributeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.e("onPageFinished--------" + url);
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.e("shouldOverrideUrlLoading--------" + url);
        // Loading the URL here and returning true keeps the navigation in this WebView instead of
        // passing the link elsewhere.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the load of a page with a certificate error instead of proceeding.
        handler.cancel();
    }
}
