/*
 * Tests the login screen's sign-in paths: phone and password, the user-agreement link reached from
 * the splash, and WeChat answers fed in through the WeChat SDK's message channel. It also covers
 * the WeChat and QQ buttons when those apps are missing. openLogin, type and toasted are shared
 * with the other login tests. openLogin launches the main screen with nobody signed in and takes
 * the LoginActivity it starts, and toasted waits until the latest toast equals the given text.
 * AppRun.reset runs after each test, so each test opens its own login screen.
 */
package com.evdeza.papa.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.MainActivity;
import com.bytedance.signal.R;
import com.bytedance.signal.wxapi.WXEntryActivity;
import com.evdeza.papa.OriginalMainActivity;
import com.evdeza.papa.ui.webview.CommonWebViewActivity;
import com.evdeza.xchat_core.DemoCache;
import com.evdeza.xchat_core.PreferencesUtils;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J04 sign in with phone and password (and the user agreement), J05 WeChat, J06 QQ. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    private static IAuthCore auth() {
        return CoreManager.getCore(IAuthCore.class);
    }

    /** The login screen as the main screen opens it when nobody is signed in. */
    static LoginActivity openLogin() {
        // The first activity the main screen starts must be the login screen; otherwise the cast
        // fails.
        return (LoginActivity) AppRun.next(AppRun.launch(OriginalMainActivity.class, new Intent()));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static boolean toasted(String text) throws InterruptedException {
        return AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void phoneAndPasswordSignIn() throws Exception {
        LoginActivity login = openLogin();
        // The login button is disabled while the fields are empty and becomes enabled once both
        // are filled.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.et_account, "13800000005");
        type(login, R.id.et_password, "123456");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(AppRun.waitFor(login::isFinishing, 10000));
        assertTrue(auth().isLogin());
        assertEquals(1005, auth().getCurrentUid());
    }

    @Test
    public void wrongPasswordsAreRefusedOnOneLoginScreen() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.et_account, "13800000005");
        type(login, R.id.et_password, "654321");
        // Two attempts are made on the same screen. The toast is reset before each one, so the
        // second wait cannot pass on the first toast.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            login.findViewById(R.id.btn_login).performClick();
            assertTrue(toasted("1001错误,用户名或密码错误"));
        }
        // After the refusals the latest dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertFalse(auth().isLogin());
        // each refusal signs out, and the main screen opens the login screen again: the one on top
        for (Activity next; (next = AppRun.next(login)) != null; ) {
            assertSame(login, next);
        }
    }

    @Test
    public void agreementOpensTheProtocolPage() throws Exception {
        // This is set before launch so the splash goes on to the main screen, which then starts
        // the login screen, the chain followed below.
        PreferencesUtils.setFristUser(false);
        MainActivity splash = AppRun.launch(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // the splash fetches the web pages' addresses
        assertTrue(AppRun.waitFor(() -> DemoCache.readPagesInfo() != null, 10000));
        // Runs the app for 3500 so the splash moves on before the next activities are taken.
        AppRun.idleFor(3500);
        Activity login = AppRun.next(AppRun.next(splash));
        login.findViewById(R.id.rb_agreement).performClick();
        Activity web = AppRun.next(login);
        assertTrue(web instanceof CommonWebViewActivity);
        // The url comes from the pages info fetched above and must end in the protocol page path.
        assertTrue(web.getIntent().getStringExtra("url").endsWith("/modules/protocol/index.html"));
    }

    /** WeChat's answer to the sign-in request, sent to the app's entry screen through the SDK's own channel. */
    static Activity weChatAnswers(Activity from, int errCode, String code) {
        // The answer carries the given error code, the auth code and a state value, and is written
        // into a bundle through the response's own toBundle.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "star_wx_login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The target package and class address WXEntryActivity in this app. send must succeed, and
        // the activity it started is returned.
        args.targetPkgName = from.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(from, args));
        return AppRun.next(from);
    }

    @Test
    public void weChatSignInMakesANewAccount() throws Exception {
        LoginActivity login = openLogin();
        // A successful answer with a code must sign in, and the uid check shows that a new account
        // was made.
        Activity entry = weChatAnswers(login, BaseResp.ErrCode.ERR_OK, "wx-code-j05");
        assertTrue(entry instanceof WXEntryActivity);
        assertTrue(entry.isFinishing());
        assertTrue(AppRun.waitFor(login::isFinishing, 10000));
        assertTrue(auth().isLogin());
        assertTrue(auth().getCurrentUid() > 1008);
    }

    @Test
    public void weChatRefusedStaysOnTheLoginScreen() throws Exception {
        LoginActivity login = openLogin();
        // A denied answer has no code, so the login screen must stay open with the failure toast
        // and nobody signed in.
        weChatAnswers(login, BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertTrue(toasted("微信登录失败"));
        assertFalse(login.isFinishing());
        assertFalse(auth().isLogin());
    }

    @Test
    public void weChatWithoutTheAppSaysSo() throws Exception {
        LoginActivity login = openLogin();
        // With WeChat not installed, the click must end in this toast with no dialog left showing.
        login.findViewById(R.id.img_wx_loging).performClick();
        assertTrue(toasted("未安装微信"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void qqWithoutTheAppSaysSo() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.img_qq_loging).performClick();
        // The QQ button reports a login failure rather than a not-installed message, and leaves
        // the screen as it was.
        assertTrue(toasted("QQ登录失败"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertFalse(auth().isLogin());
    }
}
