/*
 * Shows a bottom-sheet gift picker for a voice room, where the user picks a tab, a gift page, a
 * recipient on the mic and a count, and then hands the send to the host through
 * GiftActionListener. Four gift sources arrive asynchronously and are split into pages of eight,
 * and refreshTabs copies the active tab's pages into currentLists, which the outer adapter shows.
 * selectedPage and selectedPosition index into currentLists and are kept in step by onGiftSelected
 * and by the bag reload. Room events rebuild the mic member list. Wallet pushes arrive through
 * CoreManager while the dialog is registered, between onCreate and onDetachedFromWindow.
 */
package com.evdeza.papa.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.ui.webview.WebViewActivity;
import com.evdeza.papa.ui.widget.adapter.GiftOuterAdapter;
import com.evdeza.papa.ui.widget.dialog.BaseBottomSheetDialog;
import com.evdeza.papa.libcommon.utils.DensityUtil;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.gift.GiftBoxInfo;
import com.evdeza.xchat_core.gift.GiftInfo;
import com.evdeza.xchat_core.gift.GiftListInfo;
import com.evdeza.xchat_core.gift.GiftModel;
import com.evdeza.xchat_core.gift.GiftNotifyInfo;
import com.evdeza.xchat_core.im.login.IIMLoginCore;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.pay.IPayCoreClient;
import com.evdeza.xchat_core.pay.bean.WalletInfo;
import com.evdeza.xchat_core.room.bean.MicUserInfoBean;
import com.evdeza.xchat_core.room.bean.PopConfig;
import com.evdeza.xchat_core.room.queue.bean.MicMemberInfo;
import com.evdeza.xchat_core.utils.Transformer;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.ToastUtil;
import com.orhanobut.logger.Logger;
import com.zyyoona7.lib.EasyPopup;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Bottom sheet that collects a gift, a count, a recipient and an optional message, and reports the
 * choice to a GiftActionListener, which does the actual sending.
 */
public class GiftDialog extends BaseBottomSheetDialog
        implements View.OnClickListener, GiftOuterAdapter.OnGiftSelectedListener, GiftAvatarAdapter.GiftAvatarCallback {
    /**
     * Active tab: 0 is giftLists, 1 is knapsackLists (the bag), 2 is giftBoxLists and 3 is
     * stampLists, following the mapping in refreshTabs.
     */
    int tabIndex;
    PopConfig popConfig;
    Activity activity;
    private BottomSheetBehavior bottomSheetBehavior;
    private TextView giftTab;
    private TextView bagTab;
    private TextView giftBoxTab;
    private TextView sealTab;
    private RelativeLayout goldsInfoLayout;
    private TextView messageView;
    private LinearLayout sendGiftLayout;
    private View numberLayout;
    private TextView sendGiftBoxView;

    private TextView goldText;
    private TextView numberText;
    private Button sendButton;
    private TextView emptyView;
    private RecyclerView giftRecycler;
    private RecyclerView avatarRecycler;
    private FrameLayout membersLayout;
    private ImageView giftBoxDescriptionView;
    private TextView knapsackSendAllButton;
    ImageView sealDescriptionView;
    private LinearLayout indicatorLayout;

    /**
     * Count sent to each recipient. It starts at 1 and changes only through the preset options in
     * the number popup.
     */
    private int giftNumber = 1;
    private EasyPopup numberDialog;
    private GiftOuterAdapter giftOuterAdapter;
    private GiftAvatarAdapter avatarAdapter;
    private InputMessageDialog inputDialog;
    /**
     * Eligible mic users, rebuilt by loadMembers. The avatar adapter receives a separate list,
     * which may hold an extra all-mic entry in front.
     */
    private List<MicMemberInfo> members = new ArrayList<>();
    /**
     * Each of these four lists holds pages of at most eight gifts, built by paginateGifts.
     */
    private List<List<GiftInfo>> giftLists = new ArrayList<>();
    private List<List<GiftInfo>> knapsackLists = new ArrayList<>();
    private List<List<GiftInfo>> giftBoxLists = new ArrayList<>();
    private List<List<GiftInfo>> stampLists = new ArrayList<>();
    /**
     * Shallow copy of the active tab's page list. selectedPage and selectedPosition index into it,
     * so it must be replaced together with a reset or a clamp of those indices.
     */
    private List<List<GiftInfo>> currentLists = new ArrayList<>();//当前列表
    GiftActionListener actionListener;
    private GiftInfo selectedGift;//选中的礼物
    private MicMemberInfo selectedMember;//需要送礼物的用户
    private Disposable eventDisposable;//订阅房间事件
    private String giftBoxHtml;//宝箱说明
    private WalletInfo walletInfo;
    /**
     * The pattern "0" prints the gold amount with no grouping separators and no fraction digits.
     */
    private DecimalFormat priceFormat = new DecimalFormat("0");
    private int selectedPage = 0; //--- 选中礼物的页 ---
    private int selectedPosition = 0; //--- 选中礼物的位置 ---

    /**
     * Members are loaded here, before any view exists, so that the user passed in can become
     * selectedMember if they are on the mic.
     */
    public GiftDialog(Activity context, MicUserInfoBean micUserInfoBean) {
        super(context, R.style.PapaBottomSheetDialog);
        this.activity = context;
        loadMembers(micUserInfoBean);
    }

    /**
     * 刷新发送状态
     */
    private void refreshSendState() {
        // The message text is cleared on every refresh, so a changed tab, gift, count or recipient
        // drops any text typed earlier.
        messageView.setText("");
        // On the gift box and seal tabs the gold area always shows and the notify check is
        // skipped.
        if (giftBoxTab.isSelected() || sealTab.isSelected()) {
            goldsInfoLayout.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
            return;
        }
        //全麦送取麦上人数，单人送取1，未选中取0
        int memberCount = avatarAdapter != null && avatarAdapter.getSelectedMember().isAllMember() ? members.size() : (avatarAdapter != null && avatarAdapter.getSelectedMember().getUid() > 0 ? 1 : 0);
        // memberCount is the number of recipients. For example, an all-mic selection with four
        // members gives 4, a single user with uid > 0 gives 1, and anything else gives 0.
        boolean showMessage = checkNotifyLevel(memberCount, selectedGift);
        // When the send reaches a system-notice level, the message entry replaces the gold area so
        // the user can attach text.
        if (showMessage) {
            goldsInfoLayout.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
        } else {
            goldsInfoLayout.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
        }
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onWalletInfoUpdate(WalletInfo walletInfo) {
        if (walletInfo != null) {
            this.walletInfo = walletInfo;
            goldText.setText(priceFormat.format(walletInfo.getGoldNum()));
        }
    }

    /**
     * 发送礼物
     */
    private void sendGift() {
        // Every check must pass before a send. These fields are set in initRecyclers and
        // setActionListener, and selectedGift can be null on an empty tab.
        if (null == giftOuterAdapter || actionListener == null || selectedGift == null || avatarAdapter == null) {
            return;
        }

        // With nobody on the mic there is no recipient, so the dialog closes rather than staying
        // open.
        if (members.size() == 0) {
            Toast.makeText(activity, "暂无成员在麦上", Toast.LENGTH_SHORT).show();
            dismiss();
            return;
        }

        // An all-mic send multiplies the cost by members.size(), so 10 gifts to 3 users need 30
        // gifts or 30 times the price. The trimmed message text and tabIndex go to the host with
        // the send.
        if (avatarAdapter.getSelectedMember().isAllMember()) { //全麦送
            if (!checkBalance(selectedGift, giftNumber, members.size(), bagTab.isSelected())) {
                return;
            }
            actionListener.onSendGiftToAll(selectedGift, members, giftNumber, messageView.getText().toString().trim(), tabIndex);
            messageView.setText("");
        } else {
            // A single recipient counts as one packet. The bag tab checks the gift's own count
            // instead of gold.
            if (!checkBalance(selectedGift, giftNumber, 1, bagTab.isSelected())) {
                return;
            }
            MicMemberInfo selectedInfo = avatarAdapter.getSelectedMember();
            if (selectedInfo == null) {
                return;
            }
            actionListener.onSendGift(selectedGift, selectedInfo.getUid(), giftNumber, messageView.getText().toString().trim(), tabIndex);
            messageView.setText("");
        }
    }

    /**
     * 发给所有背包里的礼物
     */
    private void sendToAllKnapsack() {
        // Sends the whole bag to one user after a confirmation. The button that leads here is
        // clickable only for a single user with uid > 0, as set in refreshKnapsackButton.
        if (members.size() == 0) {
            ToastUtils.show("暂无成员在麦上");
            dismiss();
            return;
        }
        // The total is the sum of count × gold price over every bag page. For example, 3 gifts at
        // 10 and 2 gifts at 50 give 130 gold. The total is only shown in the confirmation text.
        int totalPrice = 0;
        for (List<GiftInfo> infos : knapsackLists) {
            for (GiftInfo giftInfo : infos) {
                totalPrice += giftInfo.getCount() * giftInfo.getGoldPrice();
            }
        }
        MicMemberInfo selectedInfo = avatarAdapter.getSelectedMember();
        if (selectedInfo != null) {
            String price = "总价值：" + totalPrice + "金币";
            // The confirm dialog receives a MicMemberListener that is built from this dialog and
            // the chosen member.
            new ConfirmDialog(activity).showGiftConfirm(selectedInfo.getAvatar(),
                    selectedInfo.getNick(), price, new MicMemberListener(this, selectedInfo));
        }
    }

    /**
     * First resets every visible tab to 70 × 28 dp with the plain background, then enlarges the
     * tab for tabIndex to 85 × 34 dp with the highlighted background. The reset must come first so
     * the previously active tab shrinks back.
     */
    private void updateTabSizes() {
        if (giftTab.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams params = giftTab.getLayoutParams();
            params.width = DensityUtils.dpToPx(70);
            params.height = DensityUtils.dpToPx(28);
            giftTab.setLayoutParams(params);
            giftTab.setBackgroundResource(R.drawable.bg_stroke_000000_solid_80ffffff_corners10_3_top);
        }
        if (bagTab.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams params = bagTab.getLayoutParams();
            params.width = DensityUtils.dpToPx(70);
            params.height = DensityUtils.dpToPx(28);
            bagTab.setLayoutParams(params);
            bagTab.setBackgroundResource(R.drawable.bg_stroke_000000_solid_80ffffff_corners10_3_top);
        }
        if (giftBoxTab.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams params = giftBoxTab.getLayoutParams();
            params.width = DensityUtils.dpToPx(70);
            params.height = DensityUtils.dpToPx(28);
            giftBoxTab.setLayoutParams(params);
            giftBoxTab.setBackgroundResource(R.drawable.bg_stroke_000000_solid_80ffffff_corners10_3_top);
        }
        if (sealTab.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams params = sealTab.getLayoutParams();
            params.width = DensityUtils.dpToPx(70);
            params.height = DensityUtils.dpToPx(28);
            sealTab.setLayoutParams(params);
            sealTab.setBackgroundResource(R.drawable.bg_stroke_000000_solid_80ffffff_corners10_3_top);
        }
        // Only the tab matching tabIndex gets the larger size. Any other index leaves every tab at
        // the plain size.
        switch (tabIndex) {
            case 0:
                ViewGroup.LayoutParams params = giftTab.getLayoutParams();
                params.width = DensityUtils.dpToPx(85);
                params.height = DensityUtils.dpToPx(34);
                giftTab.setLayoutParams(params);
                giftTab.setBackgroundResource(R.drawable.bg_stroke_000000_solid_692bde_corners10_3_top);
                break;
            case 1:
                ViewGroup.LayoutParams params1 = bagTab.getLayoutParams();
                params1.width = DensityUtils.dpToPx(85);
                params1.height = DensityUtils.dpToPx(34);
                bagTab.setLayoutParams(params1);
                bagTab.setBackgroundResource(R.drawable.bg_stroke_000000_solid_692bde_corners10_3_top);
                break;
            case 2:
                ViewGroup.LayoutParams params2 = giftBoxTab.getLayoutParams();
                params2.width = DensityUtils.dpToPx(85);
                params2.height = DensityUtils.dpToPx(34);
                giftBoxTab.setLayoutParams(params2);
                giftBoxTab.setBackgroundResource(R.drawable.bg_stroke_000000_solid_692bde_corners10_3_top);
                break;
            case 3:
                sealTab.getLayoutParams();
                ViewGroup.LayoutParams params3 = sealTab.getLayoutParams();
                params3.width = DensityUtils.dpToPx(85);
                params3.height = DensityUtils.dpToPx(34);
                sealTab.setLayoutParams(params3);
                sealTab.setBackgroundResource(R.drawable.bg_stroke_000000_solid_692bde_corners10_3_top);
                break;
            default:
                break;
        }
    }

    private void showMessageDialog() {
        // The input dialog is created once and reused. Its result is written straight into
        // messageView, and each time it opens it is prefilled with the current text.
        if (inputDialog == null) {
            inputDialog = new InputMessageDialog(activity, "完成");
            inputDialog.setOnInputListener(messageView::setText);
        }
        inputDialog.setInputText(messageView.getText().toString());
        inputDialog.show();
    }

    /**
     * 刷新麦上成员
     */
    private void refreshMembers() {
        // Builds the avatar row from a new list, so the adapter never holds the members list
        // itself. With no members the row is hidden and the adapter is left untouched.
        if (members != null && members.size() > 0) {
            ArrayList<MicMemberInfo> tempList = new ArrayList<>();
            //宝箱不显示全麦
            if (tabIndex != 2) {
                tempList.add(new MicMemberInfo(true));
            }
            tempList.addAll(members);
            avatarAdapter.setMembers(tempList);
            // The first member is chosen when nothing is selected. On the gift box tab an all-mic
            // selection is also replaced by the first member, because that tab offers no all-mic
            // entry.
            if (selectedMember == null) {
                selectedMember = members.get(0);
            } else if (selectedMember != null && selectedMember.isAllMember() && tabIndex == 2) {
                selectedMember = members.get(0);
            }
            avatarAdapter.setSelectedMember(selectedMember);
            membersLayout.setVisibility(View.VISIBLE);
        } else {
            membersLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Switches every view to the current tabIndex. Order matters: the page data and the selection
     * are replaced first, and the send state, members, bag button and indicators are then rebuilt
     * from them.
     */
    private void refreshTabs() {
        giftTab.setSelected(tabIndex == 0);
        bagTab.setSelected(tabIndex == 1);
        giftBoxTab.setSelected(tabIndex == 2);
        sealTab.setSelected(tabIndex == 3);
        giftBoxDescriptionView.setVisibility(tabIndex == 2 ? View.VISIBLE : View.GONE);
        sendGiftLayout.setVisibility(tabIndex == 2 ? View.GONE : View.VISIBLE);
        sendGiftBoxView.setVisibility(tabIndex == 2 ? View.VISIBLE : View.GONE);
        sealDescriptionView.setVisibility(tabIndex == 3 ? View.VISIBLE : View.GONE);
        updateTabSizes();
        //刷新列表
        currentLists.clear();
        selectedPage = 0;
        selectedPosition = 0;
        switch (tabIndex) {
            case 0:
                currentLists.addAll(giftLists);
                break;
            case 1:
                currentLists.addAll(knapsackLists);
                break;
            case 2:
                currentLists.addAll(giftBoxLists);
                break;
            case 3:
                currentLists.addAll(stampLists);
                break;
            default:
                break;
        }
        if (giftOuterAdapter != null) {
            // The selection is set before the groups so the adapter draws page 0, slot 0 as
            // selected. That gift becomes selectedGift when the tab has any pages.
            giftOuterAdapter.setSelection(tabIndex, selectedPage, selectedPosition);
            giftOuterAdapter.setGroups(currentLists);
            if (currentLists.size() > 0) {
                giftRecycler.scrollToPosition(0);
                selectedGift = currentLists.get(selectedPage).get(selectedPosition);
            } else {
                selectedGift = null;
            }
        }
        // The empty view follows the page count of the active tab.
        emptyView.setVisibility(currentLists.size() > 0 ? View.GONE : View.VISIBLE);
        refreshSendState();
        refreshMembers();
        refreshKnapsackButton();
        showIndicators(currentLists.size());
        selectIndicator(0);
    }

    /**
     * The send-all button is hidden unless the bag tab is open. It is clickable, with the
     * highlighted background, only for a single member with uid > 0, since an all-mic entry or an
     * unset user has no single target.
     */
    private void refreshKnapsackButton() {
        knapsackSendAllButton.setVisibility(View.GONE);
        if (tabIndex == 1) {
            knapsackSendAllButton.setVisibility(View.VISIBLE);
            MicMemberInfo memberInfo = avatarAdapter.getSelectedMember();
            if (memberInfo.isAllMember() || memberInfo.getUid() <= 0) {
                knapsackSendAllButton.setClickable(false);
                knapsackSendAllButton.setBackgroundResource(R.drawable.bg_solid_282837_corners12);
            } else {
                knapsackSendAllButton.setClickable(true);
                knapsackSendAllButton.setBackgroundResource(R.drawable.bg_solid_00b7b4_corners12);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab button reloads only when the tab actually changes, so tapping the active tab
        // keeps the current page and selection.
        switch (v.getId()) {
            case R.id.tv_gift:
                if (tabIndex != 0) {
                    tabIndex = 0;
                    refreshTabs();
                }
                break;
            case R.id.tv_bag:
                if (tabIndex != 1) {
                    tabIndex = 1;
                    refreshTabs();
                }
                break;
            case R.id.tv_gift_box:
                if (tabIndex != 2) {
                    tabIndex = 2;
                    refreshTabs();
                }
                break;
            case R.id.tv_seal:
                if (tabIndex != 3) {
                    tabIndex = 3;
                    refreshTabs();
                }
                break;
            case R.id.btn_send:
                // Sending requires an IM login. Without one, a network error toast is shown and
                // nothing is sent.
                if (!CoreManager.getCore(IIMLoginCore.class).isImLogin()) {
                    ToastUtil.show("网络异常，请重试！");
                    return;
                }
                sendGift();
                break;
            case R.id.tv_message:
                showMessageDialog();
                break;
            // Tapping the gold area asks the host to start a recharge and then closes the dialog.
            case R.id.rl_golds_info:
                if (actionListener != null) {
                    actionListener.onRechargeBtnClick();
                }
                dismiss();
                break;
            case R.id.gift_number_layout:
                // Opens the count popup anchored to the send row. Each option in it comes back
                // here as a number_* click.
                numberDialog.showAtAnchorView(sendGiftLayout, 1, 0);
                break;
            case R.id.number_1:
                setGiftNumber(1);
                break;
            case R.id.number_10:
                setGiftNumber(10);
                break;
            case R.id.number_38:
                setGiftNumber(38);
                break;
            case R.id.number_66:
                setGiftNumber(66);
                break;
            case R.id.number_188:
                setGiftNumber(188);
                break;
            case R.id.number_520:
                setGiftNumber(520);
                break;
            case R.id.number_1314:
                setGiftNumber(1314);
                break;
            case R.id.gift_box_description:
                // The explanation page opens only after the gift box response has supplied
                // non-empty HTML.
                if (!TextUtils.isEmpty(giftBoxHtml)) {
                    WebViewActivity.start(activity, giftBoxHtml);
                }
                break;
            case R.id.seal_gift_description:
                // Does nothing while popConfig is null.
                if (popConfig != null) {
                    new ConfirmDialog(activity)
                            .showTip(popConfig.sealTitle, popConfig.sealPopContent, true);
                }
                break;
            case R.id.send_gift_box:
                if (!CoreManager.getCore(IIMLoginCore.class).isImLogin()) {
                    ToastUtil.show("网络异常，请重试！");
                    return;
                }
                sendGift();
                break;
            case R.id.tv_knapsack_send_all:
                sendToAllKnapsack();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoreManager.register(this);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_bottom_gift);
        bottomSheetBehavior = BottomSheetBehavior.from((FrameLayout) findViewById(R.id.bottom_sheet_dialog_gift).getParent());
        bindViews();
        initRecyclers();
        refreshSendState();
        // Room events are handled for as long as the subscription lives. It is disposed in
        // onDetachedFromWindow.
        eventDisposable = IMNetEaseManager.get().getChatRoomEventObservable().subscribe((Consumer<RoomEvent>) event -> {
            handleRoomEvent(event);
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CoreManager.unregister(this);
        if (eventDisposable != null) {
            eventDisposable.dispose();
            eventDisposable = null;
        }
    }

    //接收背包礼物更新
    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onRecieveGiftKnapMsg(int tabIndex) {
        if (this.tabIndex == 1) {
            GiftModel.get().requestKnapGiftInfos()
                    .compose(new Transformer())
                    .doOnSuccess((Consumer<ServiceResult<List<GiftInfo>>>) result -> {
                        if (result.isSuccess()) {
                            // Both lists are cleared before the new pages are added, so pages from
                            // the earlier bag are not kept.
                            knapsackLists.clear();
                            currentLists.clear();
                            if (result.getData() != null && result.getData().size() > 0) {
                                knapsackLists.addAll(paginateGifts(result.getData()));
                                currentLists.addAll(knapsackLists);
                                // The refreshed bag may have fewer pages, so the selection moves to
                                // the last page. For example, page 1 becomes page 0 when 9 gifts
                                // drop to 8.
                                if (currentLists.size() <= selectedPage) {
                                    selectedPage = currentLists.size() - 1;
                                }
                                // In the same way, the selection moves to the last slot when the
                                // position is past the end of its page.
                                if (currentLists.get(selectedPage).size() <= selectedPosition) {
                                    selectedPosition = currentLists.get(selectedPage).size() - 1;
                                }
                                if (selectedPage >= 0 && selectedPosition >= 0) {
                                    selectedGift = currentLists.get(selectedPage).get(selectedPosition);
                                }
                                giftOuterAdapter.setSelection(GiftDialog.this.tabIndex, selectedPage, selectedPosition);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                selectedGift = null;
                            }
                            giftOuterAdapter.setGroups(currentLists);
                            refreshSendState();
                        }
                    }).subscribe();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void initRecyclers() {
        // The gift pages scroll horizontally, and PagerSnapHelper snaps them one full page at a
        // time.
        giftRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));

        giftOuterAdapter = new GiftOuterAdapter(getContext());
        giftOuterAdapter.setOnGiftSelectedListener(this);
        giftRecycler.setAdapter(giftOuterAdapter);

        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(giftRecycler);
        giftRecycler.addOnScrollListener(new GiftDialogScrollListener(this));

        // The gift tab is styled as active before any data arrives. loadGiftData then fills the
        // lists asynchronously, and only the regular gift list calls refreshTabs when it arrives.
        tabIndex = 0;
        updateTabSizes();
        loadGiftData();

        LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        avatarRecycler.setLayoutManager(llm);
        avatarAdapter = new GiftAvatarAdapter(getContext());
        avatarRecycler.setAdapter(avatarAdapter);
        avatarAdapter.setCallback(this);
        OverScrollDecoratorHelper.setUpOverScroll(avatarRecycler, 1);
        // The current wallet is read once here. Later changes arrive through onWalletInfoUpdate.
        WalletInfo wallet = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        if (null != wallet) {
            this.walletInfo = wallet;
            goldText.setText(priceFormat.format(wallet.getGoldNum()));
        }

        // The gift box and seal tabs appear only when the current room enables them. With no
        // current room, both are hidden.
        boolean giftBoxEnable = AvRoomDataManager.get().mCurrentRoomInfo != null
                && AvRoomDataManager.get().mCurrentRoomInfo.giftBoxEnable;
        giftBoxTab.setVisibility(giftBoxEnable ? View.VISIBLE : View.GONE);
        boolean sealGiftEnable = AvRoomDataManager.get().mCurrentRoomInfo != null
                && AvRoomDataManager.get().mCurrentRoomInfo.hatSealGift;
        sealTab.setVisibility(sealGiftEnable ? View.VISIBLE : View.GONE);

        ApiManage.requestPopConfig(new PopConfigCallback(this));
    }

    private void bindViews() {
        // The view IDs must exist in dialog_bottom_gift. Every clickable view routes to onClick.
        giftTab = findViewById(R.id.tv_gift);
        bagTab = findViewById(R.id.tv_bag);
        giftBoxTab = findViewById(R.id.tv_gift_box);
        sealTab = findViewById(R.id.tv_seal);
        knapsackSendAllButton = findViewById(R.id.tv_knapsack_send_all);
        avatarRecycler = findViewById(R.id.avatar_list);
        goldsInfoLayout = findViewById(R.id.rl_golds_info);
        goldText = findViewById(R.id.text_gold);
        messageView = findViewById(R.id.tv_message);
        sendGiftLayout = findViewById(R.id.ll_send_gift);
        numberLayout = findViewById(R.id.gift_number_layout);
        numberText = findViewById(R.id.gift_number_text);
        sendButton = findViewById(R.id.btn_send);
        sendGiftBoxView = findViewById(R.id.send_gift_box);
        emptyView = findViewById(R.id.tv_empty);
        giftRecycler = findViewById(R.id.giftView);
        membersLayout = findViewById(R.id.members_layout);
        giftBoxDescriptionView = findViewById(R.id.gift_box_description);
        sealDescriptionView = findViewById(R.id.seal_gift_description);
        indicatorLayout = findViewById(R.id.ll_indicator);

        giftTab.setOnClickListener(this);
        bagTab.setOnClickListener(this);
        giftBoxTab.setOnClickListener(this);
        sealTab.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        messageView.setOnClickListener(this);
        goldsInfoLayout.setOnClickListener(this);
        numberLayout.setOnClickListener(this);
        giftBoxDescriptionView.setOnClickListener(this);
        sendGiftBoxView.setOnClickListener(this);
        sealDescriptionView.setOnClickListener(this);
        // The gift tab starts as selected, which matches tabIndex 0 set in initRecyclers.
        giftTab.setSelected(true);
        knapsackSendAllButton.setOnClickListener(this);

        setupNumberDialog();
    }

    /**
     * Marks only the child at currentIndex as selected, which drives the indicator background
     * selector. An index outside the children leaves none selected.
     */
    final void selectIndicator(int currentIndex) {
        int count = indicatorLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = indicatorLayout.getChildAt(i);
            view.setSelected(i == currentIndex);
        }
    }

    /**
     * Must be set before sending. Until it is, sendGift returns without doing anything.
     */
    public void setActionListener(GiftActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private void handleRoomEvent(RoomEvent event) {
        // Events 6 and 9 rebuild the member row, and event 54 shows the expired-gift toast. Other
        // events, including 16, which checkBalance publishes, are ignored here.
        switch (event.getEvent()) {
            //麦上成员变化
            case 6:
            case 9:
                // Passing null keeps the current selectedMember field as it is.
                loadMembers(null);
                refreshMembers();
                break;
            //礼物过期
            case 54:
                showExpiredToast();
                break;
            default:
                break;
        }
    }

    /**
     * 刷新麦列表
     */
    private void loadMembers(MicUserInfoBean currentSelect) {
        // Rebuilds members from the room's mic queue in key order. Entries without a user ID,
        // nickname or avatar are skipped, as are users for whom isOwner returns true.
        members.clear();
        SparseArray<RoomQueueInfo> micQueueMemberInfoSparseArray =
                AvRoomDataManager.get().mMicQueueMemberMap;
        for (int i = 0; i < micQueueMemberInfoSparseArray.size(); i++) {
            MicMemberInfo micMemberInfo = new MicMemberInfo();
            MicUserInfoBean micUserInfoBean =
                    micQueueMemberInfoSparseArray.get(micQueueMemberInfoSparseArray.keyAt(i)).userInfoBean;
            if (micUserInfoBean != null && !TextUtils.isEmpty(micUserInfoBean.userId)
                    && !TextUtils.isEmpty(micUserInfoBean.nickName)
                    && !TextUtils.isEmpty(micUserInfoBean.avatar)
                    && !(AvRoomDataManager.get().isOwner(micUserInfoBean.userId))) {

                // Matching is done by user ID, so a newly created MicMemberInfo becomes the
                // selection. Its fields are filled in below on the same object.
                if (currentSelect != null && currentSelect.userId.equals(micUserInfoBean.userId)) {
                    selectedMember = micMemberInfo;
                }
                if (AvRoomDataManager.get().isRoomOwner(micUserInfoBean.userId)) {
                    micMemberInfo.setRoomOwnner(true);
                }
                micMemberInfo.setNick(micUserInfoBean.nickName);
                micMemberInfo.setAvatar(micUserInfoBean.avatar);
                // The sparse-array key is stored as the member's mic position.
                micMemberInfo.setMicPosition(micQueueMemberInfoSparseArray.keyAt(i));
                // Long.valueOf throws NumberFormatException for a user ID that is not numeric.
                micMemberInfo.setUid(Long.valueOf(micUserInfoBean.userId));
                micMemberInfo.setGender(micUserInfoBean.gender);
                members.add(micMemberInfo);
            }
        }
    }

    private void setupNumberDialog() {
        // The popup is built once, and all seven preset counts report back through onClick.
        numberDialog = new EasyPopup(getContext());
        numberDialog.setContentView(R.layout.dialog_gift_number);
        numberDialog.setFocusAndOutsideEnable(true);
        numberDialog.createPopup();

        numberDialog.getView(R.id.number_1).setOnClickListener(this);
        numberDialog.getView(R.id.number_10).setOnClickListener(this);
        numberDialog.getView(R.id.number_38).setOnClickListener(this);
        numberDialog.getView(R.id.number_66).setOnClickListener(this);
        numberDialog.getView(R.id.number_188).setOnClickListener(this);
        numberDialog.getView(R.id.number_520).setOnClickListener(this);
        numberDialog.getView(R.id.number_1314).setOnClickListener(this);
    }

    /**
     * A new count changes the total value, so the notify level and the send state are recomputed.
     */
    private void setGiftNumber(int number) {
        giftNumber = number;
        numberText.setText("" + giftNumber);
        numberDialog.dismiss();
        refreshSendState();
    }

    private void showExpiredToast() {
        ToastUtils.showToast("该礼物已过期");
    }

    /**
     * Starts four independent requests that can finish in any order. Only the regular gift list
     * triggers refreshTabs, and the others just fill their lists for the next tab switch.
     */
    private void loadGiftData() {
        giftLists.clear();
        knapsackLists.clear();
        giftBoxLists.clear();
        GiftModel.get().requestGiftInfos()
                .compose(new Transformer())
                .doOnSuccess((Consumer<ServiceResult<GiftListInfo>>) result -> {
                    if (result.isSuccess()) {
                        giftLists.clear();
                        if (result.getData() != null) {
                            List<GiftInfo> allGifts = result.getData().getGift();
                            if (allGifts != null && allGifts.size() > 0) {
                                giftLists.addAll(paginateGifts(allGifts));
                                refreshTabs();
                            }
                        }
                    }
                }).subscribe();
        GiftModel.get().requestKnapGiftInfos()
                .compose(new Transformer())
                .doOnSuccess((Consumer<ServiceResult<List<GiftInfo>>>) result -> {
                    if (result.isSuccess()) {
                        if (result.getData() != null && result.getData().size() > 0) {
                            knapsackLists.addAll(paginateGifts(result.getData()));
                        }
                    }
                }).subscribe();
        GiftModel.get().requestGiftBoxInfos()
                .compose(new Transformer())
                .doOnSuccess((Consumer<ServiceResult<GiftBoxInfo>>) result -> {
                    if (result.isSuccess()) {
                        GiftBoxInfo giftBoxInfo = result.getData();
                        if (giftBoxInfo != null) {
                            if (giftBoxInfo.getList() != null) {
                                giftBoxLists.addAll(paginateGifts(giftBoxInfo.getList()));
                            }
                            // Besides its pages, the gift box response also supplies the
                            // explanation image and the HTML that the description click opens.
                            ImageLoader.loadOriginal(activity, giftBoxInfo.getExplainUrl(), giftBoxDescriptionView);
                            giftBoxHtml = giftBoxInfo.getExplainHtml();
                        }
                    }
                }).subscribe();
        //加载印章礼物
        GiftModel.get().getStampGiftList()
                .compose(new Transformer())
                .doOnSuccess((Consumer<ServiceResult<List<GiftInfo>>>) result -> {
                    if (result.isSuccess()) {
                        if (result.getData() != null && result.getData().size() > 0) {
                            stampLists.addAll(paginateGifts(result.getData()));
                        }
                    }
                }).subscribe();
    }

    @Override
    public void onAvatarSelected(int position) {
        avatarRecycler.smoothScrollToPosition(position);
        refreshSendState();
    }

    private void showIndicators(int count) {
        // Each page gets a 12 × 2 dp bar with 2 dp margins on both sides. The bar's look comes
        // from a selector on its selected state, and a count of 0 leaves the row empty.
        int width = DensityUtil.dpToPx(activity, 12);
        int height = DensityUtil.dpToPx(activity, 2);
        int margin = DensityUtil.dpToPx(activity, 2);
        indicatorLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            View view = new View(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.leftMargin = margin;
            params.rightMargin = margin;
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.bg_gift_dialog_indicator_selector);
            indicatorLayout.addView(view);
        }
    }

    /**
     * 检测是否弹系统消息
     */
    private boolean checkNotifyLevel(int memberCount, GiftInfo giftInfo) {
        if (giftInfo == null) {
            return false;
        }
        int price = giftInfo.getGoldPrice();
        // For example, a price of 100 × 10 gifts × 3 users gives 3000 gold. It is matched against
        // each notify tier's minimum and maximum gold.
        long sendCount = price * giftNumber * memberCount;
        List<GiftNotifyInfo> notifyInfoList = GiftModel.get().getNotifyInfoList();
        int protoLevel = -1;
        int sendLevel = -1;
        // protoLevel comes from the tier listing this gift's ID. sendLevel comes from a tier whose
        // gold range holds sendCount, and only when more than one gift goes out in total. If
        // several tiers match, the last one in the list wins.
        for (GiftNotifyInfo info : notifyInfoList) {
            if (info.getGiftId() == giftInfo.getGiftId()) {
                protoLevel = info.getNotifyLevelId();
            }
            if (sendCount <= info.getMaxGold() && sendCount >= info.getMinGold()
                    && (giftNumber * memberCount > 1)) {
                sendLevel = info.getNotifyLevelId();
            }
        }

        //找出最大的需求发系统消息的等级
        int maxLevel = protoLevel > sendLevel ? protoLevel : sendLevel;

        // A level of 2 or more triggers the message. For example, a single gift to one user can
        // qualify only through its gift-specific level.
        return maxLevel >= 2;
    }

    /**
     * @param packetNumber 人数
     */
    private boolean checkBalance(GiftInfo selectedGift, int giftNumber, int packetNumber, boolean isBag) {
        if (isBag) {
            // The bag must hold giftNumber × packetNumber of the gift. For example, 5 in the bag
            // cannot cover 10 gifts to one user.
            if (selectedGift.getCount() < giftNumber * packetNumber) {
                Toast.makeText(activity, "背包数量不足", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            // 检查账户余额是否足够，钱包信息未知时不拦截
            boolean enough = walletInfo == null || walletInfo.getGoldNum() >= selectedGift.getGoldPrice() * giftNumber * packetNumber;
            if (!enough) {
                // 通知余额不足
                IMNetEaseManager.get().getChatRoomEventObservable()
                        .onNext(new RoomEvent().setEvent(16));
                return false;
            }
        }
        return true;
    }

    @Override
    public void onGiftSelected(int currentPage, int currentPosition) {
        // Redraws every page so the highlight moves. An out-of-range page or slot leaves the
        // previous selection in place.
        giftOuterAdapter.notifyDataSetChanged();
        if (currentLists.size() > currentPage) {
            if (currentLists.get(currentPage).size() > currentPosition) {
                selectedGift = currentLists.get(currentPage).get(currentPosition);
                selectedPage = currentPage;
                selectedPosition = currentPosition;
            }
        }
        refreshSendState();
    }

    //按每页8个，把礼物列表分割成页

    /**
     * @param allGifts 所有礼物
     * @return List<List<GiftInfo>> 每页显示的礼物 , 最大8
     */
    private List<List<GiftInfo>> paginateGifts(List<GiftInfo> allGifts) {
        // Pages are filled in order. For example, 17 gifts give pageCount = (17 + 7) / 8 = 3, and
        // pages of 8, 8 and 17 − 2 × 8 = 1 gift.
        List<List<GiftInfo>> pagesGift = new ArrayList<>();
        if (allGifts == null || allGifts.size() == 0) {
            return pagesGift;
        }
        //礼物的总数量
        int allGiftSize = allGifts.size();
        //需要分页的 总页数
        int pageCount = (allGiftSize + 8 - 1) / 8;

        int pagesGiftSize = 0;

        for (int currentPage = 1; currentPage <= pageCount; currentPage++) {
            int currentLayoutCounts;
            //非最后一页，完整的页
            if (currentPage < pageCount) {
                currentLayoutCounts = 8;
            } else {
                // Only the last page can be short. pagesGiftSize carries the next source index
                // across pages.
                currentLayoutCounts = allGiftSize - (pageCount - 1) * 8;
            }
            List<GiftInfo> pageInfoList = new ArrayList<>();
            //遍历，把礼物列表原有的切分到List<List>中
            for (int j = 0; j < currentLayoutCounts; j++) {
                pageInfoList.add(allGifts.get(pagesGiftSize));
                pagesGiftSize++;
                Logger.d("gift_dialog " + "pagesGiftSize : " + pagesGiftSize + "size : " + allGiftSize);
            }
            pagesGift.add(pageInfoList);
        }
        return pagesGift;
    }

    /**
     * Host callbacks. The String is the trimmed message text, and tabIndex tells which tab the
     * gift came from.
     */
    public interface GiftActionListener {

        void onSendGift(GiftInfo selectedGift, long micUid, int giftNumber, String s, int tabIndex);

        void onSendGiftToAll(GiftInfo selectedGift, List<MicMemberInfo> members, int giftNumber, String s, int tabIndex);

        void onRechargeBtnClick();

        void onSendAllKnapsack(long uid, int goldNum);
    }

}
