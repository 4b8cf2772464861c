/*
 * Checks one-to-one chat on NimP2PMessageActivity: sending text, a gift paid in gold, a gold red
 * packet and the decoration action, plus a decoration received in a room being offered inside an
 * open chat. signIn logs in, launches the main screen, waits for the IM login and drains the
 * screens it opened, because the chat's actions are set up there. openChat starts the chat with
 * the extras its start method uses. first finds views by type and text, actions opens the input
 * bar's action panel, and results are checked in the screen's texts, toasts, dialogs, the wallet
 * and the IM service's stored messages.
 */
package com.evdeza.papa.ui.im.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.R;
import com.evdeza.papa.OriginalMainActivity;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.market.activity.ShoppingMallActivity;
import com.evdeza.papa.ui.widget.ChatGiftDialog;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.gift.GiftModel;
import com.evdeza.xchat_core.im.custom.bean.GiftAttachment;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.im.login.IIMLoginCore;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.UserInfoCacheManager;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.OtherUser;

import java.util.List;

/** J39 one-to-one chat: text, gift, decoration; J40 a gold red packet in a chat; J48 a received decoration offered in a chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    private static OriginalMainActivity signIn(String phone) throws Exception {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        // The seed's uid is 1000 plus the last two phone digits, so a phone ending in 06 gives
        // 1006.
        long uid = 1000 + Integer.parseInt(phone.substring(9)); // the seed's uid of the phone
        auth.login(phone, "123456");
        assertTrue(AppRun.waitFor(() -> auth.isLogin() && !auth.getTicket().isEmpty()
                && auth.getCurrentUid() == uid && CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null
                && CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getUid() == uid, 10000));
        // the main screen signs in to IM and sets up the chat's actions (initSessionUi)
        OriginalMainActivity main = AppRun.launch(OriginalMainActivity.class, new Intent());
        assertTrue(AppRun.waitFor(() -> CoreManager.getCore(IIMLoginCore.class).isImLogin(), 10000));
        // Empties the queue of started activities, so later AppRun.next calls return only what the
        // test itself opens.
        while (AppRun.next(main) != null) {
            // the screens the sign-in opened
        }
        return main;
    }

    /** The chat as NimP2PMessageActivity.start opens it (from the recent list, a profile, a mic dialog). */
    private static NimP2PMessageActivity openChat(String uid) {
        // The partner's uid is passed as both account and plate source, and the customization is
        // the shared P2P object whose action list the main screen fills.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NimP2PMessageActivity.class)
                .putExtra("account", uid).putExtra("my-plate-from-uid", uid)
                .putExtra("customization", NimUIKitImpl.commonP2PSessionCustomization);
        return AppRun.launch(NimP2PMessageActivity.class, intent);
    }

    private static <T extends View> T first(View v, Class<T> type, String text) {
        // A null text matches any view of the type; when a text is given, the view is cast to
        // TextView, so the type must be a TextView kind.
        if (type.isInstance(v) && (text == null || text.contentEquals(((TextView) v).getText()))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T r = first(((ViewGroup) v).getChildAt(i), type, text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Taps the input bar's "+" and returns the action panel it shows. */
    private static ViewGroup actions(NimP2PMessageActivity chat) {
        ViewGroup root = (ViewGroup) chat.messageFragment.getView();
        first(root, TextView.class, "+").performClick();
        // The panel is taken to be the last child the fragment's root holds after the click.
        return (ViewGroup) root.getChildAt(root.getChildCount() - 1);
    }

    private static boolean shows(Activity a, String text) throws InterruptedException {
        return AppRun.waitFor(() -> {
            AppRun.idleFor(100);
            return AppRun.texts(a).contains(text);
        }, 10000);
    }

    @Test
    public void aTextIsSentAndShownInTheChatAndTheRecentList() throws Exception {
        signIn("13800000006");
        NimP2PMessageActivity chat = openChat("1002");
        assertEquals("阿杰", ((TextView) chat.findViewById(R.id.tv_toolbar_title)).getText().toString());
        View root = chat.getWindow().getDecorView();
        first(root, EditText.class, null).setText("你好，阿杰");
        first(root, TextView.class, "发送").performClick();
        assertTrue(shows(chat, "你好，阿杰") && shows(chat, "老王")); // the message and its sender
        boolean[] inRecents = new boolean[1];
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable e) {
                // The recent contact must carry the sent text as its content, so the message
                // reached the IM store and not only the screen.
                inRecents[0] = recents.stream().anyMatch(r -> "1002".equals(r.getContactId()) && "你好，阿杰".equals(r.getContent()));
            }
        });
        assertTrue(AppRun.waitFor(() -> inRecents[0], 5000));
    }

    @Test
    public void goldIsSentAsARedPacketFromTheChat() throws Exception {
        signIn("13800000006");
        NimP2PMessageActivity chat = openChat("1004"); // the gold status allows the red packet: the chat actions gain it
        // The red packet action is added to the shared customization only after the gold status
        // loads, so the panel is opened only once it is present.
        assertTrue(AppRun.waitFor(() -> NimUIKitImpl.commonP2PSessionCustomization.actions.stream()
                .anyMatch(a -> a instanceof com.evdeza.papa.ui.im.actions.GoldBagAction), 10000));
        // The panel order is image, camera, gift, decoration, red packet, so index 4 picks the red
        // packet.
        actions(chat).getChildAt(4).performClick(); // image, camera, gift, decoration, red packet
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_confirm_input)).setText("10");
        // Two confirms in turn: the first accepts the amount of 10, and the second acts on the
        // dialog that replaced the first as the latest one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_ok).performClick();
        // Success shows the gold_bag_send_success_text string formatted with the amount sent.
        assertTrue(shows(chat, chat.getString(R.string.gold_bag_send_success_text, 10)));
    }

    @Test
    public void aGiftIsSentFromTheChatAndPaidInGold() throws Exception {
        signIn("13800000006");
        NimP2PMessageActivity chat = openChat("1004");
        double before = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo().getGoldNum();
        // The gift dialog lists what GiftModel has loaded, so the test waits for a non-empty list
        // before opening it.
        assertTrue(AppRun.waitFor(() -> !GiftModel.get().getGiftInfosByType().isEmpty(), 10000)); // the gift list the app loads
        actions(chat).getChildAt(2).performClick(); // image, camera, gift, decoration
        Dialog gifts = ShadowDialog.getLatestDialog();
        assertTrue(gifts instanceof ChatGiftDialog);
        // Sending is attempted only once the empty view is hidden, which means the gift list is
        // shown.
        assertTrue(AppRun.waitFor(() -> gifts.findViewById(R.id.tv_empty).getVisibility() == View.GONE, 10000));
        gifts.findViewById(R.id.btn_send).performClick(); // the first gift (玫瑰, 10 gold), once
        // One of the first gift costs 10 gold, so a balance of 100 before the send must read 90
        // after it.
        assertTrue(AppRun.waitFor(() -> CoreManager.getCore(IPayCore.class).getCurrentWalletInfo().getGoldNum() == before - 10, 10000));
        IMMessage[] sent = new IMMessage[1];
        // An empty message anchors the query at the newest end, and QUERY_OLD with a limit of 1
        // returns only the latest stored message.
        NIMClient.getService(MsgService.class).queryMessageListEx(MessageBuilder.createEmptyMessage("1004", SessionTypeEnum.P2P, 0),
                QueryDirectionEnum.QUERY_OLD, 1, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> last, Throwable e) {
                // An empty result stores null, so the wait below keeps polling instead of failing
                // on the first empty answer.
                sent[0] = last.isEmpty() ? null : last.get(0);
            }
        });
        assertTrue(AppRun.waitFor(() -> sent[0] != null && sent[0].getAttachment() instanceof GiftAttachment, 5000));
    }

    @Test
    public void theDecorationActionOpensTheShopToGiftThePartner() throws Exception {
        signIn("13800000006");
        NimP2PMessageActivity chat = openChat("1004");
        // Index 3 is the decoration action, which opens the shop for the chat partner.
        actions(chat).getChildAt(3).performClick(); // image, camera, gift, decoration
        Activity shop = AppRun.next(chat);
        assertTrue(shop instanceof ShoppingMallActivity);
        // Gift mode shows send and hides buy; both must hold before the mode is accepted.
        assertTrue(AppRun.waitFor(() -> shop.findViewById(R.id.send).getVisibility() == View.VISIBLE
                && shop.findViewById(R.id.tv_buy).getVisibility() != View.VISIBLE, 10000)); // gift mode for 大熊
        assertEquals(1004, shop.getIntent().getLongExtra("currentUserId", 0));
    }

    @Test
    public void aDecorationReceivedInARoomIsOfferedInTheOpenChat() throws Exception {
        OriginalMainActivity main = signIn("13800000005");
        // The room must be open before the chat, so the gift below arrives while the user is in a
        // room and also in a chat.
        AVRoomActivity.start(main, 1005); // 月亮 in her room, then in her chat with 老王
        assertTrue(AppRun.waitFor(() -> AppRun.next(main) != null, 10000));
        assertTrue(AppRun.waitFor(() -> AvRoomDataManager.get().mCurrentRoomInfo != null, 10000));
        openChat("1006");
        // A second seeded account pays for ornament 1 for uid 1005 in that user's room, so the
        // notice reaches her over the server.
        new OtherUser("13800000001").call("ornaments/pay", "ornamentsId=1&targetUid=1005&roomUid=1005");
        // The notice dialog can take longer to appear than the other waits, so this one allows
        // 15000.
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && first(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), TextView.class, "获得 小鹿 送的 小白车赶紧换上装扮试试看吧~") != null, 15000));
        first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "立即使用").performClick();
        // Tapping the use button must put ornament 1 on uid 1005 in the user info cache.
        assertTrue(AppRun.waitFor(() -> UserInfoCacheManager.getInstance().mUserMap.get("1005") != null
                && UserInfoCacheManager.getInstance().mUserMap.get("1005").ornamentsId == 1, 10000));
    }
}
