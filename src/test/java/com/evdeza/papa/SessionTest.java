/*
 * Robolectric tests for the session the main screen relies on, all against one test server that
 * AppRun resets after each test. Some tests sign in through IAuthCore first, then open
 * OriginalMainActivity and watch the activities it starts through AppRun.next. Others drive events
 * from outside: an IM kick-out, a password change by another client, a new account with no
 * nickname, and a logout. Results are read from IAuthCore, IIMLoginCore, toasts, dialogs and the
 * next started screen.
 */
package com.evdeza.papa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.signal.AppRun;
import com.evdeza.papa.home.HomeTest;
import com.evdeza.papa.ui.login.AddUserInfoActivity;
import com.evdeza.papa.ui.login.LoginActivity;
import com.evdeza.papa.utils.LogoutHelper;
import com.evdeza.xchat_core.auth.IAuthClient;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.im.login.IIMLoginCore;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.netease.nimlib.AuthImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J03: the kept session on the main screen: auto-login, IM login, kick-out, complete-info prompt, logout. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    private static IAuthCore auth() {
        return CoreManager.getCore(IAuthCore.class);
    }

    /** Signs in as the app's login screen does, and waits for the ticket. */
    private static void signIn(String phone) throws Exception {
        auth().login(phone, "123456");
        // Both the login flag and a non-empty ticket are required, so the wait ends only when the
        // whole sign-in has completed.
        assertTrue(AppRun.waitFor(() -> auth().isLogin() && !auth().getTicket().isEmpty(), 10000));
    }

    private static OriginalMainActivity openMain() {
        return AppRun.launch(OriginalMainActivity.class, new Intent());
    }

    @Test
    public void keptSessionSignsInToImAndShowsTheFirstTab() throws Exception {
        signIn("13800000002");
        OriginalMainActivity main = openMain();
        assertTrue(AppRun.waitFor(() -> CoreManager.getCore(IIMLoginCore.class).isImLogin(), 10000));
        // Waiting for a fragment confirms that the first tab has been built before the started
        // activities are examined.
        assertTrue(AppRun.waitFor(() -> main.getSupportFragmentManager().getFragments().size() > 0, 5000));
        Activity next;
        // Every activity started so far is taken in turn, and none of them may be the login
        // screen.
        while ((next = AppRun.next(main)) != null) {
            assertFalse("no login screen for a kept session", next instanceof LoginActivity);
        }
    }

    @Test
    public void nobodySignedInOpensTheLoginScreen() throws Exception {
        OriginalMainActivity main = openMain();
        assertTrue(AppRun.next(main) instanceof LoginActivity);
        assertFalse(CoreManager.getCore(IIMLoginCore.class).isImLogin());
    }

    @Test
    public void kickedOutByAnotherDeviceSignsOutToTheLoginScreen() throws Exception {
        signIn("13800000003");
        OriginalMainActivity main = openMain();
        assertTrue(AppRun.waitFor(() -> CoreManager.getCore(IIMLoginCore.class).isImLogin(), 10000));
        while (AppRun.next(main) != null) {
            // the screens the sign-in opened
        }
        ((AuthImpl) NIMClient.getService(AuthService.class)).kickByOtherDevice(1);
        // Idling runs the looper, so the kick-out's toast, sign-out and move to the login screen
        // all happen before they are checked.
        AppRun.idle();
        assertEquals("您已被踢下线，若非正常行为，请及时修改密码", ShadowToast.getTextOfLatestToast());
        assertFalse(auth().isLogin());
        Activity login = AppRun.next(main);
        assertTrue(login instanceof LoginActivity);
        // one login screen, which tells which device took the account
        assertSame(login, AppRun.next(main));
        // A second idle lets the login screen put up its dialog before the latest dialog's view
        // tree is searched for the message.
        AppRun.idle();
        assertNotNull(HomeTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "你的帐号在移动端登录，被踢出下线，请确定帐号信息安全"));
    }

    @Test
    public void ticketRefusedAfterAPasswordChangeElsewhereShowsTheServersMessage() throws Exception {
        openMain();
        // the token's request runs at once; the ticket is asked for when the main looper runs its reply
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        auth().login("13800000006", "123456");
        // The handler is cleared straight after login, so only the token request runs
        // synchronously. The ticket request, which runs later from the main looper, goes through
        // the normal io scheduler, and that leaves room for the password change to land in
        // between.
        RxJavaPlugins.setIoSchedulerHandler(null);
        Thread.sleep(2); // the change comes a millisecond after the token, by the server's clock
        // Another client changes the account's password on the server. The pending ticket request
        // must then be refused, and the server's message must reach the user as a toast.
        new server.OtherUser("13800000006").call("acc/pwd/modify", "pwd=123456&newPwd=654321");
        assertTrue(AppRun.waitFor(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(auth().isLogin());
    }

    @Test
    public void newAccountWithoutANickIsAskedToCompleteItsProfile() throws Exception {
        String phone = "13900000009";
        // These are the same SMS-code registration steps as register in MainPopupTest, repeated
        // inline. The account ends up with no nickname.
        auth().requestSMSCode(phone, 1);
        assertTrue(AppRun.waitFor(() -> server.Server.smsCode(phone) != null, 10000));
        Registered registered = new Registered();
        CoreManager.addClient(registered);
        auth().register(phone, server.Server.smsCode(phone), "123456");
        assertTrue(AppRun.waitFor(() -> registered.done, 10000));
        signIn(phone);
        OriginalMainActivity main = openMain();
        // Each poll takes the next started activity, so any screens before AddUserInfoActivity are
        // skipped, and the wait passes as soon as that screen comes up.
        assertTrue(AppRun.waitFor(() -> {
            Activity next = AppRun.next(main);
            return next instanceof AddUserInfoActivity;
        }, 10000));
    }

    /**
     * CoreManager listener that records the IAuthClient onRegister event for the polling wait
     * above.
     */
    public static class Registered {
        boolean done;

        @CoreClient(coreClientClass = IAuthClient.class)
        public void onRegister() {
            done = true;
        }
    }

    @Test
    public void logoutClearsTheSessionAndOpensTheLoginScreen() throws Exception {
        signIn("13800000004");
        OriginalMainActivity main = openMain();
        assertTrue(AppRun.waitFor(() -> CoreManager.getCore(IIMLoginCore.class).isImLogin(), 10000));
        while (AppRun.next(main) != null) {
            // the screens the sign-in opened
        }
        LogoutHelper.logoutAndClear();
        // Idling lets logoutAndClear's queued work and the move to the login screen finish before
        // both sessions are checked.
        AppRun.idle();
        assertFalse(auth().isLogin());
        assertFalse(CoreManager.getCore(IIMLoginCore.class).isImLogin());
        assertTrue(AppRun.next(main) instanceof LoginActivity);
    }
}
