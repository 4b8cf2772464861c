/*
 * Checks the bills screens against the local server: a gift sent in chat appears in the sender's
 * expense list and in the receiver's chat income, and a kind without records shows the empty text.
 * Each screen is reached by clicking its row on the bills overview and opening the started
 * activity with AppRun.next. List content is awaited with the main looper's clock moving.
 */
package com.evdeza.papa.ui.bills;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.R;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.gift.GiftModel;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J54: the bills, reached from the bills overview. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {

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
        // For example, "13800000008".substring(9) is "08", which gives uid 1008.
        long uid = 1000 + Integer.parseInt(phone.substring(9)); // the seed's uid of the phone
        auth.login(phone, "123456");
        assertTrue(AppRun.waitFor(() -> auth.isLogin() && !auth.getTicket().isEmpty()
                && auth.getCurrentUid() == uid && CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null
                && CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getUid() == uid, 10000));
    }

    /**
     * Returns the screen the clicked row started, or null if the click started nothing.
     */
    private static Activity open(int row) {
        TotalBillsActivity total = AppRun.launch(TotalBillsActivity.class, new Intent(RuntimeEnvironment.getApplication(), TotalBillsActivity.class));
        total.findViewById(row).performClick();
        return AppRun.next(total);
    }

    /** Waits, with the frames drawn, until the list shows the text. */
    private static boolean shows(Activity a, String text) throws InterruptedException {
        return AppRun.waitFor(() -> {
            AppRun.idleFor(100);
            // contains on the list matches a whole visible trimmed text, not a substring.
            return AppRun.texts(a).contains(text);
        }, 10000);
    }

    @Test
    public void aChatGiftShowsInTheSendersExpenseAndTheReceiversChatIncome() throws Exception {
        signIn("13800000007");
        boolean[] sent = new boolean[1];
        // Sends the gift to uid 1008, the account signed in below. An error leaves the flag false,
        // so the wait fails on time-out.
        GiftModel.get().sendPersonalGift(1, 1008, 1, null, false, false).subscribe(r -> sent[0] = r.isSuccess(), e -> { });
        assertTrue(AppRun.waitFor(() -> sent[0], 10000));
        Activity expense = open(R.id.bill_item_expend);
        assertTrue(expense instanceof BillGiftExpendActivity);
        assertTrue(shows(expense, "送给 北风"));

        // Switches to the receiver without logging out; signIn waits until the cached profile is
        // uid 1008.
        signIn("13800000008");
        Activity income = open(R.id.bill_item_chat);
        assertTrue(income instanceof ChatBillsActivity);
        // Checked at once, with no wait, because the title is set when the screen opens, before
        // any list loads.
        assertTrue(AppRun.texts(income).contains("密聊记录")); // the title names the row that opened it
        assertTrue(shows(income, "七七&北风"));
    }

    @Test
    public void aKindWithoutRecordsSaysSo() throws Exception {
        signIn("13800000008");
        Activity noble = open(R.id.bill_item_noble);
        assertTrue(shows(noble, noble.getString(R.string.bill_no_data_text)));
    }
}
