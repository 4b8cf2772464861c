/*
 * Robolectric tests for what the main screen lays over its content: an activity popup whose banner
 * leads to a web page and, on a later sign-in, to a room; a newcomer float with a countdown that
 * opens the daily tasks; and an avatar entry back into the current room. Each test opens the main
 * screen through HomeTest.openMain, sometimes after registering a fresh phone number so that the
 * account's popups and newcomer state belong to it alone. Views are polled with AppRun.waitFor
 * because their content arrives from asynchronous server replies, and AppRun.reset clears shared
 * state after every test.
 */
package com.evdeza.papa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.R;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.home.HomeTest;
import com.evdeza.papa.reactnative.DailyMissionViewActivity;
import com.evdeza.papa.ui.webview.WebViewActivity;
import com.evdeza.papa.utils.LogoutHelper;
import com.evdeza.xchat_core.auth.IAuthClient;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J15: the main screen's popups and floating entries: the activity popup, the newcomer float, the room return entry. */
@RunWith(RobolectricTestRunner.class)
public class MainPopupTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    /** A new account, so that its popups and newcomer state are its own. */
    private static void register(String phone) throws Exception {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        auth.requestSMSCode(phone, 1);
        assertTrue(AppRun.waitFor(() -> server.Server.smsCode(phone) != null, 10000));
        Registered registered = new Registered();
        CoreManager.addClient(registered);
        auth.register(phone, server.Server.smsCode(phone), "123456");
        assertTrue(AppRun.waitFor(() -> registered.done, 10000));
        CoreManager.removeClient(registered);
    }

    /**
     * CoreManager listener: the annotated method runs when the IAuthClient onRegister event fires,
     * and the polling lambda in register reads done.
     */
    public static class Registered {
        boolean done;

        @CoreClient(coreClientClass = IAuthClient.class)
        public void onRegister() {
            done = true;
        }
    }

    private static boolean visible(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    @Test
    public void theActivityPopupOpensItsPageAndOnTheNextSignInItsRoom() throws Exception {
        register("13900000151");
        OriginalMainActivity main = HomeTest.openMain("13900000151");
        View popup = main.findViewById(R.id.layout_popup_window);
        assertTrue(AppRun.waitFor(() -> visible(popup), 10000));
        main.findViewById(R.id.banner).performClick();
        assertTrue(HomeTest.started(new Class<?>[] {WebViewActivity.class}, main) != null);
        assertTrue(!visible(popup));

        // the next sign-in shows the next popup, which leads to a room
        LogoutHelper.logoutAndClear();
        // Idling lets the logout's queued work finish before signing in again. The same main
        // activity and popup view then serve the second sign-in, which is why popup is polled
        // again rather than looked up afresh.
        AppRun.idle();
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        auth.login("13900000151", "123456");
        assertTrue(AppRun.waitFor(() -> visible(popup), 10000));
        main.findViewById(R.id.banner).performClick();
        // The same banner click now leads to a room, not to WebViewActivity, because the next
        // sign-in brought the next popup.
        assertEquals(1003, HomeTest.roomUid(HomeTest.roomEntry(main)));
    }

    @Test
    public void aNewcomerSeesTheTaskFloatWhichOpensTheTasks() throws Exception {
        register("13900000152");
        OriginalMainActivity main = HomeTest.openMain("13900000152");
        View fl = main.findViewById(R.id.float_layout);
        assertTrue(AppRun.waitFor(() -> visible(fl), 10000));
        // the seven days left to the newcomer, counting down
        TextView left = main.findViewById(R.id.float_layout_state);
        assertTrue(AppRun.waitFor(() -> left.getText().length() > 0, 10000));
        // Seven days are 168 hours, so a fresh account reads 168:00:00 at first and 167:59:59 a
        // second later; the pattern accepts either leading number. The text is also the assertion
        // message, so a failure shows what was on screen.
        assertTrue(left.getText().toString(), left.getText().toString().matches("16[78]:\\d\\d:\\d\\d"));
        main.findViewById(R.id.float_layout_image).performClick();
        assertEquals(DailyMissionViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRoomIAmInLeavesAReturnEntryUntilISignOut() throws Exception {
        OriginalMainActivity main = HomeTest.openMain("13800000006");
        // start records the started intent on the main screen, and Robolectric does not launch it.
        // The test therefore launches AVRoomActivity itself with that same intent.
        AVRoomActivity.start(main, 1003);
        AppRun.launch(AVRoomActivity.class, HomeTest.roomEntry(main));
        assertTrue(AppRun.waitFor(() -> AvRoomDataManager.get().mCurrentRoomInfo != null, 10000));
        View entry = main.findViewById(R.id.avatar_image_layout);
        assertTrue(AppRun.waitFor(() -> visible(entry), 10000));
        main.findViewById(R.id.avatar_image).performClick();
        assertEquals(1003, HomeTest.roomUid(HomeTest.roomEntry(main)));
        LogoutHelper.logoutAndClear();
        // Logout must both hide the return entry and clear the current room info.
        assertTrue(AppRun.waitFor(() -> !visible(entry), 10000));
        assertNull(AvRoomDataManager.get().mCurrentRoomInfo);
    }

    @Test
    public void anOldAccountSeesNoNewcomerFloat() throws Exception {
        OriginalMainActivity main = HomeTest.openMain("13800000003");
        // A condition that never holds turns the wait into a plain 1.5 second pause, which gives
        // the float time to appear before its absence is checked.
        AppRun.waitFor(() -> false, 1500);
        assertTrue(!visible(main.findViewById(R.id.float_layout)));
    }
}
