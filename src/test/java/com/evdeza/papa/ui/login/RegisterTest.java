/*
 * Drives the register and forgot-password screens against the test server, reading the SMS codes
 * it issued through server.Server.smsCode. registered is shared with other tests: it asks for a
 * code through the auth core, waits until the server holds one, registers, and waits for the
 * Registered listener's callback. Among the screen-level helpers, open clicks a login-screen
 * button and returns the activity it started, and askCode types the phone and reads back the code
 * sent. The server starts once per class and AppRun.reset runs after each test.
 */
package com.evdeza.papa.ui.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.R;
import com.evdeza.xchat_core.auth.IAuthClient;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J07 register with phone, SMS code and password; J08 reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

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

    /**
     * CoreClient listener whose done flag turns true on the auth core's register callback;
     * registered waits on that flag.
     */
    public static class Registered {
        boolean done;

        @CoreClient(coreClientClass = IAuthClient.class)
        public void onRegister() {
            done = true;
        }
    }

    /** A new account, registered through the auth core as the register screen does. */
    static void registered(String phone, String password) throws Exception {
        auth().requestSMSCode(phone, 1);
        // The code must exist on the server before register is called, hence this wait.
        assertTrue(AppRun.waitFor(() -> server.Server.smsCode(phone) != null, 10000));
        Registered registered = new Registered();
        // The listener is added just before register and removed just after it, so it sees only
        // this registration.
        CoreManager.addClient(registered);
        auth().register(phone, server.Server.smsCode(phone), password);
        assertTrue(AppRun.waitFor(() -> registered.done, 10000));
        CoreManager.removeClient(registered);
    }

    /** Types the phone and asks for a code; returns the code the server sent. */
    private static String askCode(Activity screen, String phone) throws Exception {
        SignInTest.type(screen, R.id.et_phone, phone);
        screen.findViewById(R.id.btn_get_code).performClick();
        // The toast confirms the request went through before the code is read from the server.
        assertTrue(SignInTest.toasted("验证码已发送"));
        // the countdown keeps the button from asking again
        assertFalse(screen.findViewById(R.id.btn_get_code).isClickable());
        return server.Server.smsCode(phone);
    }

    private static Activity open(LoginActivity login, int button) {
        login.findViewById(button).performClick();
        return AppRun.next(login);
    }

    @Test
    public void registerSignsInWithTheNewAccount() throws Exception {
        LoginActivity login = SignInTest.openLogin();
        Activity register = open(login, R.id.btn_register);
        assertTrue(register instanceof RegisterActivity);
        SignInTest.type(register, R.id.et_code, askCode(register, "13900000101"));
        SignInTest.type(register, R.id.et_psw, "abc123");
        register.findViewById(R.id.btn_regist).performClick();
        assertTrue(AppRun.waitFor(register::isFinishing, 10000));
        assertTrue(AppRun.waitFor(login::isFinishing, 10000));
        assertTrue(auth().isLogin());
        // A uid above 1008 is taken to mean a new account was made, beyond the accounts the other
        // tests sign in with.
        assertTrue(auth().getCurrentUid() > 1008);
    }

    @Test
    public void aRegisteredPhoneGetsNoCode() throws Exception {
        // The code stored for an already registered phone is read first, because it must be
        // unchanged after the refused request.
        String before = server.Server.smsCode("13800000001");
        Activity register = open(SignInTest.openLogin(), R.id.btn_register);
        SignInTest.type(register, R.id.et_phone, "13800000001");
        register.findViewById(R.id.btn_get_code).performClick();
        assertTrue(SignInTest.toasted("该手机号已注册"));
        assertEquals(before, server.Server.smsCode("13800000001"));
    }

    @Test
    public void aWrongCodeRegistersNothing() throws Exception {
        Activity register = open(SignInTest.openLogin(), R.id.btn_register);
        String code = askCode(register, "13900000102");
        // Whatever the real code is, this picks one that differs from it.
        SignInTest.type(register, R.id.et_code, code.equals("111111") ? "222222" : "111111");
        SignInTest.type(register, R.id.et_psw, "abc123");
        register.findViewById(R.id.btn_regist).performClick();
        assertTrue(SignInTest.toasted("验证码错误"));
        assertFalse(register.isFinishing());
        assertFalse(auth().isLogin());
    }

    @Test
    public void resetPasswordThenSignInWithTheNewOne() throws Exception {
        // The account is made through the core first, so only the forgot-password flow runs on
        // screen.
        registered("13900000103", "abc123");
        LoginActivity login = SignInTest.openLogin();
        Activity forget = open(login, R.id.btn_forget);
        assertTrue(forget instanceof ForgetPswActivity);
        SignInTest.type(forget, R.id.et_code, askCode(forget, "13900000103"));
        SignInTest.type(forget, R.id.et_psw, "xyz789");
        forget.findViewById(R.id.btn_modify).performClick();
        assertTrue(SignInTest.toasted("重置密码成功！"));
        assertTrue(forget.isFinishing());

        // After the reset, the old password must be refused with the server's error toast, and the
        // new one must close the login screen.
        SignInTest.type(login, R.id.et_account, "13900000103");
        SignInTest.type(login, R.id.et_password, "abc123");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(SignInTest.toasted("1001错误,用户名或密码错误"));
        SignInTest.type(login, R.id.et_password, "xyz789");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(AppRun.waitFor(login::isFinishing, 10000));
    }

    @Test
    public void anUnregisteredPhoneCannotReset() throws Exception {
        Activity forget = open(SignInTest.openLogin(), R.id.btn_forget);
        SignInTest.type(forget, R.id.et_phone, "13900000104");
        forget.findViewById(R.id.btn_get_code).performClick();
        assertTrue(SignInTest.toasted("该手机号未注册"));
    }
}
