/*
 * A bottom-sheet dialog for picking a gift from either the full gift catalogue or the user's
 * backpack and sending a chosen quantity to one target user in a chat session. onCreate registers
 * the dialog as a CoreManager client, builds the views, loads catalogue, backpack, wallet and
 * target-user data, and subscribes to the chat room event stream; onDetachedFromWindow undoes the
 * registration and the subscription. Tab clicks point currentGifts at allGifts or knapGifts, and
 * item clicks set selectedGift. The send button checks gold or backpack stock before passing the
 * choice to the GiftDialogListener. Core callbacks keep the balance, the user info and the
 * backpack counts current while the dialog is open.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.evdeza.papa.common.widget.CircleImageView;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.ui.widget.dialog.BaseBottomSheetDialog;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.gift.GiftInfo;
import com.evdeza.xchat_core.gift.GiftModel;
import com.evdeza.xchat_core.im.login.IIMLoginCore;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.pay.IPayCoreClient;
import com.evdeza.xchat_core.pay.bean.WalletInfo;
import com.evdeza.xchat_core.user.IUserClient;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.utils.Transformer;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.ToastUtil;
import com.zyyoona7.lib.EasyPopup;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Chat bottom sheet gift panel.
 */
public class ChatGiftDialog extends BaseBottomSheetDialog implements View.OnClickListener, GiftAdapter.OnItemClickListener {

    /**
     * Implemented by the host: the dialog only collects the choice and delegates both sending and
     * recharging to it.
     */
    public interface GiftDialogListener {
        /**
         * From sendGift, remoteRoomInfo is always an empty string and isBagGift is true when the
         * backpack tab is selected.
         */
        void onSendGiftBtnClick(GiftInfo giftInfo, String sessionId, long targetUid,
                                int giftNum, String remoteRoomInfo, boolean isBagGift);

        void onRechargeBtnClick();
    }

    /**
     * The behavior of the sheet's parent FrameLayout; onStart uses it to open the sheet fully
     * expanded.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private GiftDialogListener listener;
    private Context context;
    private String sessionId;
    private long targetUid;

    // Views
    private TextView giftTab, bagTab;
    private CircleImageView avatarView;
    private TextView nickText;
    private RelativeLayout goldsInfoLayout;
    private TextView goldText;
    private LinearLayout sendGiftLayout;
    private View giftNumberLayout;
    private TextView numberText;
    private Button sendButton;
    private TextView emptyText;
    private RecyclerView giftRecyclerView;

    // State
    private int tabIndex = 0; // 0=礼物, 1=背包
    /**
     * Catalogue gifts, filled once in initGiftList by appending the filtered result.
     */
    private List<GiftInfo> allGifts = new ArrayList<>();
    /**
     * Backpack gifts, appended only when the async request returns, so a bag tab opened earlier
     * can show empty.
     */
    private List<GiftInfo> knapGifts = new ArrayList<>();
    /**
     * The same list reference as allGifts or knapGifts, not a copy; adapter positions are used as
     * indexes into it.
     */
    private List<GiftInfo> currentGifts;
    private GiftAdapter giftAdapter;
    /**
     * Set to the first item of the shown tab on each refresh; an empty tab leaves the previous
     * value in place.
     */
    private GiftInfo selectedGift;
    /**
     * Quantity per send, taken from the number popup; it starts at 1 and is not reset when tabs
     * change.
     */
    private int giftCount = 1;
    private String nick, avatarUrl;
    /**
     * Latest wallet snapshot; while it is null, checkSendable skips the gold check.
     */
    private WalletInfo walletInfo;
    private EasyPopup numberPopup;
    private Disposable chatEventDisposable;

    /**
     * Pattern "0" shows gold with no fraction digits, so a value of 1234.6 shows as 1235.
     */
    private DecimalFormat goldFormat = new DecimalFormat("0");

    /**
     * Only stores the arguments; views and data are set up in onCreate.
     */
    public ChatGiftDialog(Context context, String sessionId, long targetUid) {
        super(context, R.style.PapaBottomSheetDialog);
        this.context = context;
        this.sessionId = sessionId;
        this.targetUid = targetUid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables the @CoreClient callbacks below; removeClient in onDetachedFromWindow undoes it.
        CoreManager.addClient(this);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_chat_bottom_gift);
        View mRootView = findViewById(R.id.ll_dialog_bottom_gift);
        // The bottom-sheet behavior sits on the parent FrameLayout of the content root, so this
        // has to run after setContentView.
        bottomSheetBehavior = BottomSheetBehavior.from((FrameLayout) mRootView.getParent());
        // initViews must run before loadData, because loadData writes into these views.
        initViews();
        loadData();
        // Room events go to onRoomEvent; checkSendable pushes into this same observable.
        chatEventDisposable = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe((Consumer<RoomEvent>) event -> onRoomEvent(event));
    }

    private void initViews() {
        giftTab = findViewById(R.id.tv_gift);
        bagTab = findViewById(R.id.tv_bag);
        avatarView = findViewById(R.id.avatar);
        nickText = findViewById(R.id.nick);
        goldsInfoLayout = findViewById(R.id.rl_golds_info);
        goldText = findViewById(R.id.text_gold);
        sendGiftLayout = findViewById(R.id.ll_send_gift);
        giftNumberLayout = findViewById(R.id.gift_number_layout);
        numberText = findViewById(R.id.gift_number_text);
        sendButton = findViewById(R.id.btn_send);
        emptyText = findViewById(R.id.tv_empty);
        giftRecyclerView = findViewById(R.id.giftView);

        giftTab.setOnClickListener(this);
        bagTab.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        goldsInfoLayout.setOnClickListener(this);
        giftNumberLayout.setOnClickListener(this);

        // The popup is built once, and its number buttons share this dialog's onClick.
        initNumberPopup();
    }

    private void loadData() {
        // Show gift tab by default
        tabIndex = 0;
        updateTabStyles();

        // Load gift grid
        initGiftList();
        refreshGiftList();

        // Wallet
        WalletInfo walletInfo = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        if (walletInfo != null) {
            this.walletInfo = walletInfo;
            goldText.setText(goldFormat.format(walletInfo.getGoldNum()));
        }

        // Target user info
        if (targetUid > 0) {
            // nick and avatarUrl start unset, so the first load reads the cached user; on a cache
            // miss onRequestUserInfo can fill them later.
            if (StringUtil.isEmpty(nick) || StringUtil.isEmpty(avatarUrl)) {
                UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(targetUid);
                if (userInfo != null) {
                    nick = userInfo.getNick();
                    avatarUrl = userInfo.getAvatar();
                    // The border colour follows gender: the value 1 gets one colour, and any other
                    // value gets the other.
                    avatarView.setBorderColor(Color.parseColor(userInfo.getGender() == 1 ? "#00ACFF" : "#FF0082"));
                }
            }
            nickText.setText(nick);
            ImageLoader.loadPlainAvatar(context, avatarUrl, avatarView);
        }
    }

    private void initGiftList() {
        List<GiftInfo> giftInfos = GiftModel.get().getGiftInfosByType();
        for (GiftInfo info : giftInfos) {
            // Keeps every non-noble gift, and keeps noble gifts only when their level is 0.
            if (!info.isNobleGift() || info.getLevel() == 0) {
                allGifts.add(info);
            }
        }

        // Load knap gifts
        GiftModel.get().requestKnapGiftInfos()
                .compose(new Transformer())
                .doOnSuccess(new Consumer<ServiceResult<List<GiftInfo>>>() {
                    @Override
                    public void accept(ServiceResult<List<GiftInfo>> listServiceResult) throws Exception {
                        if (listServiceResult.isSuccess()) {
                            if (listServiceResult.getData() != null && listServiceResult.getData().size() > 0) {
                                knapGifts.addAll(listServiceResult.getData());
                            }
                        }
                    }
                }).subscribe();

        // RecyclerView setup
        giftRecyclerView.setLayoutManager(new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false));
        giftAdapter = new GiftAdapter(getContext());
        giftAdapter.setOnItemClickListener(this);
        giftRecyclerView.setAdapter(giftAdapter);
    }

    /**
     * The selected flag on bagTab set here is what sendGift later reads to tell backpack sends
     * apart.
     */
    private void refreshGiftList() {
        giftTab.setSelected(tabIndex == 0);
        bagTab.setSelected(tabIndex == 1);
        updateTabStyles();

        // Any tabIndex other than 0 or 1 leaves currentGifts unchanged.
        switch (tabIndex) {
            case 0:
                currentGifts = allGifts;
                break;
            case 1:
                currentGifts = knapGifts;
                break;
        }
        // currentGifts is null only before a tab has first been resolved.
        if (currentGifts != null && giftAdapter != null) {
            giftAdapter.setTabType(tabIndex);
            giftAdapter.setGiftInfoList(currentGifts);
            // Each tab switch resets the selection to the first gift.
            if (currentGifts.size() > 0) {
                selectedGift = currentGifts.get(0);
            }
            emptyText.setVisibility(currentGifts.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Resets every visible tab to the 70×28 dp unselected look, then enlarges the active tab to
     * 85×34 dp with the highlighted background.
     */
    private void updateTabStyles() {
        if (giftTab.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams layoutParams = giftTab.getLayoutParams();
            layoutParams.width = DensityUtils.dpToPx(70.0F);
            layoutParams.height = DensityUtils.dpToPx(28.0F);
            giftTab.setLayoutParams(layoutParams);
            giftTab.setBackgroundResource(R.drawable.bg_stroke_000000_solid_80ffffff_corners10_3_top);
        }
        if (bagTab.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams layoutParams = bagTab.getLayoutParams();
            layoutParams.width = DensityUtils.dpToPx(70.0F);
            layoutParams.height = DensityUtils.dpToPx(28.0F);
            bagTab.setLayoutParams(layoutParams);
            bagTab.setBackgroundResource(R.drawable.bg_stroke_000000_solid_80ffffff_corners10_3_top);
        }
        switch (tabIndex) {
            case 0: {
                ViewGroup.LayoutParams layoutParams = giftTab.getLayoutParams();
                layoutParams.width = DensityUtils.dpToPx(85.0F);
                layoutParams.height = DensityUtils.dpToPx(34.0F);
                giftTab.setLayoutParams(layoutParams);
                giftTab.setBackgroundResource(R.drawable.bg_stroke_000000_solid_692bde_corners10_3_top);
                break;
            }
            case 1: {
                ViewGroup.LayoutParams layoutParams = bagTab.getLayoutParams();
                layoutParams.width = DensityUtils.dpToPx(85.0F);
                layoutParams.height = DensityUtils.dpToPx(34.0F);
                bagTab.setLayoutParams(layoutParams);
                bagTab.setBackgroundResource(R.drawable.bg_stroke_000000_solid_692bde_corners10_3_top);
                break;
            }
        }
    }

    /**
     * The popup offers the fixed quantities 1, 10, 38, 66, 188, 520 and 1314, and each one routes
     * through onClick to setNumber.
     */
    private void initNumberPopup() {
        numberPopup = new EasyPopup(getContext());
        numberPopup.setContentView(R.layout.dialog_gift_number);
        numberPopup.setFocusAndOutsideEnable(true);
        numberPopup.createPopup();

        numberPopup.getView(R.id.number_1).setOnClickListener(this);
        numberPopup.getView(R.id.number_10).setOnClickListener(this);
        numberPopup.getView(R.id.number_38).setOnClickListener(this);
        numberPopup.getView(R.id.number_66).setOnClickListener(this);
        numberPopup.getView(R.id.number_188).setOnClickListener(this);
        numberPopup.getView(R.id.number_520).setOnClickListener(this);
        numberPopup.getView(R.id.number_1314).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Null only if onCreate has not run; expanding here shows the whole panel at once instead
        // of a peeked sheet.
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with addClient and the subscription in onCreate, so no callbacks or events reach a
        // detached dialog.
        CoreManager.removeClient(this);
        if (chatEventDisposable != null) {
            chatEventDisposable.dispose();
            chatEventDisposable = null;
        }
    }

    public void setListener(GiftDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gift:
                tabIndex = 0;
                refreshGiftList();
                break;
            case R.id.tv_bag:
                tabIndex = 1;
                refreshGiftList();
                break;
            case R.id.btn_send:
                // Sending needs an IM login; without one a network-error toast is shown and
                // nothing is sent.
                if (!CoreManager.getCore(IIMLoginCore.class).isImLogin()) {
                    ToastUtil.showToast("网络异常，请重试！");
                    return;
                }
                sendGift();
                break;
            case R.id.rl_golds_info:
                if (listener != null) {
                    listener.onRechargeBtnClick();
                }
                // The dialog closes after the recharge hand-off, even when no listener is set.
                dismiss();
                break;
            case R.id.gift_number_layout:
                // The popup is anchored to the send row.
                numberPopup.showAtAnchorView(sendGiftLayout, 1, 0);
                break;
            case R.id.number_1:
                setNumber(1);
                break;
            case R.id.number_10:
                setNumber(10);
                break;
            case R.id.number_38:
                setNumber(38);
                break;
            case R.id.number_66:
                setNumber(66);
                break;
            case R.id.number_188:
                setNumber(188);
                break;
            case R.id.number_520:
                setNumber(520);
                break;
            case R.id.number_1314:
                setNumber(1314);
                break;
        }
    }

    /**
     * Stores the quantity and shows it as the label; picking 520 sets giftCount to 520 and closes
     * the popup.
     */
    private void setNumber(int number) {
        this.giftCount = number;
        numberText.setText("" + giftCount);
        numberPopup.dismiss();
    }

    // ---- GiftAdapter.OnItemClickListener ----

    @Override
    public void onItemClick(View view, int position) {
        // Highlights the tapped cell and uses the same position to pick from currentGifts.
        giftAdapter.setSelectIndex(position);
        giftAdapter.notifyDataSetChanged();
        selectedGift = currentGifts.get(position);
    }

    @Override
    public void scrollToGift(int position) {
        // A programmatic scroll also changes the selection, in the same way as a tap.
        giftRecyclerView.smoothScrollToPosition(position);
        selectedGift = currentGifts.get(position);
    }

    // ---- Gift sending ----

    private void sendGift() {
        // Any missing prerequisite gives the same generic failure toast.
        if (giftAdapter == null || listener == null || selectedGift == null || targetUid <= 0) {
            Toast.makeText(context, "赠送失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // bagTab.isSelected() matches tabIndex == 1 as set in refreshGiftList; the multiplier
        // passed here is always 1.
        if (!checkSendable(selectedGift, giftCount, 1, bagTab.isSelected())) {
            return;
        }
        listener.onSendGiftBtnClick(selectedGift, sessionId, targetUid, giftCount, "", bagTab.isSelected());
    }

    /**
     * Backpack gifts need count ≥ giftNum × giftCount; catalogue gifts need gold ≥ goldPrice ×
     * giftNum × giftCount, so at price 10, quantity 66 and multiplier 1 the user needs 660 gold. A
     * shortage of gold posts room event 16 instead of showing a toast.
     */
    private boolean checkSendable(GiftInfo selectedGift, int giftNum, int giftCount, boolean bagGift) {
        if (bagGift) {
            if (selectedGift.getCount() < (giftNum * giftCount)) {
                Toast.makeText(context, "背包数量不足", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (walletInfo != null
                && walletInfo.getGoldNum() < selectedGift.getGoldPrice() * giftNum * giftCount) {
            // 16: not enough gold, ask for a recharge
            IMNetEaseManager.get().getChatRoomEventObservable()
                    .onNext(new RoomEvent().setEvent(16));
            return false;
        }
        return true;
    }

    // ---- Core client callbacks ----

    @CoreClient(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(UserInfo userInfo) {
        // Updates for any uid other than the target are ignored.
        if (userInfo.getUid() == targetUid) {
            nick = userInfo.getNick();
            avatarUrl = userInfo.getAvatar();
            nickText.setText(nick);
            ImageLoader.loadPlainAvatar(context, avatarUrl, avatarView);
        }
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onRecieveGiftKnapMsg(int sendGiftCount) {
        final List<GiftInfo> gifts = giftAdapter.getGiftInfoList();
        // Both the list and the index come from the adapter, not from currentGifts.
        int countCha = gifts.get(giftAdapter.getSelectIndex()).getCount() - sendGiftCount;
        gifts.get(giftAdapter.getSelectIndex()).setCount(countCha > 0 ? countCha : 0);
        if (countCha <= 0 && gifts.size() > 0) {
            gifts.remove(giftAdapter.getSelectIndex());
            if (gifts.size() > 0) {
                giftAdapter.setSelectIndex(0);
                selectedGift = currentGifts.get(0);
            } else {
                emptyText.setVisibility(View.VISIBLE);
            }
        }
        giftAdapter.notifyDataSetChanged();

        GiftModel.get().requestKnapGiftInfos().compose(new Transformer())
                .doOnSuccess(new Consumer<ServiceResult<List<GiftInfo>>>() {
                    @Override
                    public void accept(ServiceResult<List<GiftInfo>> listServiceResult) throws Exception {
                        if (listServiceResult.isSuccess()) {
                            // The list is cleared on any success, but the adapter is notified only
                            // when data came back.
                            gifts.clear();
                            if (listServiceResult.getData() != null && listServiceResult.getData().size() > 0) {
                                gifts.addAll(listServiceResult.getData());
                                giftAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }).subscribe();
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onWalletInfoUpdate(WalletInfo walletInfo) {
        // A null update is ignored, and the last balance stays on screen.
        if (walletInfo != null) {
            this.walletInfo = walletInfo;
            goldText.setText(goldFormat.format(walletInfo.getGoldNum()));
        }
    }

    private void onRoomEvent(RoomEvent event) {
        // Only event 54 is handled; every other event is ignored.
        switch (event.getEvent()) {
            // 54: the gift has expired
            case 54:
                showExpiredToast();
                break;
        }
    }

    /**
     * Shows the toast with the context the dialog was created with.
     */
    private void showExpiredToast() {
        Toast.makeText(context, "该礼物已过期", Toast.LENGTH_SHORT).show();
    }
}
