/*
 * Walks the app as a first-time user under Robolectric, on a 360x640 dp xhdpi screen with native
 * graphics: splash, guide, main screen, login, then the main screen again after signing in. Each
 * screen's visible texts are printed and its picture is saved. Nothing is asserted, and waits that
 * time out are simply passed over.
 */
package com.bytedance.signal;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see the README): starts the server stand-in, then the app from its launcher, and prints
 * what each screen shows; pictures go to target/screens. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @After
    public void reset() throws Exception {
        // Runs after the test, so anything that runs next starts from a clean app state.
        AppRun.reset();
    }

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any activity starts, so the app's first requests find the server.
        AppRun.startServer();
        System.out.println("server stand-in at " + server.Server.url());
    }

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = AppRun.launch(MainActivity.class, launcher);
        show(screen);
        // First run: the guide pages; the button on the last one leads to the main screen.
        AppRun.idleFor(500);
        Activity guide = AppRun.next(screen);
        ((ViewPager) guide.findViewById(R.id.view_page)).setCurrentItem(2);
        AppRun.idle();
        show(guide);
        guide.findViewById(R.id.enter_home).performClick();
        Activity main = AppRun.next(guide);
        // A supplier that is never true makes this a one-second wait that keeps running the main
        // looper while the main screen loads.
        AppRun.waitFor(() -> false, 1000);
        show(main);
        // Nobody is signed in: the login screen.
        Activity login = AppRun.next(main);
        show(login);
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        // The fields are filled directly, without key events, before the click sends them.
        login.findViewById(R.id.btn_login).performClick();
        AppRun.waitFor(login::isFinishing, 10000);
        // Allows three more seconds for the main screen to update after the sign-in.
        AppRun.waitFor(() -> false, 3000);
        System.out.println("signed in: " + login.isFinishing());
        show(main);
    }

    /**
     * The picture is named after the activity class, so showing main a second time overwrites its
     * first picture.
     */
    private static void show(Activity screen) throws Exception {
        String name = screen.getClass().getSimpleName();
        System.out.println("== " + name + ": " + AppRun.texts(screen));
        AppRun.picture(screen, new File("target/screens/" + name + ".png"));
    }
}
