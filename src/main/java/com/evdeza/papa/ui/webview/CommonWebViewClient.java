/*
 * Intercepts navigation and page completion for CommonWebViewActivity's WebView. Alipay links are
 * handed to an external app, http links are loaded in place with the JavaScript bridge attached or
 * removed per URL, and every other scheme is dropped. When a page finishes, the client hides the
 * progress bar and the title-right view, then asks the page script for a navigation description
 * and, if one comes back, lets the activity show its title-right view.
 */
package com.evdeza.papa.ui.webview;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.evdeza.papa.image.ImageUrlChecker;
import com.evdeza.xchat_core.common.WebJsBeanInfo;
import com.orhanobut.logger.Logger;

class CommonWebViewClient extends WebViewClient {
    final CommonWebViewActivity activity;

    CommonWebViewClient(CommonWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.e("onPageFinished--------" + url);
        activity.progressBar.setProgress(100);
        activity.progressBar.setVisibility(View.GONE);
        activity.titleRightView.setVisibility(View.GONE);
        try {
            // The callback gets the JSON-encoded return value. This is the text null when the
            // function is missing or returns nothing, and in that case the title-right view stays
            // hidden.
            activity.webView.evaluateJavascript("showTitleRightNoticeFuck()",
                    value -> {
                        if (!TextUtils.isEmpty(value) && !"null".equals(value.toLowerCase())) {
                            activity.jsBeanInfo = JSON.parseObject(value, WebJsBeanInfo.class);
                            if (activity.jsBeanInfo == null) {
                                return;
                            }
                            WebJsBeanInfo.DataBean data = activity.jsBeanInfo.getData();
                            if (data == null) {
                                return;
                            }
                            activity.showTitleRight(data);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling makes any page with a certificate error fail to load.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.e("shouldOverrideUrlLoading--------" + url);

        // The "alipay" prefix already covers "alipays:". If no app handles the intent, a dialog
        // offers the install page instead.
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                new AlertDialog.Builder(activity)
                        .setMessage("未检测到支付宝客户端，请安装后重试。")
                        .setPositiveButton("立即安装", (dialog, which) -> {
                            Uri alipayUrl = Uri.parse("https://d.alipay.com");
                            activity.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                        }).setNegativeButton("取消", null).show();
            }
            return true;
        }
        // The bridge is toggled before each load, so only URLs that pass the checker can reach the
        // native interface.
        if (url.startsWith("http") || url.startsWith("https")) {
            if (activity.jsBridge != null && ImageUrlChecker.isValidUrl(url)) {
                view.addJavascriptInterface(activity.jsBridge, "androidJsObj");
            } else {
                view.removeJavascriptInterface("androidJsObj");
            }
            view.loadUrl(url);
            return true;
        }
        // Returning true for other schemes means the WebView neither loads them nor passes them
        // on.
        return true;
    }
}
