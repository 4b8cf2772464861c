/*
 * Robolectric tests for the recent-conversations tab of the main screen. openRecentTab signs in
 * through HomeTest.openMain and selects the tab. receive stores an incoming text message locally,
 * as if it had arrived over the IM. The tests then wait for the row to appear, check the unread
 * total and the tab's badge, and click the row to see which activity starts. The server starts
 * once per class and AppRun.reset runs after each test.
 */
package com.evdeza.papa.ui.im.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.R;
import com.evdeza.papa.OriginalMainActivity;
import com.evdeza.papa.home.HomeTest;
import com.evdeza.papa.ui.im.avtivity.NimP2PMessageActivity;
import com.evdeza.papa.ui.im.avtivity.SecretaryActivity;
import com.evdeza.xchat_core.Constants;
import com.evdeza.xchat_core.im.message.IIMMessageCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J16: the recent conversations tab: unread badge, opening a chat or the secretary. */
@RunWith(RobolectricTestRunner.class)
public class RecentContactsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    /** A message from {@code from} arrives over the IM. */
    private static void receive(String from, String text) {
        // The message is marked incoming before it is saved, so it counts as received and unread.
        // idle then lets the app react to the saved message.
        IMMessage message = MessageBuilder.createTextMessage(from, SessionTypeEnum.P2P, text);
        message.setDirect(MsgDirectionEnum.In);
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
        AppRun.idle();
    }

    private static OriginalMainActivity openRecentTab(String phone) throws Exception {
        OriginalMainActivity main = HomeTest.openMain(phone);
        // Tab index 2 is the one these tests treat as the recent-conversations tab.
        main.onTabClick(2);
        AppRun.idle();
        return main;
    }

    @Test
    public void anArrivedMessageShowsWithItsSenderAndUnreadCountAndOpensTheChat() throws Exception {
        OriginalMainActivity main = openRecentTab("13800000006");
        // The unread total is read before the message arrives, so the check below holds whatever
        // unread messages the account already has.
        int before = CoreManager.getCore(IIMMessageCore.class).queryUnreadMsg();
        receive("1008", "今晚一起开黑吗");
        // Both the message text and the sender's nick must be on screen; the nick comes from
        // account 1008, not from the message.
        assertTrue(AppRun.waitFor(() -> HomeTest.shows(main, "今晚一起开黑吗") && HomeTest.shows(main, "北风"), 10000));
        assertEquals(before + 1, CoreManager.getCore(IIMMessageCore.class).queryUnreadMsg());
        // the red dot on the messages tab
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_msg_tab).findViewById(R.id.msg_number).getVisibility());
        // Clicking the row found by its text must start NimP2PMessageActivity, which
        // HomeTest.started looks for among the activities started from main.
        HomeTest.clickItem(main.getWindow().getDecorView(), "今晚一起开黑吗");
        assertNotNull(HomeTest.started(new Class<?>[] {NimP2PMessageActivity.class}, main));
    }

    @Test
    public void theSecretarysMessageOpensTheSecretaryScreen() throws Exception {
        OriginalMainActivity main = openRecentTab("13800000006");
        // This uses the same receive path as the first test, but from the secretary account.
        // Clicking this row must lead to SecretaryActivity rather than the ordinary chat.
        receive(Constants.SERVER_SECRETARY_ID, "欢迎来到语音派对");
        assertTrue(AppRun.waitFor(() -> HomeTest.shows(main, "欢迎来到语音派对"), 10000));
        HomeTest.clickItem(main.getWindow().getDecorView(), "欢迎来到语音派对");
        assertNotNull(HomeTest.started(new Class<?>[] {SecretaryActivity.class}, main));
    }
}
