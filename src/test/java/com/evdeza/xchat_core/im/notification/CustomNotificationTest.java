/*
 * A Robolectric test that feeds IM custom notifications to a signed-in account and watches the
 * wallet held by the pay core. The account signs in through SettingTest.signIn and the main
 * activity is launched; notifications are only sent once the IM core reports login. deliver sends
 * each payload through NIMClient's MsgService and idles the main looper, so any handler has run
 * before the assertions. The server starts once for the class and is reset after each test.
 */
package com.evdeza.xchat_core.im.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bytedance.signal.AppRun;
import com.evdeza.papa.OriginalMainActivity;
import com.evdeza.papa.ui.setting.SettingTest;
import com.evdeza.xchat_core.im.login.IIMLoginCore;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J77: the IM's background custom notifications: a wallet update refreshes the wallet the app holds. */
@RunWith(RobolectricTestRunner.class)
public class CustomNotificationTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    /** A custom notification as the IM delivers it to this account. */
    private static void deliver(String content) {
        CustomNotification n = new CustomNotification();
        // "1001" matches the uid in the payloads: phone 13800000001 gives uid 1001.
        n.setSessionId("1001");
        n.setSessionType(SessionTypeEnum.P2P);
        n.setContent(content);
        NIMClient.getService(MsgService.class).sendCustomNotification(n);
        AppRun.idle();
    }

    @Test
    public void aWalletNotificationRefreshesTheWalletAndOthersLeaveItAlone() throws Exception {
        SettingTest.signIn("13800000001", "123456");
        AppRun.launch(OriginalMainActivity.class, new Intent());
        assertTrue(AppRun.waitFor(() -> CoreManager.getCore(IIMLoginCore.class).isImLogin(), 10000));
        IPayCore pay = CoreManager.getCore(IPayCore.class);
        // Only a payload with first 5 and second 51 is expected to update the wallet, here setting
        // gold to 4321.
        deliver("{\"first\":5,\"second\":51,\"data\":{\"uid\":1001,\"goldNum\":4321,\"diamondNum\":12,\"depositNum\":0}}");
        // The delta is there because getGoldNum is compared as a double.
        assertEquals(4321, pay.getCurrentWalletInfo().getGoldNum(), 0.001);
        // The same first value without second, and then text that is not JSON, must both leave the
        // gold at 4321, and neither may throw out of deliver.
        deliver("{\"first\":5,\"data\":{\"uid\":1001,\"goldNum\":1}}");
        deliver("not json");
        assertEquals(4321, pay.getCurrentWalletInfo().getGoldNum(), 0.001);
    }
}
