/*
 * Exercises the settings screen and the screens it opens, against the local server. The passwords,
 * phone binding, feedback, about page, start pages and logout are covered. Its static helpers are
 * also used by the other test classes: signIn waits until the ticket and cached profile exist, and
 * openMain opens the main screen with IM logged in and the screens the start opened already
 * drained. Tests that change a password create a fresh account through signUp, which reads the
 * code the server issued and waits for the register callback. click returns the screen a click
 * started, or null, so a test can also assert that nothing opened.
 */
package com.evdeza.papa.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.MainActivity;
import com.bytedance.signal.R;
import com.evdeza.papa.OriginalMainActivity;
import com.evdeza.papa.ui.login.BinderPhoneActivity;
import com.evdeza.papa.ui.login.ForgetPayPswActivity;
import com.evdeza.papa.ui.user.AboutActivity;
import com.evdeza.papa.ui.widget.SuperEditText;
import com.evdeza.xchat_core.DemoCache;
import com.evdeza.xchat_core.PreferencesUtils;
import com.evdeza.xchat_core.auth.IAuthClient;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.im.login.IIMLoginCore;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J59, J60, J61, J62: the settings screen and what it opens (passwords, phone binding, feedback, about, logout). */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    public static IAuthCore auth() {
        return CoreManager.getCore(IAuthCore.class);
    }

    /** Signs in and waits for the own profile, as the app has it after login. */
    public static void signIn(String phone, String pwd) throws Exception {
        // Login is asynchronous; the wait succeeds only once a ticket exists and the own profile
        // is cached.
        auth().login(phone, pwd);
        assertTrue(AppRun.waitFor(() -> auth().isLogin() && !auth().getTicket().isEmpty()
                && CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null, 10000));
    }

    /** A fresh account of this test (the seed users keep their passwords and profiles for the other areas). */
    /** The main screen as the start leaves it for the signed-in phone: IM logged in, the screens it opened gone through. */
    public static OriginalMainActivity openMain(String phone) throws Exception {
        signIn(phone, "123456");
        OriginalMainActivity main = AppRun.launch(OriginalMainActivity.class, new Intent());
        // Waits for the IM login too, because the main screen's IM handling needs it before
        // notices arrive.
        assertTrue(AppRun.waitFor(() -> CoreManager.getCore(IIMLoginCore.class).isImLogin(), 10000));
        // Each next launches one screen the start opened, until none is left. Later next calls
        // then see only starts made after this point.
        while (AppRun.next(main) != null) {
            // the screens the start opened
        }
        return main;
    }

    public static void signUp(String phone) throws Exception {
        // The code request must reach the server before registering, because register needs the
        // code the server issued for this phone.
        auth().requestSMSCode(phone, 1);
        assertTrue(AppRun.waitFor(() -> server.Server.smsCode(phone) != null, 10000));
        Registered registered = new Registered();
        // The listener is added only for the register call and removed right after, so later tests
        // are not left with it.
        CoreManager.addClient(registered);
        auth().register(phone, server.Server.smsCode(phone), "123456");
        assertTrue(AppRun.waitFor(() -> registered.done, 10000));
        CoreManager.removeClient(registered);
    }

    /**
     * Its done flag is set by the auth client's register callback and polled by the wait above.
     */
    public static class Registered {
        boolean done;

        @CoreClient(coreClientClass = IAuthClient.class)
        public void onRegister() {
            done = true;
        }
    }

    static SettingActivity openSettings() {
        return AppRun.launch(SettingActivity.class, new Intent());
    }

    static Activity click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling first lets the click's posted work run, so an activity started from a posted step
        // is also found.
        AppRun.idle();
        return AppRun.next(a);
    }

    static void type(Activity a, int id, String text) {
        ((SuperEditText) a.findViewById(id)).getEditText().setText(text);
    }

    static boolean toastIs(String text) throws InterruptedException {
        return AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** Fills the three fields of the password screen and commits. */
    static void submit(Activity a, String current, String pwd, String sure) {
        // Fills current, new and repeated password in that order, then commits.
        type(a, R.id.set_current_pwd, current);
        type(a, R.id.set_pwd, pwd);
        type(a, R.id.set_sure_pwd, sure);
        a.findViewById(R.id.btn_commit).performClick();
    }

    @Test
    public void changeLoginPasswordThenSignInWithTheNewOne() throws Exception {
        signUp("13977700001");
        signIn("13977700001", "123456");
        // Uses a fresh account, so the seed users keep their passwords for the other test classes.
        Activity modify = click(openSettings(), R.id.change_password);
        assertTrue(modify instanceof ModifyPwdActivity);
        assertTrue(AppRun.texts(modify).contains("修改登录密码"));
        submit(modify, "123456", "abc12345", "abc12345");
        assertTrue(toastIs("修改成功"));
        assertTrue(modify.isFinishing());
        auth().logout();
        // Runs the logout's posted work, so the next sign-in starts from a signed-out state.
        AppRun.idle();
        signIn("13977700001", "abc12345");
    }

    @Test
    public void wrongCurrentOrMismatchedLoginPasswordIsRefused() throws Exception {
        signUp("13977700002");
        signIn("13977700002", "123456");
        Activity modify = click(openSettings(), R.id.change_password);
        submit(modify, "123456", "abc12345", "abc12346");
        // Read without waiting, so the mismatch must be refused on the click itself, before any
        // request.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        submit(modify, "654321", "abc12345", "abc12345");
        assertTrue(toastIs("原密码错误"));
        // A wrong current password must keep the screen open for another try.
        assertFalse(modify.isFinishing());
    }

    @Test
    public void setChangeAndResetThePayPassword() throws Exception {
        signUp("13977700003");
        signIn("13977700003", "123456");
        SettingActivity settings = openSettings();
        Activity set = click(settings, R.id.pay_password);
        assertTrue(AppRun.texts(set).contains("支付密码设置"));
        // The current-password field is left empty when no pay password is set yet. The next line
        // shows five digits being refused at once.
        submit(set, "", "12345", "12345");
        assertEquals("支付密码为6位数字", ShadowToast.getTextOfLatestToast());
        submit(set, "", "123456", "123456");
        assertTrue(toastIs("修改成功"));
        // The next tap on the same row must open the change mode, so this waits until the cached
        // profile says a pay password is bound.
        assertTrue(AppRun.waitFor(() -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().isBindPaymentPwd(), 10000));
        Activity change = click(settings, R.id.pay_password);
        assertTrue(AppRun.texts(change).contains("修改支付密码"));
        submit(change, "111111", "654321", "654321");
        assertTrue(toastIs("支付密码错误"));
        submit(change, "123456", "654321", "654321");
        assertTrue(toastIs("修改成功"));
        // Opens the pay password screen and, from it, the forgotten-password screen.
        Activity forget = click(click(settings, R.id.pay_password), R.id.btn_forget);
        assertTrue(forget instanceof ForgetPayPswActivity);
        ((EditText) forget.findViewById(R.id.et_phone)).setText("13977700003");
        forget.findViewById(R.id.btn_get_code).performClick();
        assertTrue(AppRun.waitFor(() -> server.Server.smsCode("13977700003") != null, 10000));
        ((EditText) forget.findViewById(R.id.et_code)).setText(server.Server.smsCode("13977700003"));
        ((EditText) forget.findViewById(R.id.et_psw)).setText("777777");
        forget.findViewById(R.id.btn_modify).performClick();
        assertTrue(toastIs("重置密码成功！"));
        // After the reset, the earlier password 654321 is refused and only the reset one, 777777,
        // is accepted.
        Activity again = click(settings, R.id.pay_password);
        submit(again, "654321", "111111", "111111");
        assertTrue(toastIs("支付密码错误"));
        submit(again, "777777", "111111", "111111");
        assertTrue(toastIs("修改成功"));
    }

    @Test
    public void anAccountWithoutAPhoneBindsOneWithTheRightCode() throws Exception {
        // The account signed in this way has no phone yet, so the binding row opens the binding
        // screen.
        auth().requestWeChatInfo("wx-code-jobsf-bind"); // signed in through WeChat: no phone yet
        assertTrue(AppRun.waitFor(() -> auth().isLogin() && !auth().getTicket().isEmpty(), 10000));
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.rly_binder).performClick();
        Activity[] opened = new Activity[1];
        // The row may open the screen only after a server answer, so next is polled until it
        // returns a screen.
        assertTrue(AppRun.waitFor(() -> (opened[0] = AppRun.next(settings)) != null, 10000));
        Activity bind = opened[0];
        assertTrue(bind instanceof BinderPhoneActivity);
        String phone = "13977700021";
        ((EditText) bind.findViewById(R.id.et_phone)).setText(phone);
        bind.findViewById(R.id.btn_get_code).performClick();
        assertTrue(AppRun.waitFor(() -> server.Server.smsCode(phone) != null, 10000));
        String code = server.Server.smsCode(phone);
        ((EditText) bind.findViewById(R.id.et_smscode)).setText(code.equals("000000") ? "000001" : "000000");
        bind.findViewById(R.id.btn_binder).performClick();
        assertTrue(toastIs("验证码错误"));
        assertFalse(bind.isFinishing());
        ((EditText) bind.findViewById(R.id.et_smscode)).setText(code);
        bind.findViewById(R.id.btn_binder).performClick();
        assertTrue(toastIs("绑定成功"));
        assertTrue(bind.isFinishing());
        // With a phone now bound, the row starts no screen and only shows a toast.
        assertEquals(null, click(settings, R.id.rly_binder));
        assertTrue(toastIs("您已绑定过手机号码"));
    }

    @Test
    public void feedbackIsSentAndAboutShowsTheVersion() throws Exception {
        signIn("13800000006", "123456");
        SettingActivity settings = openSettings();
        Activity feedback = click(settings, R.id.rly_content);
        assertTrue(feedback instanceof FeedbackActivity);
        ((EditText) feedback.findViewById(R.id.edt_content)).setText("房间太少");
        ((EditText) feedback.findViewById(R.id.edt_contact)).setText("qq 10001");
        feedback.findViewById(R.id.btn_commit).performClick();
        assertTrue(toastIs("提交成功"));
        assertTrue(feedback.isFinishing());
        // The about row must open the about screen directly.
        assertTrue(click(settings, R.id.rly_update) instanceof AboutActivity);
    }

    @Test
    public void customerServiceAndGuideOpenThePagesOfTheStartConfigAndNoUpgradeIsOffered() throws Exception {
        // Marks the user as not a first user before the splash screen starts.
        PreferencesUtils.setFristUser(false);
        Activity splash = AppRun.launch(MainActivity.class, new Intent()); // the start fetches the page addresses
        // The splash fetches the page addresses that the settings rows use below, so this waits
        // until they are cached.
        assertTrue(AppRun.waitFor(() -> DemoCache.readPagesInfo() != null, 10000));
        // Moves the main looper's clock on by 3000 ms, in 30 steps of 100 ms, so the splash's
        // delayed steps run.
        AppRun.idleFor(3000);
        // Takes each intent the splash started off the pending list without opening it, so later
        // clicks see only the settings' starts.
        while (shadowOf(splash).getNextStartedActivity() != null) {
            // the main screen the splash moves on to
        }
        SettingActivity settings = openSettings();
        Activity contact = click(settings, R.id.tv_customer);
        assertTrue(contact.getIntent().getStringExtra("url").endsWith("/modules/contact/index.html"));
        Activity guide = click(settings, R.id.tv_play_plate);
        assertTrue(guide.getIntent().getStringExtra("url").endsWith("/modules/guide/index.html"));
        // The check-for-update row must start no screen and show no dialog, because no upgrade is
        // offered.
        assertEquals(null, click(settings, R.id.rly_check));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void logoutSignsOutAndClosesSettings() throws Exception {
        signIn("13800000007", "123456");
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.btn_login_out).performClick();
        // Runs the logout's posted work, so the signed-out state and the finished screen can be
        // checked.
        AppRun.idle();
        assertFalse(auth().isLogin());
        assertTrue(settings.isFinishing());
    }
}
