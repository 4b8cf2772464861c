package com.bytedance.signal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.evdeza.xchat_core.CoreRegisterCenter;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric the way a phone would: the server stand-in on this machine, activities
 * started from the launcher and from each other, the main looper's clock moved on while the network and IM
 * threads answer.
 */
public final class AppRun {

    private static boolean serverStarted;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private AppRun() {
    }

    /** Starts the server stand-in once, on a free port; it points the app's setting at itself. */
    public static void startServer() throws Exception {
        if (!serverStarted) {
            server.Server.start(0);
            serverStarted = true;
        }
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        controller.setup();
        idle();
        return controller.get();
    }

    /** Only creates the activity (no idle): what runs in its onCreate, before any animation moves on. */
    public static <T extends Activity> T create(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.create().get();
    }

    /**
     * What the end of the app's process does between two tests: the opened activities go away (and with them
     * their registrations), the cores are dropped, and Glide's process-wide setup is cleared.
     */
    public static void reset() throws Exception {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // an activity that finished on its own
            }
        }
        opened.clear();
        CoreRegisterCenter.clearCoreInfo();
        Glide.tearDown();
        Field tagUsed = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        tagUsed.setAccessible(true);
        tagUsed.setBoolean(null, false);
    }

    /**
     * Opens the next activity of the app that {@code from} started, as Android would, or returns null: the one
     * started first, and a single-top screen (by its manifest or the intent's flag) already on top gets the
     * intent instead (and is returned).
     */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        List<Intent> started; // Robolectric's own getter hands out the last started first
        try {
            Field f = ShadowInstrumentation.class.getDeclaredField("startedActivities");
            f.setAccessible(true);
            started = (List<Intent>) f.get(Shadow.extract(ShadowInstrumentation.getInstrumentation()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Intent intent;
        do { // a system screen, such as the permission request, has no component of the app
            if (started.isEmpty()) {
                return null;
            }
            intent = started.remove(0);
        } while (intent.getComponent() == null);
        try {
            ActivityController<?> top = null;
            for (ActivityController<?> c : opened) {
                top = c.get().isFinishing() || c.get().isDestroyed() ? top : c;
            }
            if (top != null && top.get().getComponentName().equals(intent.getComponent())
                    && ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                    || from.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP)) {
                return top.newIntent(intent).get();
            }
            return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on by {@code millis}, in small steps. */
    public static void idleFor(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Waits for {@code done}, running the main looper while background threads answer; false on time-out. */
    public static boolean waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The texts a person sees on the activity's screen. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's screen into a PNG file. */
    public static void picture(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
