/*
 * JUnit tests of entering and leaving rooms, seats, chat, gifts, the game entry and room links,
 * together with the static helpers that RoomSeatTest and RoomSettingTest import. signIn logs in
 * through IAuthCore, launches the main screen, waits for the IM login and drains the screens the
 * sign-in started. open and enter then start a room and take the next started screen that is not a
 * MiddleActivity. The view helpers do depth-first searches of visible TextViews by trimmed text,
 * and tapSeat finds a seat by reading a private field through reflection. All the helpers share
 * the AvRoomDataManager singleton and Robolectric's latest dialog and toast, so they only make
 * sense called one after another on the main thread.
 */
package com.evdeza.papa.avroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.MainActivity;
import com.bytedance.signal.R;
import com.evdeza.papa.MiddleActivity;
import com.evdeza.papa.OriginalMainActivity;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.avroom.activity.PKRoomActivity;
import com.evdeza.papa.avroom.activity.PersonRoomActivity;
import com.evdeza.papa.avroom.seedbean.SeedBeanActivity;
import com.evdeza.papa.avroom.widget.GiftV2View;
import com.evdeza.papa.market.activity.ShoppingMallActivity;
import com.evdeza.papa.market.fragment.CarFragment;
import com.evdeza.papa.ui.login.LoginActivity;
import com.evdeza.papa.ui.setting.SettingTest;
import com.evdeza.papa.ui.widget.mic.NormalRoomMicView;
import com.evdeza.xchat_core.PreferencesUtils;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.im.login.IIMLoginCore;
import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.room.model.AvRoomModel;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.OtherUser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** J18 enter, minimise, return and leave a room; J19 mic seats; J20 public-screen chat; J21 gifts; J22 member actions; J37 the game's entry; J74 a room link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class RoomTest {

    /**
     * Runs once before any test, because every sign-in and room entry below talks to this server.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    /**
     * Runs after every test, including a failed one; the room is left before AppRun is reset.
     */
    @After
    public void reset() throws Exception {
        leave();
        AppRun.reset();
    }

    /** Leaves the current room as its "exit" does, so the server's rooms stay as they were. */
    static void leave() throws Exception {
        // Success and failure both end the wait, so leaving when no room is open returns at once.
        // The wait's result is ignored and capped at five seconds, so leave never fails a test.
        boolean[] done = {false};
        new AvRoomModel().exitRoom(new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                done[0] = true;
            }

            @Override
            public void onFail(int code, String error) {
                done[0] = true;
            }
        });
        AppRun.waitFor(() -> done[0], 5000);
    }

    /** Signs in as a seed user and opens the main screen, as after the app's start. */
    static OriginalMainActivity signIn(String phone) throws Exception {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        // All the seed accounts share one password.
        auth.login(phone, "123456");
        // A login is counted only once a ticket has also arrived, not just when the login flag is
        // set.
        assertTrue(AppRun.waitFor(() -> auth.isLogin() && !auth.getTicket().isEmpty(), 10000));
        OriginalMainActivity main = AppRun.launch(OriginalMainActivity.class, new Intent());
        // Waits for the IM login before returning, so room entry later starts with the IM already
        // signed in.
        assertTrue(AppRun.waitFor(() -> CoreManager.getCore(IIMLoginCore.class).isImLogin(), 10000));
        // AppRun.next hands over one started screen per call until none remain; emptying them here
        // means the next call after opening a room returns the room's screen.
        while (AppRun.next(main) != null) {
            // the screens the sign-in opened
        }
        return main;
    }

    /** Opens a room as a room card does, and returns the screen the main screen opens for it. */
    static Activity open(OriginalMainActivity main, long roomUid) throws Exception {
        // The room is started with the main screen as its context, so its screen is later taken
        // from the screens the main screen started.
        AVRoomActivity.start(main, roomUid);
        return roomScreen(main);
    }

    /** The room screen the main screen opened. */
    private static Activity roomScreen(OriginalMainActivity main) throws Exception {
        Activity[] room = new Activity[1];
        // the screen that the sign-in opens and closes at once (MiddleActivity) can come first
        assertTrue(AppRun.waitFor(() -> (room[0] = AppRun.next(main)) != null && !(room[0] instanceof MiddleActivity), 10000));
        return room[0];
    }

    /** Opens a normal room and waits until it is entered and shown. */
    static AVRoomActivity enter(OriginalMainActivity main, long roomUid) throws Exception {
        AVRoomActivity room = (AVRoomActivity) open(main, roomUid);
        // Waits both for the room info to name this room and for the bottom bar's input text to be
        // shown, so that seats and dialogs have been laid out.
        assertTrue(AppRun.waitFor(() -> entered(roomUid) && shows(room, "说点什么..."), 10000));
        return room;
    }

    static boolean entered(long roomUid) {
        // Null room info means no room is entered, and then the result is false.
        return AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.getUid() == roomUid;
    }

    /** Waits until some text on the screen contains {@code text}. */
    static void assertShows(Activity activity, String text) throws Exception {
        // Matches any text containing the string, unlike shows, which needs an exact whole text.
        boolean shown = AppRun.waitFor(() -> AppRun.texts(activity).stream().anyMatch(t -> t.contains(text)), 10000);
        assertTrue(text + " not in " + AppRun.texts(activity), shown);
    }

    static boolean shows(Activity activity, String text) {
        return AppRun.texts(activity).contains(text);
    }

    /** Taps the view showing {@code text}, or its nearest clickable parent. */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no " + text, v);
        // Labels are often not clickable themselves, so the search climbs to the first clickable
        // ancestor; if none is clickable, the topmost view is clicked.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Idling runs the work the click posted, such as dialogs or started screens, before the
        // caller checks for them.
        AppRun.idle();
    }

    static void tapInDialog(String text) {
        // Only the most recent dialog is searched, so an older dialog that is still open is never
        // tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View buttons = dialog.findViewById(R.id.recyclerView);
        // Items beyond the visible part of the sideways row are not laid out, so the row is
        // scrolled to its last item before the label is searched again.
        if (find(dialog.getWindow().getDecorView(), text) == null && buttons instanceof RecyclerView) {
            // the row of buttons scrolls sideways
            ((RecyclerView) buttons).scrollToPosition(((RecyclerView) buttons).getAdapter().getItemCount() - 1);
            AppRun.idle();
        }
        // The texts are collected only to name the dialog's contents in the failure message.
        List<String> texts = new ArrayList<>();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        assertNotNull(text + " not in " + texts, find(dialog.getWindow().getDecorView(), text));
        tap(dialog.getWindow().getDecorView(), text);
    }

    static void collectTexts(View v, List<String> out) {
        if (v instanceof TextView) {
            // Hidden text views are listed too, marked "(hidden)", so a failure message shows
            // labels that exist but are not visible.
            out.add(((TextView) v).getText() + (v.getVisibility() == View.VISIBLE ? "" : "(hidden)"));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so it must also be showing.
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
    }

    static View find(View v, String text) {
        // A hidden view hides its whole subtree, so visible children under a hidden parent never
        // match.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The label is trimmed before an exact comparison: " 保存 " matches "保存", but "保存中" does
        // not.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps seat {@code index} of a normal room (-1 the owner's). */
    static void tapSeat(Activity room, int index) throws Exception {
        List<NormalRoomMicView> seats = new ArrayList<>();
        collect(room.getWindow().getDecorView(), seats);
        // queueIndex is private to the seat view, so reflection reads it; each seat view carries
        // the seat index it shows.
        Field f = NormalRoomMicView.class.getDeclaredField("queueIndex");
        f.setAccessible(true);
        for (NormalRoomMicView seat : seats) {
            if (f.getInt(seat) == index) {
                // The avatar is clicked, not the seat view, because a seat's actions hang on its
                // avatar.
                seat.findViewById(R.id.avatar).performClick();
                AppRun.idle();
                return;
            }
        }
        throw new AssertionError("no seat " + index);
    }

    static <T extends View> T first(View v, Class<T> type) {
        // Depth-first in pre-order, so the root itself is returned when it matches, and null comes
        // back if nothing matches.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(View v, List<NormalRoomMicView> out) {
        if (v instanceof NormalRoomMicView) {
            out.add((NormalRoomMicView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static View pwdDialog(FragmentActivity room) throws Exception {
        // The password dialog is a DialogFragment rather than a plain dialog, so it is found by
        // its tag in the fragment manager instead of through ShadowDialog.
        assertTrue(AppRun.waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("pwdDialog") != null, 10000));
        return ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("pwdDialog")).getView();
    }

    // J18

    @Test
    public void enteringANormalRoomShowsItAndLeavingItEndsTheVisit() throws Exception {
        OriginalMainActivity main = signIn("13800000008");
        AVRoomActivity room = enter(main, 1002);
        assertTrue(shows(room, "深夜电台"));
        assertShows(room, "房间公告：文明聊天，快乐交友");
        // The notice text appears exactly once on the screen.
        assertEquals(1, AppRun.texts(room).stream().filter(t -> t.contains("文明聊天")).count());
        room.findViewById(R.id.room_more).performClick();
        tapInDialog("退出房间");
        // Exiting finishes the screen at once, while the room info is then cleared.
        assertTrue(room.isFinishing());
        assertNull(AvRoomDataManager.get().mCurrentRoomInfo);
    }

    @Test
    public void minimisingKeepsTheRoomAndOpeningItAgainShowsItAtOnce() throws Exception {
        OriginalMainActivity main = signIn("13800000008");
        AVRoomActivity room = enter(main, 1002);
        room.findViewById(R.id.room_more).performClick();
        tapInDialog("最小化");
        // Minimising finishes the screen too, but the room info stays, so the visit goes on
        // without a screen.
        assertTrue(room.isFinishing());
        assertTrue(entered(1002));
        AVRoomActivity again = (AVRoomActivity) open(main, 1002);
        // The room is already entered, so reopening it only has to show its name, and five seconds
        // is allowed.
        assertTrue(AppRun.waitFor(() -> shows(again, "深夜电台"), 5000));
        assertTrue(entered(1002));
    }

    @Test
    public void aLockedRoomAsksForItsPasswordAndRefusesAWrongOne() throws Exception {
        OriginalMainActivity main = signIn("13800000008");
        PKRoomActivity room = (PKRoomActivity) open(main, 1006); // an infinite-PK room
        // A wrong password makes the screen finish with an error toast and leaves the room
        // unentered; a second open with the right one enters it.
        View pwd = pwdDialog(room);
        ((EditText) pwd.findViewById(R.id.et_pwd)).setText("1234");
        pwd.findViewById(R.id.btn_ok).performClick();
        assertTrue(AppRun.waitFor(room::isFinishing, 10000));
        assertEquals("房间密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(entered(1006));

        PKRoomActivity second = (PKRoomActivity) open(main, 1006);
        pwd = pwdDialog(second);
        ((EditText) pwd.findViewById(R.id.et_pwd)).setText("8888");
        pwd.findViewById(R.id.btn_ok).performClick();
        assertTrue(AppRun.waitFor(() -> entered(1006) && shows(second, "K歌大厅"), 10000));
    }

    @Test
    public void pkAndPersonalRoomsOpenTheirOwnScreens() throws Exception {
        OriginalMainActivity main = signIn("13800000008");
        Activity pk = open(main, 1004);
        // The room's kind decides which screen opens: 1004 opens the PK screen and 1005 the
        // personal one.
        assertTrue(pk instanceof PKRoomActivity);
        assertTrue(AppRun.waitFor(() -> entered(1004) && shows(pk, "开黑语音厅"), 10000));
        Activity person = open(main, 1005);
        assertTrue(person instanceof PersonRoomActivity);
        assertTrue(AppRun.waitFor(() -> entered(1005) && shows(person, "月亮的小窝"), 10000));
    }

    // J19

    @Test
    public void aVisitorTakesAFreeSeatAndLeavesItFromItsOwnCard() throws Exception {
        OriginalMainActivity main = signIn("13800000008");
        AVRoomActivity room = enter(main, 1002);
        // A visitor tapping a free seat takes it at once with no dialog, while tapping their own
        // seat opens their card.
        tapSeat(room, 3);
        assertTrue(AppRun.waitFor(() -> AvRoomDataManager.get().getMicPosition(1008) == 3 && shows(room, "北风"), 10000));
        tapSeat(room, 3);
        tapInDialog("下麦");
        assertTrue(AppRun.waitFor(() -> !AvRoomDataManager.get().isOnMic(1008), 10000));
    }

    @Test
    public void theOwnerLocksASeatThatAVisitorThenCannotTake() throws Exception {
        OriginalMainActivity owner = signIn("13800000002");
        AVRoomActivity room = enter(owner, 1002);
        tapSeat(room, 6);
        tapInDialog("锁麦");
        assertTrue(AppRun.waitFor(() -> AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(6).mRoomMicInfo.isMicLock(), 10000));
        room.findViewById(R.id.room_more).performClick();
        tapInDialog("退出房间");
        // Idling lets the exit finish before reset, so the visitor's sign-in starts outside any
        // room.
        AppRun.idle();
        AppRun.reset();

        OriginalMainActivity main = signIn("13800000008");
        AVRoomActivity visit = enter(main, 1002);
        tapSeat(visit, 6);
        // Nothing changes when the tap is refused, so there is nothing to poll for; a fixed second
        // of idling gives a wrong move time to show.
        AppRun.idleFor(1000);
        assertTrue(AvRoomDataManager.get().getMicPosition(1008) != 6);
    }

    // J20

    @Test
    public void aTextOnThePublicScreenReachesTheRoom() throws Exception {
        OriginalMainActivity main = signIn("13800000008");
        AVRoomActivity room = enter(main, 1002);
        // This button opens the input bar, which must be open before its edit text and send button
        // are used.
        room.findViewById(R.id.room_send_msg).performClick();
        ((EditText) room.findViewById(R.id.input_edit)).setText("晚上好");
        room.findViewById(R.id.input_send).performClick();
        assertShows(room, "晚上好");
    }

    @Test
    public void facesAreForPeopleOnAMic() throws Exception {
        OriginalMainActivity main = signIn("13800000008");
        AVRoomActivity room = enter(main, 1002);
        room.findViewById(R.id.icon_room_face).performClick();
        // Checked without waiting: the client refuses faces from someone off the mic before any
        // request is sent.
        assertEquals("上麦才能发表情哦!", ShadowToast.getTextOfLatestToast());
        tapSeat(room, 2);
        assertTrue(AppRun.waitFor(() -> AvRoomDataManager.get().getMicPosition(1008) == 2, 10000));
        room.findViewById(R.id.icon_room_face).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.evdeza.papa.ui.widget.dynamicface.DynamicFaceDialog);
    }

    // J21

    @Test
    public void aGiftToTheOwnerIsPaidFromTheWallet() throws Exception {
        OriginalMainActivity main = signIn("13800000008");
        AVRoomActivity room = enter(main, 1002);
        Dialog gifts = gifts(room);
        TextView gold = gifts.findViewById(R.id.text_gold);
        String before = gold.getText().toString();
        tap(gifts.getWindow().getDecorView(), "赠送");
        // The gift selected by default costs 10: with 500 before, the wait expects 490.
        assertTrue(AppRun.waitFor(() -> Long.parseLong(gold.getText().toString()) == Long.parseLong(before) - 10, 10000));
        // 星空 costs more than the wallet holds: nothing is paid
        tap(gifts.getWindow().getDecorView(), "星空");
        tap(gifts.getWindow().getDecorView(), "赠送");
        // A refused gift changes nothing, so a fixed wait is used and the balance must still be 10
        // less than at the start.
        AppRun.idleFor(1000);
        assertEquals(Long.parseLong(before) - 10, Long.parseLong(gold.getText().toString()));
    }

    /**
     * Opens the gift dialog of a room from its bottom bar and waits for the wallet's gold and the gift list
     * (/gift/listV2): before the list arrives no gift is selected and "赠送" sends nothing.
     */
    private static Dialog gifts(AVRoomActivity room) throws Exception {
        room.findViewById(R.id.icon_room_send_gift).performClick();
        Dialog gifts = ShadowDialog.getLatestDialog();
        // The gold text is non-empty and a gift named "玫瑰" shows, so both the balance and the list
        // have arrived.
        assertTrue(AppRun.waitFor(() -> ((TextView) gifts.findViewById(R.id.text_gold)).getText().length() > 0
                && find(gifts.getWindow().getDecorView(), "玫瑰") != null, 10000));
        return gifts;
    }

    private static long gold(Dialog gifts) {
        // Parses the shown balance; an empty text would throw NumberFormatException, which gifts
        // rules out by waiting.
        return Long.parseLong(((TextView) gifts.findViewById(R.id.text_gold)).getText().toString());
    }

    @Test
    public void aGiftToTheWholeMicIsPaidForEachPersonOnIt() throws Exception {
        AVRoomActivity room = enter(signIn("13800000001"), 1002);
        Dialog gifts = gifts(room);
        long before = gold(gifts);
        int onMic = 0;
        // Counts the seats holding a user, including the owner's seat; with three people seated
        // the gift costs 3 × 10 = 30.
        for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
            onMic += AvRoomDataManager.get().mMicQueueMemberMap.valueAt(i).userInfoBean != null ? 1 : 0;
        }
        // More than one person must be seated, so the check below can tell a whole-mic gift from a
        // gift to one person.
        assertTrue(onMic > 1);
        tap(gifts.getWindow().getDecorView(), "全麦");
        tap(gifts.getWindow().getDecorView(), "赠送");
        long paid = 10L * onMic;
        assertTrue(AppRun.waitFor(() -> gold(gifts) == before - paid, 10000));
    }

    @Test
    public void aGiftBoxIsPaidFromTheWalletAndReachesTheReceiversGiftRecords() throws Exception {
        AVRoomActivity room = enter(signIn("13800000001"), 1003);
        Dialog gifts = gifts(room);
        long before = gold(gifts);
        tap(gifts.getWindow().getDecorView(), "宝箱");
        // The box tab loads its list separately, so the box gift is awaited before it is tapped.
        assertTrue(AppRun.waitFor(() -> find(gifts.getWindow().getDecorView(), "幸运礼盒") != null, 10000));
        tap(gifts.getWindow().getDecorView(), "幸运礼盒");
        tap(gifts.getWindow().getDecorView(), "开宝箱"); // to the owner, chosen first
        assertTrue(AppRun.waitFor(() -> gold(gifts) == before - 200, 10000));
        // The receiver's bill records are fetched through OtherUser as the owner's account,
        // showing that the box reached them on the server.
        assertTrue(new OtherUser("13800000003").call("billrecord/get", "type=1").toString().contains("幸运礼盒"));
    }

    @Test
    public void aGiftAnotherMemberGivesIsSeenInTheRoomWithTheNewCharmValues() throws Exception {
        // The owner's charm switch is called on the server before the visitor enters, so the room
        // shows charm values once the gift arrives.
        new OtherUser("13800000003").call("room/charmSwitch", "roomUid=1003");
        AVRoomActivity room = enter(signIn("13800000008"), 1003);
        assertFalse(shows(room, "520"));
        assertNull(first(room.getWindow().getDecorView(), GiftV2View.class));
        // Another user sends the gift from outside the app, so it reaches the open room only
        // through the server's push.
        new OtherUser("13800000001").call("gift/sendWholeMicroV3", "giftId=5&giftNum=1&roomUid=1003&targetUids=1003,1007");
        assertShows(room, "520");
        // the gift's effect is played on the effect layer, inflated for it
        assertNotNull(first(room.getWindow().getDecorView(), GiftV2View.class));
    }

    // J37

    @Test
    public void theMagicBeanEntryShowsInRoomsWithTheGameOn() throws Exception {
        OriginalMainActivity main = signIn("13800000001");
        AVRoomActivity room = enter(main, 1002);
        View hat = room.findViewById(R.id.iv_hat_enter);
        // The game entry shows only after the room's data arrives, so its visibility is polled.
        assertTrue(AppRun.waitFor(() -> hat.getVisibility() == View.VISIBLE, 10000));
        hat.performClick();
        assertTrue(AppRun.next(room) instanceof SeedBeanActivity);
        // Leaves room 1002 first, so room 1001 is entered from outside any room.
        leave(); // the next room is opened from outside any room, as after a sign-in
        // a room opened for the first time has the game off
        AVRoomActivity own = enter(main, 1001);
        ViewGroup boxes = own.findViewById(R.id.roll_view_room);
        // The adapter of the pager in the first slot of roll_view_room appearing shows the room's
        // data has loaded, so the hidden game entry checked next is final and not just not yet
        // shown.
        assertTrue(AppRun.waitFor(() -> ((ViewPager) boxes.getChildAt(0)).getAdapter() != null, 10000));
        assertEquals(View.GONE, own.findViewById(R.id.iv_hat_enter).getVisibility());
    }

    // J74

    /** Opens a room link as Android does: the activity whose intent filter takes it. */
    private static MiddleActivity openLink(Context from, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The check confirms that the manifest routes this kind of link to MiddleActivity, as the
        // system would.
        assertEquals(MiddleActivity.class.getName(), intent.resolveActivity(from.getPackageManager()).getClassName());
        MiddleActivity middle = AppRun.launch(MiddleActivity.class, intent);
        // MiddleActivity passes the link on and finishes within its launch.
        assertTrue(middle.isFinishing());
        return middle;
    }

    @Test
    public void aRoomLinkEntersTheRoom() throws Exception {
        OriginalMainActivity main = signIn("13800000001");
        openLink(main, "com.bytedance.signal://room?roomUid=1003&channel=spring");
        // The room screen is started from the main screen, not from MiddleActivity.
        Activity room = roomScreen(main);
        assertTrue(AppRun.waitFor(() -> entered(1003) && shows(room, "甜甜交友屋"), 10000));
    }

    @Test
    public void aRoomLinkWithNoScreenOpenShowsTheAppsStartAndSignedInEntersTheRoom() throws Exception {
        // The preference is set before any screen starts, and the login then runs with no screen
        // open.
        PreferencesUtils.setFristUser(false);
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        auth.login("13800000001", "123456");
        assertTrue(AppRun.waitFor(auth::isLogin, 10000));
        // With no screen open, the link is opened from the application context, and MiddleActivity
        // starts the app's start screen.
        Activity start = AppRun.next(openLink(RuntimeEnvironment.getApplication(), "com.bytedance.signal://room?roomUid=1003&channel=spring"));
        assertTrue(start instanceof MainActivity);
        // Idles three and a half seconds of clock time, after which the start screen has opened
        // the main screen.
        AppRun.idleFor(3500);
        Activity main = AppRun.next(start);
        assertTrue(main instanceof OriginalMainActivity);
        Activity room = roomScreen((OriginalMainActivity) main);
        assertTrue(AppRun.waitFor(() -> entered(1003) && shows(room, "甜甜交友屋"), 10000));
    }

    @Test
    public void aRoomLinkSignedOutIsEnteredOnceAfterSigningIn() throws Exception {
        OriginalMainActivity main = AppRun.launch(OriginalMainActivity.class, new Intent());
        while (AppRun.next(main) != null) {
            // the login screen the start opened
        }
        openLink(main, "com.bytedance.signal://room?roomUid=1003&channel=spring");
        // Signed out, the link leads to the login screen, and the room is opened once the login
        // succeeds.
        Activity login = AppRun.next(main);
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        Activity room = roomScreen(main);
        assertTrue(AppRun.waitFor(() -> entered(1003) && shows(room, "甜甜交友屋"), 10000));
        leave();
        // a later sign-in with no new link enters no room
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        auth.logout();
        auth.login("13800000001", "123456");
        // After a later login, MiddleActivity still starts, but no room screen follows, so the
        // link was used only once.
        assertTrue(AppRun.waitFor(() -> AppRun.next(main) instanceof MiddleActivity, 10000));
        assertNull(AppRun.next(main));
    }

    @Test
    public void aRoomLinkSignedOutShowsTheLoginAndTheSignUpCarriesItsChannel() throws Exception {
        OriginalMainActivity main = AppRun.launch(OriginalMainActivity.class, new Intent());
        while (AppRun.next(main) != null) {
            // the login screen the start opened
        }
        openLink(main, "com.bytedance.signal://room?roomUid=1003&channel=spring");
        assertTrue(AppRun.next(main) instanceof LoginActivity);
        // Signing up from this login screen records the link's channel, "spring", for the new
        // account on the server.
        SettingTest.signUp("13977400001");
        assertEquals("spring", server.Server.channel("13977400001"));
    }
}
