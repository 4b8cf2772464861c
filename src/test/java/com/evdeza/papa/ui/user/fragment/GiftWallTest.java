/*
 * Checks that the mine tab lists received gifts: the main screen is opened for one account, the
 * tab is clicked, and the test polls the screen's texts until two gift names appear.
 */
package com.evdeza.papa.ui.user.fragment;

import static org.junit.Assert.assertTrue;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.R;
import com.evdeza.papa.OriginalMainActivity;
import com.evdeza.papa.ui.setting.SettingTest;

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
        // Started once for the whole class, so every test here uses the same server; only the app
        // state is reset between tests.
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    @Test
    public void myPageShowsTheGiftsIReceived() throws Exception {
        OriginalMainActivity main = SettingTest.openMain("13800000002");
        main.findViewById(R.id.main_me_tab).performClick();
        // Both names must be present in the same poll, within the 10000 ms limit.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(main).contains("爱心") && AppRun.texts(main).contains("跑车"), 10000));
    }
}
