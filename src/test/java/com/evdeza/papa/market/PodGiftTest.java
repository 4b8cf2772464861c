/*
 * Checks the pod-for-gift exchange against the local test server, which is started once per class
 * and cleared after every test. Each test signs in a seeded account and calls ShoppingModel
 * requests directly. The answer helper waits for each request's first ServiceResult and fails
 * unless it reports success. The first test also hosts PodGiftFragment in a bare FragmentActivity
 * and waits for its list to render before exchanging. The second test reads the raw result
 * instead, because a refused exchange is not a success, and then checks that the pod count did not
 * move.
 */
package com.evdeza.papa.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.signal.AppRun;
import com.evdeza.papa.market.fragment.PodGiftFragment;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.market.model.ShoppingModel;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J38: exchanging harvested pods for gifts (PodGiftFragment has no host in the app: a plain activity holds it). */
@RunWith(RobolectricTestRunner.class)
public class PodGiftTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class; state written by each test is cleared by reset below, not by
        // restarting the server.
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    private static long signIn(String phone) throws Exception {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        auth.login(phone, "123456");
        // Login completes asynchronously, so the uid is read only after the core reports a login
        // with a non-empty ticket; reading it earlier could return a stale or empty uid.
        assertTrue(AppRun.waitFor(() -> auth.isLogin() && !auth.getTicket().isEmpty(), 10000));
        return auth.getCurrentUid();
    }

    private static <T> T answer(io.reactivex.Single<ServiceResult<T>> call) throws Exception {
        List<ServiceResult<T>> got = new ArrayList<>();
        // The callback only records into the list, so the wait below can see the result; only the
        // first emitted result is ever used.
        call.subscribe(r -> got.add(r));
        assertTrue(AppRun.waitFor(() -> !got.isEmpty(), 10000));
        // The server's message is the assertion message, so a failed request shows its reason in
        // the test output.
        assertTrue(got.get(0).getMessage(), got.get(0).isSuccess());
        return got.get(0).getData();
    }

    @Test
    public void podGiftsAreListedAndExchangedForPods() throws Exception {
        long uid = signIn("13800000002");
        FragmentActivity host = AppRun.launch(FragmentActivity.class, new Intent());
        // commitNow attaches the fragment synchronously, so its loading starts before the wait
        // below begins.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PodGiftFragment()).commitNow();
        assertTrue(AppRun.waitFor(() -> AppRun.texts(host).contains("豌豆射手") && AppRun.texts(host).contains("50豆荚"), 10000));
        ShoppingModel model = new ShoppingModel();
        int pods = answer(model.requestPodsInfo(uid)).podNum;
        assertEquals("兑换成功", answer(model.exchangePodGift(uid, 201, 1)));
        // Exchanging gift 201 once must cost exactly 10 pods, so a count read as 50 before the
        // exchange must read 40 afterwards.
        assertEquals(pods - 10, answer(model.requestPodsInfo(uid)).podNum);
    }

    @Test
    public void anExchangeBeyondThePodsIsRefused() throws Exception {
        long uid = signIn("13800000004");
        ShoppingModel model = new ShoppingModel();
        int pods = answer(model.requestPodsInfo(uid)).podNum;
        List<ServiceResult<String>> got = new ArrayList<>();
        // Subscribed directly rather than through answer, because answer would fail the test on
        // this expected non-success result.
        model.exchangePodGift(uid, 202, 1).subscribe(r -> got.add(r));
        assertTrue(AppRun.waitFor(() -> !got.isEmpty(), 10000));
        assertEquals("豆荚不足", got.get(0).getMessage());
        // A refused exchange must leave the count equal to the value read before the attempt.
        assertEquals(pods, answer(model.requestPodsInfo(uid)).podNum);
    }
}
