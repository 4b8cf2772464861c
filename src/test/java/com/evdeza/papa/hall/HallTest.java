package com.evdeza.papa.hall;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.signal.AppRun;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.im.login.IIMLoginCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J33: the messages panel opened from a room's bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class HallTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    @Test
    public void messagesPanelListsTheRecentChats() throws Exception {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        auth.login("13800000007", "123456");
        assertTrue(AppRun.waitFor(() -> CoreManager.getCore(IIMLoginCore.class).isImLogin(), 10000));
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage("1008", SessionTypeEnum.P2P, "晚上一起开黑"), false);
        Activity from = AppRun.launch(Activity.class, new Intent());
        HallAndMsgActivity.start(from);
        HallAndMsgActivity panel = (HallAndMsgActivity) AppRun.next(from);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(panel).contains("晚上一起开黑"), 10000));
    }
}
