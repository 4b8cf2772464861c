/*
 * Robolectric tests that sign a seeded account in, then check that the secretary screen and the
 * platform-message screen show the expected text. Each test first calls signIn, which logs in
 * through the auth core and waits until the auth and user cores agree on the uid derived from the
 * phone. The shows helper then polls the activity's visible texts. The server starts once for the
 * class and AppRun.reset runs after every test, so each test must sign in again itself.
 */
package com.evdeza.papa.ui.im.avtivity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.signal.AppRun;
import com.evdeza.xchat_core.Constants;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J42: the secretary's (system) messages and the platform messages. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessagesTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    private static void signIn(String phone) throws Exception {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        // The expected uid comes from the phone's last digits: for a phone ending in 06,
        // substring(9) gives "06", so 1000 + 6 = 1006.
        long uid = 1000 + Integer.parseInt(phone.substring(9)); // the seed's uid of the phone
        auth.login(phone, "123456");
        // All of these must hold together: logged in, a non-empty ticket, the current uid, and the
        // cached user info with the same uid. Waiting for all of them keeps later steps from
        // running against a half-finished sign-in.
        assertTrue(AppRun.waitFor(() -> auth.isLogin() && !auth.getTicket().isEmpty()
                && auth.getCurrentUid() == uid && CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null
                && CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getUid() == uid, 10000));
    }

    private static boolean shows(Activity a, String text) throws InterruptedException {
        return AppRun.waitFor(() -> {
            // Each poll lets the app run for 100 before reading the texts, so views that fill in
            // later still get a chance to appear.
            AppRun.idleFor(100);
            return AppRun.texts(a).contains(text);
        }, 10000);
    }

    @Test
    public void theSecretarysMessagesShowOnItsScreen() throws Exception {
        signIn("13800000006");
        // The notice is built as if sent from the secretary account and marked incoming. It is
        // saved locally before the screen opens, so it is already in that conversation when
        // SecretaryActivity shows it.
        IMMessage notice = MessageBuilder.createTextMessage(Constants.SERVER_SECRETARY_ID, SessionTypeEnum.P2P, "您的装扮即将过期");
        notice.setDirect(MsgDirectionEnum.In);
        NIMClient.getService(MsgService.class).saveMessageToLocal(notice, true);
        // The extras give the account, an empty avatar url and the title that the first assertion
        // expects to find on screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecretaryActivity.class)
                .putExtra("im_account", Constants.SERVER_SECRETARY_ID).putExtra("acatar_url", "").putExtra("secretary_title", "小秘书");
        SecretaryActivity secretary = AppRun.launch(SecretaryActivity.class, intent);
        assertTrue(shows(secretary, "小秘书"));
        assertTrue(shows(secretary, "您的装扮即将过期"));
    }

    @Test
    public void thePlatformMessagesShowTheServersList() throws Exception {
        signIn("13800000006");
        // No message is saved here, so both titles must come from the list the test server
        // returns.
        PlatformMsgActivity platform = AppRun.launch(PlatformMsgActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlatformMsgActivity.class));
        assertTrue(shows(platform, "欢迎来到语音派对"));
        assertTrue(shows(platform, "夏日狂欢活动开启"));
    }
}
