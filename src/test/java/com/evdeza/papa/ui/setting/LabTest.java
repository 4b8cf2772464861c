/*
 * Opens the developer lab by holding the about page's logo for five seconds, then checks two of
 * its controls. Choosing the environment must store the Dev setting, point the server URL at the
 * test server, sign the user out and start MainActivity. Turning on the request logger must place
 * a floating icon on later screens. That icon opens a list of requests, and the detail page of the
 * /user/get entry must show a decrypted answer containing the signed-in phone.
 */
package com.evdeza.papa.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.MainActivity;
import com.bytedance.signal.R;
import com.evdeza.papa.ui.user.AboutActivity;
import com.evdeza.xchat_core.Env;
import com.evdeza.xchat_core.UriProvider;
import com.imuxuan.floatingview.FloatingMagnetView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import test.TestActivity;

/** J64: the developer lab, reached by holding the logo on the about page: environment, request logger. */
@RunWith(RobolectricTestRunner.class)
public class LabTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState, so each touch
        // lands at (1, 1) with both times equal to now.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
    }

    /** Holds the about page's logo for five seconds. */
    private static LabActivity openLab() {
        AboutActivity about = AppRun.launch(AboutActivity.class, new Intent());
        View logo = about.findViewById(R.id.img_about_logo);
        touch(logo, MotionEvent.ACTION_DOWN);
        // The hold is five seconds of looper time between down and up, so messages posted on the
        // down event with a delay run before the up.
        AppRun.idleFor(5000);
        touch(logo, MotionEvent.ACTION_UP);
        return (LabActivity) AppRun.next(about);
    }

    @Test
    public void choosingAnEnvironmentKeepsItAndStartsOverSignedOut() throws Exception {
        // a debug build: only there does the app read the chosen environment
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        SettingTest.signIn("13800000008", "123456");
        LabActivity lab = openLab();
        lab.findViewById(R.id.btn_socket_test).performClick();
        assertTrue(AppRun.next(lab) instanceof TestActivity); // the socket test page
        lab.findViewById(R.id.test).performClick();
        // One idle lets the environment switch, the logout and the restart happen before the
        // checks.
        AppRun.idle();
        assertEquals(Env.UriSetting.Dev, Env.instance().getUriSetting());
        assertEquals(server.Server.url(), UriProvider.getServerUrl());
        assertFalse(SettingTest.auth().isLogin());
        assertTrue(AppRun.next(lab) instanceof MainActivity);
    }

    @Test
    public void requestLoggerListsRequestsAndShowsTheDecryptedAnswer() throws Exception {
        LabActivity lab = openLab();
        // Switched on before the sign-in, so the requests made from then on can appear in the
        // logger's list.
        lab.findViewById(R.id.cb_http_logger).performClick();
        SettingTest.signIn("13800000008", "123456");
        Activity settings = SettingTest.openSettings();
        FloatingMagnetView icon = null;
        ViewGroup content = settings.findViewById(android.R.id.content);
        // The icon is looked for among the direct children of the settings content view; if there
        // are several, the last one wins.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatingMagnetView) {
                icon = (FloatingMagnetView) content.getChildAt(i);
            }
        }
        touch(icon, MotionEvent.ACTION_DOWN);
        touch(icon, MotionEvent.ACTION_UP);
        HttpLoggerActivity list = (HttpLoggerActivity) AppRun.next(settings);
        RecyclerView recycler = list.findViewById(R.id.recycler);
        int row = 0;
        // Rows are scanned from the top until one's name ends with /user/get.
        while (!((TextView) recycler.getChildAt(row).findViewById(R.id.tv_name)).getText().toString().endsWith("/user/get")) {
            row++;
        }
        recycler.getChildAt(row).performClick();
        Activity detail = AppRun.next(list);
        String decrypted = ((TextView) detail.findViewById(R.id.tv_decrypt)).getText().toString();
        // The decrypted text is also the failure message, so a failure shows what was actually
        // decrypted.
        assertTrue(decrypted, decrypted.contains("13800000008"));
        lab.findViewById(R.id.cb_http_logger).performClick(); // off again
    }
}
