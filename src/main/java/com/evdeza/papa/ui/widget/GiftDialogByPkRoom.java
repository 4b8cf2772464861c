/*
 * A bottom-sheet dialog for sending gifts to members on the mic in a two-team room. The
 * constructor sorts the room's mic queue into a red list and a blue list. onCreate binds the
 * views, starts four gift-list requests whose results are cut into pages of eight, and subscribes
 * to pay-core callbacks and chat-room events. Tab taps set tabType, and refreshGiftPages copies
 * the matching paged list into currentPages, resets the selection and redraws the indicators and
 * both member rows. Picking a member on one team clears the other team's selection and records
 * selectedTeam. Sending checks the bag count or gold, then hands gift, uid, count, message, tab
 * and team to GiftSendListener.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.ui.webview.WebViewActivity;
import com.evdeza.papa.ui.widget.adapter.GiftAvatarByPkAdapter;
import com.evdeza.papa.ui.widget.adapter.GiftOuterAdapter;
import com.evdeza.papa.ui.widget.dialog.BaseBottomSheetDialog;
import com.evdeza.papa.libcommon.utils.DensityUtil;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.gift.GiftBoxInfo;
import com.evdeza.xchat_core.gift.GiftInfo;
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
import com.evdeza.xchat_framework.coremanager.CoreEvent;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.ToastUtil;
import com.orhanobut.logger.Logger;
import com.zyyoona7.lib.EasyPopup;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Every tap target, including the preset-count buttons inside the popup, routes to onClick. The
 * pager adapter reports gift taps here as a page number plus an index within that page.
 */
public class GiftDialogByPkRoom extends BaseBottomSheetDialog implements View.OnClickListener,
        GiftOuterAdapter.OnGiftSelectedListener {

    /**
     * Also passed to the adapter's selection and to onSendGift. refreshGiftPages maps 0 to 3 onto
     * the gift, bag, box and stamp lists; any other value leaves the grid empty.
     */
    int tabType; //礼物、包裹、礼物盒、印章
    /**
     * Quantity per recipient. checkBalance and shouldNotifyGift multiply it by the gift price, and
     * only the preset buttons change it, through setGiftCount.
     */
    private int giftCount = 1;
    /**
     * The pattern "0" prints the gold balance as a whole number, with no fraction digits and no
     * grouping separators.
     */
    private DecimalFormat numberFormat = new DecimalFormat("0");

    private BottomSheetBehavior bottomSheetBehavior;
    private EasyPopup numberDialog;
    /**
     * Null when the active tab has no pages; sendGift then returns without doing anything.
     */
    private GiftInfo selectedGift;
    private InputMessageDialog messageDialog;
    Context context;

    private GiftAvatarByPkAdapter avatarAdapter;
    private GiftAvatarByPkAdapter redAvatarAdapter;
    private GiftOuterAdapter giftOuterAdapter;
    /**
     * Holds the pages the grid currently shows. It is refilled from one of the four lists below,
     * each a list of pages of at most eight gifts built by paginate.
     */
    private List<List<GiftInfo>> currentPages = new ArrayList<>();
    private List<List<GiftInfo>> giftPages = new ArrayList<>();
    private List<List<GiftInfo>> knapPages = new ArrayList<>();
    private List<List<GiftInfo>> stampPages = new ArrayList<>();
    private List<List<GiftInfo>> giftBoxPages = new ArrayList<>();
    /**
     * Blue team, members whose team type is 2, shown by avatarAdapter; team1Members holds the red
     * team (type 1) for redAvatarAdapter.
     */
    private List<MicMemberInfo> team2Members = new ArrayList<>();
    private List<MicMemberInfo> team1Members = new ArrayList<>();
    /**
     * The constructor may set this before any adapter exists; refreshAvatarLists later pushes it
     * into the adapter of selectedTeam.
     */
    private MicMemberInfo selectedMember;       // 当前选中的人的
    /**
     * Filled by the gift-box response. Tapping the box description opens it only when it is
     * non-empty.
     */
    private String explainHtml;
    /**
     * While null, checkBalance skips the gold check entirely.
     */
    private WalletInfo walletInfo;

    private Disposable roomEventSubscription;
    private TextView tvGift;
    private TextView tvBag;
    private TextView tvEmpty;
    private TextView sendGiftBox;
    private LinearLayout llSendGift;
    ImageView sealGiftDescription;
    private TextView tvGiftBox;
    private TextView tvSeal;
    private RelativeLayout rlGoldsInfo;
    private RecyclerView giftView;
    private LinearLayout indicatorLayout;
    private int selectedPage = 0;   // 当前选中的礼物所在页
    private int selectedIndex = 0;  // 当前选中的礼物所在位置
    /**
     * Any value other than 2, including -1, makes sendGift, updateSendAllButton and
     * sendAllKnapsack read the red adapter.
     */
    int selectedTeam = -1;  // 当前选中的成员所在队伍（1红队 2蓝队，-1都没选中）
    private ImageView giftBoxDescription;
    private RecyclerView avatarList;
    private RecyclerView redAvatarList;
    private View giftNumberLayout;
    private TextView giftNumberText;
    private TextView textGold;
    private Button btnSend;
    private TextView tvMessage;

    GiftSendListener sendListener;
    private TextView tvKnapsackSendAll;
    /**
     * Not assigned anywhere in this class; the seal-description tap shows its text only when it is
     * non-null.
     */
    PopConfig popConfig;

    /**
     * Reads the mic queue before any view exists. A member whose id matches inMicUserinfo becomes
     * the preselected recipient, and it is shown once refreshAvatarLists runs.
     */
    public GiftDialogByPkRoom(Context context, MicUserInfoBean inMicUserinfo) {
        super(context, R.style.PapaBottomSheetDialog);
        this.context = context;
        loadMicMembers(inMicUserinfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeClient in onDetachedFromWindow, so the two @CoreEvent methods are
        // called only while the dialog is attached.
        CoreManager.addClient(this);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_bottom_gift_by_pk);
        View dialogGift = findViewById(R.id.bottom_sheet_dialog_gift);
        // Must come after setContentView: the behavior wraps the parent of the inflated sheet,
        // which exists only once the layout is set.
        bottomSheetBehavior = BottomSheetBehavior.from((FrameLayout) dialogGift.getParent());
        // bindViews fills the view fields that setupContent dereferences, so it has to run first.
        bindViews();
        setupContent();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes both registrations made while creating the dialog, so neither wallet callbacks
        // nor room events touch these views after detach.
        CoreManager.removeClient(this);
        if (roomEventSubscription != null) {
            roomEventSubscription.dispose();
            roomEventSubscription = null;
        }
    }

    /**
     * Reloads the bag only while the bag tab is showing. It keeps the current page and index where
     * they still fit, unlike refreshGiftPages, which resets them to the first gift. On any other
     * tab knapPages is not refreshed here, so the bag tab later shows the list from its last load.
     */
    @CoreEvent(coreClientClass = IPayCoreClient.class)
    public void onRecieveGiftKnapMsg(int total) {
        if (tabType == 1) {
            GiftModel.get().requestKnapGiftInfos()
                    .compose(new Transformer<>())
                    .doOnSuccess(serviceResult -> {
                        if (serviceResult.isSuccess()) {
                            knapPages.clear();
                            currentPages.clear();
                            if (serviceResult.getData() != null && serviceResult.getData().size() > 0) {
                                knapPages.addAll(paginate(serviceResult.getData()));
                                currentPages.addAll(knapPages);
                                // Moves to the last page when the old page is gone: if the bag
                                // shrinks from 9 items to 8, page 1 no longer exists and the
                                // selection moves to page 0. The index is clamped the same way
                                // within that page.
                                if (currentPages.size() <= selectedPage) {
                                    selectedPage = currentPages.size() - 1;

                                }
                                // For example, if page 0 now holds 3 items and selectedIndex was
                                // 5, the index becomes 2 and the third item is selected.
                                if (currentPages.get(selectedPage).size() <= selectedIndex) {
                                    selectedIndex = currentPages.get(selectedPage).size() - 1;
                                }
                                // Both values are at least 0 here because the list was non-empty;
                                // the check only protects the get calls.
                                if (selectedPage >= 0 && selectedIndex >= 0)
                                    selectedGift = currentPages.get(selectedPage).get(selectedIndex);

                                // The selection is set before the groups, the same order
                                // refreshGiftPages uses.
                                giftOuterAdapter.setSelection(tabType, selectedPage, selectedIndex);
                            } else {
                                // With an empty bag the selection is dropped, so a send tap does
                                // nothing until a gift exists again.
                                tvEmpty.setVisibility(View.VISIBLE);
                                selectedGift = null;
                            }
                            giftOuterAdapter.setGroups(currentPages);
                            // The footer depends on selectedGift, which may have changed above.
                            updateSendArea();
                        }
                    }).subscribe();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (bottomSheetBehavior != null) {
            // Runs on every start, so the sheet opens at full height instead of a collapsed peek.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @CoreEvent(coreClientClass = IPayCoreClient.class)
    public void onWalletInfoUpdate(WalletInfo walletInfo) {
        // A null update is ignored and the previous wallet and gold text stay.
        if (walletInfo != null) {
            this.walletInfo = walletInfo;
            textGold.setText(numberFormat.format(walletInfo.getGoldNum()));
        }
    }

    private void setupContent() {
        initNumberDialog();
        // Gift pages scroll horizontally; PagerSnapHelper below snaps each fling to exactly one
        // page of eight.
        giftView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        giftOuterAdapter = new GiftOuterAdapter(getContext());
        giftOuterAdapter.setOnGiftSelectedListener(this);
        giftView.setAdapter(giftOuterAdapter);
        new PagerSnapHelper().attachToRecyclerView(giftView);
        giftView.addOnScrollListener(new GiftRoomScrollListener(this));

        this.tabType = 0;
        updateTabSizes();
        // Only the plain gift list calls refreshGiftPages when it arrives, and that is when the
        // grid first gets content.
        requestGiftData();  // 请求所有礼物数据
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        avatarList.setLayoutManager(linearLayoutManager);
        // The team numbers given to the adapters, 2 for blue and 1 for red, are the same values
        // getPkRoomTeamType returns and selectedTeam stores. refreshGiftPages reaches both
        // adapters through refreshAvatarLists, so they must exist before it runs.
        avatarAdapter = new GiftAvatarByPkAdapter(getContext(), 2);     // 初始化蓝队适配器
        avatarList.setAdapter(avatarAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(avatarList, 1);
        LinearLayoutManager redLinearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        redAvatarList.setLayoutManager(redLinearLayoutManager);
        redAvatarAdapter = new GiftAvatarByPkAdapter(getContext(), 1);  // 初始化红队适配器
        redAvatarList.setAdapter(redAvatarAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(redAvatarList, 1);
        // 点击蓝队事件
        avatarAdapter.setOnMemberClickListener(position -> {
            // 清空红队选中
            redAvatarAdapter.clearSelection();
            // 移动到对应位置（可选，让视图滚动到点击的item）
            avatarList.smoothScrollToPosition(position);
            // 保存选中的蓝队成员
            MicMemberInfo selectedMember = avatarAdapter.getSelectedMember();
            // If the adapter reports no selection, the previous selectedMember and selectedTeam
            // are kept.
            if (selectedMember != null) {
                this.selectedMember = selectedMember;
                selectedTeam = 2;
            }
            // 刷新赠送区域
            updateSendArea();
            // Depends on selectedTeam, which was updated just above.
            updateSendAllButton();
        });
        // 点击红队事件
        redAvatarAdapter.setOnMemberClickListener(position -> {
            // 清空蓝队选中
            avatarAdapter.clearSelection();
            // 移动到对应位置（可选，让视图滚动到点击的item）
            redAvatarList.smoothScrollToPosition(position);
            // 保存选中的红队成员
            MicMemberInfo selectedMember = redAvatarAdapter.getSelectedMember();
            if (selectedMember != null) {
                this.selectedMember = selectedMember;
                selectedTeam = 1;
            }
            // 刷新赠送区域
            updateSendArea();
            updateSendAllButton();
        });
        // Seeds the gold text from the cached wallet so a balance shows before any
        // onWalletInfoUpdate arrives.
        WalletInfo walletInfo = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        if (walletInfo != null) {
            this.walletInfo = walletInfo;
            textGold.setText(numberFormat.format(walletInfo.getGoldNum()));
        }
        // When no room info is loaded, both the gift-box tab and the seal tab below are hidden.
        boolean giftBoxEnable = AvRoomDataManager.get().mCurrentRoomInfo != null &&
                AvRoomDataManager.get().mCurrentRoomInfo.giftBoxEnable;
        tvGiftBox.setVisibility(giftBoxEnable ? View.VISIBLE : View.GONE);

        boolean hatSealGift = AvRoomDataManager.get().mCurrentRoomInfo != null &&
                AvRoomDataManager.get().mCurrentRoomInfo.hatSealGift;
        tvSeal.setVisibility(hatSealGift ? View.VISIBLE : View.GONE);

        ApiManage.requestPopConfig(new PopConfigLoadCallback(this));
        // With no gift selected yet, shouldNotifyGift is false, so the gold row shows and the
        // message field is hidden.
        updateSendArea();

        // The disposable is kept so onDetachedFromWindow can stop the stream.
        roomEventSubscription = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(this::handleRoomEvent);
    }

    /**
     * Every id must exist in the dialog layout; findViewById would otherwise return null and the
     * listener calls below would throw.
     */
    private void bindViews() {
        tvGift = (TextView) findViewById(R.id.tv_gift);
        tvBag = (TextView) findViewById(R.id.tv_bag);
        tvGiftBox = (TextView) findViewById(R.id.tv_gift_box);
        tvSeal = (TextView) findViewById(R.id.tv_seal);
        avatarList = (RecyclerView) findViewById(R.id.avatar_list);
        rlGoldsInfo = (RelativeLayout) findViewById(R.id.rl_golds_info);
        textGold = (TextView) findViewById(R.id.text_gold);
        tvMessage = findViewById(R.id.tv_message);
        llSendGift = findViewById(R.id.ll_send_gift);
        giftNumberLayout = findViewById(R.id.gift_number_layout);
        giftNumberText = (TextView) findViewById(R.id.gift_number_text);
        btnSend = (Button) findViewById(R.id.btn_send);
        sendGiftBox = (TextView) findViewById(R.id.send_gift_box);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        giftView = (RecyclerView) findViewById(R.id.giftView);
        giftBoxDescription = (ImageView) findViewById(R.id.gift_box_description);
        sealGiftDescription = (ImageView) findViewById(R.id.seal_gift_description);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicator);
        redAvatarList = (RecyclerView) findViewById(R.id.red_avatar_list);
        tvKnapsackSendAll = (TextView) findViewById(R.id.tv_knapsack_send_all);
        // 添加需要处理点击事件的组件
        tvGift.setOnClickListener(this);
        tvBag.setOnClickListener(this);
        tvGiftBox.setOnClickListener(this);
        tvSeal.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        tvMessage.setOnClickListener(this);
        rlGoldsInfo.setOnClickListener(this);
        giftNumberLayout.setOnClickListener(this);
        giftBoxDescription.setOnClickListener(this);
        sendGiftBox.setOnClickListener(this);
        sealGiftDescription.setOnClickListener(this);
        // Marks the gift tab active before any data arrives, matching the initial tabType of 0.
        tvGift.setSelected(true);
        tvKnapsackSendAll.setOnClickListener(this);
    }

    /**
     * One bar per page. For example, a count of 3 gives three 12×2 dp bars with 2 dp on each side.
     * Old bars are removed first, so switching tabs does not stack them.
     */
    private void buildIndicators(int count) {
        int indicatorWidth = DensityUtil.dpToPx(context, 12);
        int indicatorHeight = DensityUtil.dpToPx(context, 2);
        int indicatorMargin = DensityUtil.dpToPx(context, 2);
        indicatorLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            View point = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
            params.leftMargin = indicatorMargin;
            params.rightMargin = indicatorMargin;
            point.setLayoutParams(params);
            point.setBackgroundResource(R.drawable.bg_gift_dialog_indicator_selector);
            indicatorLayout.addView(point);
        }
    }

    /**
     * Splits the list into pages of eight. For example, 17 gifts give (17+7)/8 = 3 pages of 8, 8
     * and 1; 16 gifts give exactly 2 pages. A null or empty list gives no pages, and the tab then
     * shows its empty text.
     */
    private List<List<GiftInfo>> paginate(List<GiftInfo> sourceList) {
        List<List<GiftInfo>> result = new ArrayList<>();
        if (sourceList == null || sourceList.size() == 0) return result;
        int total = sourceList.size();
        int numGroups = (total + 8 - 1) / 8; // 向上取整，确保所有元素都被分配到相应的组
        int current = 0;
        for (int group = 1; group <= numGroups; group++) {
            // 确定当前组的大小，对于除了最后一组之外的所有组都是8，最后一组可能小于8
            int size = (group < numGroups) ? 8 : total - (numGroups - 1) * 8;
            List<GiftInfo> currentGroup = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                currentGroup.add(sourceList.get(current));
                current++;
                Logger.d((Object) ("gift_dialog pagesGiftSize : " + current + "size : " + total));
            }
            result.add(currentGroup);
        }
        return result;

    }

    /**
     * Selects only the child at position, so any out-of-range value, such as -1, leaves every bar
     * unselected.
     */
    final void setIndicatorSelected(int position) {
        int count = indicatorLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View point = indicatorLayout.getChildAt(i);
            point.setSelected(i == position);
        }
    }

    /**
     * The index is the loop position in the mic-queue SparseArray, not its key. Positions 0–3 map
     * to 1–4 and positions 4–7 map to 1–4 again; for example, 5 gives 2. Any other position gives
     * 0.
     */
    private int mapMicPosition(int index) {
        if (index == 0) {
            return 1;
        } else if (index == 1) {
            return 2;
        } else if (index == 2) {
            return 3;
        } else if (index == 3) {
            return 4;
        } else if (index == 4) {
            return 1;
        } else if (index == 5) {
            return 2;
        } else if (index == 6) {
            return 3;
        } else if (index == 7) {
            return 4;
        }
        return 0;   // 默认返回0
    }

    /**
     * Works in two passes. First each visible tab is reset to 70×28 dp with the plain background.
     * Then the tab for tabType is enlarged to 85×34 dp with the highlighted background, whether it
     * is visible or not.
     */
    private void updateTabSizes() {
        // 先将所有选中态TAB设置为未选中状态
        if (tvGift.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams layoutParams = tvGift.getLayoutParams();
            layoutParams.width = DensityUtils.dpToPx(59 + 11);
            layoutParams.height = DensityUtils.dpToPx(28);
            tvGift.setLayoutParams(layoutParams);
            tvGift.setBackgroundResource(R.drawable.bg_stroke_000000_solid_80ffffff_corners10_3_top);
        }
        if (tvBag.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams layoutParams = tvBag.getLayoutParams();
            layoutParams.width = DensityUtils.dpToPx(59 + 11);
            layoutParams.height = DensityUtils.dpToPx(28);
            tvBag.setLayoutParams(layoutParams);
            tvBag.setBackgroundResource(R.drawable.bg_stroke_000000_solid_80ffffff_corners10_3_top);
        }
        if (tvGiftBox.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams layoutParams = tvGiftBox.getLayoutParams();
            layoutParams.width = DensityUtils.dpToPx(59 + 11);
            layoutParams.height = DensityUtils.dpToPx(28);
            tvGiftBox.setLayoutParams(layoutParams);
            tvGiftBox.setBackgroundResource(R.drawable.bg_stroke_000000_solid_80ffffff_corners10_3_top);
        }
        if (tvSeal.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams layoutParams = tvSeal.getLayoutParams();
            layoutParams.width = DensityUtils.dpToPx(59 + 11);
            layoutParams.height = DensityUtils.dpToPx(28);
            tvSeal.setLayoutParams(layoutParams);
            tvSeal.setBackgroundResource(R.drawable.bg_stroke_000000_solid_80ffffff_corners10_3_top);
        }
        // 根据tabType设置选中tvTab的样式
        switch (this.tabType) {
            case 0:
                ViewGroup.LayoutParams layoutParams = tvGift.getLayoutParams();
                layoutParams.width = DensityUtils.dpToPx(74 + 11);
                layoutParams.height = DensityUtils.dpToPx(34);
                tvGift.setLayoutParams(layoutParams);
                tvGift.setBackgroundResource(R.drawable.bg_stroke_000000_solid_692bde_corners10_3_top);
                break;
            case 1:
                layoutParams = tvBag.getLayoutParams();
                layoutParams.width = DensityUtils.dpToPx(74 + 11);
                layoutParams.height = DensityUtils.dpToPx(34);
                tvBag.setLayoutParams(layoutParams);
                tvBag.setBackgroundResource(R.drawable.bg_stroke_000000_solid_692bde_corners10_3_top);
                break;
            case 2:
                layoutParams = tvGiftBox.getLayoutParams();
                layoutParams.width = DensityUtils.dpToPx(74 + 11);
                layoutParams.height = DensityUtils.dpToPx(34);
                tvGiftBox.setLayoutParams(layoutParams);
                tvGiftBox.setBackgroundResource(R.drawable.bg_stroke_000000_solid_692bde_corners10_3_top);
                break;
            case 3:
                tvSeal.getLayoutParams();
                ViewGroup.LayoutParams params = tvSeal.getLayoutParams();
                params.width = DensityUtils.dpToPx(74 + 11);
                params.height = DensityUtils.dpToPx(34);
                tvSeal.setLayoutParams(params);
                tvSeal.setBackgroundResource(R.drawable.bg_stroke_000000_solid_692bde_corners10_3_top);
                break;
        }
    }

    private void showMessageInput() {
        // The input dialog is built once and reused. Its listener writes the entered text back
        // into tvMessage.
        if (messageDialog == null) {
            messageDialog = new InputMessageDialog(context, "完成");
            messageDialog.setOnInputListener(text -> tvMessage.setText(text));
        }
        // Prefilled with the current text so reopening edits the message. updateSendArea clears
        // tvMessage on each call, so a new gift, count or member choice drops the text.
        messageDialog.setInputText(tvMessage.getText().toString());
        messageDialog.show();
    }

    private void handleRoomEvent(RoomEvent roomEvent) {
        int event = roomEvent.getEvent();
        // Any other event number is ignored here.
        switch (event) {
            // 礼物过期
            case 54:
                showExpiredToast();
                break;
            // 麦上成员变化
            case 6:
            case 9:
                // Passing null keeps the current selection only by matching its uid; no new member
                // is preselected.
                loadMicMembers(null);
                refreshAvatarLists();
                break;
        }
    }

    /**
     * 刷新所有成员列表
     */
    private void refreshAvatarLists() {
        if (team2Members != null) {
            // The adapter gets a fresh copy, so the clear() calls in loadMicMembers do not empty
            // the list it was given.
            List<MicMemberInfo> micMemberInfos = new ArrayList<>();
            micMemberInfos.addAll(team2Members);
            // Only the team matching selectedTeam gets the selection and the other gets null, so
            // at most one row is highlighted.
            if (selectedTeam == 2) {
                avatarAdapter.setSelectedMember(selectedMember);
            } else {
                avatarAdapter.setSelectedMember((MicMemberInfo) null);
            }
            avatarAdapter.setMembers(micMemberInfos);
        }

        if (team1Members != null) {
            List<MicMemberInfo> micMemberInfos = new ArrayList<>();
            micMemberInfos.addAll(team1Members);
            if (selectedTeam == 1) {
                redAvatarAdapter.setSelectedMember(selectedMember);
            } else {
                redAvatarAdapter.setSelectedMember((MicMemberInfo) null);
            }
            redAvatarAdapter.setMembers(micMemberInfos);
        }
    }

    /**
     * Walks the mic queue in key order. It skips seats with no user, users missing an id, nickname
     * or avatar, and the room owner. Members whose team type is neither 1 nor 2 end up in neither
     * list. Long.valueOf throws NumberFormatException if a userId is not numeric.
     */
    private void loadMicMembers(MicUserInfoBean inMicUserinfo) {
        team2Members.clear();
        team1Members.clear();
        SparseArray<RoomQueueInfo> micMembers = AvRoomDataManager.get().mMicQueueMemberMap;
        for (int i = 0; i < micMembers.size(); i++) {
            RoomQueueInfo roomQueueInfo = micMembers.get(micMembers.keyAt(i));
            if (roomQueueInfo != null && roomQueueInfo.userInfoBean != null) {
                MicUserInfoBean userInfoBean = roomQueueInfo.userInfoBean;
                if (userInfoBean == null) {
                    continue;
                }
                if (TextUtils.isEmpty(userInfoBean.userId) ||
                        TextUtils.isEmpty(userInfoBean.nickName) ||
                        TextUtils.isEmpty(userInfoBean.avatar) ||
                        AvRoomDataManager.get().isOwner(userInfoBean.userId)) {
                    continue;
                }
                MicMemberInfo member = new MicMemberInfo();
                // The new member object becomes the selection here, and its fields are filled in
                // below on that same object.
                if (inMicUserinfo != null && inMicUserinfo.userId.equals(userInfoBean.userId)) {
                    selectedMember = member;
                    selectedTeam = roomQueueInfo.getPkRoomTeamType();
                } else if (selectedMember != null && userInfoBean.userId.equals(String.valueOf(selectedMember.getUid()))) {
                    selectedTeam = roomQueueInfo.getPkRoomTeamType();
                }
                member.setNick(userInfoBean.nickName);
                member.setAvatar(userInfoBean.avatar);
                member.setMicPosition(mapMicPosition(i));
                member.setUid(Long.valueOf(userInfoBean.userId));
                member.setGender(userInfoBean.gender);
                // 根据团队类型将成员添加到对应的队伍列表中
                if (roomQueueInfo.getPkRoomTeamType() == 2) {
                    team2Members.add(member);
                } else if (roomQueueInfo.getPkRoomTeamType() == 1) {
                    team1Members.add(member);
                }
            }
        }
    }

    /**
     * The popup is created once. All seven preset buttons route to onClick and then to
     * setGiftCount, and onClick shows the popup anchored above the send row.
     */
    private void initNumberDialog() {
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
     * Clears the message first. The box and stamp tabs always show the gold row. Otherwise the
     * message field replaces it when shouldNotifyGift says so. A member selected on either team
     * counts as one recipient, and none counts as zero, in which case only the gift's own notify
     * level can switch the footer.
     */
    private void updateSendArea() {
        tvMessage.setText("");
        if (tvGiftBox.isSelected() || tvSeal.isSelected()) {
            rlGoldsInfo.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.GONE);
        } else {
            boolean memberSelected = (avatarAdapter != null && avatarAdapter.getSelectedMember() != null
                    && avatarAdapter.getSelectedMember().getUid() > 0)
                    || (redAvatarAdapter != null && redAvatarAdapter.getSelectedMember() != null
                    && redAvatarAdapter.getSelectedMember().getUid() > 0);
            boolean notifyGiftById = shouldNotifyGift(memberSelected ? 1 : 0, selectedGift);
            if (notifyGiftById) {
                rlGoldsInfo.setVisibility(View.GONE);
                tvMessage.setVisibility(View.VISIBLE);
            } else {
                rlGoldsInfo.setVisibility(View.VISIBLE);
                tvMessage.setVisibility(View.GONE);
            }
        }
    }

    private void showExpiredToast() {
        ToastUtils.showToast("该礼物已过期");
    }

    /**
     * Runs once, from setupContent. The four requests are independent and append to their lists
     * without clearing them. Only the gift list triggers refreshGiftPages; the bag, box and stamp
     * pages wait until their tab is picked. A failed result leaves its list empty.
     */
    private void requestGiftData() {
        GiftModel.get().requestGiftInfos()
                .compose(new Transformer<>())
                .doOnSuccess(serviceResult -> {
                    if (serviceResult.isSuccess() && serviceResult.getData() != null) {
                        List<GiftInfo> gifts = serviceResult.getData().getGift();
                        if (gifts != null && gifts.size() > 0) {
                            giftPages.addAll(paginate(gifts));
                            refreshGiftPages();
                        }
                    }
                }).subscribe();

        GiftModel.get().requestKnapGiftInfos()
                .compose(new Transformer<>())
                .doOnSuccess(serviceResult -> {
                    if (serviceResult.isSuccess() && serviceResult.getData() != null) {
                        if (serviceResult.getData().size() > 0) {
                            knapPages.addAll(paginate(serviceResult.getData()));
                        }
                    }
                }).subscribe();

        GiftModel.get().requestGiftBoxInfos()
                .compose(new Transformer<>())
                .doOnSuccess(serviceResult -> {
                    if (serviceResult.isSuccess() && serviceResult.getData() != null) {
                        GiftBoxInfo giftBoxInfo = serviceResult.getData();
                        if (giftBoxInfo.getList() != null) {
                            giftBoxPages.addAll(paginate(giftBoxInfo.getList()));
                        }
                        // The explanation image loads even when the box list itself is null.
                        ImageLoader.loadImage(context, giftBoxInfo.getExplainUrl(), giftBoxDescription);
                        explainHtml = giftBoxInfo.getExplainHtml();
                    }
                }).subscribe();

        GiftModel.get().getStampGiftList()
                .compose(new Transformer<>())
                .doOnSuccess(serviceResult -> {
                    if (serviceResult.isSuccess() && serviceResult.getData() != null) {
                        if (serviceResult.getData().size() > 0) {
                            stampPages.addAll(paginate(serviceResult.getData()));
                        }
                    }
                }).subscribe();
    }

    private void refreshGiftPages() {
        // These selected flags are read again later: updateSendArea checks the box and seal tabs,
        // and sendGift uses tvBag to decide between the bag-count check and the gold check.
        tvGift.setSelected(tabType == 0);
        tvBag.setSelected(tabType == 1);
        tvGiftBox.setSelected(tabType == 2);
        tvSeal.setSelected(tabType == 3);
        giftBoxDescription.setVisibility(tabType == 2 ? View.VISIBLE : View.GONE);
        // The gift-box tab swaps the normal send row for the separate sendGiftBox button; both
        // buttons lead to sendGift.
        llSendGift.setVisibility(tabType == 2 ? View.GONE : View.VISIBLE);
        sendGiftBox.setVisibility(tabType == 2 ? View.VISIBLE : View.GONE);
        sealGiftDescription.setVisibility(tabType == 3 ? View.VISIBLE : View.GONE);
        updateTabSizes();
        // 切换礼物tab
        currentPages.clear();
        selectedPage = 0;
        selectedIndex = 0;
        switch (tabType) {
            case 0:
                currentPages.addAll(giftPages);
                break;
            case 1:
                currentPages.addAll(knapPages);
                break;
            case 2:
                currentPages.addAll(giftBoxPages);
                break;
            case 3:
                currentPages.addAll(stampPages);
                break;
            default:
                break;
        }
        tvEmpty.setVisibility(currentPages.size() <= 0 ? View.VISIBLE : View.GONE);
        if (giftOuterAdapter != null) {
            // The selection is reset to page 0, index 0, before the new groups are handed over.
            giftOuterAdapter.setSelection(tabType, selectedPage, selectedIndex);
            giftOuterAdapter.setGroups(currentPages);
            if (currentPages.size() > 0) {
                giftView.scrollToPosition(0);
                // The first gift of a non-empty tab is selected automatically, so the user can
                // send without tapping a gift.
                selectedGift = currentPages.get(selectedPage).get(selectedIndex);
            } else {
                selectedGift = null;
            }
        }
        // Runs after selectedGift is set, because the footer decision depends on it.
        updateSendArea();
        refreshAvatarLists();
        updateSendAllButton();
        // Indicators are rebuilt for the new page count, and the first bar is marked to match the
        // scroll to position 0.
        buildIndicators(currentPages.size());
        setIndicatorSelected(0);
    }

    /**
     * Walks the notify list. An entry whose gift id matches gives one level; an entry whose gold
     * range contains the total, with a quantity over one, gives another. Later entries overwrite
     * earlier ones, and the higher of the two levels is compared against 2. For example, price 100
     * × count 10 × 1 recipient = 1000; an entry with min 500, max 2000 and level 3 makes the
     * result true.
     */
    private boolean shouldNotifyGift(int count, GiftInfo giftInfo) {
        if (giftInfo == null) return false;

        int totalGiftPrice = giftInfo.getGoldPrice() * giftCount * count;
        int notifyLevelId = -1;
        int giftGiveLevel = -1;

        List<GiftNotifyInfo> infoList = GiftModel.get().getNotifyInfoList();
        for (GiftNotifyInfo notifyInfo : infoList) {
            if (notifyInfo.getGiftId() == giftInfo.getGiftId()) {
                notifyLevelId = notifyInfo.getNotifyLevelId();
            }
            // 总价落在该等级的金币区间内且数量大于1时取该等级
            long totalPrice = totalGiftPrice;
            if (totalPrice <= notifyInfo.getMaxGold() && totalPrice >= notifyInfo.getMinGold()
                    && giftCount * count > 1) {
                giftGiveLevel = notifyInfo.getNotifyLevelId();
            }
        }

        // Stays -1 when neither rule matched, which gives false.
        int level = notifyLevelId > giftGiveLevel ? notifyLevelId : giftGiveLevel;

        return level >= 2;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.tv_gift:
                // A tap on the tab that is already active is ignored, so it does not reset the
                // current page and selection.
                if (tabType != 0) {
                    tabType = 0;
                    refreshGiftPages();
                }
                break;

            case R.id.tv_bag:
                if (tabType != 1) {
                    tabType = 1;
                    refreshGiftPages();
                }
                break;

            case R.id.tv_gift_box:
                if (tabType != 2) {
                    tabType = 2;
                    refreshGiftPages();
                }
                break;
            case R.id.tv_seal:
                if (tabType != 3) {
                    tabType = 3;
                    refreshGiftPages();
                }
                break;

            case R.id.btn_send:
            case R.id.send_gift_box:
                // Covers both send buttons: without an IM login a toast appears and nothing is
                // sent.
                if (!CoreManager.getCore(IIMLoginCore.class).isImLogin()) {
                    ToastUtil.showToast("网络异常，请重试！");
                    return;
                }
                sendGift();
                break;

            case R.id.tv_message:
                showMessageInput();
                break;

            case R.id.rl_golds_info:
                // The recharge hook runs before the dialog closes; the dialog closes even when no
                // listener is set.
                if (sendListener != null) {
                    sendListener.onRechargeBtnClick();
                }
                dismiss();
                break;

            case R.id.number_1:
                setGiftCount(1);
                break;

            case R.id.number_10:
                setGiftCount(10);
                break;

            case R.id.number_38:
                setGiftCount(38);
                break;

            case R.id.number_66:
                setGiftCount(66);
                break;

            case R.id.number_188:
                setGiftCount(188);
                break;

            case R.id.number_520:
                setGiftCount(520);
                break;

            case R.id.number_1314:
                setGiftCount(1314);
                break;

            case R.id.gift_box_description:
                if (!TextUtils.isEmpty(explainHtml)) {
                    WebViewActivity.start(context, explainHtml);
                }
                break;
            case R.id.gift_number_layout:
                numberDialog.showAtAnchorView(llSendGift, 1, 0, 0, -DensityUtil.dpToPx(getContext(), 8));
                break;
            case R.id.seal_gift_description:
                // With no configuration loaded, the tap does nothing.
                if (popConfig != null) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(context);
                    confirmDialog.showMessage(popConfig.sealTitle, popConfig.sealPopContent, true);
                }
                break;
            case R.id.tv_knapsack_send_all:
                sendAllKnapsack();
            default:
                break;
        }
    }

    /**
     * The button is hidden on every tab except the bag. There it is greyed out and made
     * non-clickable when there is no member, when the member is the "all" entry, or when the uid
     * is not positive.
     */
    private void updateSendAllButton() {
        tvKnapsackSendAll.setVisibility(View.GONE);
        if (tabType == 1) {
            tvKnapsackSendAll.setVisibility(View.VISIBLE);
            MicMemberInfo selectMember;
            if (selectedTeam == 2) {
                selectMember = avatarAdapter.getSelectedMember();
            } else {
                selectMember = redAvatarAdapter.getSelectedMember();
            }
            if (selectMember == null || selectMember.isAllMember() || selectMember.getUid() <= 0) {
                tvKnapsackSendAll.setClickable(false);
                tvKnapsackSendAll.setBackgroundResource(R.drawable.bg_solid_282837_corners12);
            } else {
                tvKnapsackSendAll.setClickable(true);
                tvKnapsackSendAll.setBackgroundResource(R.drawable.bg_solid_00b7b4_corners12);
            }
        }
    }

    /**
     * Sums the value of the whole bag and asks for confirmation with the chosen member's avatar
     * and name; ConfirmSendCallback receives this dialog and that member. When nobody is on the
     * mic it shows a toast and closes instead.
     */
    private void sendAllKnapsack() {
        if (team2Members.size() == 0 && team1Members.size() == 0) {
            ToastUtils.showToast(("暂无成员在麦上"));
            dismiss();
            return;
        }

        int totalValue = 0;
        for (List<GiftInfo> pack : knapPages) {
            for (GiftInfo gift : pack) {
                // For example, 3 items at 10 gold and 2 items at 50 gold give a total of 130.
                totalValue += gift.getCount() * gift.getGoldPrice();
            }
        }

        MicMemberInfo selectMember;
        if (selectedTeam == 2) {
            selectMember = avatarAdapter.getSelectedMember();
        } else {
            selectMember = redAvatarAdapter.getSelectedMember();
        }

        // With no selection on the adapter that selectedTeam points to, no confirmation is shown.
        if (selectMember != null) {
            String content = "总价值：" + totalValue + "金币";
            ConfirmDialog confirmDialog = new ConfirmDialog(context);
            confirmDialog.showSendConfirm(selectMember.getAvatar(), selectMember.getNick(), content, new ConfirmSendCallback(this, selectMember));
        }
    }

    /**
     * Called only from the preset buttons. The footer is refreshed because the total price feeds
     * the notify check.
     */
    private void setGiftCount(int count) {
        giftCount = count;
        giftNumberText.setText("" + count);
        numberDialog.dismiss();
        updateSendArea();
    }

    /**
     * For the bag, the item count must cover giftCount × userCount; for example, 5 in the bag with
     * a count of 10 shows a toast and returns false. For gold, the balance must cover price ×
     * giftCount × userCount.
     */
    private boolean checkBalance(GiftInfo giftInfo, int giftCount, int userCount, boolean isBag) {
        if (isBag) {
            if (giftInfo.getCount() < giftCount * userCount) {
                ToastUtils.showToast("礼物数量不足");
                return false;
            }
        } else {
            if (walletInfo != null) {
                boolean enough = walletInfo.getGoldNum() >= giftInfo.getGoldPrice() * giftCount * userCount;
                if (!enough) {
                    // 余额不足
                    IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(16));
                    return false;
                }
            }
        }
        return true;
    }

    private void sendGift() {
        // Returns silently when any of these are missing, including when the listener was never
        // set.
        if (giftOuterAdapter == null || sendListener == null || selectedGift == null || avatarAdapter == null) {
            return;
        }
        if (team2Members.size() == 0 && team1Members.size() == 0) {
            ToastUtils.showToast(("暂无成员在麦上"));
            dismiss();
            return;
        }
        // Checked for a single recipient; whether bag count or gold is checked follows the bag
        // tab's selected flag.
        if (!checkBalance(selectedGift, giftCount, 1, tvBag.isSelected())) {
            return;
        }
        MicMemberInfo member;
        if (selectedTeam == 2) {
            member = avatarAdapter.getSelectedMember();
        } else {
            member = redAvatarAdapter.getSelectedMember();
        }
        // With no selected member nothing is sent and the message is kept; after a send it is
        // cleared.
        if (member != null) {
            sendListener.onSendGift(selectedGift, member.getUid(), giftCount, tvMessage.getText().toString().trim(), tabType, selectedTeam);
            tvMessage.setText("");
        }
    }

    @Override
    public void onGiftSelected(int position, int index) {
        // The adapter is refreshed before the bounds check. An out-of-range tap keeps the previous
        // gift but still refreshes the footer.
        giftOuterAdapter.notifyDataSetChanged();
        if (currentPages.size() > position && currentPages.get(position).size() > index) {
            selectedGift = currentPages.get(position).get(index);
            selectedPage = position;
            selectedIndex = index;
        }
        updateSendArea();
    }

    /**
     * Must be set before any send, otherwise sendGift returns early; the recharge tap still closes
     * the dialog.
     */
    public void setSendListener(GiftSendListener listener) {
        sendListener = listener;
    }

    public interface GiftSendListener {

        /**
         * tabType tells the receiver which list the gift came from, and team is the selectedTeam
         * value: 1 for red, 2 for blue, or another value if no member was picked.
         */
        void onSendGift(GiftInfo giftInfo, long userId, int giftCount, String giftParams, int tabType, int team);

        void onRechargeBtnClick();

        void onSendBag(long uid, int giftCount, int giftId);
    }
}
