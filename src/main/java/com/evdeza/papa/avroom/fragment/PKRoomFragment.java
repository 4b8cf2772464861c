/*
 * Runs the screen of a two-team PK voice room. It binds the title bar, mic-seat grid, PK progress
 * bar, message list, bottom bar, box banner and a charm-value popup to the room state shared
 * through AvRoomDataManager. User actions go to PkFragmentRoomPresenter, whose results come back
 * through the IPkFragmentRoomView callbacks. The base fragment's hooks set the screen up:
 * onArgumentsReady reads the room id, onFindViews binds views and builds the charm popup,
 * onSetListener wires clicks, and initiate registers with EventBus, subscribes to chat-room
 * events, starts mic polling and a box-info poll. Numbered chat-room events are dispatched in
 * handleRoomEvent, and string-keyed EventBus messages patch the notice, online count and room
 * info. Rx subscriptions end at DESTROY_VIEW, and EventBus is released in onDestroyView.
 */
package com.evdeza.papa.avroom.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.jude.rollviewpager.RollPagerView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.evdeza.papa.Navigator;
import com.evdeza.papa.OriginalMainActivity;
import com.evdeza.papa.avroom.AvRoomMenuFactory;
import com.evdeza.papa.avroom.MicUserInfoCallback;
import com.evdeza.papa.avroom.PkRoomBottomActions;
import com.evdeza.papa.avroom.activity.PKRoomActivity;
import com.evdeza.papa.avroom.activity.RoomInviteActivity;
import com.evdeza.papa.avroom.activity.RoomSettingActivity;
import com.evdeza.papa.avroom.adapter.CharmValueByRoomListAdapter;
import com.evdeza.papa.avroom.widget.BottomView;
import com.evdeza.papa.avroom.widget.GiftV2View;
import com.evdeza.papa.avroom.widget.MessageView;
import com.evdeza.papa.avroom.widget.PkMicroLayoutView;
import com.evdeza.papa.avroom.widget.PkMicroView;
import com.evdeza.papa.avroom.widget.PkProgressLayoutView;
import com.evdeza.papa.avroom.widget.PkTeamDialog;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.base.BaseMvpFragment;
import com.evdeza.papa.common.widget.FloatViewSvgaBannerAdapter;
import com.evdeza.papa.common.widget.dialog.CommonPopupDialog2;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.libcommon.base.annotation.CreatePresenter;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.evdeza.papa.libcommon.widget.ActionItem;
import com.evdeza.papa.reactnative.RNRoomRankViewActivity;
import com.evdeza.papa.ui.im.recent.RecentContactsFragment;
import com.evdeza.papa.ui.pay.ChargeActivity;
import com.evdeza.papa.ui.widget.GiftDialogByPkRoom;
import com.evdeza.papa.ui.widget.MicroPersonalInfoDialog;
import com.evdeza.papa.ui.widget.dialog.TipsConfirmDialog;
import com.evdeza.papa.utils.StatusBarUtil;
import com.evdeza.papa.utils.TextFormatUtils;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.RoomMicInfo;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.bean.response.RoomCharmResponse;
import com.evdeza.xchat_core.config.AppEventBusBean;
import com.evdeza.xchat_core.follow.FollowModel;
import com.evdeza.xchat_core.gift.GiftInfo;
import com.evdeza.xchat_core.gift.GiftModel;
import com.evdeza.xchat_core.home.bean.BannerSelectBoxInfo;
import com.evdeza.xchat_core.home.bean.BoxInfo;
import com.evdeza.xchat_core.im.custom.bean.GiftSendAttachment;
import com.evdeza.xchat_core.im.custom.bean.MemberInAttachment;
import com.evdeza.xchat_core.im.custom.bean.UpdateUserAttachment;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.CharmValueManager;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.MicApiInfoManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.manager.RtcEngineManager;
import com.evdeza.xchat_core.room.bean.CharmValueByRoomListBean;
import com.evdeza.xchat_core.room.bean.FindPkRankingListBean;
import com.evdeza.xchat_core.room.bean.FindPkSwitchBean;
import com.evdeza.xchat_core.room.bean.MicUserInfoBean;
import com.evdeza.xchat_core.room.bean.RequestCharmSwitch;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.presenter.PkFragmentRoomPresenter;
import com.evdeza.xchat_core.room.view.IPkFragmentRoomView;
import com.evdeza.xchat_core.share.IShareCoreClient;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.ActivityUtil;
import com.evdeza.xchat_framework.util.util.ToastUtil;
import com.evdeza.xchat_framework.util.util.UidParser;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zyyoona7.lib.EasyPopup;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view for PkFragmentRoomPresenter. It also handles clicks on its own header views
 * and charm popup, receives sends from GiftDialogByPkRoom, and receives seat taps from
 * PkMicroLayoutView.
 */
@CreatePresenter(PkFragmentRoomPresenter.class)
public class PKRoomFragment extends BaseMvpFragment<IPkFragmentRoomView, PkFragmentRoomPresenter>
        implements IPkFragmentRoomView, View.OnClickListener, GiftDialogByPkRoom.GiftSendListener, PkMicroView.MicroItemClickListener {
    /**
     * Stays 0 until onArgumentsReady reads "room_id". It keys the PK switch, PK top-info, box-info
     * and mic-polling requests.
     */
    private long roomId = 0;
    /**
     * Chooses which host activity the more-menu's minimize and exit items cast to:
     * OriginalMainActivity when true, PKRoomActivity when false.
     */
    private boolean fromRecommendTab = false;
    //top layout
    private TextView titleText;
    private ImageView lockIcon, effectIcon, prettyNumberIcon;
    private TextView roomIdText;
    private TextView onlineNumText;
    private TextView noticeText;
    private ImageView shareIcon;
    private ImageView moreIcon;
    private MessageView messageView;
    private BottomView bottomView;
    /**
     * Set from AvRoomDataManager.mCurrentRoomInfo in initiate, and replaced by
     * requestRoomInfoSuccess or the room-info EventBus message. Most refresh methods do nothing
     * while it is null.
     */
    RoomInfo roomInfo;
    //mic queue
    private PkProgressLayoutView pkProgressView;
    /**
     * Seat adapter positions are one higher than mic positions, so mic position 0 is redrawn with
     * notifyItemChanged(1).
     */
    PkMicroLayoutView microLayoutView;
    //common
    private PkRoomBottomActions bottomListener;
    /**
     * Built at field initialisation around this fragment and handed to the message view in
     * onFindViews, so gift-item taps in the message list reach this screen.
     */
    private MicUserInfoCallback giftItemListener = new PKRoomMicListener(this);
    private MicroPersonalInfoDialog avatarDialog;
    /**
     * Reused by showOwnerClickDialog and cleared at the start of each call, so it only ever holds
     * the four owner actions of the last tapped seat.
     */
    private List<ActionItem> avatarMenuItems = new ArrayList<>(4);
    /**
     * getAvatarButtonItemList returns this same instance every time. A caller that keeps the
     * result sees it cleared and refilled on the next call.
     */
    private SparseArray<ActionItem> avatarMenuItemMap = new SparseArray<>(10);
    /**
     * Holds whichever popup was opened last, from showMoreDialog or showOwnerClickDialog.
     * refreshRoomInfoViews dismisses it and drops the reference.
     */
    private CommonPopupDialog2 moreDialog;
    private long currentUserId;
    /**
     * At most one gift dialog is kept. showGiftDialog dismisses the previous one before creating a
     * new one.
     */
    private GiftDialogByPkRoom giftDialog = null;
    /**
     * Inflated from giftViewStub on the first gift or member-in animation and then reused. A
     * ViewStub can only be inflated once, so the null check guards the second inflate.
     */
    private GiftV2View giftView;
    private ViewStub giftViewStub;
    private RollPagerView bannerView;
    /**
     * The last box info applied. Identical payloads from the periodic poll are skipped against it.
     */
    private BoxInfo boxInfo;
    /**
     * Rebuilt in requestBoxSwitchInfoSuccess with at most two entries, gold first, then diamond.
     * refreshBannerView turns it into image URLs.
     */
    List<BannerSelectBoxInfo> bannerBoxList = new ArrayList<>();
    private RelativeLayout titleLayout;
    private ImageView topTitlePoint;
    /**
     * Set when the share dialog opens and reset by each of the three IShareCoreClient callbacks.
     */
    private boolean shareInProgress = false;
    /**
     * These charm fields are created in onFindViews (header anchor and arrow) and
     * initCharmRankingDialog (popup, list, clear button, confirm dialog).
     */
    private FrameLayout charmRankingLayout;
    private ImageView charmRankingArrow;
    private TextView clearCharmButton;
    private RecyclerView charmRecyclerView;
    private CharmValueByRoomListAdapter charmAdapter;
    private EasyPopup charmRankingDialog;
    private TipsConfirmDialog clearConfirmDialog;

    /**
     * Builds one row per entry of mMicQueueMemberMap, in the map's index order, and shows "- -" as
     * every seat's charm. An occupied seat gets its avatar and nickname; a seat with no queue info
     * or no user gets "- - - -" as its name. Example: a map of three seats where only the second
     * has a user gives three rows, and only the second row carries a name.
     */
    final void refreshCharmList() {
        List<CharmValueByRoomListBean> newData = new ArrayList<>();
        int mr = AvRoomDataManager.get().mMicQueueMemberMap.size();

        int i = 0;
        while (i < mr) {
            CharmValueByRoomListBean bean = new CharmValueByRoomListBean();
            // keyAt walks the SparseArray by index, and SparseArray keeps its keys in ascending
            // order. Rows therefore come out sorted by mic position, and each key is kept as the
            // row's micPosition.
            int key = AvRoomDataManager.get().mMicQueueMemberMap.keyAt(i);
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(key);

            if (roomQueueInfo != null && roomQueueInfo.userInfoBean != null) {
                MicUserInfoBean userInfoBean = roomQueueInfo.userInfoBean;
                bean.avatarUrl = userInfoBean.avatar;
                bean.micUserName = userInfoBean.nickName;
                bean.charmValue = "- -";
            } else {
                bean.micUserName = "- - - -";
                bean.charmValue = "- -";
            }
            bean.micPosition = key;
            newData.add(bean);
            i++;
        }
        // Replaces the adapter's whole list rather than merging, so rows of seats that disappeared
        // are dropped.
        charmAdapter.setNewData(newData);
    }

    /**
     * Turns each box entry into its image URL, hides the banner when there are none, and otherwise
     * sets a new adapter, a 3000 ms play delay and a click listener that receives the same URL
     * list.
     */
    private void refreshBannerView() {
        List<String> urls = new ArrayList<>();
        for (BannerSelectBoxInfo info : bannerBoxList) {
            urls.add(info.imageUrl);
        }

        if (urls.size() == 0){
            bannerView.setVisibility(View.GONE);
        }else{
            bannerView.setVisibility(View.VISIBLE);
            FloatViewSvgaBannerAdapter adapter = new FloatViewSvgaBannerAdapter(fragmentContext, urls, -1);
            // With a single image there is nothing to page through, so the page indicator is
            // removed and autoplay is paused.
            if (urls.size() < 2) {
                bannerView.setHintView(null);
                bannerView.pause();
            }
            bannerView.setAdapter(adapter);
            bannerView.setPlayDelay(3000);
            bannerView.setOnItemClickListener(new PKRoomBannerClickListener(this, urls));
        }
    }

    /**
     * Walks the seats like refreshCharmList, but looks up each seated user's charisma in
     * CharmValueManager. It falls back to "- -" when no value is cached. Example: a seated user
     * whose cached charisma is 120 shows "120", and an empty seat shows "- - - -" with "- -".
     */
    private void refreshCharmValueList() {
        List<CharmValueByRoomListBean> newData = new ArrayList<>();
        int mr = AvRoomDataManager.get().mMicQueueMemberMap.size();

        int i = 0;
        while (i < mr) {
            CharmValueByRoomListBean bean = new CharmValueByRoomListBean();
            int key = AvRoomDataManager.get().mMicQueueMemberMap.keyAt(i);
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(key);

            if (roomQueueInfo != null && roomQueueInfo.userInfoBean != null) {
                MicUserInfoBean userInfoBean = roomQueueInfo.userInfoBean;
                bean.avatarUrl = userInfoBean.avatar;
                bean.micUserName = userInfoBean.nickName;
                RoomCharmResponse roomCharmResponse = CharmValueManager.getInstance().getCharmValue(roomQueueInfo.userInfoBean.userId);
                if (roomCharmResponse != null) {
                    // Concatenating with an empty string turns the numeric charisma into display
                    // text.
                    bean.charmValue = "" + roomCharmResponse.charisma;
                } else {
                    bean.charmValue = "- -";
                }
            } else {
                bean.micUserName = "- - - -";
                bean.charmValue = "- -";
            }
            bean.micPosition = key;
            newData.add(bean);
            i++;
        }
        charmAdapter.setNewData(newData);
    }

    /**
     * Builds the charm popup once, from onFindViews. It must run before refreshRoomInfoViews
     * toggles clearCharmButton and before onClick shows the popup or the confirm dialog, because
     * both would find null fields otherwise.
     */
    private void initCharmRankingDialog() {
        EasyPopup build = new EasyPopup(getContext());
        build.setContentView(R.layout.dialog_room_charm_value_ranking);
        build.setFocusAndOutsideEnable(true);
        build.createPopup();

        charmRankingDialog = build;
        // onClick switches the arrow to the open icon when showing the popup. This listener
        // switches it back however the popup is dismissed, including taps outside.
        charmRankingDialog.setOnDismissListener(() -> charmRankingArrow.setImageResource(R.drawable.icon_room_charm_value_arrow_close));

        charmRecyclerView = (RecyclerView) charmRankingDialog.getView(R.id.charmRecyclerView);
        clearCharmButton = (TextView) charmRankingDialog.getView(R.id.tv_room_charm_value_clear);
        // The clear button reports to this fragment's onClick, which opens clearConfirmDialog.
        // That dialog's choice is handled by PKRoomTipsListener.
        clearCharmButton.setOnClickListener(this);
        charmAdapter = new CharmValueByRoomListAdapter(2);
        charmRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        charmRecyclerView.setAdapter(charmAdapter);

        clearConfirmDialog = new TipsConfirmDialog(getActivity(), "提示",
                getResources().getString(R.string.room_clear_mic_charm_value_dialog_content),
                "取消", "清除");
        clearConfirmDialog.setListener(new PKRoomTipsListener(this));
    }

    /**
     * Moves the point image and the title bar down by the status-bar height. It sets the top
     * margin to that height rather than adding to any margin from the layout.
     */
    private void adjustTopMargin() {
        int statusBarHeight = StatusBarUtil.getStatusBarHeight((Context) getActivity());
        RelativeLayout.LayoutParams topTitleImageParams = (RelativeLayout.LayoutParams) topTitlePoint.getLayoutParams();
        topTitleImageParams.topMargin = statusBarHeight;
        topTitlePoint.setLayoutParams(topTitleImageParams);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        params.topMargin = statusBarHeight;
        titleLayout.setLayoutParams(params);
    }

    /**
     * Each view is null-checked because the method runs on a kick-out event, and giftView in
     * particular stays null until the first animation. Stopping the bottom helper pairs with
     * startHelper in onResume.
     */
    private void releaseViews() {
        if (messageView != null) {
            messageView.release();
        }

        if (microLayoutView != null) {
            microLayoutView.release();
        }

        if (giftView != null) {
            giftView.release();
        }

        if (bottomListener != null) {
            bottomListener.stopHelper();
        }
    }

    /**
     * Switches the bottom bar between its on-mic and off-mic layouts for the current user. The
     * remote-mute toggle shows as open when RtcEngineManager reports isRemoteMute as false.
     */
    private void refreshMicState() {
        boolean isOnMic = AvRoomDataManager.get().isOnMic(currentUserId);
        if (null == roomInfo) return;
        if (isOnMic) {
            bottomView.showUpMicState();
        } else {
            bottomView.showDownMicState();
        }
        bottomView.setRemoteMuteOpen(!RtcEngineManager.get().isRemoteMute);
    }

    /**
     * Owners and admins get a room-settings item first. Everyone then gets a minimize item and an
     * exit item, in the variant that matches fromRecommendTab. Example: an ordinary member in
     * PKRoomActivity sees two items, minimize, which finishes the activity, and exit.
     */
    private void showMoreDialog() {
        List<ActionItem> items = new ArrayList<>();

        ActionItem editItem = new ActionItem("房间设置", () -> {
            RoomSettingActivity.start(getContext(), roomInfo);
        });
        ActionItem miniRoomItem = new ActionItem("最小化", () -> getActivity().finish());
        ActionItem exitRoomItem = new ActionItem("退出房间", () -> {
            // Both exit variants stop the mic polling started in initiate before leaving the room.
            MicApiInfoManager.getInstance().stopPollingMic();
            ((PKRoomActivity) getActivity()).exitRoomAndFinish();
        });

        ActionItem miniRecommendRoomItem = new ActionItem("最小化",
                () -> ((OriginalMainActivity) getActivity()).minimizeRecommend());
        ActionItem exitRecommendRoomItem = new ActionItem("退出房间", () -> {
            MicApiInfoManager.getInstance().stopPollingMic();
            ((OriginalMainActivity) getActivity()).getMvpPresenter().exitRecommend();
        });


        if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
            items.add(editItem);
        }
        items.add(fromRecommendTab ? miniRecommendRoomItem : miniRoomItem);
        items.add(fromRecommendTab ? exitRecommendRoomItem : exitRoomItem);


        moreDialog = new CommonPopupDialog2(fragmentContext, null, items, getString(R.string.cancel));
        moreDialog.setCancelable(true);
        moreDialog.setCanceledOnTouchOutside(true);
        moreDialog.show();
    }

    /**
     * Marks a share in progress and shows PkTeamDialog with the room title and the blue and red
     * team avatars from the seat view. When roomInfo is null, the flag is still set but no dialog
     * appears.
     */
    private void showShareDialog() {
        shareInProgress = true;
        if (null != roomInfo) {
            PkTeamDialog pkTeamDialog = new PkTeamDialog(getActivity(), roomInfo.title,
                    microLayoutView.getBlueTeamAvatar(), microLayoutView.getRedTeamAvatar());
            pkTeamDialog.show();
        }
    }

    /**
     * Gives three outcomes. With no room, or in the audience role, the mic button is disabled and
     * shown closed. When muted, it is enabled but closed. Otherwise it is enabled and open.
     */
    private void refreshMicButtons() {
        if (null != roomInfo) {
            if (RtcEngineManager.get().isAudienceRole) {
                bottomView.setMicBtnEnable(false);
                bottomView.setMicBtnOpen(false);
            } else {
                if (RtcEngineManager.get().isMute) { //闭麦功能
                    bottomView.setMicBtnEnable(true);
                    bottomView.setMicBtnOpen(false);
                } else {    //开麦功能
                    bottomView.setMicBtnEnable(true);
                    bottomView.setMicBtnOpen(true);
                }
            }
        } else {
            bottomView.setMicBtnEnable(false);
            bottomView.setMicBtnOpen(false);
        }
    }

    private void refreshRemoteMute() {
        if (null != roomInfo) {
            bottomView.setRemoteMuteOpen(!RtcEngineManager.get().isRemoteMute);
        }
    }

    /**
     * Refreshes the mic state first, then the header from roomInfo. Owners and admins get the more
     * icon and the charm clear button; everyone else gets the exit icon and no clear button.
     */
    private void refreshRoomInfoViews() {
        refreshMicState();

        if (roomInfo != null) {
            titleText.setText(roomInfo.getTitle());
            lockIcon.setVisibility(TextUtils.isEmpty(roomInfo.roomPwd) ? View.GONE : View.VISIBLE);
            // The effect icon is hidden when the room has animation effects and shown when it does
            // not. The same flag is copied into mIsNeedGiftEffect below.
            effectIcon.setVisibility(roomInfo.isHasAnimationEffect() ? View.GONE : View.VISIBLE);
            roomIdText.setText("ID " + roomInfo.papaNo);
            prettyNumberIcon.setVisibility(roomInfo.hasPrettyPapaNo ? View.VISIBLE : View.GONE);
            onlineNumText.setText("在线 " + roomInfo.onlineNum);

            if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                moreIcon.setImageResource(R.drawable.icon_room_more_pk);
                clearCharmButton.setVisibility(View.VISIBLE);
            } else {
                moreIcon.setImageResource(R.drawable.icon_room_exit);
                clearCharmButton.setVisibility(View.GONE);
            }

            microLayoutView.notifyDataSetChanged();
            AvRoomDataManager.get().mIsNeedGiftEffect = roomInfo.isHasAnimationEffect();
        }

        // Any open menu is closed, because its items were chosen from the permissions and room
        // state that were current when it opened.
        if (null != moreDialog) {
            moreDialog.dismiss();
            moreDialog = null;
        }
    }

    /**
     * Redraws the mic state, the mic buttons and the one seat that changed, using the +1 adapter
     * offset.
     */
    private void onMicUpdated(int micPosition) {
        refreshMicState();
        refreshMicButtons();
        microLayoutView.notifyItemChanged(micPosition + 1);
    }

    /**
     * Closes the dialog held by getDialogManager2 and shows the server's message. The cached charm
     * values are left untouched.
     */
    @Override
    public void clearCharmValueFaile(int errorCode, String message) {
        getDialogManager2().dismissDialog();
        showToast(message);
    }

    @Override
    public void clearCharmValueSuccess(RequestCharmSwitch requestCharmSwitch) {
        getDialogManager2().dismissDialog();
        CharmValueManager.getInstance().clearCharmValue();
    }

    @Override
    public SparseArray<ActionItem> getAvatarButtonItemList(int position, MicUserInfoBean micUserInfoBean, RoomInfo roomInfo) {
        if (micUserInfoBean != null && roomInfo != null) {
            avatarMenuItemMap.clear();

            //送礼
            ActionItem giftItem = AvRoomMenuFactory.giftItem(() -> {
                showGiftDialog(micUserInfoBean);
            });
            //封麦
            ActionItem noMicItem = AvRoomMenuFactory.forbidMicItem(position, () -> {
                getMvpPresenter().closeMicroPhone(position);
            });
            ActionItem onMicItem = AvRoomMenuFactory.embraceDownMicItem(micUserInfoBean.userId, micUserInfoBean.nickName);
            //个人档
            ActionItem personalItem = AvRoomMenuFactory.profileItem(getContext(), micUserInfoBean.userId);
            //下麦
            ActionItem downMicItem = AvRoomMenuFactory.downMicItem(micUserInfoBean.userId);
            //解麦
            ActionItem forbidMicItem = AvRoomMenuFactory.noForbidMicItem(position, () -> {
                getMvpPresenter().openMicroPhone(position);
            });

            //设置管理
            ActionItem managerItem = AvRoomMenuFactory.setManagerItem(roomInfo.getUid(), micUserInfoBean.userId);
            //取消管理
            ActionItem cancelManagerItem = AvRoomMenuFactory.removeManagerItem(roomInfo.getUid(), micUserInfoBean.userId);
            //加入黑名单
            ActionItem blackItem = AvRoomMenuFactory.blacklistItem(getContext(),
                    micUserInfoBean.userId, String.valueOf(roomInfo.getRoomId()), micUserInfoBean.nickName);

            // This is the only item that receives the user id after UidParser.parseUid; the others
            // take micUserInfoBean.userId as given.
            ActionItem userCardItem = AvRoomMenuFactory.giftShopItem(getContext(), UidParser.parseUid(micUserInfoBean.userId));
            ActionItem homeItem = AvRoomMenuFactory.homeItem(getContext(), micUserInfoBean.userId);
            ActionItem followItem = AvRoomMenuFactory.followItem(micUserInfoBean.userId);

            giftItem.type = 1;
            avatarMenuItemMap.put(1, giftItem);

            noMicItem.type = 10;
            avatarMenuItemMap.put(10, noMicItem);

            onMicItem.type = 2;
            avatarMenuItemMap.put(2, onMicItem);

            personalItem.type = 4;
            avatarMenuItemMap.put(4, personalItem);

            downMicItem.type = 5;
            avatarMenuItemMap.put(5, downMicItem);

            forbidMicItem.type = 6;
            avatarMenuItemMap.put(6, forbidMicItem);

            managerItem.type = 7;
            avatarMenuItemMap.put(7, managerItem);

            cancelManagerItem.type = 11;
            avatarMenuItemMap.put(11, cancelManagerItem);

            blackItem.type = 8;
            avatarMenuItemMap.put(8, blackItem);

            userCardItem.type = 15;
            avatarMenuItemMap.put(15, userCardItem);

            homeItem.type = 16;
            avatarMenuItemMap.put(16, homeItem);

            followItem.type = 17;
            avatarMenuItemMap.put(17, followItem);

            return avatarMenuItemMap;
        }
        return null;
    }

    /**
     * Every AppEventBusBean subscriber in this class receives every such message, so each one
     * filters on its own key. This one opens the gift dialog with no preselected receiver.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void h5ShowRoomGift(AppEventBusBean message) {
        if ("tag_room_ranking_jump_into_gift_bus_key".equals(message.getKey())) {
            showGiftDialog(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgNoReadPoint(AppEventBusBean message) {
        if ("tag_no_read_msg_red_point_bus_key".equals(message.getKey())) {
            // For this key, the value must be a non-null Boolean, because it is cast and unboxed
            // directly.
            boolean isShowRedPoint = (Boolean) message.getValue();
            if (null != bottomView) {
                bottomView.setRedPoint(isShowRedPoint);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == 100 && data != null && data.getExtras() != null) {
            String uid = data.getExtras().getString("account");
            if (TextUtils.isEmpty(uid)) {
                return;
            }

            // Integer.MIN_VALUE marks a missing position, so real positions such as 0 or negative
            // seat keys still pass.
            int position = data.getExtras().getInt("position", Integer.MIN_VALUE);
            if (position == Integer.MIN_VALUE) {
                return;
            }
            getMvpPresenter().inviteMicroPhone(Long.valueOf(uid), position);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_room_share:
                showShareDialog();
                break;
            case R.id.tv_room_notice:
                if (roomInfo != null) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(fragmentContext);
                    // The notice text comes from roomInfo.homeowner, which updateNotice overwrites
                    // when room settings change.
                    confirmDialog.showNoticeDialog(roomInfo.title, roomInfo.homeowner);
                }
                break;
            case R.id.iv_room_more:
                showMoreDialog();
                break;
            case R.id.tv_online_num:
                Navigator.openUserOnline(fragmentContext);
                break;
            case R.id.layout_billboard:
                RNRoomRankViewActivity.launch(fragmentContext);
                break;
            case R.id.fl_charm_value_ranking:
                // Values are recomputed from the current seats and the cached charm values every
                // time the popup opens, so it never shows a stale seat list.
                refreshCharmValueList();
                charmRankingArrow.setImageResource(R.drawable.icon_room_charm_value_arrow_open);
                charmRankingDialog.showAtAnchorView(charmRankingLayout, 2, 4);
                break;
            case R.id.tv_room_charm_value_clear:
                if (null != clearConfirmDialog) {
                    clearConfirmDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Counterpart of EventBus.getDefault().register(this) in initiate(), tied to the view's lifetime.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRechargeBtnClick() {
        ChargeActivity.start(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != bottomListener) {
            bottomListener.startHelper();
        }
    }

    @CoreClient(coreClientClass = IShareCoreClient.class)
    public void onShareRoom() {
        shareInProgress = false;
        showToast("分享成功");
    }

    @CoreClient(coreClientClass = IShareCoreClient.class)
    public void onShareRoomCancel() {
        shareInProgress = false;
        getDialogManager2().dismissProgressDialog();
    }

    @CoreClient(coreClientClass = IShareCoreClient.class)
    public void onShareRoomFail() {
        shareInProgress = false;
        showToast("分享失败，请重试");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (roomInfo != null) {
            getMvpPresenter().requestRoomCharmValue(roomInfo.getUid());
        }
    }

    @Override
    public void refreshMicPosition() {
        if (isDetached()) return;

        //界面被退出
        if (getActivity() == null || getActivity().isFinishing()) return;

        microLayoutView.notifyDataSetChanged();
    }

    @Override
    public void requestBoxSwitchInfoSuccess(BoxInfo boxInfo) {
        if (isDetached()) return;
        // 界面被退出
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (boxInfo == null) return;
        if (boxInfo.equals(this.boxInfo)) return;
        this.boxInfo = boxInfo;
        bottomView.setHatVisible(boxInfo.isHatGameBol());
        bannerBoxList.clear();
        // An entry needs both its switch on and a non-empty image URL. Example: gold on with a URL
        // and diamond off gives one banner image, so refreshBannerView pauses autoplay and removes
        // the indicator.
        if (boxInfo.isGoldSwitch() && !TextUtils.isEmpty(boxInfo.getGold())) {
            bannerBoxList.add(new BannerSelectBoxInfo(1, boxInfo.getGold()));
        }
        if (boxInfo.isDiamondSwitch() && !TextUtils.isEmpty(boxInfo.getDiamond())) {
            bannerBoxList.add(new BannerSelectBoxInfo(2, boxInfo.getDiamond()));
        }

        refreshBannerView();
    }

    @Override
    public void requestCharmValueSuccess() {
        if (isDetached()) return;
        //界面被退出
        if (getActivity() == null || getActivity().isFinishing()) return;
        microLayoutView.refreshCharmValue();
    }

    @Override
    public void requestFindPkSwitchFaile(int errorCode, String errorMsg) {
        pkProgressView.startCountDown(0L, "", false);
    }

    @Override
    public void requestFindPkSwitchSuccess(FindPkSwitchBean findPkSwitchBean) {
        Logger.e("requestFindPkSwitchSuccess---------");
        if (findPkSwitchBean.appointmentStaring()) {
            // 进行中
            pkProgressView.startCountDown(findPkSwitchBean.getTime(), " 后结束", true);
        } else if (findPkSwitchBean.appointmentNoStar()) {
            // 未开始
            pkProgressView.startCountDown(findPkSwitchBean.willStartTime(), " 后开始", false);
        } else if (findPkSwitchBean.appointmentEnd()) {
            // 已结束
            pkProgressView.setStaticTime("已结束");
        } else {
            // 未预约
            pkProgressView.showFinalTime("未预约");
        }
    }

    @Override
    public void requestPkRoomTopInfoFaile(int errorCode, String errorMsg) {
        pkProgressView.setScores(0, 0);
    }

    @Override
    public void requestPkRoomTopInfoSuccess(FindPkRankingListBean findPkRankingListBean) {
        pkProgressView.setRankingListData(findPkRankingListBean);
    }

    @Override
    public void requestRoomInfoSuccess(RoomInfo mRoomInfo) {
        if (null != mRoomInfo) {
            AvRoomDataManager.get().mCurrentRoomInfo = mRoomInfo;
            roomInfo = mRoomInfo;
            refreshRoomInfoViews();
        }
    }

    @Override
    public void showCharmValueTabSuccess(boolean isTrue) {
        charmRankingLayout.setVisibility(isTrue ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMicAvatarClickDialog(List<ActionItem> list, String uid, int position) {
        if (ListUtils.isListEmpty(list)) {
            return;
        }
        if (avatarDialog != null && avatarDialog.isShowing()) {
            return;
        }

        boolean isCurrentUser = Objects.equals(String.valueOf(currentUserId), uid);
        if (isCurrentUser) {
            avatarDialog = new MicroPersonalInfoDialog(fragmentContext, Long.parseLong(uid), list);
            avatarDialog.show();
            return;
        }

        // uid must parse as a long. The follow check is bound to DESTROY_VIEW, so its callback
        // does not run after the view is gone.
        FollowModel.get().isFollowed(currentUserId, Long.parseLong(uid))
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe((result, error) -> {
                    if (error != null) return;
                    // A null result or null data counts as not followed. In that case a follow
                    // item of type 17 is inserted at index 0 of the caller's own list, which grows
                    // by one.
                    boolean isFollowed = result != null && result.getData() != null && result.getData();
                    if (!isFollowed) {
                        ActionItem followItem = AvRoomMenuFactory.followItem(uid);
                        followItem.type = 17;
                        list.add(0, followItem);
                    }
                    avatarDialog = new MicroPersonalInfoDialog(fragmentContext, Long.parseLong(uid), list);
                    avatarDialog.show();
                });
    }

    @Override
    public void showOwnerClickDialog(int position, RoomMicInfo roomMicInfo, int micPosition, long uid) {
        avatarMenuItems.clear();

        // 抱上麦
        ActionItem embraceUp = new ActionItem(getString(R.string.embrace_up_mic), () -> {
            RoomInviteActivity.start(getActivity(), micPosition);
        });
        // 禁麦/取消禁麦
        ActionItem forbidMicAction = new ActionItem(
                roomMicInfo.isMicMute() ? getString(R.string.no_forbid_mic) : getString(R.string.forbid_mic), () -> {
            if (roomMicInfo.isMicMute()) {
                getMvpPresenter().openMicroPhone(micPosition);
            } else {
                getMvpPresenter().closeMicroPhone(micPosition);
            }
        });
        // 锁麦/解锁麦位
        ActionItem lockMicAction = new ActionItem(
                roomMicInfo.isMicLock() ? getString(R.string.unlock_mic) : getString(R.string.lock_mic), () -> {
            if (roomMicInfo.isMicLock()) {
                getMvpPresenter().unLockMicroPhone(micPosition);
            } else {
                // Locking passes the tapped user's uid as well as the seat, while unlocking passes
                // only the seat.
                getMvpPresenter().lockMicroPhone(micPosition, uid);
            }
        });
        avatarMenuItems.add(embraceUp);
        avatarMenuItems.add(forbidMicAction);
        avatarMenuItems.add(lockMicAction);
        ActionItem moveItem = new ActionItem("移到此座位", () -> {
            // Moving passes the uid as a string and false as the last argument. onEmbraceOnMic
            // calls the same method with true.
            getMvpPresenter().upMicroPhone(micPosition, "" + uid, false);
        });
        avatarMenuItems.add(moveItem);

        moreDialog = new CommonPopupDialog2(fragmentContext, null,
                avatarMenuItems, getString(R.string.cancel));
        moreDialog.setCancelable(true);
        moreDialog.setCanceledOnTouchOutside(true);
        moreDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNotice(AppEventBusBean message) {
        if (isDetached()) return;

        //界面被退出
        if (getActivity() == null || getActivity().isFinishing()) return;

        if ("tag_open_room_setting_notice_bus_key".equals(message.getKey())) {
            if (null != roomInfo) {
                roomInfo.homeowner = (String) message.getValue();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOnLineNum(AppEventBusBean message) {
        if (isDetached()) return;

        //界面被退出
        if (getActivity() == null || getActivity().isFinishing()) return;

        if ("tag_polling_mic_update_online_num_bus_key".equals(message.getKey())) {
            if (null != onlineNumText) {
                onlineNumText.setText("在线 " + message.getValue());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRoomInfoSuccess(AppEventBusBean message) {
        if (isDetached()) return;

        //界面被退出
        if (getActivity() == null || getActivity().isFinishing()) return;

        if ("tag_update_room_info_success_bus_key".equals(message.getKey())) {
            RoomInfo updateRoomInfo = (RoomInfo) message.getValue();
            if (updateRoomInfo != null) {
                this.roomInfo = updateRoomInfo;
                AvRoomDataManager.get().mCurrentRoomInfo = updateRoomInfo;
                titleText.setText(TextFormatUtils.format(updateRoomInfo.getTitle()));
                lockIcon.setVisibility(TextUtils.isEmpty(updateRoomInfo.roomPwd) ? View.GONE : View.VISIBLE);
                effectIcon.setVisibility(updateRoomInfo.isHasAnimationEffect() ? View.GONE : View.VISIBLE);

                if (getActivity() instanceof PKRoomActivity) {
                    ((PKRoomActivity) getActivity()).loadBackground(updateRoomInfo.getBackPic());
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pk_room;
    }

    @Override
    protected void onArgumentsReady(Bundle arguments) {
        super.onArgumentsReady(arguments);
        if (arguments != null) {
            roomId = arguments.getLong("room_id");
            fromRecommendTab = arguments.getBoolean("from_recommend_tab");
        }
    }

    @Override
    public void onFindViews() {
        titleText = mView.findViewById(R.id.tv_room_title);
        lockIcon = mView.findViewById(R.id.iv_room_lock);
        effectIcon = mView.findViewById(R.id.iv_room_effect);
        prettyNumberIcon = mView.findViewById(R.id.iv_good_number);
        roomIdText = mView.findViewById(R.id.tv_room_id);
        onlineNumText = mView.findViewById(R.id.tv_online_num);
        noticeText = mView.findViewById(R.id.tv_room_notice);
        shareIcon = mView.findViewById(R.id.iv_room_share);
        moreIcon = mView.findViewById(R.id.iv_room_more);
        messageView = mView.findViewById(R.id.message_view);
        bottomView = mView.findViewById(R.id.bottom_view);
        microLayoutView = mView.findViewById(R.id.microView);
        pkProgressView = mView.findViewById(R.id.pk_progress_layout_view);
        giftViewStub = mView.findViewById(R.id.vs_gift_view);
        bannerView = mView.findViewById(R.id.roll_view_room);
        titleLayout = mView.findViewById(R.id.layout_title);
        topTitlePoint = mView.findViewById(R.id.iv_room_top_title_point);
        charmRankingLayout = mView.findViewById(R.id.fl_charm_value_ranking);
        charmRankingArrow = mView.findViewById(R.id.iv_charm_value_ranking);
        messageView.setDialogManager(getDialogManager2());
        messageView.setOnGiftItemClickListener(giftItemListener);
        bannerView.setHintView(new PKRoomIndicatorStyle(this, fragmentContext, -1, 1728053247));
        initCharmRankingDialog();
    }

    @Override
    public void onSetListener() {
        onlineNumText.setOnClickListener(this);
        noticeText.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        microLayoutView.setOnMicroItemClickListener(this);
        bottomListener = new PkRoomBottomActions(getActivity(), this);
        bottomView.setBottomViewListener(bottomListener);
        charmRankingLayout.setOnClickListener(this);
        microLayoutView.setRoomRankingOnClick(this);
        pkProgressView.setOnendPkListener(new PKRoomProgressListener(this));
    }

    /**
     * 创建Fragment实例
     */
    public static PKRoomFragment newInstance(long roomId, boolean fromRecommendTab) {
        // The two keys must match those read in onArgumentsReady. Passing them through the
        // arguments Bundle keeps them available when the system recreates the fragment.
        PKRoomFragment fragment = new PKRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("room_id", roomId);
        bundle.putBoolean("from_recommend_tab", fromRecommendTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    void showGiftDialog(MicUserInfoBean currentMicInfo) {
        // A null receiver opens the dialog with no seat preselected, as the H5 gift event does.
        // The dialog is created even when the activity is finishing, but it is only shown when the
        // activity is not finishing.
        if (null != giftDialog) {
            giftDialog.dismiss();
            giftDialog = null;
        }
        giftDialog = new GiftDialogByPkRoom(getActivity(), currentMicInfo);
        giftDialog.setSendListener(this);
        if (!getActivity().isFinishing()) {
            giftDialog.show();
        }
    }

    /**
     * 点击麦位的回调
     */
    @Override
    public void onOccupiedMicClick(int type, int position) {
        // The click arguments arrive as type then position, and the presenter takes them as
        // position then type.
        getMvpPresenter().avatarClick(position, type);
    }

    /**
     * Receives every chat-room event from the subscription in initiate and switches on the event
     * code. Null events and unlisted codes are ignored.
     */
    private void handleRoomEvent(RoomEvent roomEvent) {
        if (roomEvent == null) {
            return;
        }
        switch (roomEvent.getEvent()) {
            case 1:// 进入房间
                Logger.e("ENTER_ROOM-----进入房间");
                // The charm request goes out before the detached and finishing guard, so it is
                // sent even when the view refresh is skipped.
                if (roomInfo != null) {
                    getMvpPresenter().requestRoomCharmValue(roomInfo.getUid());
                }
                if (isDetached()) return;
                //界面被退出
                if (getActivity() == null || getActivity().isFinishing()) return;
                refreshRoomInfoViews();
                refreshRemoteMute();
                break;
            case 2:// 被踢出房间
                ChatRoomKickOutEvent reason = roomEvent.getReason();
                // Only an invalid room or a kick by a manager closes the screen. Views are
                // released and polling is stopped before the PKRoomActivity exit. Other kick
                // reasons are ignored.
                if (reason != null && (reason.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID
                        || reason.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER)) {
                    releaseViews();
                    Logger.e("--踢出房间--");
                    MicApiInfoManager.getInstance().stopPollingMic();
                    ((PKRoomActivity) getActivity()).exitRoomAndFinish();
                }
                break;
            case 4:
                ToastUtil.show(fragmentContext.getResources().getString(R.string.kick_mic));
                break;
            case 5:
                onEmbraceOnMic(roomEvent.getMicPosition());
                break;
            case 6:
                onMicPositionChanged(roomEvent.getMicPosition());
                break;
            case 7:
                onMicPositionState(roomEvent.getMicPosition(), roomEvent.getPosState());
                break;
            case 8:  //取消管理
                removeManager(roomEvent.getAccount());
                break;
            case 9:
                // A seat update redraws that seat and its buttons, then refreshes the charm
                // values, because the occupant may have changed.
                onMicUpdated(roomEvent.getMicPosition());
                if (roomInfo != null) {
                    getMvpPresenter().requestRoomCharmValue(roomInfo.getUid());
                }
                break;
            case 10:
                // Reloads the room by id. The response arrives in requestRoomInfoSuccess, which
                // stores it and redraws the header.
                getMvpPresenter().requestRoomInfo(roomId);
                break;
            case 11:
            case 12:
                refreshRoomInfoViews();
                break;
            case 39:
            case 48:
                // These two codes reach the views through runOnUiThread, redrawing the mic state
                // and every seat.
                getActivity().runOnUiThread(() -> {
                    refreshMicState();
                    microLayoutView.notifyDataSetChanged();
                });
                break;
            case 76://接收到礼物动画消息
                // A gift can change both the PK scores and the charm values, so both are requested
                // before the animation plays.
                getMvpPresenter().requestPkRoomTopInfo(roomId);
                getMvpPresenter().requestRoomCharmValue(roomInfo.getUid());
                showGiftAnimation(roomEvent.getGiftSendAttachment());
                break;
            case 78:
                if (isDetached()) return;
                showMemberInAnimation((MemberInAttachment) roomEvent.getCustomAttachment());
                break;
            case 1001:
                // The charm-tab request here is keyed by the owner uid, whereas initiate passes
                // roomId.
                getMvpPresenter().showCharmValueTab(roomInfo.getUid());
                getMvpPresenter().requestRoomCharmValue(roomInfo.getUid());
                break;
            case 1002:
                UpdateUserAttachment updateUserAttachment = (UpdateUserAttachment) roomEvent.getCustomAttachment();
                getMvpPresenter().updateMicUserInfo(updateUserAttachment);
                break;
            case 1003:
                getMvpPresenter().refreshHatGiftInfo();
                break;
            case 1004:// 退出房间
                MicApiInfoManager.getInstance().stopPollingMic();
                if (getActivity() instanceof PKRoomActivity) {
                    ((PKRoomActivity) getActivity()).exitRoomAndFinish();
                } else {
                    // Outside PKRoomActivity, the room is left by posting a refresh message for
                    // the recommend list instead of finishing an activity.
                    EventBus.getDefault().post(new AppEventBusBean("tag_refresh_recommend_room_by_pk", "tag_refresh_recommend_room_by_pk"));
                }
                break;
            case 1005:
            case 1006:
                // Both codes re-query the PK schedule state and the team scores.
                getMvpPresenter().requestFindPkSwitch(roomId);
                getMvpPresenter().requestPkRoomTopInfo(roomId);
                break;
            case 2001:
                Logger.e("轮询麦位刷新");
                refreshMicLayout();
                break;
            default:
        }
    }

    private void onMicPositionState(int position, final int posState) {
        // Redraws the seat with the +1 adapter offset and re-evaluates the mic buttons. The
        // posState value is not consulted.
        microLayoutView.notifyItemChanged(position + 1);
        refreshMicButtons();
    }

    @Override
    public void onLockedMicClick(int type, int position) {
        getMvpPresenter().lockMicroClick(position, type);
    }

    @Override
    public void onSendBag(long uid, int combo, int giftSendType) {
        if (null == roomInfo) { // 保护判断
            return;
        }
        GiftModel.get().sendRoomGiftByPk(0, uid, roomInfo.getUid(), 1, 0, "",true, giftSendType, true)
                .subscribe();
    }

    /**
     * 礼物发送回调
     *
     * @param giftInfo 礼物信息
     * @param uid      接收礼物用户
     * @param count    礼物个数
     */
    @Override
    public void onSendGift(GiftInfo giftInfo, long uid, int count, String position, int sendType, int giftSendType) {
        // sendType 0 and 1 make the same call and differ only in the seventh argument, false or
        // true. Type 2 uses the gift-box call with the count fixed at 1, whatever count was
        // passed. Example: a type 1 send with count 5 calls sendRoomGiftByPk with 5, the gold
        // price, the position, true, giftSendType and false.
        if (null == roomInfo || giftInfo == null) {
            return;
        }
        switch (sendType) {
            case 0: // 普通礼物，非礼包
                GiftModel.get()
                        .sendRoomGiftByPk(
                                giftInfo.getGiftId(), uid, roomInfo.getUid(), count, giftInfo.getGoldPrice(), position,false, giftSendType, false)
                        .subscribe();
                break;
            case 1: // 背包的礼物
                GiftModel.get()
                        .sendRoomGiftByPk(
                                giftInfo.getGiftId(), uid, roomInfo.getUid(), count, giftInfo.getGoldPrice(), position,true, giftSendType, false)
                        .subscribe();
                break;
            case 2: // 礼物礼包
                GiftModel.get()
                        .sendRoomGiftBoxBypk(
                                uid,
                                roomInfo.getUid(),
                                roomInfo.getRoomId(),
                                giftInfo.getContainerId(),
                                giftInfo.getGiftBoxId(),
                                1,
                                giftInfo.getGoldPrice(),
                                giftSendType)
                        .subscribe();
                break;
            default:
        }
    }

    private void showGiftAnimation(GiftSendAttachment attachment) {
        // A null attachment or a detached fragment shows nothing. Gift and member-in animations
        // share the one lazily inflated view.
        if (attachment != null) {
            if (isDetached()) return;
            if (giftView == null) {
                giftView = (GiftV2View) giftViewStub.inflate();
            }
            giftView.showGift(attachment);
        }
    }

    private void showMemberInAnimation(MemberInAttachment attachment) {
        if (attachment != null) {
            if (isDetached()) return;
            if (giftView == null) {
                giftView = (GiftV2View) giftViewStub.inflate();
            }
            giftView.showMemberIn(attachment);
        }
    }

    private void removeManager(String account) {
        // account must be a numeric string. If that user sits on a mic, they are taken down first
        // (the presenter gets true). Every manager entry with the same account is then removed.
        if (AvRoomDataManager.get().isOnMic(Long.valueOf(account))) {
            int micPosition1 = AvRoomDataManager.get().getMicPosition(Long.valueOf(account));
            long uid = Long.valueOf(account);
            getMvpPresenter().downMicroPhone(uid, micPosition1, true);
        }
        ListIterator<ChatRoomMember> iterator = AvRoomDataManager.get().mRoomManagerList.listIterator();
        while (iterator.hasNext()) {
            ChatRoomMember member = iterator.next();
            if (Objects.equals(member.getAccount(), account)) {
                // Removing through the iterator lets entries drop out during the walk without a
                // ConcurrentModificationException.
                iterator.remove();
            }
        }
    }

    /**
     * Handles the seat-change event the same way onMicUpdated handles updates: mic state, buttons,
     * then the one seat.
     */
    private void onMicPositionChanged(int micPosition) {
        refreshMicState();
        refreshMicButtons();
        microLayoutView.notifyItemChanged(micPosition + 1);
    }

    /**
     * 房主抱人上麦后弹框
     */
    private void onEmbraceOnMic(int micPosition) {
        // Clears mIsNeedOpenMic before taking the seat with true. The confirmation dialog only
        // appears when the host activity is still valid, and the host must be a BaseMvpActivity.
        AvRoomDataManager.get().mIsNeedOpenMic = false;
        String uidStr = String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        getMvpPresenter().upMicroPhone(micPosition, uidStr, true);
        if (ActivityUtil.isValid(getActivity())) {
            ((BaseMvpActivity) getActivity()).getDialogManager().showOkDialog(
                    getString(R.string.tip_tips),
                    getString(R.string.embrace_on_mic),
                    true,
                    (ConfirmDialog.OkDialogListener) null);
        }
    }

    public void refreshMicLayout() {
        // Public and null-checked so it can be called from polling events, or before onFindViews,
        // without failing.
        if (null != microLayoutView) {
            microLayoutView.notifyDataSetChanged();
        }
    }

    @Override
    public void onEmptyMicClick(int type, int position) {
        // As with occupied seats, the presenter receives position before type.
        getMvpPresenter().microPhonePositionClick(position, type);
    }

    @Override
    public void initiate() {
        EventBus.getDefault().register(this);
        currentUserId = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            getActivity().finish();
        }
        adjustTopMargin();
        refreshRoomInfoViews();
        refreshMicButtons();
        //状态订阅
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(event -> handleRoomEvent(event));
        refreshMicLayout();

        getMvpPresenter().requestPkRoomTopInfo(roomId);
        getMvpPresenter().requestFindPkSwitch(roomId);

        GiftModel.get().updateGiftNotifyList();
        // First box request after 1 second, then every 30 seconds (at 31 s, 61 s and so on), until
        // the view is destroyed.
        Observable.interval(1L, 30L, TimeUnit.SECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(aLong -> {
                    getMvpPresenter().requestBoxSwitchInfo(roomId);
                });

        // Mic polling started here is stopped only in the exit and kick-out paths, not on view
        // destruction.
        MicApiInfoManager.getInstance().startPollingMic(roomId);
        getMvpPresenter().showCharmValueTab(roomId);

        // The chat red point starts lit when RecentContactsFragment.interType is above zero. Later
        // changes arrive through msgNoReadPoint.
        bottomView.setRedPoint(RecentContactsFragment.interType > 0);
    }
}
