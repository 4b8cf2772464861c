/*
 * Robolectric tests of the launch path: the MainActivity splash, the first-run guide, the skip
 * button, and the splash ad kept from an earlier start. Each test follows started intents, either
 * with AppRun.next or with the shadow's getNextStartedActivity. AppRun.reset runs after each test,
 * closing activities and clearing cores and Glide. Every test but the first clears the first-run
 * flag through PreferencesUtils before starting, so the splash does not open the guide.
 */
package com.bytedance.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evdeza.papa.OriginalMainActivity;
import com.evdeza.papa.UserGuideActivity;
import com.evdeza.xchat_core.PreferencesUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J01 launch with the splash, J02 the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        // One server for the whole class, started before any activity, so the splash can fetch
        // from it.
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void firstRunShowsTheGuideWhichEndsOnTheMainScreen() throws Exception {
        Activity splash = AppRun.launch(MainActivity.class, launcher());
        Activity guide = AppRun.next(splash);
        assertTrue(guide instanceof UserGuideActivity);
        // The button is looked up before paging, so the test can check that it becomes visible
        // once the last page shows.
        View enter = guide.findViewById(R.id.enter_home);
        ((ViewPager) guide.findViewById(R.id.view_page)).setCurrentItem(2);
        AppRun.idle();
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertTrue(AppRun.next(guide) instanceof OriginalMainActivity);
        // Finishing the guide must have cleared the first-run flag.
        assertFalse(PreferencesUtils.isFristUser());
    }

    @Test
    public void splashEndsOnTheMainScreen() throws Exception {
        PreferencesUtils.setFristUser(false);
        MainActivity splash = AppRun.launch(MainActivity.class, launcher());
        // 3500 ms in 100 ms steps covers the three-second countdown that the skip label shows,
        // after which the splash finishes and starts the main screen.
        AppRun.idleFor(3500);
        assertTrue(splash.isFinishing());
        assertTrue(AppRun.next(splash) instanceof OriginalMainActivity);
    }

    @Test
    public void skipOpensTheMainScreenAtOnce() throws Exception {
        PreferencesUtils.setFristUser(false);
        // create runs only onCreate, so the label still shows its starting value and no countdown
        // tick has run.
        MainActivity splash = AppRun.create(MainActivity.class, launcher());
        assertEquals("跳过3s", ((TextView) splash.findViewById(R.id.jump)).getText().toString());
        // The skip click finishes the splash and starts the main screen at once, without any
        // idling.
        splash.findViewById(R.id.jump).performClick();
        assertTrue(splash.isFinishing());
        assertTrue(AppRun.next(splash) instanceof OriginalMainActivity);
    }

    @Test
    public void tappingTheAdOfTheLastStartOpensTheMainScreenWithItsLink() throws Exception {
        PreferencesUtils.setFristUser(false);
        // The first start fetches the splash ad from the server and keeps it for the next start.
        MainActivity first = AppRun.launch(MainActivity.class, launcher());
        // Polls for up to ten seconds while the presenter fetches the splash data from the server
        // and stores it.
        assertTrue(AppRun.waitFor(() -> first.getMvpPresenter().getLocalSplashVo() != null, 10000));
        // Takes the intent the first start left, so the read after the second splash's click
        // returns that click's intent.
        shadowOf(first).getNextStartedActivity();

        // The second start runs only onCreate, so its ad image is clicked before any countdown
        // tick.
        MainActivity second = AppRun.create(MainActivity.class, launcher());
        second.findViewById(R.id.iv_activity).performClick();
        Intent main = shadowOf(second).getNextStartedActivity();
        assertNotNull(main);
        assertEquals(OriginalMainActivity.class.getName(), main.getComponent().getClassName());
        // The stored ad's link reaches the main screen as the "url" extra, with a positive "type"
        // extra beside it.
        assertEquals(first.getMvpPresenter().getLocalSplashVo().getLink(), main.getStringExtra("url"));
        assertTrue(main.getIntExtra("type", 0) > 0);
        assertTrue(second.isFinishing()); // the splash leaves the back stack, as after a skip
    }
}
