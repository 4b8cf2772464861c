/*
 * Robolectric tests for the wallet and its diamond-to-gold exchange, signing in seeded accounts
 * directly through IAuthCore. openWallet waits until the server's diamond balance shows. exchange
 * opens ExchangeGoldActivity, types the amount, confirms, and fills the PassWordFragment that the
 * confirm shows. diamonds reads the balance from whichever of the two screens it is given, so
 * tests can compare the balance before and after.
 */
package com.evdeza.papa.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.R;
import com.evdeza.papa.ui.widget.password.PassWordFragment;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J51: the wallet's balances and the diamond to gold exchange behind the payment password. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    static void signIn(String phone) throws Exception {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        // The uid is 1000 plus the number formed from index 9 onward; for an 11-digit phone that
        // is its last two digits, so a phone ending in 02 gives 1002. A phone of nine characters
        // or fewer makes this line throw.
        long uid = 1000 + Integer.parseInt(phone.substring(9)); // the seed's uid of the phone
        auth.login(phone, "123456");
        // Sign-in counts as done only when the ticket is non-empty and both the auth core and the
        // cached user report the expected uid.
        assertTrue(AppRun.waitFor(() -> auth.isLogin() && !auth.getTicket().isEmpty()
                && auth.getCurrentUid() == uid && CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null
                && CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getUid() == uid, 10000));
    }

    /** The wallet as Navigator.openWallet (MineFragment) opens it, once the server's balance shows. */
    static WalletActivity openWallet() throws Exception {
        WalletActivity wallet = AppRun.launch(WalletActivity.class, new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class));
        // A decimal point appearing in the diamond field is taken as the sign that the server's
        // balance has been shown.
        assertTrue(AppRun.waitFor(() -> ((TextView) wallet.findViewById(R.id.diamonds)).getText().toString().contains("."), 10000));
        return wallet;
    }

    static double diamonds(Activity a) {
        // WalletActivity shows the balance in diamonds; any other activity is read from
        // gew_number. Empty text gives -1 so the comparison fails instead of throwing, while
        // non-numeric text makes parseDouble throw.
        String s = ((TextView) a.findViewById(a instanceof WalletActivity ? R.id.diamonds : R.id.gew_number)).getText().toString();
        return s.isEmpty() ? -1 : Double.parseDouble(s);
    }

    private static ExchangeGoldActivity exchange(WalletActivity wallet, String count, String password) throws Exception {
        wallet.findViewById(R.id.exchange_gold).performClick();
        ExchangeGoldActivity ex = (ExchangeGoldActivity) AppRun.next(wallet);
        ((EditText) ex.findViewById(R.id.gew_exchange_number)).setText(count);
        ex.findViewById(R.id.confirm_exchange).performClick();
        // Idles before the lookup, so the fragment shown by the confirm click has been attached
        // under its tag.
        AppRun.idle();
        Fragment f = ex.getSupportFragmentManager().findFragmentByTag("PassWordFragment");
        assertTrue(f instanceof PassWordFragment);
        ((EditText) f.getView().findViewById(R.id.et_pwd)).setText(password);
        return ex;
    }

    @Test
    public void diamondsExchangeForGoldWithThePaymentPassword() throws Exception {
        signIn("13800000002");
        WalletActivity wallet = openWallet();
        double before = diamonds(wallet);
        ExchangeGoldActivity ex = exchange(wallet, "10", "123456");
        assertTrue(AppRun.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // For example, a balance of 120.0 before must read 110.0 on the exchange screen, within
        // 0.001 of double rounding.
        assertEquals(before - 10, diamonds(ex), 0.001);
    }

    @Test
    public void aWrongPaymentPasswordIsRefused() throws Exception {
        signIn("13800000002");
        WalletActivity wallet = openWallet();
        double before = diamonds(wallet);
        // Same amount as the passing test, so only the password decides the outcome.
        ExchangeGoldActivity ex = exchange(wallet, "10", "654321");
        assertTrue(AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("密码"), 10000));
        // The balance must be unchanged. The toast check only requires that the message mentions
        // the password.
        assertEquals(before, diamonds(ex), 0.001);
    }

    @Test
    public void anAmountNotInTensOrAboveTheBalanceIsRefusedOnTheScreen() throws Exception {
        signIn("13800000002");
        WalletActivity wallet = openWallet();
        wallet.findViewById(R.id.exchange_gold).performClick();
        ExchangeGoldActivity ex = (ExchangeGoldActivity) AppRun.next(wallet);
        ((EditText) ex.findViewById(R.id.gew_exchange_number)).setText("15");
        ex.findViewById(R.id.confirm_exchange).performClick();
        assertEquals(ex.getString(R.string.input_correct_jewel_count), ShadowToast.getTextOfLatestToast());
        ((EditText) ex.findViewById(R.id.gew_exchange_number)).setText("99999990");
        ex.findViewById(R.id.confirm_exchange).performClick();
        assertEquals(ex.getString(R.string.jewel_count_disagree), ShadowToast.getTextOfLatestToast());
        // more digits than a long holds: refused like any wrong amount, as the text is typed and on confirm
        ((EditText) ex.findViewById(R.id.gew_exchange_number)).setText("99999999999999999990");
        ex.findViewById(R.id.confirm_exchange).performClick();
        // The refusal uses the correct-count message, not the over-balance one, even though the
        // value also exceeds the balance.
        assertEquals(ex.getString(R.string.input_correct_jewel_count), ShadowToast.getTextOfLatestToast());
    }
}
