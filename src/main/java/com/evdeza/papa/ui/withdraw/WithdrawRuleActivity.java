/*
 * Shows the withdrawal rules page in a WebView, using the withdraw URL from the cached page info.
 */
package com.evdeza.papa.ui.withdraw;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.xchat_core.DemoCache;
import com.evdeza.xchat_core.initial.bean.WebPage;

public class WithdrawRuleActivity extends BaseActivity{

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_rule);
        initTitleBar("提现规则");
        webView = findViewById(R.id.wv_view);
        WebPage pageInfo = DemoCache.readPagesInfo();
        // With no cached page info or no withdraw URL, nothing is loaded and the view stays blank.
        if(pageInfo!=null && !TextUtils.isEmpty(pageInfo.getWithdraw())) {
            webView.loadUrl(pageInfo.getWithdraw());
        }
        // Colour 0 is fully transparent, so whatever lies behind the view shows through.
        // LOAD_NO_CACHE makes the WebView fetch from the network instead of its cache.
        webView.setBackgroundColor(0); // 设置背景色
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    protected int setBgColor() {
        return R.color.blue_center;
    }
}
