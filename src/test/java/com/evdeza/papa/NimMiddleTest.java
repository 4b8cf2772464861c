/*
 * Checks how the app routes a tapped IM notification, under Robolectric against the local server.
 * The notice's content goes in the extra the IM SDK uses, either to NimMiddleActivity or to the
 * running main screen, and AppRun.next then shows which activity was started. Each test first
 * signs in and drains the start screens through SettingTest.openMain. After each test,
 * AppRun.reset closes the opened activities and drops the cores, so the next test starts as after
 * a fresh process.
 */
package com.evdeza.papa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.signal.AppRun;
import com.evdeza.papa.avroom.activity.PKRoomActivity;
import com.evdeza.papa.ui.im.avtivity.NimP2PMessageActivity;
import com.evdeza.papa.ui.setting.SettingTest;
import com.evdeza.xchat_core.im.custom.bean.CustomAttachParser;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/** J71: tapping an IM status-bar notice: an open-room notice enters that room, a chat notice opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class NimMiddleTest {

    @BeforeClass
    public static void server() throws Exception {
        // AppRun.startServer ignores every call after the first, so this class shares one server
        // with the other test classes.
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    @Test
    public void tappingAnOpenRoomNoticeEntersTheRoom() throws Exception {
        // openMain drains the screens the start opened, so every later next(main) sees only what
        // this test starts.
        OriginalMainActivity main = SettingTest.openMain("13800000007");
        JSONObject data = new JSONObject();
        data.put("uid", 1004L);
        // The attachment is packed and parsed back through CustomAttachParser, so the message
        // carries the same attachment object the app gets from a real notice, with uid 1004 in its
        // data.
        IMMessage notice = MessageBuilder.createCustomMessage("1004", SessionTypeEnum.P2P, "",
                new CustomAttachParser().parse(CustomAttachParser.packData(6, 61, data)), null);
        ArrayList<IMMessage> content = new ArrayList<>();
        content.add(notice);
        Activity middle = AppRun.launch(NimMiddleActivity.class,
                new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", content));
        // The middle screen hands the notice on and finishes during its own setup.
        assertTrue(middle.isFinishing());
        Activity[] room = new Activity[1];
        // Entering the room waits on the network, so next is polled until it returns a screen; the
        // one-element array lets the lambda hand that screen out.
        assertTrue(AppRun.waitFor(() -> (room[0] = AppRun.next(main)) != null, 10000));
        assertTrue(room[0] instanceof PKRoomActivity);
        assertEquals(1004L, room[0].getIntent().getLongExtra("bundle_key_room_uid", 0));
    }

    @Test
    public void tappingAChatNoticeWhileTheMainScreenRunsOpensTheChat() throws Exception {
        OriginalMainActivity main = SettingTest.openMain("13800000007");
        IMMessage notice = MessageBuilder.createTextMessage("1004", SessionTypeEnum.P2P, "在吗");
        notice.setRemoteExtension(Collections.singletonMap("uid", 1004L));
        OriginalMainActivity.start(main, new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", notice));
        // AppRun.next returns main only when main is the top live activity and the start is
        // single-top, so this checks that the notice reached the running screen as a new intent.
        // Handling that intent starts the chat, which the second next opens.
        assertSame(main, AppRun.next(main)); // the running main screen gets the notice
        Activity chat = AppRun.next(main);
        assertTrue(chat instanceof NimP2PMessageActivity);
        assertEquals("1004", chat.getIntent().getStringExtra("account"));
    }
}
