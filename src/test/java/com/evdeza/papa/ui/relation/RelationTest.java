/*
 * Checks the following and fans lists against the relations seeded on the test server, signing in
 * as seed accounts whose uid follows from the phone. row polls the window, advancing the looper,
 * until a TextView shows the nick, and returns the RecyclerView child that holds it, so tests can
 * click views inside that row. The room test first has one account enter its own room. It then
 * signs in as a follower and opens the following list, whose find control must start the room
 * screen with that room's uid.
 */
package com.evdeza.papa.ui.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.R;
import com.evdeza.papa.OriginalMainActivity;
import com.evdeza.papa.avroom.activity.PersonRoomActivity;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J43 my following list and a followed user's room, J44 my fans and follow back. */
@RunWith(RobolectricTestRunner.class)
public class RelationTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    private static void signIn(String phone) throws Exception {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        // A phone ending in 05 gives 1005.
        long uid = 1000 + Integer.parseInt(phone.substring(9)); // the seed's uid of the phone
        auth.login(phone, "123456");
        assertTrue(AppRun.waitFor(() -> auth.isLogin() && !auth.getTicket().isEmpty()
                && auth.getCurrentUid() == uid && CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null
                && CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getUid() == uid, 10000));
    }

    /** The list row (a child of the list) that shows the nick, once drawn. */
    private static View row(Activity a, String nick) throws InterruptedException {
        // A one-slot array carries the found row out of the lambda, since a lambda can only
        // capture effectively final locals.
        View[] found = new View[1];
        // The waitFor result is ignored, so on timeout this returns null.
        AppRun.waitFor(() -> {
            AppRun.idleFor(100);
            return (found[0] = find(a.getWindow().getDecorView(), nick, null)) != null;
        }, 10000);
        return found[0];
    }

    private static View find(View v, String nick, View item) {
        // item is the nearest RecyclerView child on the path, or null. A matching text outside any
        // list row yields null, and the search goes on to later siblings.
        if (v instanceof TextView && nick.contentEquals(((TextView) v).getText())) {
            return item;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // When the parent is a RecyclerView, its child becomes the new item, so nested
                // lists report their innermost row.
                View r = find(g.getChildAt(i), nick, g instanceof androidx.recyclerview.widget.RecyclerView ? g.getChildAt(i) : item);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void theFollowingListShowsWhomIFollowAndOpensTheirProfile() throws Exception {
        signIn("13800000005"); // follows 阿杰 (1002) in the seed
        AttentionListActivity list = AppRun.launch(AttentionListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AttentionListActivity.class));
        View row = row(list, "阿杰");
        assertNotNull(row);
        row.findViewById(R.id.rly).performClick();
        Activity profile = AppRun.next(list);
        // 0 is the default when the extra is absent, so a missing uid fails this check.
        assertEquals(1002L, profile.getIntent().getLongExtra("bundle_key_user_id", 0));
    }

    @Test
    public void aFanIsFollowedBackFromTheFansList() throws Exception {
        signIn("13800000005"); // 北风 (1008) follows 月亮 (1005) in the seed
        FansListActivity fans = AppRun.launch(FansListActivity.class, new Intent(RuntimeEnvironment.getApplication(), FansListActivity.class));
        View row = row(fans, "北风");
        assertNotNull(row);
        // The follow-back control must be visible before the click and hidden on the row found
        // again after the toast and 500 ms of looper time.
        assertEquals(View.VISIBLE, row.findViewById(R.id.add_attention).getVisibility());
        row.findViewById(R.id.add_attention).performClick();
        assertTrue(AppRun.waitFor(() -> fans.getString(R.string.fan_success).equals(ShadowToast.getTextOfLatestToast()), 10000));
        AppRun.idleFor(500);
        assertTrue(row(fans, "北风").findViewById(R.id.add_attention).getVisibility() != View.VISIBLE);

        AttentionListActivity following = AppRun.launch(AttentionListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AttentionListActivity.class));
        // A newly launched following list must show the fan, so the follow reached the server
        // rather than only the fans screen.
        assertNotNull(row(following, "北风"));
    }

    @Test
    public void aFollowedUserInARoomIsFoundThere() throws Exception {
        signIn("13800000005");
        boolean[] entered = new boolean[1];
        // Enters room 1005 as uid 1005 through the API directly. Only success is recorded, so a
        // failure shows up as the 10 s wait failing.
        ApiManage.requestUserRoomIn(1005, 1005, "", 0, new DataCallback<RoomInfo>() { // 月亮 enters her room
            @Override
            public void onSuccess(RoomInfo data) {
                entered[0] = true;
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
        assertTrue(AppRun.waitFor(() -> entered[0], 10000));

        signIn("13800000008"); // follows 月亮 in the seed
        OriginalMainActivity main = AppRun.launch(OriginalMainActivity.class, new Intent()); // it takes the rooms' entries
        // Reads started activities until none are left, so the later poll of main's started
        // intents does not pick up one of these.
        while (AppRun.next(main) != null) {
            // the screens the sign-in opened
        }
        AttentionListActivity list = AppRun.launch(AttentionListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AttentionListActivity.class));
        View row = row(list, "月亮");
        assertEquals(View.VISIBLE, row.findViewById(R.id.find_him_layout).getVisibility());
        row.findViewById(R.id.find_him_layout).performClick();
        Intent[] next = new Intent[1];
        // Polls main's shadow for up to 10 s and keeps the intent in a one-slot array for the
        // checks below.
        assertTrue(AppRun.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, 10000));
        assertEquals(PersonRoomActivity.class.getName(), next[0].getComponent().getClassName()); // her room's type
        // The uid may sit under any extra key, so every extra is compared with a Long 1005; an
        // Integer 1005 would not equal it.
        assertTrue(next[0].getExtras().keySet().stream().anyMatch(k -> Long.valueOf(1005).equals(next[0].getExtras().get(k))));
    }
}
