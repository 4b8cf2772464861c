/*
 * Robolectric tests for a room's PK scheduling, online users, rankings and sharing. Most tests
 * sign in, call enterRoom to make a room current on AvRoomDataManager, then open the screen under
 * test from a bare activity and take it from AppRun.next. The two PK-owner tests instead keep a PK
 * room open through RoomTest, so that changes made on separate settings screens can be watched
 * arriving in that room. Room data is released and AppRun reset after each test.
 */
package com.evdeza.papa.avroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;


import com.bytedance.signal.AppRun;
import com.bytedance.signal.R;
import com.evdeza.papa.Navigator;
import com.evdeza.papa.avroom.activity.PkRoomFunctionActivity;
import com.evdeza.papa.avroom.activity.PkRoomFunctionByInfiniteActivity;
import com.evdeza.papa.avroom.fragment.RoomContributeListFragment;
import com.evdeza.papa.reactnative.RNRoomRankViewActivity;
import com.evdeza.papa.ui.widget.ShareDialog;
import com.evdeza.xchat_core.share.IShareCore;

import androidx.fragment.app.FragmentActivity;
import com.evdeza.papa.avroom.activity.UserOnlineActivity;
import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.view.View;

/** J28-J31: a room's PK, online users, rankings and sharing. */
@RunWith(RobolectricTestRunner.class)
public class RoomFunctionsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AvRoomDataManager.get().release();
        AppRun.reset();
    }

    /**
     * The wait needs both the login flag and a non-empty ticket, so the sign-in is complete before
     * any room request is made.
     */
    static void signIn(String phone) throws Exception {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        auth.login(phone, "123456");
        assertTrue(AppRun.waitFor(() -> auth.isLogin() && !auth.getTicket().isEmpty(), 10000));
    }

    /** Enters the room as the room presenters do: the server lets the user in, the room becomes the current one. */
    static RoomInfo enterRoom(long roomUid) throws Exception {
        RoomInfo[] in = new RoomInfo[1];
        ApiManage.requestUserRoomIn(CoreManager.getCore(IAuthCore.class).getCurrentUid(), roomUid, "", 0, new DataCallback<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo data) {
                in[0] = data;
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
        assertTrue(AppRun.waitFor(() -> in[0] != null, 10000));
        AvRoomDataManager.get().mCurrentRoomInfo = in[0];
        return in[0];
    }

    /**
     * A plain Activity acts as the caller, because several screens here are started from a context
     * and recorded, not launched.
     */
    static Activity home() {
        return AppRun.launch(Activity.class, new Intent());
    }

    @Test
    public void onlineUsersListTheRoomsMembers() throws Exception {
        signIn("13800000001");
        enterRoom(1003);
        Activity from = home();
        Navigator.openUserOnline(from);
        UserOnlineActivity a = (UserOnlineActivity) AppRun.next(from);
        // Polls until the names of both members from the test server are on the screen.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(a).contains("小鹿") && AppRun.texts(a).contains("糖糖"), 10000));
    }

    private static PkRoomFunctionActivity openPkSettings(RoomInfo room) {
        Activity from = home();
        // start is called through the Kotlin companion object and passes the room uid and whether
        // the room is a PK room.
        PkRoomFunctionActivity.Companion.start(from, room.getUid(), room.isPkRoom());
        return (PkRoomFunctionActivity) AppRun.next(from);
    }

    /**
     * Idling after the click lets any dialog or request it started settle before the next step.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppRun.idle();
    }

    @Test
    public void ownerSchedulesAPkAndCancelsItWhichTheOpenPkRoomFollows() throws Exception {
        // The PK room stays open for the whole test. Its label is how the test sees both the
        // booking and the cancellation reach it.
        Activity pk = RoomTest.open(RoomTest.signIn("13800000004"), 1004);
        assertTrue(AppRun.waitFor(() -> RoomTest.shows(pk, "未预约"), 10000));
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        PkRoomFunctionActivity a = openPkSettings(room);
        click(a, R.id.tv_start_time);
        // Each picker is confirmed unchanged, so the start date and the duration are whatever the
        // dialogs show first.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        click(a, R.id.tv_input_time);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_time_ok).performClick();
        AppRun.idle();
        click(a, R.id.tv_appointment);
        assertTrue(AppRun.waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(AppRun.waitFor(() -> !RoomTest.shows(pk, "未预约"), 10000));

        // A new settings screen is opened so that the cancel button of an existing booking can be
        // reached.
        PkRoomFunctionActivity again = openPkSettings(room);
        View stop = again.findViewById(R.id.tv_stop_appointment);
        assertTrue(AppRun.waitFor(() -> stop.isShown(), 10000));
        stop.performClick();
        AppRun.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_ok).performClick();
        View bottom = again.findViewById(R.id.layout_bottom);
        assertTrue(AppRun.waitFor(() -> bottom.getVisibility() == View.GONE, 10000));
        // A third settings screen has to show the bottom bar gone too, so the cancellation holds
        // after reloading and not only on the screen that made it.
        assertEquals(View.GONE, openPkSettings(room).findViewById(R.id.layout_bottom).getVisibility());
        assertTrue(AppRun.waitFor(() -> RoomTest.shows(pk, "未预约"), 10000));
    }

    @Test
    public void bookingAPkWithoutATimeIsRefused() throws Exception {
        signIn("13800000004");
        PkRoomFunctionActivity a = openPkSettings(enterRoom(1004));
        // With no start date, choosing a duration is refused with a toast asking for the date.
        // Once a date is set, booking without a duration asks for the duration.
        click(a, R.id.tv_input_time);
        assertEquals("请选择开始日期", ShadowToast.getTextOfLatestToast());
        click(a, R.id.tv_start_time);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        click(a, R.id.tv_appointment);
        assertEquals("请选择持续时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roomRankingsOpenTheRankScreenAndTheNativeList() throws Exception {
        signIn("13800000001");
        enterRoom(1003);
        Activity from = home();
        Navigator.openRoomRank(from);
        RNRoomRankViewActivity rank = (RNRoomRankViewActivity) AppRun.next(from);
        assertTrue(rank != null && !rank.isFinishing());
        FragmentActivity host = AppRun.launch(FragmentActivity.class, new Intent());
        // commitNow attaches the fragment synchronously, so its view exists before the wait
        // begins.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RoomContributeListFragment()).commitNow();
        // The wait needs the day-ranking label plus more than three texts in all, so list content
        // has loaded as well as the labels.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(host).contains("日榜") && AppRun.texts(host).size() > 3, 10000));
    }

    @Test
    public void sharingARoomWithoutWeChatOrQqSaysSo() throws Exception {
        signIn("13800000001");
        RoomInfo room = enterRoom(1003);
        Activity from = home();
        ShareDialog dialog = new ShareDialog(from);
        // The listener passes the chosen platform to IShareCore.shareRoom. Neither app is
        // installed on the Robolectric device, so each choice ends in its not-installed toast.
        dialog.setOnShareListener(platform -> CoreManager.getCore(IShareCore.class).shareRoom(from, platform, room.getUid(), room.getTitle()));
        dialog.show();
        dialog.findViewById(R.id.tv_weixin).performClick();
        assertTrue(AppRun.waitFor(() -> "未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The dialog is shown again before the QQ click, so it is on screen whatever the WeChat
        // choice did to it.
        dialog.show();
        dialog.findViewById(R.id.tv_qq).performClick();
        assertTrue(AppRun.waitFor(() -> "未安装QQ客户端".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void ownerOfAnInfinitePkStartsTheNextRoundFromTheRoomSettings() throws Exception {
        Activity pk = RoomTest.open(RoomTest.signIn("13800000006"), 1006);
        assertTrue(AppRun.waitFor(() -> RoomTest.shows(pk, "未预约"), 10000));
        click(pk, R.id.iv_room_more);
        // The room's more menu leads to its settings screen, whose PK item is polled because it is
        // shown only after loading.
        RoomTest.tapInDialog("房间设置");
        Activity settings = AppRun.next(pk);
        assertTrue(AppRun.waitFor(() -> settings.findViewById(R.id.tv_pk_room).isShown(), 10000));
        click(settings, R.id.tv_pk_room);
        PkRoomFunctionByInfiniteActivity a = (PkRoomFunctionByInfiniteActivity) AppRun.next(settings);
        click(a, R.id.tv_input_time);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_time_ok).performClick();
        AppRun.idle();
        // Confirming the time picker unchanged sets the field to five minutes, the length the open
        // room's countdown then runs.
        assertEquals("5分钟", ((android.widget.TextView) a.findViewById(R.id.tv_input_time)).getText().toString());
        click(a, R.id.tv_next_start);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_ok).performClick();
        assertTrue(AppRun.waitFor(() -> "新一轮PK已开始".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // the round of 5 minutes runs in the open room
        assertTrue(AppRun.waitFor(() -> AppRun.texts(pk).stream().anyMatch(t -> t.endsWith("后结束")), 10000));
    }
}
