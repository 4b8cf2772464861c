/*
 * Robolectric tests that drive the youth-mode screen through the settings screen, against a test
 * server started once per class. Each test types a password on the youth screen and checks three
 * things: the screen's title, the toast, and YouthModelManager's open state. The after hook clears
 * that state and resets the app, so every test begins with youth mode off.
 */
package com.evdeza.papa.ui.setting.youthmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.R;
import com.evdeza.papa.ui.setting.SettingActivity;
import com.evdeza.papa.ui.setting.SettingTest;
import com.evdeza.xchat_core.manager.YouthModelManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J63: youth mode turned on and off from the settings screen with a four-digit password. */
@RunWith(RobolectricTestRunner.class)
public class YouthModelTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        // Clears the shared manager's state before AppRun.reset, so a test that leaves youth mode
        // on cannot carry that into the next one.
        YouthModelManager.getInstance().setYouthModelOpenState(false);
        AppRun.reset();
    }

    /** Opens the youth screen from settings and switches with this password; returns the screen. */
    private static Activity switchWith(String pwd) {
        // Each call launches a new settings screen and opens a new youth screen from it, so the
        // title reflects the manager's state at that moment.
        SettingActivity settings = AppRun.launch(SettingActivity.class, new Intent());
        settings.findViewById(R.id.tv_youth_model).performClick();
        Activity youth = AppRun.next(settings);
        ((EditText) youth.findViewById(R.id.et_pwd)).setText(pwd);
        youth.findViewById(R.id.tv_switch).performClick();
        return youth;
    }

    private static boolean toastIs(String text) throws InterruptedException {
        // Polls for up to ten seconds because the switch result arrives asynchronously; waiting
        // for one exact text keeps an older toast from passing the check.
        return AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void turnOnThenOffWithTheSamePassword() throws Exception {
        SettingTest.signUp("13977700004");
        SettingTest.signIn("13977700004", "123456");
        YouthModelManager.getInstance().setYouthModelOpenState(false); // what the start config says for a new account
        Activity on = switchWith("1234");
        assertTrue(AppRun.texts(on).contains("青少年模式未开启"));
        assertTrue(toastIs("青少年模式已开启"));
        assertTrue(YouthModelManager.getInstance().isReadyOpenYouthModel());
        // A wrong password must leave the screen open and the mode on, shown by the title, the
        // toast and isReadyOpenYouthModel staying true.
        Activity wrong = switchWith("9999");
        assertTrue(AppRun.texts(wrong).contains("青少年模式已开启"));
        assertTrue(toastIs("密码错误"));
        assertFalse(wrong.isFinishing());
        assertTrue(YouthModelManager.getInstance().isReadyOpenYouthModel());
        // The same password that opened the mode now closes it.
        switchWith("1234");
        assertTrue(toastIs("青少年模式已关闭"));
        assertFalse(YouthModelManager.getInstance().isReadyOpenYouthModel());
    }

    @Test
    public void aPasswordOfOtherThanFourDigitsIsNotSent() throws Exception {
        // Nobody signs in here, and the toast is checked at once without waiting, so the length
        // refusal must happen synchronously on the click.
        Activity youth = switchWith("12");
        assertEquals("请输入4位数字密码", ShadowToast.getTextOfLatestToast());
        assertFalse(youth.isFinishing());
    }
}
