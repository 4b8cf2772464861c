/*
 * Drives the gold charge screen and the key redemption screen against the test server, which is
 * started once per class and reset after each test. chargeUnpaid signs in, selects the first
 * product, picks a pay channel in the dialog and waits until the screen's polled order status says
 * unpaid. A test can then mark that order paid on the server and wait for the success dialog, the
 * gold rise and the new bill. The screen's private orderId and chargeStatus are read by
 * reflection. waitOn advances the main looper so that the screen's delayed polls actually run.
 */
package com.evdeza.papa.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.R;
import com.evdeza.papa.ui.bills.ChargeBillsActivity;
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

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** J49 charge gold and view the charge bills, J50 redeem a CD-key. */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        // JUnit calls @After methods whether the test passed or failed, so every test ends with
        // AppRun.reset.
        AppRun.reset();
    }

    private static void signIn(String phone) throws Exception {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        // For an eleven-digit phone, substring(9) is its last two digits, so a phone ending in 04
        // expects uid 1004.
        long uid = 1000 + Integer.parseInt(phone.substring(9)); // the seed's uid of the phone
        auth.login(phone, "123456");
        // Login answers asynchronously, so this polls for up to 10 s for the login flag, a ticket,
        // the uid and a cached profile of that same uid.
        assertTrue(AppRun.waitFor(() -> auth.isLogin() && !auth.getTicket().isEmpty()
                && auth.getCurrentUid() == uid && CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null
                && CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getUid() == uid, 10000));
    }

    /** Waits while the main looper's clock moves on, so the screen's delayed polls run. */
    private static boolean waitOn(BooleanSupplier done) throws InterruptedException {
        return AppRun.waitFor(() -> {
            // Each check moves the looper clock by 200 ms, so messages the screen posted with a
            // delay get run; waiting alone would leave them queued.
            AppRun.idleFor(200);
            return done.getAsBoolean();
        }, 15000);
    }

    private static double gold(ChargeActivity c) {
        return Double.parseDouble(((TextView) c.findViewById(R.id.goldNum)).getText().toString());
    }

    private static String dialogText(Dialog d) {
        StringBuilder out = new StringBuilder();
        // Every TextView under the dialog window is joined with '|', so a phrase can be looked for
        // anywhere in the dialog without knowing view ids.
        collect(d.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void click(View root, String text) {
        // Matching is exact, using contentEquals on the CharSequence, and every matching view in
        // the tree is clicked.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** The order the screen polls for (the pay provider would pay it; here the test does) and its status. */
    private static String field(ChargeActivity c, String name) {
        try {
            // getDeclaredField finds only fields declared on ChargeActivity itself. String.valueOf
            // turns a null value into the text "null" rather than failing.
            Field f = ChargeActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            return String.valueOf(f.get(c));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Charges the first product through the pay channel named {@code channel}; the order stays unpaid. */
    private static ChargeActivity chargeUnpaid(String channel) throws Exception {
        signIn("13800000004");
        ChargeActivity c = AppRun.launch(ChargeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChargeActivity.class));
        RecyclerView list = c.findViewById(R.id.recyclerView);
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() > 0 && gold(c) > 0, 10000));
        double before = gold(c);
        // An explicit measure and a 1000 by 2000 layout bind the rows, so that a view holder
        // exists for position 0 to be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        c.findViewById(R.id.btn_charge).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), channel);
        // chargeStatus reads "1" once the server has answered that the order is unpaid.
        assertTrue(waitOn(() -> "1".equals(field(c, "chargeStatus")))); // the server answered: still unpaid
        // Five more seconds of looper time let further polls run. The balance must stay the same
        // and no success dialog may appear.
        AppRun.idleFor(5000);
        assertEquals("unpaid: no gold", before, gold(c), 0.001);
        assertFalse(dialogText(ShadowDialog.getLatestDialog()).contains("充值成功"));
        return c;
    }

    @Test
    public void aWechatChargeStaysUnpaidUntilPaidThenAddsGoldAndABill() throws Exception {
        ChargeActivity c = chargeUnpaid("微信支付");
        double before = gold(c);
        // Marks the order the screen polls for as paid on the server. The screen only learns of it
        // through a later poll, so the waits below keep the clock moving.
        server.Server.pay(field(c, "orderId"));
        assertTrue(waitOn(() -> dialogText(ShadowDialog.getLatestDialog()).contains("充值成功")));
        // The first product is expected to add exactly 60 gold. An exact double comparison works
        // because the values are whole numbers.
        assertTrue(waitOn(() -> gold(c) == before + 60));

        c.findViewById(R.id.charge_record).performClick();
        ChargeBillsActivity bills = (ChargeBillsActivity) AppRun.next(c);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(bills).contains("60金币"), 10000));
    }

    @Test
    public void anAlipayChargeGoesToAlipayAndStaysUnpaid() throws Exception {
        // All assertions live in chargeUnpaid; only the channel label clicked in the dialog
        // differs.
        chargeUnpaid("支付宝"); // the order string goes to Alipay, which answers unpaid; the screen polls on
    }

    private static CDKEYChargeActivity redeem(String code) {
        CDKEYChargeActivity a = AppRun.launch(CDKEYChargeActivity.class, new Intent(RuntimeEnvironment.getApplication(), CDKEYChargeActivity.class));
        ((EditText) a.findViewById(R.id.cd_key_edit)).setText(code);
        a.findViewById(R.id.btn_charge).performClick();
        return a;
    }

    @Test
    public void aCdKeyRedeemsItsGoldOnce() throws Exception {
        signIn("13800000004");
        redeem("WELCOME100");
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChargeDialog, 10000));
        assertEquals("100金币", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.gold_text)).getText().toString());
        // The same key on a freshly launched screen must be refused with a toast, so the refusal
        // comes from the key already being used, not from screen state.
        redeem("WELCOME100");
        assertTrue(AppRun.waitFor(() -> "兑换码无效或已使用".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }
}
