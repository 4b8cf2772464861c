/*
 * Robolectric tests of the owner's room management: saving the room's name and description,
 * changing the notice, making a seated member an admin and removing them, putting a member on the
 * room blacklist and taking them off, and switching charm values. Every test enters room 1003 as
 * its owner through ownRoom and reaches the settings screen through settings, which opens the
 * room's "more" dialog; charmSettings goes one screen further. Results are checked in
 * AvRoomDataManager's cached room state, in a toast, or by the text a screen shows, always waiting
 * up to ten seconds for the server's reply. The blacklist test signs users in and out in turn,
 * calling reset between them so each sign-in starts from a clean state.
 */
package com.evdeza.papa.avroom;

import static com.evdeza.papa.avroom.RoomTest.enter;
import static com.evdeza.papa.avroom.RoomTest.signIn;
import static com.evdeza.papa.avroom.RoomTest.tap;
import static com.evdeza.papa.avroom.RoomTest.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.SparseArray;
import android.widget.EditText;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.R;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.avroom.activity.CharmValueSettigActivity;
import com.evdeza.papa.avroom.activity.RoomBlackListActivity;
import com.evdeza.papa.avroom.activity.RoomManagerListActivity;
import com.evdeza.papa.avroom.activity.RoomNoticeActivity;
import com.evdeza.papa.avroom.activity.RoomSettingActivity;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.manager.AvRoomDataManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/** J22 acting on a member, J23 room settings, J24 notice, J25 room blacklist, J26 room admins, J27 charm values. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class RoomSettingTest {

    /**
     * Runs once before any test, because every sign-in and room entry below talks to this server.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    /**
     * Also called directly in the middle of the blacklist test, to switch from one signed-in user
     * to the next.
     */
    @After
    public void reset() throws Exception {
        RoomTest.leave();
        AppRun.reset();
    }

    /** The owner of room 1003 in the room. */
    private static AVRoomActivity ownRoom() throws Exception {
        // Signs in and enters through RoomTest.enter, which returns only once the room is entered
        // and its screen shows.
        return enter(signIn("13800000003"), 1003);
    }

    private static RoomSettingActivity settings(AVRoomActivity room) {
        // The settings item lives in the dialog that this button opens, so it is tapped there and
        // the started screen is cast; another screen opening first would throw ClassCastException.
        room.findViewById(R.id.room_more).performClick();
        tapInDialog("房间设置");
        return (RoomSettingActivity) AppRun.next(room);
    }

    /** A seat (not the owner's) taken by someone other than the owner, or -10. */
    private static int memberSeat() {
        // The keys are seat indexes, and the owner's seat has a negative key (-1), so the key
        // check skips the owner. SparseArray keeps its keys in ascending order, so the lowest
        // taken seat wins: with users on -1 and 2 and an empty 0, the result is 2.
        SparseArray<RoomQueueInfo> queue = AvRoomDataManager.get().mMicQueueMemberMap;
        for (int i = 0; i < queue.size(); i++) {
            if (queue.keyAt(i) >= 0 && queue.valueAt(i).userInfoBean != null) {
                return queue.keyAt(i);
            }
        }
        // -10 is no seat index, so a test that goes on to tap it fails in tapSeat with "no seat
        // -10".
        return -10;
    }

    private static void toast(String text) throws Exception {
        // The failure message is built before the wait starts, so it shows the toast that was
        // current when the wait began.
        assertTrue("toast " + ShadowToast.getTextOfLatestToast(),
                AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void theOwnerSavesANewDescriptionButNoEmptyName() throws Exception {
        AVRoomActivity room = ownRoom();
        RoomSettingActivity settings = settings(room);
        ((EditText) settings.findViewById(R.id.name_edit)).setText(" ");
        tap(settings.getWindow().getDecorView(), "保存");
        assertEquals("房间名字不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) settings.findViewById(R.id.name_edit)).setText("甜甜交友屋");
        ((EditText) settings.findViewById(R.id.topic_edit)).setText("一起来唱歌");
        tap(settings.getWindow().getDecorView(), "保存");
        // The settings screen finishes only after the save succeeds, so waiting for that orders
        // the check of the cached room info after it.
        assertTrue(AppRun.waitFor(settings::isFinishing, 10000));
        // The new description is read from the room info the client holds, which shows the save
        // reached the open room.
        assertEquals("一起来唱歌", AvRoomDataManager.get().mCurrentRoomInfo.getRoomDesc());
    }

    @Test
    public void theOwnerChangesTheNotice() throws Exception {
        RoomSettingActivity settings = settings(ownRoom());
        settings.findViewById(R.id.tv_room_notice).performClick();
        RoomNoticeActivity notice = (RoomNoticeActivity) AppRun.next(settings);
        ((EditText) notice.findViewById(R.id.et_notice)).setText("今晚一起唱歌");
        tap(notice.getWindow().getDecorView(), "完成");
        toast("修改成功");
        assertTrue(notice.isFinishing());
        // The notice is opened a second time from settings, so the text it shows now is the saved
        // one rather than the typed one.
        settings.findViewById(R.id.tv_room_notice).performClick();
        Activity again = AppRun.next(settings);
        assertEquals("今晚一起唱歌", ((EditText) again.findViewById(R.id.et_notice)).getText().toString());
    }

    @Test
    public void aMemberMadeAdminFromTheSeatMenuIsListedAndRemoved() throws Exception {
        AVRoomActivity room = ownRoom();
        int seat = memberSeat();
        // Taken from the seat cache before the seat is tapped, to check the admin list and its
        // later removal by user id.
        String uid = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(seat).userInfoBean.userId;
        RoomTest.tapSeat(room, seat);
        // Not asserted; tapInDialog fails if the item never appears.
        AppRun.waitFor(() -> RoomTest.dialogShows("设为管理员"), 10000);
        tapInDialog("设为管理员");
        // Admin entries hold the account as a string, so they are compared with the string user
        // id.
        assertTrue(AppRun.waitFor(() -> AvRoomDataManager.get().mRoomManagerList.stream().anyMatch(m -> uid.equals(m.getAccount())), 10000));
        RoomSettingActivity settings = settings(room);
        settings.findViewById(R.id.manager_layout).performClick();
        RoomManagerListActivity admins = (RoomManagerListActivity) AppRun.next(settings);
        assertTrue(AppRun.waitFor(() -> RoomTest.shows(admins, "移除"), 10000));
        tap(admins.getWindow().getDecorView(), "移除");
        tapInDialog("确定");
        toast("已移除管理员");
        // the open room hears of it through the IM: the member is no longer treated as an admin
        assertTrue(AppRun.waitFor(() -> AvRoomDataManager.get().mRoomManagerList.stream().noneMatch(m -> uid.equals(m.getAccount())), 10000));
    }

    @Test
    public void aMemberPutOnTheBlacklistCannotComeBackUntilRemoved() throws Exception {
        AVRoomActivity room = ownRoom();
        int seat = memberSeat();
        String uid = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(seat).userInfoBean.userId;
        RoomTest.tapSeat(room, seat);
        AppRun.waitFor(() -> RoomTest.dialogShows("加入黑名单"), 10000);
        tapInDialog("加入黑名单");
        tapInDialog("确定");
        // Blacklisting the member also takes them off their seat, and that removal is what this
        // waits for.
        assertTrue(AppRun.waitFor(() -> !AvRoomDataManager.get().isOnMic(Long.parseLong(uid)), 10000));
        // Leaves as the owner and resets so that the blacklisted member can sign in next.
        reset();

        // The member's phone number is rebuilt from their user id: uid 1005 gives 5, which becomes
        // the number's last digit. open is used rather than enter, because the room screen closes
        // instead of entering.
        Activity refused = RoomTest.open(signIn("1380000000" + (Long.parseLong(uid) - 1000)), 1003);
        assertTrue(AppRun.waitFor(refused::isFinishing, 10000));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("拉黑"));
        reset();

        // The owner comes back, and the room blacklist now holds the one member put on it above.
        RoomSettingActivity settings = settings(ownRoom());
        settings.findViewById(R.id.black_layout).performClick();
        RoomBlackListActivity black = (RoomBlackListActivity) AppRun.next(settings);
        assertTrue(AppRun.waitFor(() -> RoomTest.shows(black, "移除"), 10000));
        tap(black.getWindow().getDecorView(), "移除");
        tapInDialog("确定");
        // Removing the only entry leaves the list empty, and its placeholder text then shows.
        assertTrue(AppRun.waitFor(() -> RoomTest.shows(black, "暂没有设置黑名单"), 10000));
    }

    /** Opens the charm settings from the room settings; returns whether the values were on. */
    private static CharmValueSettigActivity charmSettings(RoomSettingActivity settings) throws Exception {
        // The entry is clicked only once it is shown on screen.
        assertTrue(AppRun.waitFor(() -> settings.findViewById(R.id.layout_charm).isShown(), 10000));
        settings.findViewById(R.id.layout_charm).performClick();
        CharmValueSettigActivity charm = (CharmValueSettigActivity) AppRun.next(settings);
        // the values are in (the switch shows "开启" before they are, and their late reply would undo a switch)
        assertTrue(AppRun.waitFor(() -> RoomTest.shows(charm, "萌新"), 10000));
        return charm;
    }

    @Test
    public void theCharmSwitchTurnsTheValuesOnAndOff() throws Exception {
        CharmValueSettigActivity charm = charmSettings(settings(ownRoom()));
        // The label on the button gives the current state: "关闭" showing means the values are on.
        // The test works from either state, since RoomTest also calls the room's charm switch on
        // the server.
        boolean wasOpen = RoomTest.shows(charm, "关闭");
        // Taps whichever label shows, expects the matching toast, and then expects the other
        // label: for example "关闭" leads to "魅力值已关闭" and then "开启".
        tap(charm.getWindow().getDecorView(), wasOpen ? "关闭" : "开启");
        toast(wasOpen ? "魅力值已关闭" : "魅力值已开启");
        assertTrue(RoomTest.shows(charm, wasOpen ? "开启" : "关闭"));
    }
}
