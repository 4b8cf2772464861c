/*
 * Drives the treasure-box screens against a local test server: buying keys through the buy dialog,
 * opening boxes with keys or gold, automatic smashing in a service, and sharing a prize picture.
 * Each test signs in a seeded user, opens a screen, acts through clicks and dialogs and waits for
 * the key or gold labels to change. Dialogs are found with ShadowDialog after running the main
 * looper, and delayed work is advanced with AppRun.idleFor before the results are checked.
 */
package com.evdeza.papa.avroom.treasurebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.widget.TextView;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.R;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import com.evdeza.papa.service.OpenBoxService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J34-J36: treasure box lottery, smash-egg boxes, sharing a prize. */
@RunWith(RobolectricTestRunner.class)
public class TreasureBoxTest {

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
        auth.login(phone, "123456");
        assertTrue(AppRun.waitFor(() -> auth.isLogin() && !auth.getTicket().isEmpty(), 10000));
    }

    /** Opens the lottery the way a room's banner does (gold box selected, both levels). */
    private static OpenBoxLotteryActivity openLottery() throws Exception {
        Activity from = AppRun.launch(Activity.class, new Intent());
        OpenBoxLotteryActivity.start(from, 0, 2);
        OpenBoxLotteryActivity a = (OpenBoxLotteryActivity) AppRun.next(from);
        TextView keys = a.findViewById(R.id.tv_key);
        // keys() parses this label, and parseInt fails on an empty string, so later reads need
        // this wait.
        assertTrue(AppRun.waitFor(() -> keys.getText().length() > 0, 10000)); // the keys, their price and the gold
        return a;
    }

    /**
     * Throws NumberFormatException if the label is empty or not a whole number.
     */
    private static int keys(Activity a) {
        return Integer.parseInt(((TextView) a.findViewById(R.id.tv_key)).getText().toString());
    }

    @Test
    public void buyKeysAndOpenOneBox() throws Exception {
        signIn("13800000001");
        OpenBoxLotteryActivity a = openLottery();
        TextView gold = a.findViewById(R.id.tv_gold);
        int before = keys(a);
        a.findViewById(R.id.iv_buy_key).performClick();
        // The dialog is shown through the main looper, so it must be run before getLatestDialog
        // can return it.
        AppRun.idle();
        BuyKeyDialog dialog = (BuyKeyDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.stv_buy).performClick();
        // The dialog's default order must add 50 keys; a buy leaves the key label at before + 50.
        assertTrue(AppRun.waitFor(() -> keys(a) == before + 50, 10000));
        // Checked before each open in these tests, and followed by idleFor, so the result comes
        // after a 300 ms advance.
        a.closeEffectCheck.setChecked(true);
        a.findViewById(R.id.fl_open_one).performClick();
        AppRun.idleFor(300);
        // Opening one box uses one of the 50 bought keys: before + 50 - 1.
        assertTrue(AppRun.waitFor(() -> keys(a) == before + 49, 10000));
    }

    @Test
    public void smashEggsAutomaticallyUntilTheHammersRunOut() throws Exception {
        signIn("13800000002");
        TreasureBoxActivity a = AppRun.launch(TreasureBoxActivity.class, new Intent());
        TextView keys = a.findViewById(R.id.tv_key_num);
        assertTrue(AppRun.waitFor(() -> keys.getText().length() > 0, 10000));
        int before = Integer.parseInt(keys.getText().toString());
        a.findViewById(R.id.stv_buy).performClick();
        AppRun.idle();
        BuyKeyDialog dialog = (BuyKeyDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edt_num)).setText("2");
        dialog.findViewById(R.id.stv_buy).performClick();
        assertTrue(AppRun.waitFor(() -> keys.getText().toString().equals(String.valueOf(before + 2)), 10000));

        a.findViewById(R.id.rb_auto).performClick();
        a.findViewById(R.id.iv_open).performClick();
        assertEquals("停止砸蛋", ((TextView) a.findViewById(R.id.tv_open)).getText().toString());
        // Robolectric only records a started service; this takes the recorded intent and creates
        // the service by hand so that automatic smashing runs.
        Intent started = shadowOf(a).getNextStartedService();
        ServiceController<OpenBoxService> service = Robolectric.buildService(OpenBoxService.class, started).create();
        // The service clears its static isRunning flag when the hammers run out; up to 20 s is
        // allowed for all the opens.
        assertTrue(AppRun.waitFor(() -> !OpenBoxService.isRunning, 20000));
        service.destroy(); // stopService
        // All keys, the 2 bought and any held before, must be used, and the button label must
        // return to its start text.
        assertTrue(AppRun.waitFor(() -> "0".equals(keys.getText().toString()), 5000));
        assertEquals("点击砸蛋", ((TextView) a.findViewById(R.id.tv_open)).getText().toString());
    }

    @Test
    public void openingMoreBoxesThanKeysAndGoldCoverAsksToCharge() throws Exception {
        signIn("13800000008");
        OpenBoxLotteryActivity a = openLottery();
        TextView gold = a.findViewById(R.id.tv_gold);
        String before = gold.getText().toString();
        a.closeEffectCheck.setChecked(true);
        a.findViewById(R.id.fl_open_hundred).performClick();
        AppRun.idleFor(300);
        // This user's keys and gold cannot pay for a hundred opens, so a confirm dialog with the
        // balance message appears and nothing is charged.
        assertEquals("余额不足，请充值", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_message)).getText().toString());
        assertEquals(before, gold.getText().toString());
    }

    @Test
    public void aPrizePictureIsSharedOnlyAfterItIsSaved() throws Exception {
        signIn("13800000001");
        SharePrizeActivity a = AppRun.launch(SharePrizeActivity.class, new Intent());
        a.findViewById(R.id.share_picture).performClick();
        AppRun.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_weixin).performClick();
        // No picture has been saved, so choosing a share target only shows a toast.
        assertEquals("暂无分享的图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingWithoutKeysIsPaidInGold() throws Exception {
        signIn("13800000003");
        OpenBoxLotteryActivity a = openLottery();
        TextView gold = a.findViewById(R.id.tv_gold);
        double before = Double.parseDouble(gold.getText().toString());
        int keys = keys(a);
        a.closeEffectCheck.setChecked(true);
        a.findViewById(R.id.fl_open_ten).performClick();
        AppRun.idleFor(300);
        assertTrue(AppRun.waitFor(() -> a.summonSuccessView.isShown(), 10000));
        // Ten opens are paid in gold, 200 less than before, with no key used; the delta 0.001
        // allows for the parsed decimal.
        assertEquals(before - 200, Double.parseDouble(gold.getText().toString()), 0.001);
        assertEquals(keys, keys(a));
    }

    @Test
    public void prizePoolRecordsAndLuckListOpenFromTheLottery() throws Exception {
        signIn("13800000001");
        OpenBoxLotteryActivity a = openLottery();
        a.closeEffectCheck.setChecked(true);
        a.findViewById(R.id.fl_open_hundred).performClick();
        AppRun.idleFor(300);
        // A hundred opens first, so the records and pool screens have entries to show.
        assertTrue(AppRun.waitFor(() -> a.summonSuccessView.isShown(), 10000));
        a.findViewById(R.id.iv_lottery_pool).performClick();
        Activity pool = AppRun.next(a);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(pool).containsAll(java.util.Arrays.asList("奖池", "玫瑰", "火箭")), 10000));
        a.findViewById(R.id.tv_prize_record).performClick();
        Activity records = AppRun.next(a);
        // Records must list at least three texts.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(records).size() >= 3, 10000));
        a.findViewById(R.id.iv_ranking).performClick();
        Activity luck = AppRun.next(a);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(luck).contains("小鹿"), 10000));
    }

    @Test
    public void buyAWandAndSmashADiamondEgg() throws Exception {
        signIn("13800000005");
        DiamondBoxActivity a = AppRun.launch(DiamondBoxActivity.class, new Intent());
        TextView keys = a.findViewById(R.id.tv_key_count);
        assertTrue(AppRun.waitFor(() -> keys.getText().length() > 0, 10000));
        int before = Integer.parseInt(keys.getText().toString());
        a.findViewById(R.id.stv_buy).performClick();
        AppRun.idle();
        BuyKeyDialog dialog = (BuyKeyDialog) ShadowDialog.getLatestDialog();
        // The diamond box sells each wand for 50 gold, shown in the dialog's unit price.
        assertEquals("50金币/个", ((TextView) dialog.findViewById(R.id.tv_unit_price)).getText().toString());
        ((TextView) dialog.findViewById(R.id.edt_num)).setText("1");
        dialog.findViewById(R.id.stv_buy).performClick();
        assertTrue(AppRun.waitFor(() -> keys.getText().toString().equals(String.valueOf(before + 1)), 10000));
        a.findViewById(R.id.iv_open).performClick();
        // Smashing one egg uses the wand just bought, leaving the count where it started.
        assertTrue(AppRun.waitFor(() -> keys.getText().toString().equals(String.valueOf(before)), 10000));
    }
}
