/*
 * Tests the home screens against a local test server: the home tab's hot room, labels and banners,
 * the my-room button, the personal-room hall and the play-with list. Shared helpers sign in and
 * open the main screen, find and click views by their visible text, and catch the room screen the
 * app then starts. A room entry is checked by the room uid extra in that start intent, so the
 * tests need no room screen running. The helpers are public static, so other test classes can use
 * them.
 */
package com.evdeza.papa.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.bytedance.signal.AppRun;
import com.bytedance.signal.R;
import com.evdeza.papa.OriginalMainActivity;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.avroom.activity.PKRoomActivity;
import com.evdeza.papa.avroom.activity.PersonRoomActivity;
import com.evdeza.papa.home.activity.HomePersonalRoomActivity;
import com.evdeza.papa.home.adapter.HotRoomViewFactory;
import com.evdeza.papa.home.fragment.HomeIndexFragment;
import com.evdeza.papa.home.fragment.HomePlayWithFragment;
import com.evdeza.papa.ui.webview.CommonWebViewActivity;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.im.login.IIMLoginCore;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.to.aboomy.banner.Banner;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J10 home room lists, J11 my own room, J12 play-with recommendations, J13 the personal-room hall. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    /** Signs in as a seed user, opens the main screen and waits for the IM login; the screens it opened are dropped. */
    public static OriginalMainActivity openMain(String phone) throws Exception {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        auth.login(phone, "123456");
        // Waits for login and a non-empty ticket before the main screen, which starts IM sign-in.
        assertTrue(AppRun.waitFor(() -> auth.isLogin() && !auth.getTicket().isEmpty(), 10000));
        OriginalMainActivity main = AppRun.launch(OriginalMainActivity.class, new Intent());
        assertTrue(AppRun.waitFor(() -> CoreManager.getCore(IIMLoginCore.class).isImLogin(), 10000));
        // Screens started during sign-in wait in both the activity's and the application's queues;
        // both are emptied so that later searches see only what the test triggers.
        while (shadowOf(main).getNextStartedActivity() != null || shadowOf(main.getApplication()).getNextStartedActivity() != null) {
            // the screens the sign-in opened
        }
        return main;
    }

    /** Waits until one of {@code from} starts a room screen (normal, PK or personal); returns its intent or null. */
    public static Intent roomEntry(Activity... from) throws Exception {
        // Any of the three room classes counts as an entry, as the room type decides which one the
        // app opens.
        return started(new Class<?>[] {AVRoomActivity.class, PKRoomActivity.class, PersonRoomActivity.class}, from);
    }

    /** Waits until one of {@code from} starts an activity of one of the classes; returns its intent or null. */
    public static Intent started(Class<?>[] types, Activity... from) throws Exception {
        Intent[] found = new Intent[1];
        AppRun.waitFor(() -> {
            for (Activity a : from) {
                // Reading a started intent removes it from the queue, so intents that match none
                // of the types are dropped; if more than one matches, the last one read wins.
                for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                    for (Class<?> type : types) {
                        if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
                    }
                }
            }
            return found[0] != null;
        }, 10000);
        return found[0];
    }

    /** The uid of the room the app asked to enter, from the room screen's start intent. */
    public static long roomUid(Intent intent) {
        // A null intent or a missing extra gives 0, so an assertEquals on a uid fails rather than
        // throwing a NullPointerException.
        return intent == null ? 0 : intent.getLongExtra("bundle_key_room_uid", 0);
    }

    public static boolean shows(Activity a, String text) {
        return AppRun.texts(a).contains(text);
    }

    /** Taps the text {@code text}: the click goes to the nearest view under it that listens for clicks. */
    public static void clickItem(View root, String text) {
        View item = find(root, text);
        // Text views inside a list item often have no listener of their own, so this climbs
        // parents until one has; if none does, item ends as null.
        while (item != null && !item.hasOnClickListeners()) {
            item = item.getParent() instanceof View ? (View) item.getParent() : null;
        }
        if (item == null) throw new AssertionError("no item " + text);
        item.performClick();
        // Runs the main looper so that anything started by the click is queued before the caller
        // checks it.
        AppRun.idle();
    }

    /** The shown view under {@code v} whose text is {@code text} (not a text field). */
    public static View find(View v, String text) {
        // A hidden view hides its whole subtree, so the search does not descend into it.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Text fields are skipped so that typed input never counts as a match; the text is trimmed
        // before the compare.
        if (v instanceof TextView && !(v instanceof EditText) && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static HomeIndexFragment homeTab(OriginalMainActivity main) throws Exception {
        // Tab 1 is the home tab; the wait for one of its labels ensures the fragment is shown
        // before it is looked up by tag.
        main.onTabClick(1);
        AppRun.idle();
        assertTrue(AppRun.waitFor(() -> shows(main, "个人厅"), 10000));
        return (HomeIndexFragment) main.getSupportFragmentManager().findFragmentByTag("HomeIndexFragment");
    }

    /** The hot-room card on show in the home list, or null. */
    private static HotRoomViewFactory.HotRoomView hotRoomCard(View v) {
        // isShown also checks every ancestor, so a card in a hidden page is skipped.
        if (v instanceof HotRoomViewFactory.HotRoomView && v.isShown()) return (HotRoomViewFactory.HotRoomView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                HotRoomViewFactory.HotRoomView f = hotRoomCard(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void homePageShowsTheHotRoomAndTheRoomsOfAPickedLabel() throws Exception {
        OriginalMainActivity main = openMain("13800000006");
        HomeIndexFragment home = homeTab(main);
        assertTrue(shows(main, "排行榜") && shows(main, "交友"));
        // the first hot room's card fills in from the server and enters that room
        assertTrue(AppRun.waitFor(() -> {
            HotRoomViewFactory.HotRoomView card = hotRoomCard(home.getView());
            return card != null && ((TextView) card.findViewById(R.id.tv_hot_title)).getText().length() > 0;
        }, 10000));
        HotRoomViewFactory.HotRoomView card = hotRoomCard(home.getView());
        card.performClick();
        // The card holds its room uid as a String in its banner data, and the entry must carry the
        // same uid.
        assertEquals(Long.parseLong((String) card.getBannerObjectData()), roomUid(roomEntry(main)));
        clickItem(home.getView(), "唱歌");
        // Picking a label must swap the list, so a room of another label must not be shown.
        assertTrue(AppRun.waitFor(() -> shows(main, "K歌大厅") && !shows(main, "深夜电台"), 10000));
        // the PK label, second after the hot one, shows as a picture
        ((RecyclerView) home.getView().findViewById(R.id.rl_categories)).getChildAt(1).performClick();
        AppRun.idle();
        assertTrue(AppRun.waitFor(() -> shows(main, "开黑语音厅") && !shows(main, "K歌大厅"), 10000));
        clickItem(home.getView(), "开黑语音厅");
        // Clicking a PK label room must enter room 1004.
        assertEquals(1004, roomUid(roomEntry(main)));
    }

    @Test
    public void bannersOpenTheirPageOrTheirRoom() throws Exception {
        OriginalMainActivity main = openMain("13800000006");
        HomeIndexFragment home = homeTab(main);
        assertTrue(AppRun.waitFor(() -> home.getView().findViewById(R.id.roll_view) != null, 10000));
        Banner banner = home.getView().findViewById(R.id.roll_view);
        banner.getPageView(0).performClick();
        // Banner page 0 opens a web page and page 1 enters room 1003.
        assertTrue(started(new Class<?>[] {CommonWebViewActivity.class}, main) != null);
        banner.getPageView(1).performClick();
        assertEquals(1003, roomUid(roomEntry(main)));
    }

    @Test
    public void aFollowedUserInARoomIsShownAndTappingJoinsTheirRoom() throws Exception {
        OriginalMainActivity main = openMain("13800000001");
        HomeIndexFragment home = homeTab(main);
        // This user follows someone who is in a room, so their nick is shown and tapping it enters
        // room 1002.
        assertTrue(AppRun.waitFor(() -> shows(main, "阿杰"), 10000));
        clickItem(home.getView(), "阿杰");
        assertEquals(1002, roomUid(roomEntry(main)));
    }

    @Test
    public void theHallEntryOfTheTopBarOpensTheHallWhoseRoomsCanBeEntered() throws Exception {
        OriginalMainActivity main = openMain("13800000006");
        HomeIndexFragment home = homeTab(main);
        home.getView().findViewById(R.id.ll_top_second).performClick();
        Activity hall = AppRun.next(main);
        assertTrue(hall instanceof HomePersonalRoomActivity);
        assertTrue(AppRun.waitFor(() -> shows(hall, "月亮的小窝"), 10000));
        assertTrue("only personal rooms", !shows(hall, "深夜电台"));
        clickItem(hall.getWindow().getDecorView(), "月亮的小窝");
        // Both the main screen and the hall can start the room screen, so both queues are
        // searched.
        assertEquals(1005, roomUid(roomEntry(main, hall)));
        hall.findViewById(R.id.iv_mine_room).performClick();
        // The hall's own my-room button enters this user's room, 1006.
        assertEquals(1006, roomUid(roomEntry(main, hall)));
    }

    @Test
    public void myRoomButtonOpensTheRoomIHave() throws Exception {
        OriginalMainActivity main = openMain("13800000004");
        HomeIndexFragment home = homeTab(main);
        home.getView().findViewById(R.id.iv_mine_room).performClick();
        assertEquals(1004, roomUid(roomEntry(main)));
    }

    @Test
    public void myRoomButtonCreatesARoomForAUserWithoutOne() throws Exception {
        OriginalMainActivity main = openMain("13800000008");
        HomeIndexFragment home = homeTab(main);
        home.getView().findViewById(R.id.iv_mine_room).performClick();
        // This user had no room; the button must create one and enter it as 1008.
        assertEquals(1008, roomUid(roomEntry(main)));
    }

    @Test
    public void myRoomButtonLeavesTheRoomIAmInBeforeOpeningMine() throws Exception {
        OriginalMainActivity main = openMain("13800000002");
        HomeIndexFragment home = homeTab(main);
        assertTrue(AppRun.waitFor(() -> home.getView().findViewById(R.id.roll_view) != null, 10000));
        ((Banner) home.getView().findViewById(R.id.roll_view)).getPageView(1).performClick();
        // Starts the room screen from the banner's intent, so that this user is really inside room
        // 1003.
        AppRun.launch(AVRoomActivity.class, roomEntry(main));
        assertTrue(AppRun.waitFor(() -> AvRoomDataManager.get().mCurrentRoomInfo != null, 10000));
        assertEquals(1003, AvRoomDataManager.get().mCurrentRoomInfo.getUid());
        home.getView().findViewById(R.id.iv_mine_room).performClick();
        assertEquals(1002, roomUid(roomEntry(main)));
        // Before entering their own room 1002, the button must leave 1003, which clears the
        // current room.
        assertNull(AvRoomDataManager.get().mCurrentRoomInfo);
    }

    @Test
    public void playWithListsOnlyTheChosenGenderAndJoinsAUsersRoom() throws Exception {
        OriginalMainActivity main = openMain("13800000007");
        assertTrue(AppRun.waitFor(() -> shows(main, "阿杰") && shows(main, "小鹿"), 10000));
        HomePlayWithFragment playWith = (HomePlayWithFragment) main.getSupportFragmentManager().findFragmentByTag("HomePlayWithFragment");
        // Picking the man tag must remove the other users from the list, while the matching user
        // stays shown and can be tapped to enter their room.
        playWith.getView().findViewById(R.id.tv_top_tag_man).performClick();
        assertTrue(AppRun.waitFor(() -> shows(main, "阿杰") && !shows(main, "小鹿"), 10000));
        clickItem(main.getWindow().getDecorView(), "阿杰");
        assertEquals(1002, roomUid(roomEntry(main)));
    }
}
