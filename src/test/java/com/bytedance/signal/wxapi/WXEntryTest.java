/*
 * Robolectric tests that play WeChat's side by passing response objects straight into
 * WXEntryActivity.onResp, against the test server that AppRun starts once per class and resets
 * after each test. A successful auth response must close the entry screen and then sign the user
 * in on its own time. A mini-program response must close it and start ChargeActivity.
 */
package com.bytedance.signal.wxapi;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.signal.AppRun;
import com.evdeza.papa.ui.pay.ChargeActivity;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J72: what WeChat hands back to the app: a login code, a mini-program return. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    @Test
    public void aWeChatLoginCodeSignsIn() throws Exception {
        WXEntryActivity entry = AppRun.launch(WXEntryActivity.class, new Intent());
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 is the WeChat SDK's success code, and the code string is arbitrary test data
        // that the test server has to accept for the login to complete.
        resp.errCode = 0;
        resp.code = "wx-code-jobsf";
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        // The sign-in finishes asynchronously after onResp returns, so the test polls for up to
        // ten seconds. Requiring a non-empty ticket as well as isLogin makes the wait cover the
        // whole sign-in, not just the flag.
        assertTrue(AppRun.waitFor(() -> auth.isLogin() && !auth.getTicket().isEmpty(), 10000));
    }

    @Test
    public void returningFromTheMiniProgramOpensCharging() {
        WXEntryActivity entry = AppRun.launch(WXEntryActivity.class, new Intent());
        // A response with no fields set is enough for the activity to choose the charging route.
        entry.onResp(new WXLaunchMiniProgram.Resp());
        Activity next = AppRun.next(entry);
        assertTrue(next instanceof ChargeActivity);
        assertTrue(entry.isFinishing());
    }
}
