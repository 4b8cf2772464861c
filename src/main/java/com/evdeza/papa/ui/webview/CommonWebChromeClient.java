/*
 * Mirrors WebView loading progress and page titles into the owning CommonWebViewActivity's
 * progress bar and title bar, reading the activity's fields directly.
 */
package com.evdeza.papa.ui.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CommonWebChromeClient extends WebChromeClient {
    final CommonWebViewActivity activity;

    CommonWebChromeClient(final CommonWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden. Any lower value sets the bar and shows it, so a new navigation
        // makes it reappear.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setProgress(newProgress);
            activity.progressBar.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // In pay mode the fixed paying title set at creation stays in place.
        if (!activity.payMode) {
            activity.mTitleBar.setTitle(title);
        }
    }
}
