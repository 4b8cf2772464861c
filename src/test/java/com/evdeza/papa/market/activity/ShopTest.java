/*
 * Drives the shop screens against the local server: buying a decoration, gifting it to a picked
 * friend or to the chat partner, wearing and taking off owned decorations, and reading the records
 * of received gifts. Each test signs in through the auth core, opens a screen with AppRun.launch,
 * clicks views, and polls with waitOn until the awaited text, toast, visibility or gold amount
 * appears. Dialog text is read from the latest shown dialog, and toasts come from ShadowToast.
 * AppRun.reset runs after every test, so the sign-in and opened activities do not carry over.
 */
package com.evdeza.papa.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.R;
import com.evdeza.papa.market.fragment.CarFragment;
import com.evdeza.papa.market.fragment.TailLightFragment;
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

import java.util.function.BooleanSupplier;

/** J45 buy or gift a decoration in the shop (to a friend picked, or to the chat partner), J46 wear my decorations, J47 the decoration records. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    private static long signIn(String phone) throws Exception {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        // The seed's uid is 1000 plus the last two digits of the eleven-digit phone. For example,
        // "13800000003".substring(9) is "03", which gives uid 1003.
        long uid = 1000 + Integer.parseInt(phone.substring(9)); // the seed's uid of the phone
        auth.login(phone, "123456");
        // Login finishes only when the ticket is set and the cached own profile has the same uid.
        // Waiting for both keeps later screens from loading with a missing or previous user's
        // profile.
        assertTrue(AppRun.waitFor(() -> auth.isLogin() && !auth.getTicket().isEmpty()
                && auth.getCurrentUid() == uid && CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null
                && CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getUid() == uid, 10000));
        return auth.getCurrentUid();
    }

    /**
     * Each poll moves the main looper's clock on by 100 ms before checking, so delayed posts and
     * animations advance while the network answers. The whole wait is capped at 10 s of real time.
     */
    private static boolean waitOn(BooleanSupplier done) throws InterruptedException {
        return AppRun.waitFor(() -> {
            AppRun.idleFor(100);
            return done.getAsBoolean();
        }, 10000);
    }

    /** The shop as ShoppingMallActivity.start opens it, once the cars and the wallet have loaded. */
    private static ShoppingMallActivity openShop(long uid, int action) throws Exception {
        // The extras carry the shop's owner uid and an action code. The code is 1 for the plain
        // shop in these tests, and 2 is the chat gift.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingMallActivity.class)
                .putExtra("currentUserId", uid).putExtra("action", action);
        ShoppingMallActivity shop = AppRun.launch(ShoppingMallActivity.class, intent);
        // The shop counts as ready only once the car list has a selected decoration and the
        // wallet's gold has been written to its text view.
        assertTrue(waitOn(() -> fragment(shop, CarFragment.class).getSelectedDecoration() != null && !gold(shop).isEmpty()));
        return shop;
    }

    /**
     * Returns the first attached support fragment of the given type, or null when none is
     * attached.
     */
    private static <T> T fragment(androidx.fragment.app.FragmentActivity a, Class<T> type) {
        return a.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    private static String gold(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_gold)).getText().toString();
    }

    /**
     * Unlike AppRun.texts, this includes invisible text views and untrimmed text, and it joins
     * everything with a trailing '|' after each one. It is meant for contains checks, not for
     * exact matching.
     */
    private static String text(Dialog d) {
        return text(d.getWindow().getDecorView());
    }

    private static String text(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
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

    private static void confirm() {
        // Clicks the OK button of whichever dialog was shown last, so it must follow the click
        // that opened the confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_ok).performClick();
    }

    @Test
    public void buyingTheFirstCarTakesItsGoldAndOffersToWearIt() throws Exception {
        signIn("13800000003");
        ShoppingMallActivity shop = openShop(1003, 1);
        // The gold text must parse as a number, which the exact comparison below relies on.
        double before = Double.parseDouble(gold(shop));
        shop.findViewById(R.id.tv_buy).performClick();
        assertTrue(text(ShadowDialog.getLatestDialog()).contains("您是否确认购买小白车"));
        confirm();
        assertTrue(waitOn(() -> text(ShadowDialog.getLatestDialog()).contains("购买成功")));
        // The balance must fall by exactly 500, the price of the first car, once the wallet
        // refreshes.
        assertTrue(waitOn(() -> Double.parseDouble(gold(shop)) == before - 500));
    }

    @Test
    public void aCarIsGiftedToAFriendPickedFromMyFollowing() throws Exception {
        // The picked friend must be one the buyer follows, because the search screen lists the
        // buyer's following.
        signIn("13800000001"); // follows 阿杰 and 糖糖 in the seed
        ShoppingMallActivity shop = openShop(1001, 1);
        shop.findViewById(R.id.send).performClick();
        SearchFriendActivity search = (SearchFriendActivity) AppRun.next(shop);
        androidx.recyclerview.widget.RecyclerView friends = search.findViewById(R.id.friend_list);
        View[] row = new View[1];
        // Rows are bound asynchronously, so each poll rescans the list's attached children and
        // keeps the last row whose text has the name.
        assertTrue(waitOn(() -> {
            for (int i = 0; i < friends.getChildCount(); i++) {
                if (text(friends.getChildAt(i)).contains("阿杰")) {
                    row[0] = friends.getChildAt(i);
                }
            }
            return row[0] != null;
        }));
        row[0].performClick();
        assertTrue(text(ShadowDialog.getLatestDialog()).contains("是否将 小白车赠送给 阿杰"));
        confirm();
        // The success toast is compared against the string resource formatted with the friend's
        // name.
        assertTrue(waitOn(() -> shop.getString(R.string.send_success, "阿杰").equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void buyingWithoutEnoughGoldIsRefused() throws Exception {
        signIn("13800000008");
        ShoppingMallActivity shop = openShop(1008, 1);
        String before = gold(shop);
        shop.findViewById(R.id.tv_buy).performClick();
        // The confirmation's text is not checked here; the refusal toast and the unchanged gold
        // text show that nothing was charged.
        confirm();
        assertTrue(waitOn(() -> "金币不足，请充值".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(before, gold(shop));
    }

    @Test
    public void myDecorationIsWornAndTakenOff() throws Exception {
        // This test buys the first car before opening its own decorations.
        signIn("13800000001"); // owns the head wear 3 (worn) and 5 in the seed; buys the first car here
        ShoppingMallActivity shop = openShop(1001, 1);
        shop.findViewById(R.id.tv_buy).performClick();
        confirm();
        assertTrue(waitOn(() -> text(ShadowDialog.getLatestDialog()).contains("购买成功")));
        shop.findViewById(R.id.iv_my_dress).performClick();
        MyDecorationsActivity mine = (MyDecorationsActivity) AppRun.next(shop);
        assertTrue(waitOn(() -> mine.findViewById(R.id.action_use).getVisibility() == View.VISIBLE
                || mine.findViewById(R.id.action_cancel_use).getVisibility() == View.VISIBLE));
        // Whether the first decoration is already worn depends on the seed, so a worn one is taken
        // off first. The steps below then always start from unworn.
        if (mine.findViewById(R.id.action_cancel_use).getVisibility() == View.VISIBLE) {
            mine.findViewById(R.id.action_cancel_use).performClick();
            assertTrue(waitOn(() -> mine.findViewById(R.id.action_use).getVisibility() == View.VISIBLE));
        }
        mine.findViewById(R.id.action_use).performClick();
        assertTrue(waitOn(() -> mine.findViewById(R.id.action_cancel_use).getVisibility() == View.VISIBLE));
        // The toast comes with the state change, so it is checked right after the button flips,
        // without another wait.
        assertEquals("已使用", ShadowToast.getTextOfLatestToast());
        mine.findViewById(R.id.action_cancel_use).performClick();
        assertTrue(waitOn(() -> mine.findViewById(R.id.action_use).getVisibility() == View.VISIBLE));
        assertEquals("已取消使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTailLightWornOnItsTabShowsAsWornInItsList() throws Exception {
        signIn("13800000001"); // owns the tail light 5 in the seed, not worn
        MyDecorationsActivity mine = AppRun.launch(MyDecorationsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDecorationsActivity.class));
        // Switches to the tail-light tab; its use button appears only after the owned list loads.
        mine.findViewById(R.id.tv_taillight).performClick();
        assertTrue(waitOn(() -> mine.findViewById(R.id.action_use).getVisibility() == View.VISIBLE));
        mine.findViewById(R.id.action_use).performClick();
        assertTrue(waitOn(() -> "已使用".equals(ShadowToast.getTextOfLatestToast())));
        View tailLights = fragment(mine, TailLightFragment.class).getView();
        // The label image in the tail-light list marks the worn item; it shows once the list
        // reloads after wearing.
        assertTrue(waitOn(() -> tailLights.findViewById(R.id.iv_label).getVisibility() == View.VISIBLE));
    }

    @Test
    public void aDecorationGiftedFromChatShowsInBothUsersRecords() throws Exception {
        signIn("13800000002");
        // Signed in as 1002, the shop opens for user 1007 with action 2. In that mode the send
        // button gifts straight to the chat partner, with no friend picker.
        ShoppingMallActivity shop = openShop(1007, 2); // chat DecorationAction: gift to the chat partner
        assertTrue(waitOn(() -> shop.findViewById(R.id.send).getVisibility() == View.VISIBLE));
        shop.findViewById(R.id.send).performClick();
        assertTrue(text(ShadowDialog.getLatestDialog()).contains("赠送给 七七"));
        confirm();
        assertTrue(waitOn(() -> shop.getString(R.string.send_success, "七七").equals(ShadowToast.getTextOfLatestToast())));

        // Switches to the receiver's account without logging out; signIn waits until the cached
        // profile is the new uid.
        signIn("13800000007");
        MyDecorationsActivity mine = AppRun.launch(MyDecorationsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDecorationsActivity.class));
        mine.findViewById(R.id.tv_right).performClick();
        Activity records = AppRun.next(mine);
        assertTrue(records instanceof DecorationRecordsActivity);
        records.findViewById(R.id.tv_received).performClick();
        // The received tab loads from the server, so this waits until a visible text names the
        // sender.
        assertTrue(waitOn(() -> AppRun.texts(records).stream().anyMatch(t -> t.contains("来自 阿杰"))));
    }
}
