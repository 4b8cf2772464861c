/*
 * Checks that the main screen's lifecycle controls RequestService: setting up OriginalMainActivity
 * must start the service, and pausing, stopping and destroying it must stop the service. Both are
 * read from the application shadow's queues of started and stopped service intents.
 */
package com.evdeza.papa.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bytedance.signal.AppRun;
import com.evdeza.papa.OriginalMainActivity;
import com.evdeza.papa.ui.setting.SettingTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J75: the background request service runs while the main screen lives. */
@RunWith(RobolectricTestRunner.class)
public class RequestServiceTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    @Test
    public void mainScreenStartsTheServiceAndStopsItWhenClosed() throws Exception {
        SettingTest.signIn("13800000006", "123456");
        ActivityController<OriginalMainActivity> main = Robolectric.buildActivity(OriginalMainActivity.class, new Intent()).setup();
        // Lets the main looper run the work posted during setup, so a start posted rather than
        // made directly is also recorded.
        AppRun.idle();
        Intent started = shadowOf(main.get().getApplication()).getNextStartedService();
        assertEquals(RequestService.class.getName(), started.getComponent().getClassName());
        // The order pause, stop, destroy matches a real close; the stop request is expected by the
        // time destroy returns.
        main.pause().stop().destroy();
        Intent stopped = shadowOf(main.get().getApplication()).getNextStoppedService();
        assertTrue(stopped != null && RequestService.class.getName().equals(stopped.getComponent().getClassName()));
    }
}
