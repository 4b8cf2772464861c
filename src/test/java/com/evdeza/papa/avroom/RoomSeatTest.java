/*
 * Robolectric tests of a room owner's seat controls, following and blacklisting a member from a
 * seat card, and giving a decoration from a seat card that the receiver is then offered to wear.
 * They run against the local server that AppRun starts once for the class and reuse RoomTest's
 * static helpers to sign in, enter a room, tap a seat and press a labelled item in the latest
 * dialog. Each step waits up to ten seconds for AvRoomDataManager, a dialog or a toast to reflect
 * the server's reply. A test that needs a second user leaves and resets midway, just as the @After
 * step does after every test.
 */
package com.evdeza.papa.avroom;

import static com.evdeza.papa.avroom.RoomTest.dialogShows;
import static com.evdeza.papa.avroom.RoomTest.enter;
import static com.evdeza.papa.avroom.RoomTest.signIn;
import static com.evdeza.papa.avroom.RoomTest.tap;
import static com.evdeza.papa.avroom.RoomTest.tapInDialog;
import static com.evdeza.papa.avroom.RoomTest.tapSeat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.R;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.avroom.activity.RoomInviteActivity;
import com.evdeza.papa.market.activity.ShoppingMallActivity;
import com.evdeza.papa.ui.setting.blacklist.model.BlacklistManager;
import com.evdeza.xchat_core.follow.FollowModel;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.UserInfoCacheManager;
import com.evdeza.xchat_core.user.bean.UserInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J19 the owner's seat control beyond the lock; J22 following a member from the seat's card and blacklisting them;
 * J48 a decoration sent from a seat's card, which the receiver is offered to wear in the room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class RoomSeatTest {

    /**
     * Runs once before any test, because every sign-in and room entry below talks to this server.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    /**
     * Runs after every test, including a failed one, so the next test starts outside any room; the
     * room is left before AppRun is reset.
     */
    @After
    public void reset() throws Exception {
        RoomTest.leave();
        AppRun.reset();
    }

    /**
     * Reads the mute flag from the client's seat cache, so it shows what the client last heard
     * from the server; callers poll it through AppRun.waitFor until the change arrives.
     */
    private static boolean muted(int seat) {
        return AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(seat).mRoomMicInfo.isMicMute();
    }

    @Test
    public void theOwnerMutesAFreeSeatOpensItAgainAndMovesToIt() throws Exception {
        // Account and room 1002 belong together, so every seat action below is offered the owner's
        // items.
        AVRoomActivity room = enter(signIn("13800000002"), 1002);
        // Each step taps the seat again because every tap opens a fresh card whose items depend on
        // the seat's current state.
        tapSeat(room, 5);
        tapInDialog("禁麦");
        assertTrue(AppRun.waitFor(() -> muted(5), 10000));
        tapSeat(room, 5);
        tapInDialog("解除禁麦");
        assertTrue(AppRun.waitFor(() -> !muted(5), 10000));
        tapSeat(room, 5);
        tapInDialog("移到此座位");
        // The owner's user id equals the room uid, so getMicPosition(1002) follows the owner from
        // their own seat to seat 5.
        assertTrue(AppRun.waitFor(() -> AvRoomDataManager.get().getMicPosition(1002) == 5, 10000));
    }

    @Test
    public void theOwnerTakesAMemberDownAndInvitesThemToAnotherSeat() throws Exception {
        AVRoomActivity room = enter(signIn("13800000002"), 1002);
        // Member 1005's seat is read from the seat cache after entering, so the test does not
        // depend on which seat the server gave them.
        int seat = AvRoomDataManager.get().getMicPosition(1005);
        tapSeat(room, seat);
        // The result of the wait is not asserted; if the item never shows, the assertion inside
        // tapInDialog fails instead.
        AppRun.waitFor(() -> dialogShows("抱下麦"), 10000);
        tapInDialog("抱下麦");
        assertTrue(AppRun.waitFor(() -> !AvRoomDataManager.get().isOnMic(1005), 10000));

        tapSeat(room, 4);
        tapInDialog("抱上麦");
        // Robolectric records the invite screen started for a result but never runs it, so the
        // test launches it with the same intent and later passes its result back to the room with
        // receiveResult; without that hand-back the room never learns which user was chosen.
        ShadowActivity.IntentForResult asked = shadowOf(room).getNextStartedActivityForResult();
        RoomInviteActivity invite = AppRun.launch(RoomInviteActivity.class, asked.intent);
        assertTrue(AppRun.waitFor(() -> RoomTest.shows(invite, "月亮"), 10000));
        tap(invite.getWindow().getDecorView(), "月亮");
        // Tapping the member's name ends the invite screen at once, leaving a result code and
        // intent for the room.
        assertTrue(invite.isFinishing());
        shadowOf(room).receiveResult(asked.intent, shadowOf(invite).getResultCode(), shadowOf(invite).getResultIntent());
        assertTrue(AppRun.waitFor(() -> AvRoomDataManager.get().getMicPosition(1005) == 4, 10000));
        // the member's card on seat 4 offers the owner's actions too
        tapSeat(room, 4);
        AppRun.waitFor(() -> dialogShows("抱下麦"), 10000);
        tapInDialog("抱下麦");
    }

    @Test
    public void aVisitorFollowsAMemberFromTheSeatCard() throws Exception {
        // Signs in as user 1003, the follower that the isFollowed check below queries.
        AVRoomActivity room = enter(signIn("13800000003"), 1002);
        tapSeat(room, AvRoomDataManager.get().getMicPosition(1005));
        assertTrue(AppRun.waitFor(() -> dialogShows("月亮"), 10000));
        // The card is kept because it is used again after the toast, when the latest dialog may no
        // longer be this one.
        Dialog card = ShadowDialog.getLatestDialog();
        card.findViewById(R.id.iv_follow).performClick();
        assertTrue(AppRun.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A one-element array lets the lambda store the reply; null means no reply yet, so the
        // wait below treats "not answered" differently from "not followed".
        Boolean[] followed = {null};
        // An error reply leaves r null and stores false, so the wait below fails rather than
        // passing on a missing answer.
        FollowModel.get().isFollowed(1003, 1005).subscribe((r, e) -> followed[0] = r != null && r.getData());
        assertTrue(AppRun.waitFor(() -> Boolean.TRUE.equals(followed[0]), 10000));
        // the card's avatar opens the member's profile, whose menu puts them on the personal blacklist
        card.findViewById(R.id.avatar).performClick();
        // The avatar click starts the profile screen from the room, and AppRun.next hands over
        // that started activity.
        Activity profile = AppRun.next(room);
        assertTrue(AppRun.waitFor(() -> RoomTest.shows(profile, "月亮"), 10000));
        profile.findViewById(R.id.iv_more).performClick();
        // Idling lets the menu dialog open, so that tapInDialog reads it as the latest dialog; the
        // confirmation dialog then replaces it.
        AppRun.idle();
        tapInDialog("拉黑");
        tapInDialog("确定");
        // The personal blacklist is keyed by the user id as a string.
        assertTrue(AppRun.waitFor(() -> BlacklistManager.getInstance().isInBlacklist("1005"), 10000));
    }

    @Test
    public void aDecorationSentFromASeatCardIsOfferedToTheReceiverWhoWearsIt() throws Exception {
        AVRoomActivity room = enter(signIn("13800000001"), 1003); // the other tests here change the seats of room 1002
        tapSeat(room, AvRoomDataManager.get().getMicPosition(1007));
        assertTrue(AppRun.waitFor(() -> dialogShows("七七"), 10000));
        // This button opens the shop screen from the room, and the cast assumes that screen is the
        // next one started.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_dress_up).performClick();
        ShoppingMallActivity shop = (ShoppingMallActivity) AppRun.next(room);
        // the first car is selected once the list is in, and the receiver once their info is in
        assertTrue(AppRun.waitFor(() -> {
            // Send is pressed again on every poll because it does nothing until both the list and
            // the receiver's info have loaded; polling stops once the confirmation dialog shows.
            shop.findViewById(R.id.send).performClick();
            return dialogShows("是否将 小白车赠送给 七七");
        }, 10000));
        tapInDialog("赠送");
        // The expected toast is built from the app's own string resource with the receiver's name,
        // so it matches whatever wording the resource holds.
        assertTrue(AppRun.waitFor(() -> shop.getString(R.string.send_success, "七七").equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The giver leaves and resets just as @After does, so the receiver can sign in to the same
        // room from a clean start.
        RoomTest.leave();
        AppRun.reset();

        enter(signIn("13800000007"), 1003);
        // The offer dialog appears when the receiver enters the room, and the wait needs nothing
        // else to trigger it.
        assertTrue(AppRun.waitFor(() -> dialogShows("获得 小鹿 送的 小白车赶紧换上装扮试试看吧~"), 10000));
        tapInDialog("立即使用");
        assertTrue(AppRun.waitFor(() -> {
            // The cache is keyed by the user id as a string and can lack the entry until the
            // user's info is fetched, hence the null check before reading ornamentsId.
            UserInfo me = UserInfoCacheManager.getInstance().mUserMap.get("1007");
            return me != null && me.ornamentsId == 1;
        }, 10000));
    }
}
