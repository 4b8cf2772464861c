/*
 * Launches OnePiexlActivity, checks that its window is 1 by 1, and checks how it reacts to screen
 * broadcasts. A user-present broadcast leaves it open, while a screen-on broadcast finishes it.
 * AppRun.idle after each broadcast lets the receiver run before the check.
 */
package com.evdeza.papa.ui.keepalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.WindowManager;

import com.bytedance.signal.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J76: the one-pixel keep-alive screen closes when the screen comes on. */
@RunWith(RobolectricTestRunner.class)
public class OnePiexlTest {

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    @Test
    public void onePixelWindowClosesWhenTheScreenComesOn() {
        OnePiexlActivity pixel = AppRun.launch(OnePiexlActivity.class, new Intent());
        WindowManager.LayoutParams params = pixel.getWindow().getAttributes();
        assertEquals(1, params.width);
        assertEquals(1, params.height);
        // User-present is sent first to show that only screen-on ends the activity.
        pixel.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        AppRun.idle();
        assertFalse(pixel.isFinishing());
        pixel.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        AppRun.idle();
        assertTrue(pixel.isFinishing());
    }
}
