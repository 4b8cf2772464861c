/*
 * Blocks a seed user from the chat's blacklist screen, then finds and removes that user on the
 * settings blacklist screen. The add screen is launched with the other user's uid as extras. A
 * confirm dialog has to be accepted, and a toast and the relabelled button show the block took
 * effect. On the list screen the row is found by its nick and its remove control clicked.
 * BlacklistManager must then no longer hold the uid.
 */
package com.evdeza.papa.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.R;
import com.evdeza.papa.ui.im.avtivity.AddBlackListActivity;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J41: the personal blacklist: add from the chat menu, list and remove in settings. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistTest {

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
        long uid = 1000 + Integer.parseInt(phone.substring(9)); // the seed's uid of the phone
        auth.login(phone, "123456");
        assertTrue(AppRun.waitFor(() -> auth.isLogin() && !auth.getTicket().isEmpty()
                && auth.getCurrentUid() == uid && CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null
                && CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getUid() == uid, 10000));
    }

    /**
     * Polls for up to 10 s, idling the looper 100 ms per check, until the activity's texts include
     * the text.
     */
    private static boolean shows(Activity a, String text) throws InterruptedException {
        return AppRun.waitFor(() -> {
            AppRun.idleFor(100);
            return AppRun.texts(a).contains(text);
        }, 10000);
    }

    /**
     * Only rows the RecyclerView currently holds as children are scanned, with an exact nick
     * match. Returns null when no row shows the nick.
     */
    private static View removeButtonOf(Activity a, String nick) {
        androidx.recyclerview.widget.RecyclerView list = a.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nickView = list.getChildAt(i).findViewById(R.id.nick);
            if (nick.contentEquals(nickView.getText())) {
                return list.getChildAt(i).findViewById(R.id.remove_operation);
            }
        }
        return null;
    }

    @Test
    public void aUserBlockedFromChatIsListedInSettingsAndRemovedThere() throws Exception {
        signIn("13800000006");
        // Both extras carry the blocked user's uid as a string. The screen's label must appear
        // before the add control is used.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBlackListActivity.class)
                .putExtra("account", "1008").putExtra("my-plate-from-uid", "1008");
        AddBlackListActivity add = AppRun.launch(AddBlackListActivity.class, intent);
        assertTrue(shows(add, "加入黑名单"));
        add.findViewById(R.id.tv_add_black_list).performClick();
        // Accepts the confirmation dialog that the add click opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_ok).performClick();
        assertTrue(AppRun.waitFor(() -> "已经成功将对方加入黑名单".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After the block, the same control shows the remove label.
        assertEquals("移除黑名单", ((TextView) add.findViewById(R.id.tv_add_black_list)).getText().toString());

        BlackListActivity list = AppRun.launch(BlackListActivity.class, new Intent(RuntimeEnvironment.getApplication(), BlackListActivity.class));
        assertTrue(shows(list, "北风"));
        View remove = removeButtonOf(list, "北风");
        remove.performClick();
        // Removal is detected by the nick disappearing from the list's texts, with the looper
        // advanced on each check.
        assertTrue(AppRun.waitFor(() -> {
            AppRun.idleFor(100);
            return !AppRun.texts(list).contains("北风");
        }, 10000));
        // The BlacklistManager state must drop the uid as well, not just the list view.
        assertFalse(com.evdeza.papa.ui.setting.blacklist.model.BlacklistManager.get().isInBlacklist("1008"));
    }
}
