/*
 * Checks the hall and messages panel against a local test server and the IM service: the messages
 * tab lists a chat just sent, and the hall tab shows the hall chat room's messages and senders'
 * nicks. Each test signs in, sends a message through the IM library, opens the panel from a plain
 * origin activity and waits for the message text to appear. The hall test also enters a room first
 * so that the panel opens as it does from inside a room.
 */
package com.evdeza.papa.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.R;
import com.evdeza.papa.OriginalMainActivity;
import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.HallChatRoomManage;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.im.login.IIMLoginCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J33: the hall and messages panel opened from a room's bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class HallTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        // The hall test sets the current room in the AvRoomDataManager singleton, so it is
        // released before the server reset and does not carry into the next test.
        AvRoomDataManager.get().release();
        AppRun.reset();
    }

    @Test
    public void messagesPanelListsTheRecentChats() throws Exception {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        auth.login("13800000007", "123456");
        // Waits for the IM login, not only the app login, since the message below goes through the
        // IM service.
        assertTrue(AppRun.waitFor(() -> CoreManager.getCore(IIMLoginCore.class).isImLogin(), 10000));
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage("1008", SessionTypeEnum.P2P, "晚上一起开黑"), false);
        Activity from = AppRun.launch(Activity.class, new Intent());
        HallAndMsgActivity.start(from);
        HallAndMsgActivity panel = (HallAndMsgActivity) AppRun.next(from);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(panel).contains("晚上一起开黑"), 10000));
    }

    /** The hall tab shows the hall chat room the main screen entered after the IM sign-in (hall/conf/find), and its senders' nicks. */
    @Test
    public void hallTabShowsTheHallChatRoom() throws Exception {
        HallChatRoomManage.getInstance().setEnterHallRoom(false); // a new process has not entered the hall yet
        CoreManager.getCore(IAuthCore.class).login("13800000006", "123456");
        AppRun.launch(OriginalMainActivity.class, new Intent());
        // Launching the main screen signs in to IM and enters the hall room; the room id read
        // below exists only after this flag is set.
        assertTrue(AppRun.waitFor(() -> HallChatRoomManage.getInstance().isEnterHallRoom(), 10000));
        NIMClient.getService(ChatRoomService.class).sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(
                String.valueOf(HallChatRoomManage.getInstance().getHallRoomId()), "大厅里有人吗"), false);
        RoomInfo[] in = new RoomInfo[1];
        // Asks the server to enter room 1003 for this user; a failure leaves in[0] null, so the
        // wait below fails after 10 s.
        ApiManage.requestUserRoomIn(CoreManager.getCore(IAuthCore.class).getCurrentUid(), 1003, "", 0, new DataCallback<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo data) {
                in[0] = data;
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
        assertTrue(AppRun.waitFor(() -> in[0] != null, 10000));
        // Sets the current room by hand, so the panel opens as if from that room's bottom bar.
        AvRoomDataManager.get().mCurrentRoomInfo = in[0];
        Activity from = AppRun.launch(Activity.class, new Intent());
        // Takes every pending screen so the next call returns the panel and not a screen the main
        // screen opened.
        while (AppRun.next(from) != null) {
            // the screens the main screen opened
        }
        HallAndMsgActivity.start(from);
        HallAndMsgActivity panel = (HallAndMsgActivity) AppRun.next(from);
        panel.findViewById(R.id.tv_hall).performClick();
        // The hall tab is page 1 of the pager; page 0 is the messages tab.
        assertEquals(1, ((ViewPager) panel.findViewById(R.id.hall_msg_viewpager)).getCurrentItem());
        // Both the sent text and a sender's nick must appear, so the tab shows the hall room's
        // messages with their senders' nicks.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(panel).contains("大厅里有人吗") && AppRun.texts(panel).contains("老王"), 10000));
    }
}
