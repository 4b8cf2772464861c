/*
 * Plays the seed-bean betting game through its screen against a local test server, which each test
 * class starts once and resets after each test. Each test signs in, opens the game from a plain
 * origin activity, waits for a betting window, bets by choosing a hat and confirming, then checks
 * the bean count, the planted label or the result screen. The server's own numbers are read with a
 * separate request, so each assertion compares the screen or the round result with the server's
 * record. One test seeds the server's random source by reflection to choose the winning and losing
 * hats ahead of time.
 */
package com.evdeza.papa.avroom.seedbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.R;
import com.evdeza.websocket.WebSocketClient;
import com.evdeza.xchat_core.manager.SeedBeanManager;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.market.bean.PodInfo;
import com.evdeza.xchat_core.market.model.ShoppingModel;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J37: the magic-bean game over the websocket. */
@RunWith(RobolectricTestRunner.class)
public class SeedBeanTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
        // the end of the process: a socket kept open for a placed bet goes too
        WebSocketClient.getInstance().release();
        WebSocketClient.getInstance().disconnect();
        // Empties the bets held in the SeedBeanManager singleton so that they do not carry into
        // the next test.
        SeedBeanManager.getInstance().clearBets();
    }

    /**
     * Login is asynchronous, so this polls up to 10 s until the user is signed in with a non-empty
     * ticket.
     */
    static void signIn(String phone) throws Exception {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        auth.login(phone, "123456");
        assertTrue(AppRun.waitFor(() -> auth.isLogin() && !auth.getTicket().isEmpty(), 10000));
    }

    /**
     * SeedBeanActivity.start only records an intent from the origin activity; AppRun.next returns
     * the screen started from it, cast to the game.
     */
    private static SeedBeanActivity openGame() {
        Activity from = AppRun.launch(Activity.class, new Intent());
        SeedBeanActivity.start(from);
        return (SeedBeanActivity) AppRun.next(from);
    }

    @Test
    public void betBeansOnAHat() throws Exception {
        signIn("13800000001");
        SeedBeanActivity a = openGame();
        RecyclerView hats = a.findViewById(R.id.ll_mine_hat_recycler_view);
        TextView beans = a.findViewById(R.id.number_magic_bean);
        View confirm = a.findViewById(R.id.confirm_seed_bean);
        // Waits for a betting window first, so the bet falls inside a round with at least 5
        // seconds left.
        bettingTime(a);
        int before = info(CoreManager.getCore(IAuthCore.class).getCurrentUid()).magicNum;
        // The label fills in asynchronously; the server count must reach the screen before a bet
        // is placed, or a later drop by one could not be told apart from loading.
        assertTrue(AppRun.waitFor(() -> String.valueOf(before).equals(beans.getText().toString()), 10000));
        a.findViewById(R.id.tv_choose_single).performClick();
        // Position 0 must already be laid out, or findViewHolderForAdapterPosition returns null.
        hats.findViewHolderForAdapterPosition(0).itemView.performClick();
        confirm.performClick();
        // One bean is taken per single bet, for example 3 on the server before the bet and 2 on
        // the label after.
        assertTrue(AppRun.waitFor(() -> String.valueOf(before - 1).equals(beans.getText().toString()), 10000));
        assertEquals("x1", ((TextView) a.findViewById(R.id.tv_plant)).getText().toString());
    }

    /** The betting countdown's seconds. */
    private static int secondsLeft(SeedBeanActivity a) {
        ViewGroup digits = a.findViewById(R.id.countdownview);
        StringBuilder t = new StringBuilder();
        for (int i = 0; i < digits.getChildCount(); i++) {
            t.append(((TextView) digits.getChildAt(i)).getText());
        }
        // The countdown shows one digit per child TextView, joined in order: "1" and "2" read as
        // 12. No digits read as 0, and bettingTime then keeps waiting.
        return t.length() == 0 ? 0 : Integer.parseInt(t.toString());
    }

    /** Waits for the hats and the betting time of a round, with some seconds of it left. */
    private static void bettingTime(SeedBeanActivity a) throws Exception {
        RecyclerView hats = a.findViewById(R.id.ll_mine_hat_recycler_view);
        View confirm = a.findViewById(R.id.confirm_seed_bean), mask = a.findViewById(R.id.view_mask);
        // All four must hold together: hats loaded, confirm shown, no mask, and at least 5 seconds
        // left. The timeout is 45 s, so a round that has passed its betting time can end and the
        // next one can begin.
        assertTrue(AppRun.waitFor(() -> hats.getAdapter().getItemCount() > 0 && confirm.getVisibility() == View.VISIBLE
                && mask.getVisibility() != View.VISIBLE && secondsLeft(a) >= 5, 45000));
    }

    @Test
    public void aBetWithoutBeansIsRefused() throws Exception {
        signIn("13800000003");
        SeedBeanActivity a = openGame();
        bettingTime(a);
        TextView beans = a.findViewById(R.id.number_magic_bean);
        // This user must hold no beans, so the confirm below takes the refusal path and the
        // planted count stays at x0.
        assertTrue(AppRun.waitFor(() -> "0".equals(beans.getText().toString()), 10000));
        a.findViewById(R.id.confirm_seed_bean).performClick();
        assertEquals("豆子不足！", ShadowToast.getTextOfLatestToast());
        assertEquals("x0", ((TextView) a.findViewById(R.id.tv_plant)).getText().toString());
    }

    @Test
    public void myBeansAndTheFortuneListOpenFromTheGame() throws Exception {
        signIn("13800000001");
        SeedBeanActivity a = openGame();
        a.findViewById(R.id.tv_my_beans).performClick();
        // Each tap starts its own screen, which AppRun.next takes before the next tap.
        Activity mine = AppRun.next(a);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(mine).contains("红帽子"), 10000));
        a.findViewById(R.id.tv_fortune).performClick();
        Activity fortune = AppRun.next(a);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(fortune).containsAll(Arrays.asList("小鹿", "大熊")), 10000));
    }

    /** The user's magic beans and pods on the server. */
    private static PodInfo info(long uid) throws Exception {
        // The callback runs asynchronously, and a lambda cannot assign a local variable, so a
        // one-element array carries the result back to the polling check.
        PodInfo[] got = new PodInfo[1];
        new ShoppingModel().requestPodsInfo(uid).subscribe(r -> got[0] = r.getData());
        assertTrue(AppRun.waitFor(() -> got[0] != null, 10000));
        return got[0];
    }

    @Test
    public void aWinningBetIsPaidInPodsAtTheRoundsEnd() throws Exception {
        signIn("13800000002");
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        SeedBeanActivity a = openGame();
        bettingTime(a);
        int before = info(uid).podNum;
        // Clears the last lottery result, so the wait below finds this round's result and not one
        // left from an earlier round.
        SeedBeanManager.getInstance().currentLotteryBean = null;
        a.findViewById(R.id.tv_choose_single).performClick();
        ((RecyclerView) a.findViewById(R.id.ll_mine_hat_recycler_view)).findViewHolderForAdapterPosition(4).itemView.performClick();
        a.findViewById(R.id.confirm_seed_bean).performClick();
        TextView planted = a.findViewById(R.id.tv_plant);
        assertTrue(AppRun.waitFor(() -> "x1".equals(planted.getText().toString()), 10000));
        assertTrue(AppRun.waitFor(() -> SeedBeanManager.getInstance().currentLotteryBean != null, 60000));
        // The bet pays 8 pods only if the winner list has this user's nick with a prize of 8;
        // otherwise the pod count must stay the same.
        boolean won = SeedBeanManager.getInstance().currentLotteryBean.winnerList.stream().anyMatch(w -> "阿杰".equals(w.nick) && w.prizeNum == 8);
        assertEquals(before + (won ? 8 : 0), info(uid).podNum);
        assertEquals("x0", planted.getText().toString());
    }

    /** Seeds the server's draws; returns the position of the hat that the round in its betting time draws. */
    private static int drawn(SeedBeanActivity a, long seed) throws Exception {
        // Reaches the static store field of the server class and the Random held in it by
        // reflection; both need setAccessible because they are not public.
        Field store = Class.forName("server.Server").getDeclaredField("store"), random = store.getType().getDeclaredField("random");
        store.setAccessible(true);
        random.setAccessible(true);
        ((Random) random.get(store.get(null))).setSeed(seed);
        // A new Random with the same seed gives the same first nextInt, so the result matches the
        // server's draw only if the server's next use of that Random is nextInt over this same hat
        // count.
        return new Random(seed).nextInt(((RecyclerView) a.findViewById(R.id.ll_mine_hat_recycler_view)).getAdapter().getItemCount());
    }

    /** Bets one bean on the hat at {@code position} and waits until the bet is taken. */
    private static void bet(SeedBeanActivity a, int position) throws Exception {
        a.findViewById(R.id.tv_choose_single).performClick();
        ((RecyclerView) a.findViewById(R.id.ll_mine_hat_recycler_view)).findViewHolderForAdapterPosition(position).itemView.performClick();
        a.findViewById(R.id.confirm_seed_bean).performClick();
        // Any label other than x0 counts as taken.
        assertTrue(AppRun.waitFor(() -> !"x0".equals(((TextView) a.findViewById(R.id.tv_plant)).getText().toString()), 10000));
    }

    /** The result screen that the game opens at the round's lottery. */
    private static Activity result(SeedBeanActivity a) throws Exception {
        Activity[] shown = new Activity[1];
        // Polls up to 60 s, long enough for the betting time to end and the lottery to open its
        // screen.
        assertTrue(AppRun.waitFor(() -> (shown[0] = AppRun.next(a)) != null, 60000));
        return shown[0];
    }

    @Test
    public void eachRoundEndsOnItsResultScreenAndTheNextRoundTakesABet() throws Exception {
        signIn("13800000001");
        SeedBeanActivity a = openGame();
        bettingTime(a);
        // Seed 1 predicts the drawn hat and the bet goes on it, so this user wins.
        bet(a, drawn(a, 1));
        // a winner with the most pods of the round is its hat king
        assertTrue(result(a) instanceof BeanResultKingActivity);
        bettingTime(a);
        // Seed 2 predicts the drawn hat and the bet goes on position 1 if that is 0, else on 0, so
        // it always misses.
        bet(a, drawn(a, 2) == 0 ? 1 : 0);
        Activity lost = result(a);
        assertTrue(lost instanceof BeanResultLostActivity);
        assertTrue(AppRun.texts(lost).contains("很遗憾，您种的魔豆没能发芽～"));
        bettingTime(a);
        // After two finished rounds a third round must still take a bet; bet asserts that on its
        // own.
        bet(a, 0);
    }
}
