/*
 * Shows a web page in a WebView. It either loads the "url" extra as an address or, in pay mode,
 * renders that extra itself as HTML. onCreate reads the extras, then calls initViews, initData and
 * loadUrl in that order, because the later two use the views initViews finds. When the URL passes
 * ImageUrlChecker.isValidUrl, a JsBridge is exposed to the page as "androidJsObj". Its initNav
 * call comes back here over RxBus as a NavInfoHolder, which can add a right-side title button that
 * loads another link. A PayResultEvent on EventBus closes the screen, and onDestroy releases the
 * bridge and tears down the WebView.
 */
package com.evdeza.papa.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.base.TitleBar;
import com.evdeza.papa.image.ImageUrlChecker;
import com.evdeza.papa.libcommon.bus.RxBus;
import com.evdeza.papa.ui.pay.PayResultEvent;
import com.evdeza.xchat_core.common.ICommonClient;
import com.evdeza.xchat_core.common.WebJsBeanInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonWebViewActivity extends BaseActivity {

    WebView webView;
    ProgressBar progressBar;
    /**
     * Holds the info from the last NavInfoHolder that carried any, and showTitleRight reads its
     * type.
     */
    WebJsBeanInfo jsBeanInfo;
    TitleBar mTitleBar;
    TextView titleRightView;
    /**
     * Stays null unless the starting URL passed ImageUrlChecker.isValidUrl, so onDestroy and
     * updateJsBridge check it for null.
     */
    JsBridge jsBridge;
    private String url;
    /**
     * 是否进入到PayWeb模式
     */
    boolean payMode;

    /**
     * Value the bridge reports from getPosition. It is one more than the "position" extra, so a
     * missing extra gives 1 and an extra of 2 gives 3.
     */
    private int jsPosition;

    /**
     * Must run after initViews, since every step uses webView, and before loadUrl so the settings
     * and bridge are in place for the first page.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        // Mixed content mode can only be set from API 21 on, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Only the starting URL decides whether the bridge is attached here; links opened from the
        // title button are checked again in updateJsBridge.
        if (ImageUrlChecker.isValidUrl(url)) {
            jsBridge = new JsBridge(webView, this);
            jsBridge.setPosition(jsPosition);
            webView.addJavascriptInterface(jsBridge, "androidJsObj");
        }
        webView.setWebViewClient(new CommonWebViewClient(this));
        if (mTitleBar != null) {
            mTitleBar.setLeftClickListener(v -> finish());
        }
        // Appends " papaAppAndroid" to the default user agent, so the page can tell from its
        // requests that it runs inside this app.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " papaAppAndroid");
        webView.setWebChromeClient(new CommonWebChromeClient(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        payMode = intent.getBooleanExtra("isPayMode", false);
        jsPosition = intent.getIntExtra("position", 0) + 1;
        // finish() only schedules closing, so the rest of onCreate still runs with an empty url,
        // and loadUrl then returns without loading anything.
        if (TextUtils.isEmpty(url)) {
            finish();
        }
        // In pay mode the title reads as a payment in progress; otherwise it starts blank.
        initTitleBar(payMode ? "正在支付..." : "");
        initViews();
        initData();
        loadUrl(url);
        // The subscription ends at DESTROY through bindUntilEvent, and items are observed on the
        // main thread because showTitleRight changes views.
        RxBus.getInstance().toObservable(NavInfoHolder.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(infoHolder -> {
                    WebJsBeanInfo info = infoHolder.getInfo();
                    // Holders whose JSON gave no info are ignored, which keeps the previous
                    // jsBeanInfo and title button.
                    if (info != null) {
                        this.jsBeanInfo = info;
                        showTitleRight(info.getData());
                    }
                });
        // Registration is paired with unregister in onDestroy and is what lets onDateInfoEvent
        // receive PayResultEvent.
        EventBus.getDefault().register(this);
    }

    /**
     * 支付通知
     *
     * @param event 数据对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDateInfoEvent(PayResultEvent event) {
        // Every PayResultEvent closes this screen, whatever its content and whether or not pay
        // mode is on.
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (jsBridge != null) {
            // Frees a recording the page may have left running before the WebView goes away.
            jsBridge.release();
        }
        if (webView != null) {
            // Teardown runs in this order: detach from the layout, stop loading, turn scripts off,
            // clear, then destroy. super.onDestroy runs last.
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

    /**
     * 重新加载当前页面
     */
    @CoreClient(coreClientClass = ICommonClient.class)
    public void onRecieveNeedRefreshWebView() {
        // Reloads the URL from the intent rather than any page reached since. In pay mode this
        // renders the HTML again.
        if (!StringUtil.isEmpty(url)) {
            loadUrl(url);
        }
    }

    private void initViews() {
        webView = findViewById(R.id.webview);
        mTitleBar = findViewById(R.id.title_bar);
        progressBar = findViewById(R.id.progress_bar);
        titleRightView = findViewById(R.id.tv_title_right);
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * In pay mode the string is HTML content handed to loadData, not an address. Empty or null
     * input loads nothing, both from onCreate and from the refresh callback.
     */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (payMode) {
            webView.loadData(url, "text/html", "UTF-8");
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * Starts without the pay flag, so the screen reads isPayMode as false.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void start(Context context, String url, boolean isPayMode) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isPayMode", isPayMode);
        context.startActivity(intent);
    }

    /**
     * Only type 1 shows the button; other types leave the view untouched, so a button shown
     * earlier stays. jsBeanInfo must already be set, as the RxBus subscriber does. A click
     * re-decides the bridge for the link, then loads it straight through webView.loadUrl, even in
     * pay mode.
     */
    final void showTitleRight(WebJsBeanInfo.DataBean dataBean) {
        if (jsBeanInfo.getType() == 1) {
            titleRightView.setVisibility(View.VISIBLE);
            titleRightView.setText(dataBean.getTitle());
            titleRightView.setOnClickListener(v -> {
                String link = dataBean.getLink();
                updateJsBridge(link);
                webView.loadUrl(link);
            });
        }
    }

    private void updateJsBridge(String target) {
        // Keeps the bridge only for links that pass ImageUrlChecker.isValidUrl and removes it
        // otherwise. A screen opened without a bridge never gains one here.
        if (jsBridge != null && ImageUrlChecker.isValidUrl(target)) {
            webView.addJavascriptInterface(jsBridge, "androidJsObj");
        } else {
            webView.removeJavascriptInterface("androidJsObj");
        }
    }
}
