/*
 * Checks that a push message becomes a shown notification and that tapping it, while the app runs,
 * opens the page it points to. push() hands a JSON body to the app's notification service as the
 * push SDK would and reads back the first notification posted. The tap is reproduced by starting
 * the launcher activity with the intent saved in the notification's content intent.
 */
package com.evdeza.papa.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.MainActivity;
import com.evdeza.papa.OriginalMainActivity;
import com.evdeza.papa.ui.setting.SettingTest;
import com.evdeza.papa.ui.webview.WebViewActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J70: a push notification shows, and tapping it while the app runs opens its target. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @BeforeClass
    public static void server() throws Exception {
        // Shared with the other classes; later calls to startServer do nothing.
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    /** What Umeng's SDK hands the app's push service for one message. */
    private static Notification push(String body) {
        Context app = RuntimeEnvironment.getApplication();
        // The service is built and started by Robolectric, and onMessage is called directly with
        // the message body in the "body" extra.
        Robolectric.setupService(UmengNotificationService.class).onMessage(app, new Intent().putExtra("body", body));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first notification the manager holds; get(0) throws when none was posted.
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void tappingAWebPagePushWhileTheAppRunsOpensThePage() throws Exception {
        OriginalMainActivity main = SettingTest.openMain("13800000003");
        // The page address points at the local server, so the opened page can be matched exactly
        // below.
        String url = server.Server.url() + "/modules/noble/index.html";
        Notification n = push("{\"body\":{\"title\":\"活动\",\"text\":\"贵族上新\"},\"extra\":{\"skipType\":\"3\",\"skipUri\":\"" + url + "\"}}");
        assertEquals("活动", shadowOf(n).getContentTitle().toString());
        // the tap starts the launcher activity on top of the running task
        ActivityController<MainActivity> tap = Robolectric.buildActivity(MainActivity.class, shadowOf(n.contentIntent).getSavedIntent());
        // Not being task root makes the launcher activity behave as it does on top of a running
        // task.
        shadowOf(tap.get()).setIsTaskRoot(false);
        tap.create();
        // The launcher activity finishes in its onCreate, and only the page it starts is opened.
        assertTrue(tap.get().isFinishing());
        // AppRun.next reads the process-wide list of started intents, so passing main still finds
        // the page the tapped launcher activity started.
        Activity page = AppRun.next(main);
        assertTrue(page instanceof WebViewActivity);
        assertEquals(url, page.getIntent().getStringExtra("webViewUrl"));
    }
}
