/*
 * Handles navigation and SSL errors for TestActivity's WebView. URLs that pass ImageUrlChecker
 * load inside the same WebView, and other URLs are handed to another app through ACTION_VIEW. Any
 * SSL error cancels the load.
 */
package test;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdeza.papa.image.ImageUrlChecker;
import com.orhanobut.logger.Logger;

class TestWebViewClient extends WebViewClient {
    final TestActivity activity;

    TestWebViewClient(TestActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.e("onPageFinished--------" + url);
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // On any SSL error the request is cancelled and never allowed to proceed.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.e("shouldOverrideUrlLoading--------" + url);
        // Checked URLs stay in this WebView, other non-null URLs go to an external app, and a null
        // URL is simply consumed.
        if (url != null && ImageUrlChecker.isValidUrl(url)) {
            view.loadUrl(url);
        } else if (url != null) {
            try {
                // If no app can handle the URL's scheme, the exception is only logged and nothing
                // opens.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Logger.e("shouldOverrideUrlLoading--------" + e.getMessage());
            }
        }
        return true;//我们已经处理了超链接，返回为true即可
    }
}
