/*
 * Signs in a seeded account, launches the main activity, and waits for the IM login. It then
 * drains the screens the start opened, taps the mine tab, and waits until the gift wall lists the
 * two gift names the seed gives that account.
 */
package com.evdeza.papa.ui.user.fragment;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.R;
import com.evdeza.papa.OriginalMainActivity;
import com.evdeza.papa.ui.setting.SettingTest;
import com.evdeza.xchat_core.im.login.IIMLoginCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J58: the gift wall on my page (page 0 of the mine tab). */
@RunWith(RobolectricTestRunner.class)
public class GiftWallTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    @Test
    public void myPageShowsTheGiftsIReceived() throws Exception {
        SettingTest.signIn("13800000002", "123456");
        OriginalMainActivity main = AppRun.launch(OriginalMainActivity.class, new Intent());
        // Waits for IM login so the start sequence has finished before its screens are drained.
        assertTrue(AppRun.waitFor(() -> CoreManager.getCore(IIMLoginCore.class).isImLogin(), 10000));
        // AppRun.next takes one started screen per call and returns null when none is left, so
        // this empties the queue before the tab click.
        while (AppRun.next(main) != null) {
            // the screens the start opened
        }
        main.findViewById(R.id.main_me_tab).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.texts(main).contains("爱心") && AppRun.texts(main).contains("跑车"), 10000));
    }
}
