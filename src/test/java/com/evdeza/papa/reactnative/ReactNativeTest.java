/*
 * Checks the React Native screens and the native modules their JavaScript calls, with no
 * JavaScript running. The launch helpers are driven, and the started activity's ReactRootView is
 * found by walking its views. Module name and initial properties are read from that view. Native
 * modules are fetched from the application's current React context and called directly, with
 * Answer standing in for the JS promise and recording what the native side resolved or rejected.
 * Asynchronous modules are awaited by polling the Answer's fields.
 */
package com.evdeza.papa.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.signal.AppRun;
import com.evdeza.papa.ui.setting.SettingTest;
import com.evdeza.papa.ui.user.UserInfoByNewActivity;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** J66, J67, J68: the React Native screens and the native modules their JS calls. */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    /** The view the React app draws into. */
    private static ReactRootView root(Activity a) {
        // The decor view is searched because the root view can sit at any depth under the
        // activity's content.
        return find(a.getWindow().getDecorView());
    }

    private static ReactRootView find(View v) {
        if (v instanceof ReactRootView) {
            return (ReactRootView) v;
        }
        // The instanceof test in the loop condition makes a non-group view end the search with no
        // children visited.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ReactRootView r = find(((ViewGroup) v).getChildAt(i));
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    private static ReactContext react(Activity a) {
        // Native modules live in the React context held by the application's instance manager, not
        // in the activity.
        return ((ReactApplication) a.getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    /** A JS promise: what the native side answered. */
    static class Answer implements Promise {
        Object value;
        String error;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(String code, String message) {
            error = code;
        }
    }

    @Test
    public void dailyMissionsOpenTheMissionModuleWithItsEntrance() {
        Activity main = AppRun.launch(Activity.class, new Intent());
        DailyMissionViewActivity.launch(main);
        Activity missions = AppRun.next(main);
        assertEquals("DailyMissionView", root(missions).getJSModuleName());
        // The launch helper must pass an entrance value among the app properties that the JS
        // module receives.
        assertEquals("下小雨", root(missions).getAppProperties().getString("entrance"));
    }

    @Test
    public void pkRankingOpensThePkRankModuleAndItsJsReadsTheStatus() {
        Activity room = AppRun.launch(Activity.class, new Intent());
        RNPKRankViewActivity.launch(room, 1);
        Activity rank = AppRun.next(room);
        assertEquals("PKRankView", root(rank).getJSModuleName());
        RnConstantsToExport constants = react(rank).getNativeModule(RnConstantsToExport.class);
        Answer red = new Answer();
        // The rank screen was launched with 1, and isRed must resolve that same value to the JS
        // side.
        constants.isRed(red);
        assertEquals(1, red.value);
    }

    @Test
    public void jsHttpRequestAnswersTheDecryptedResultOrTheError() throws Exception {
        SettingTest.signIn("13800000002", "123456");
        Activity missions = AppRun.launch(DailyMissionViewActivity.class, new Intent());
        JsApiModule http = react(missions).getNativeModule(JsApiModule.class);
        Answer user = new Answer();
        HashMap<String, Object> query = new HashMap<>();
        query.put("uid", "1002");
        // The query is supplied through a lambda returning the map; the result comes back later on
        // the Answer.
        http.GET("user/get", () -> query, user);
        assertTrue(AppRun.waitFor(() -> user.value != null || user.error != null, 10000));
        // The resolved value must be the decrypted response text, so the requested uid shows up as
        // JSON in it.
        assertTrue(String.valueOf(user.value), String.valueOf(user.value).contains("\"uid\":1002"));
        Answer missing = new Answer();
        http.POST("no/such/path", HashMap::new, missing);
        assertTrue(AppRun.waitFor(() -> missing.value != null || missing.error != null, 10000));
        // The wait accepts either outcome, but an unknown path must never resolve with a value.
        assertNull(missing.value);
    }

    @Test
    public void jsOpensAnotherPersonsPageButNotMyOwn() throws Exception {
        SettingTest.signIn("13800000002", "123456");
        Activity missions = AppRun.launch(DailyMissionViewActivity.class, new Intent());
        JsIntentModule intents = react(missions).getNativeModule(JsIntentModule.class);
        // The signed-in account is uid 1002, so opening its own page starts no activity, while uid
        // 1003 opens UserInfoByNewActivity.
        intents.openPersonPage(1002, new Answer());
        assertNull(AppRun.next(missions));
        intents.openPersonPage(1003, new Answer());
        Activity person = AppRun.next(missions);
        assertTrue(person instanceof UserInfoByNewActivity);
    }
}
