/*
 * Robolectric tests for user profiles, started from the main activity that HomeTest.openMain
 * returns for a seeded phone. Another user's profile is opened the way other screens open it, and
 * is used only once its ID text shows. Clicks are followed by AppRun.idle. The started screen is
 * either read from the Robolectric shadow as a class name or taken with AppRun.next when the test
 * needs the activity itself. Follow state, blacklist, gift wall and rooms all come from the test
 * server's seed data, looked up by uid.
 */
package com.evdeza.papa.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.R;
import com.evdeza.papa.OriginalMainActivity;
import com.evdeza.papa.home.HomeTest;
import com.evdeza.papa.ui.im.avtivity.NimP2PMessageActivity;
import com.evdeza.papa.ui.pay.ChargeActivity;
import com.evdeza.papa.ui.setting.SettingActivity;
import com.evdeza.papa.ui.setting.blacklist.model.BlacklistManager;
import com.evdeza.papa.ui.wallet.WalletActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J17: my profile and another user's: follow, chat, their room, gift wall, photos, more menu, shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    /** Opens a user's profile the way search, fans and room cards do. */
    private static UserInfoByNewActivity openProfile(OriginalMainActivity main, long uid, String papaId) throws Exception {
        // The profile's ID text appearing shows that its data has arrived, so later clicks act on
        // a loaded screen.
        UserInfoByNewActivity.start(main, uid);
        Activity profile = AppRun.next(main);
        assertTrue(profile instanceof UserInfoByNewActivity);
        assertTrue(AppRun.waitFor(() -> HomeTest.shows(profile, papaId), 10000));
        return (UserInfoByNewActivity) profile;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppRun.idle();
    }

    private static boolean visible(Activity a, int id) {
        // isShown is true only when the view and every ancestor are visible and attached, so a
        // button inside a hidden layout counts as not visible.
        return a.findViewById(id).isShown();
    }

    private static String nextStarted(Activity a) {
        // Pops the next started intent from the shadow's queue, so checks must run in click order.
        // A click that started nothing leaves null here, and this line then throws.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void followingAndUnfollowingAnotherUserIsKeptByTheServer() throws Exception {
        OriginalMainActivity main = HomeTest.openMain("13800000007");
        UserInfoByNewActivity profile = openProfile(main, 1006, "ID:801006");
        // The follow button showing before any tap means the seed has this account not yet
        // following the user.
        assertTrue(AppRun.waitFor(() -> visible(profile, R.id.tv_follow), 10000));
        click(profile, R.id.tv_follow);
        assertTrue(AppRun.waitFor(() -> visible(profile, R.id.tv_ready_follow), 10000));
        assertEquals("关注成功，相互关注可成为好友哦！", ShadowToast.getTextOfLatestToast());
        // A newly opened profile proves the follow was kept by the server, not just by the first
        // screen's state.
        UserInfoByNewActivity again = openProfile(main, 1006, "ID:801006");
        assertTrue(AppRun.waitFor(() -> visible(again, R.id.tv_ready_follow), 10000));
        click(again, R.id.tv_ready_follow);
        // Unfollowing swaps the two buttons back and shows its own toast.
        assertTrue(AppRun.waitFor(() -> visible(again, R.id.tv_follow), 10000));
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherUsersProfileShowsTheirGiftWallAndOpensAChatAndTheirRoom() throws Exception {
        OriginalMainActivity main = HomeTest.openMain("13800000007");
        UserInfoByNewActivity profile = openProfile(main, 1002, "ID:801002");
        // The gift name and room name checked here come from the other user's seed data.
        assertTrue(AppRun.waitFor(() -> HomeTest.shows(profile, "爱心") && HomeTest.shows(profile, "深夜电台"), 10000));
        click(profile, R.id.tv_saild);
        // The chat is checked only through its started intent; the chat screen itself is never
        // created.
        assertEquals(NimP2PMessageActivity.class.getName(), nextStarted(profile));
        click(profile, R.id.ll_others_room);
        // HomeTest finds the room entry the click started and reads its uid, which must be the
        // profile owner's uid.
        assertEquals(1002, HomeTest.roomUid(HomeTest.roomEntry(main, profile)));
    }

    @Test
    public void theMoreMenuBlacklistsTheUserAndThenOffersOnlyTheReport() throws Exception {
        OriginalMainActivity main = HomeTest.openMain("13800000007");
        UserInfoByNewActivity profile = openProfile(main, 1003, "ID:801003");
        click(profile, R.id.iv_more);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertNotNull(HomeTest.find(menu.getWindow().getDecorView(), "举报"));
        // Blacklisting asks for confirmation in a second dialog, which becomes the latest one.
        HomeTest.clickItem(menu.getWindow().getDecorView(), "拉黑");
        HomeTest.clickItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(AppRun.waitFor(() -> "已经成功将对方加入黑名单".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // a user already blacklisted is offered only the report
        assertTrue(AppRun.waitFor(() -> BlacklistManager.getInstance().isInBlacklist("1003"), 10000));
        // Closes the first menu before reopening it, so the checks read a menu built after the
        // blacklist changed.
        menu.dismiss();
        click(profile, R.id.iv_more);
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotNull(HomeTest.find(again.getWindow().getDecorView(), "举报"));
        // For a user already on the blacklist, the rebuilt menu must keep the report entry and
        // drop the blacklist entry.
        assertNull(HomeTest.find(again.getWindow().getDecorView(), "拉黑"));
    }

    @Test
    public void myProfileTabShowsMeAndItsShortcutsOpenTheirScreens() throws Exception {
        OriginalMainActivity main = HomeTest.openMain("13800000001");
        // Tab 3 shows my own page, as the ID and nickname checks below expect.
        main.onTabClick(3);
        AppRun.idle();
        assertTrue(AppRun.waitFor(() -> HomeTest.shows(main, "ID:801001") && HomeTest.shows(main, "爱唱歌的小鹿"), 10000));
        // the pages below take the gift wall's height, and leaving the wall before it loads cancels its load
        assertTrue(AppRun.waitFor(() -> ((RecyclerView) main.findViewById(R.id.recycler_view_gift)).getChildCount() > 0, 10000));
        click(main, R.id.iv_setting);
        // Each shortcut check pops one started intent, in the same order as the clicks.
        assertEquals(SettingActivity.class.getName(), nextStarted(main));
        click(main, R.id.ll_wallet);
        assertEquals(ChargeActivity.class.getName(), nextStarted(main));
        click(main, R.id.ll_gift);
        assertEquals(WalletActivity.class.getName(), nextStarted(main));
        click(main, R.id.iv_edit);
        assertEquals(UserInfoModifyActivity.class.getName(), nextStarted(main));
        // a tapped photo opens the viewer at that photo
        ((RecyclerView) main.findViewById(R.id.photo_recyclerView)).getChildAt(1).performClick();
        Activity viewer = AppRun.next(main);
        assertTrue(viewer instanceof ShowPhotoActivity);
        assertTrue(HomeTest.shows(viewer, "2/2"));
        // The decorate tab must list the seeded decoration once its load finishes.
        click(main, R.id.tv_decorate);
        assertTrue(AppRun.waitFor(() -> HomeTest.shows(main, "猫耳头饰"), 10000));
    }
}
