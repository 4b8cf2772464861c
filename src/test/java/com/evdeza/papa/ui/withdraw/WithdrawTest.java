/*
 * Robolectric tests that drive the wallet, withdraw and bind-account screens against the server
 * that AppRun starts once for the class. signIn logs a seed phone in and waits until the auth core
 * and the cached user both carry that phone's uid. openWithdraw then goes from the wallet to
 * WithdrawActivity and waits for its figures and options. bind fills in BindBankActivity and reads
 * the issued SMS code back from server.Server. bound reuses bind only when the account has no card
 * yet. Each test signs in a different seed phone and must call signIn before openWithdraw, and
 * bound before withdrawing.
 */
package com.evdeza.papa.ui.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.R;
import com.evdeza.papa.ui.setting.ModifyPwdActivity;
import com.evdeza.papa.ui.wallet.WalletActivity;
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

/** J52 withdraw to the bound account, J53 bind a withdraw account. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /**
     * Static, so the server is started once for every test in the class, not once per test.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        // @After runs after every test, failed ones too, so the next test starts from AppRun's
        // reset state.
        AppRun.reset();
    }

    private static void signIn(String phone) throws Exception {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        // The uid is 1000 plus the last two digits: for "13800000006", substring(9) gives "06",
        // which parses to 6, so the uid is 1006.
        long uid = 1000 + Integer.parseInt(phone.substring(9)); // the seed's uid of the phone
        auth.login(phone, "123456");
        // Login completes asynchronously, so this waits until the ticket is non-empty and both the
        // auth core and the cached user info report the expected uid; the bind and withdraw steps
        // read that user. A timeout makes waitFor return false and the assertion fail.
        assertTrue(AppRun.waitFor(() -> auth.isLogin() && !auth.getTicket().isEmpty()
                && auth.getCurrentUid() == uid && CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null
                && CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getUid() == uid, 10000));
    }

    /** Wallet, "cash in": the phone check passes and the withdraw screen opens with the server's figures. */
    private static WithdrawActivity openWithdraw() throws Exception {
        WalletActivity wallet = AppRun.launch(WalletActivity.class, new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class));
        wallet.findViewById(R.id.cash_in).performClick();
        // A one-element array, because the lambda may only capture effectively final locals; the
        // lambda stores whatever activity AppRun.next returns.
        Activity[] next = new Activity[1];
        assertTrue(AppRun.waitFor(() -> (next[0] = AppRun.next(wallet)) != null, 10000));
        // If the phone check opened some other screen, this cast throws ClassCastException.
        WithdrawActivity w = (WithdrawActivity) next[0];
        RecyclerView list = w.findViewById(R.id.recyclerView);
        // Ready means the gew_number text contains a decimal point, which diamonds() then parses,
        // and the option list holds at least one item for pick to click.
        assertTrue(AppRun.waitFor(() -> ((TextView) w.findViewById(R.id.gew_number)).getText().toString().contains(".")
                && list.getAdapter().getItemCount() > 0, 10000));
        return w;
    }

    /**
     * Throws NumberFormatException if the text is not a number; it is only called after
     * openWithdraw's wait has seen a decimal value.
     */
    private static double diamonds(WithdrawActivity w) {
        return Double.parseDouble(((TextView) w.findViewById(R.id.gew_number)).getText().toString());
    }

    private static void pick(WithdrawActivity w, int position) {
        RecyclerView list = w.findViewById(R.id.recyclerView);
        // Without a measure and layout pass the RecyclerView has no view holders,
        // findViewHolderForAdapterPosition returns null and the click below would throw.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** BindBankActivity: card and name, then the SMS code asked for, then bind with the code given. */
    private static BindBankActivity bind(Activity from, View entry, String phone, boolean rightCode) throws Exception {
        entry.performClick();
        // AppRun.next is read at once with no wait, unlike in openWithdraw, so the entry click
        // must open BindBankActivity synchronously.
        BindBankActivity b = (BindBankActivity) AppRun.next(from);
        ((EditText) b.findViewById(R.id.et_bank_card)).setText("6222021234567890128");
        ((EditText) b.findViewById(R.id.et_name)).setText("张三");
        b.findViewById(R.id.btn_get_code).performClick();
        // Asking for a code makes the server issue one for the phone; polling smsCode until it is
        // non-null confirms the request arrived before the code is typed in. A wrong code is typed
        // as "000000".
        assertTrue(AppRun.waitFor(() -> server.Server.smsCode(phone) != null, 10000));
        ((EditText) b.findViewById(R.id.et_smscode)).setText(rightCode ? server.Server.smsCode(phone) : "000000");
        // Returns right after the submit click; callers wait for the outcome themselves.
        b.findViewById(R.id.btn_binder).performClick();
        return b;
    }

    private static void bound(WithdrawActivity w, String phone) throws Exception {
        // The card is bound only when the unbound entry is visible, so tests that just need a
        // bound account also pass if the seed account already has one.
        if (w.findViewById(R.id.rly_binder).getVisibility() == View.VISIBLE) {
            bind(w, w.findViewById(R.id.rly_binder), phone, true);
            assertTrue(AppRun.waitFor(() -> w.findViewById(R.id.rly_binder_succeed).getVisibility() == View.VISIBLE, 10000));
        }
    }

    @Test
    public void aBankAccountIsBoundWithTheSmsCodeAndShownOnTheWithdrawScreen() throws Exception {
        signIn("13800000006");
        WithdrawActivity w = openWithdraw();
        // Seed account 6 has no card, so the unbound entry shows.
        assertEquals(View.VISIBLE, w.findViewById(R.id.rly_binder).getVisibility());
        BindBankActivity b = bind(w, w.findViewById(R.id.rly_binder), "13800000006", true);
        // A successful bind finishes BindBankActivity and toasts the success text; the withdraw
        // screen then switches to its bound panel and lists the holder's name.
        assertTrue(AppRun.waitFor(b::isFinishing, 10000));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.waitFor(() -> w.findViewById(R.id.rly_binder_succeed).getVisibility() == View.VISIBLE, 10000));
        assertTrue(AppRun.texts(w).contains("姓名：张三"));
    }

    @Test
    public void aWrongSmsCodeOrCardNumberDoesNotBind() throws Exception {
        signIn("13800000007");
        WithdrawActivity w = openWithdraw();
        BindBankActivity b = bind(w, w.findViewById(R.id.rly_binder), "13800000007", false);
        // The wrong code is rejected by the server, whose message mentions the verification code.
        assertTrue(AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("验证码"), 10000));
        ((EditText) b.findViewById(R.id.et_bank_card)).setText("6222021234567890123");
        ((EditText) b.findViewById(R.id.et_smscode)).setText(server.Server.smsCode("13800000007"));
        // The SMS code is now right, but the card number differs from the accepted one in its last
        // digit. The toast is asserted straight after the click with no wait, so this rejection
        // happens synchronously on the click.
        b.findViewById(R.id.btn_binder).performClick();
        assertEquals(b.getString(R.string.input_correct_bank_card), ShadowToast.getTextOfLatestToast());
        AppRun.idleFor(1000);
        // After a second of idling the activity is still open, so no bind went through.
        assertFalse(b.isFinishing());
    }

    @Test
    public void diamondsAreWithdrawnWithThePaymentPassword() throws Exception {
        signIn("13800000003");
        WithdrawActivity w = openWithdraw();
        bound(w, "13800000003");
        double before = diamonds(w);
        // Option 0 is expected to cost exactly 100 diamonds: a balance of 500.0 must become 400.0.
        pick(w, 0);
        w.findViewById(R.id.btn_withdraw).performClick();
        // Withdrawing first shows a confirm dialog; confirming it opens the password fragment once
        // the main looper has idled.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_ok).performClick();
        AppRun.idle();
        Fragment f = w.getSupportFragmentManager().findFragmentByTag("PassWordFragment");
        ((EditText) f.getView().findViewById(R.id.et_pwd)).setText("123456");
        assertTrue(AppRun.waitFor(() -> diamonds(w) == before - 100, 10000));
        // getLatestDialog returns the most recently shown dialog, which must still be showing
        // after the balance changed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutAPaymentPasswordWithdrawingAsksToSetOne() throws Exception {
        signIn("13800000005");
        WithdrawActivity w = openWithdraw();
        bound(w, "13800000005");
        pick(w, 0);
        w.findViewById(R.id.btn_withdraw).performClick();
        // Seed account 5 has no payment password, so the withdraw click goes straight to
        // ModifyPwdActivity with no confirm dialog; the check runs at once, without waiting.
        assertTrue(AppRun.next(w) instanceof ModifyPwdActivity);
    }
}
