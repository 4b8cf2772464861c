/*
 * Tests the in-app web screen and the bridge object its pages call. Each test opens a plain
 * Activity, starts the web screen from it with a server URL, and takes the next started activity
 * as the page. The page's WebView is found by walking its view tree. The tests then call the
 * bridge registered as "androidJsObj" directly, as a page script would, or call the WebViewClient.
 * Results are checked through loaded URLs, started activities and view state. The server is
 * started once per class, and AppRun.reset runs after every test.
 */
package com.evdeza.papa.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.R;
import com.evdeza.papa.ui.pay.ChargeActivity;
import com.evdeza.papa.ui.setting.SettingTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J69, J65: in-app web pages (the noble introduction among them) and the JS bridge their scripts call. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the tree
     * holds none.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        // The instanceof test is part of the loop condition, so a leaf view ends the loop before
        // any cast is tried.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    @Test
    public void aPageScriptReadsTheUserAndOpensAppScreens() throws Exception {
        // Signing in first gives the bridge an account to report; this phone number is expected to
        // map to uid "1004" below.
        SettingTest.signIn("13800000004", "123456");
        Activity from = AppRun.launch(Activity.class, new Intent());
        String url = server.Server.url() + "/modules/noble/index.html";
        CommonWebViewActivity.start(from, url);
        Activity page = AppRun.next(from);
        WebView web = webView(page.getWindow().getDecorView());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Taken from the shadow, so each bridge method runs in the test thread without any script.
        JsBridge js = (JsBridge) shadowOf(web).getJavascriptInterface("androidJsObj");
        assertEquals("1004", js.getUid());
        // A relative path goes in, and the next assertion expects it to reach the new page's
        // "webViewUrl" extra prefixed with the server URL.
        js.openNewPage("modules/rank/index.html");
        Activity rank = AppRun.next(page);
        assertEquals(server.Server.url() + "/modules/rank/index.html", rank.getIntent().getStringExtra("webViewUrl"));
        js.openChargePage();
        // The charge call opens a native screen rather than another web page.
        assertTrue(AppRun.next(page) instanceof ChargeActivity);
        js.goBack();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPageSetsItsTitleButtonAndItsRecordingEndsWithThePage() throws Exception {
        Activity from = AppRun.launch(Activity.class, new Intent());
        CommonWebViewActivity.start(from, server.Server.url() + "/modules/noble/index.html");
        Activity page = AppRun.next(from);
        WebView web = webView(page.getWindow().getDecorView());
        JsBridge js = (JsBridge) shadowOf(web).getJavascriptInterface("androidJsObj");
        String rules = server.Server.url() + "/modules/rank/index.html";
        // A type 1 message carries a title and a link. The right title button is expected to show
        // the title and load the link when clicked.
        js.initNav("{\"type\":1,\"data\":{\"title\":\"规则\",\"link\":\"" + rules + "\"}}");
        TextView right = page.findViewById(R.id.tv_title_right);
        // The button may update after the call returns, so the test polls for up to 10000 ms.
        assertTrue(AppRun.waitFor(() -> right.getVisibility() == View.VISIBLE && "规则".contentEquals(right.getText()), 10000));
        right.performClick();
        assertEquals(rules, shadowOf(web).getLastLoadedUrl());
        // True means recording started, which makes the null result after the reset meaningful.
        assertTrue(js.startRecode());
        AppRun.reset(); // the page's screen is destroyed
        assertNull(js.stopRecode()); // and its recording went with it
    }

    @Test
    public void anAlipayLinkGoesToTheAlipayApp() {
        Activity from = AppRun.launch(Activity.class, new Intent());
        CommonWebViewActivity.start(from, server.Server.url() + "/modules/pay/index.html");
        Activity page = AppRun.next(from);
        WebView web = webView(page.getWindow().getDecorView());
        // Returning true means the WebView does not load the link itself. The app is expected to
        // have started an activity for it instead, which is checked next.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startApp?x=1"));
        Intent alipay = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, alipay.getAction());
        assertEquals("alipays", alipay.getData().getScheme());
    }
}
