/*
 * Drives the on-screen part of a voice chat room. It reads the shared room and mic-seat state held
 * by AvRoomDataManager and renders the header, mic seats, bottom bar, gift effects and a charm
 * ranking popup. User taps go to the bound PersonFragmentRoomPresenter, whose results come back
 * through the IPersonFragmentRoomView callbacks. initiate() uses the views assigned in onFindViews
 * and the listeners from onSetListener. It registers for EventBus, subscribes to the chat-room
 * event stream and starts two periodic jobs: box info every 30 seconds and mic polling. Room
 * events are dispatched by numeric code in onRoomEvent, gift sends go straight to GiftModel, and
 * share results arrive through the CoreClient-annotated methods.
 */
package com.evdeza.papa.avroom.fragment;

import android.content.Intent;
import android.graphics.Color;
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
import com.evdeza.papa.OriginalMainActivity;
import com.evdeza.papa.avroom.RoomBottomActions;
import com.evdeza.papa.avroom.activity.PKRoomActivity;
import com.evdeza.papa.avroom.activity.PersonRoomActivity;
import com.evdeza.papa.avroom.activity.RoomInviteActivity;
import com.evdeza.papa.avroom.activity.RoomSettingActivity;
import com.evdeza.papa.avroom.adapter.CharmValueByRoomListAdapter;
import com.evdeza.papa.avroom.widget.BottomView;
import com.evdeza.papa.avroom.widget.GiftV2View;
import com.evdeza.papa.avroom.widget.MessageView;
import com.evdeza.papa.avroom.AvRoomMenuFactory;
import com.evdeza.papa.avroom.MicUserInfoCallback;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.base.BaseMvpFragment;
import com.evdeza.papa.common.widget.FloatViewSvgaBannerAdapter;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.common.widget.dialog.CommonPopupDialog2;
import com.evdeza.papa.Navigator;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.evdeza.papa.libcommon.widget.ActionItem;
import com.evdeza.papa.ui.im.recent.RecentContactsFragment;
import com.evdeza.papa.ui.pay.ChargeActivity;
import com.evdeza.papa.ui.widget.GiftDialog;
import com.evdeza.papa.ui.widget.MicroPersonalInfoDialog;
import com.evdeza.papa.ui.widget.ShareDialog;
import com.evdeza.papa.ui.widget.dialog.TipsConfirmDialog;
import com.evdeza.papa.ui.widget.mic.PersonRoomMicAllView;
import com.evdeza.papa.ui.widget.mic.OnMicroItemClickListener;
import com.evdeza.papa.utils.DensityUtils;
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
import com.evdeza.xchat_core.room.bean.MicUserInfoBean;
import com.evdeza.xchat_core.room.bean.RequestCharmSwitch;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.presenter.PersonFragmentRoomPresenter;
import com.evdeza.xchat_core.room.queue.bean.MicMemberInfo;
import com.evdeza.xchat_core.room.view.IPersonFragmentRoomView;
import com.evdeza.xchat_core.share.IShareCore;
import com.evdeza.xchat_core.share.IShareCoreClient;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.UidParser;
import com.evdeza.xchat_framework.util.util.ToastUtil;
import com.evdeza.xchat_framework.util.util.ActivityUtil;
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
 * One instance serves as the click handler for the header views, the gift dialog's action
 * listener, the mic seat listener and the share dialog listener, so every callback below runs
 * against the same fields.
 */
@PresenterBinding(PersonFragmentRoomPresenter.class)
public class PersonRoomFragment extends BaseMvpFragment<IPersonFragmentRoomView, PersonFragmentRoomPresenter>
        implements IPersonFragmentRoomView, View.OnClickListener, GiftDialog.GiftActionListener, OnMicroItemClickListener,
        ShareDialog.OnShareListener {

    /**
     * Read from the "room_id" argument in onArgumentsReady and stays 0 when no arguments were
     * given; used for the box-info poll, mic polling and room-info reloads.
     */
    private long roomId = 0;
    //来自推荐标记
    private boolean fromRecommendTab = false;
    /**
     * Set in initiate from the auth core; compared with seat occupants in refreshMicButtons and
     * with the clicked account in showMicAvatarClickDialog.
     */
    private long myUid;
    /**
     * The last box info applied to the banner; requestBoxSwitchInfoSuccess compares each poll
     * result with it by equals and skips identical results, so the banner is not rebuilt every 30
     * seconds.
     */
    private BoxInfo lastBoxInfo;
    private ImageView lockIcon;
    /**
     * Shown when the room's animation effect is off: both refreshRoomInfo and
     * updateRoomInfoSuccess set it GONE when isHasAnimationEffect() is true.
     */
    private ImageView effectIcon;

    private TextView titleText;
    private ImageView prettyNumberIcon;
    private TextView roomIdText;
    private TextView onlineNumText;
    private TextView noticeText;
    private ImageView shareIcon;
    private ImageView moreIcon;
    private ImageView contributesIcon;

    private MessageView messageView;
    private BottomView bottomView;
    private GiftV2View giftView;

    private RollPagerView bannerRollView;
    private RelativeLayout titleLayout;

    /**
     * Inflated on first use by showGiftAttachment or showMemberInAttachment; after that giftView
     * is non-null and the stub is not touched again.
     */
    private ViewStub giftViewStub;
    /**
     * Created once in initCharmRankingDialog and reused each time the clear button in the ranking
     * popup is tapped.
     */
    private TipsConfirmDialog clearConfirmDialog;
    /**
     * Local copy of the current room, read from AvRoomDataManager in initiate and replaced by
     * requestRoomInfoSuccess and updateRoomInfoSuccess, both of which also write it back to the
     * manager so the two stay the same object.
     */
    RoomInfo roomInfo;
    private PersonRoomMicAllView micAllView;
    /**
     * Handed to messageView in onFindViews so gift taps inside the message list reach this
     * fragment.
     */
    private MicUserInfoCallback giftItemListener = new PersonRoomMicListener(this);

    /**
     * Reused by showOwnerClickDialog, which clears it and adds exactly four items each time.
     */
    private List<ActionItem> menuItems = new ArrayList<>(4);

    /**
     * Reused and cleared on every getAvatarButtonItemList call, so a caller holding the returned
     * array sees it overwritten by the next call.
     */
    private SparseArray<ActionItem> avatarButtonItems = new SparseArray<>(10);

    //麦上成员礼物
    private GiftDialog giftDialog = null;

    /**
     * 魅力值前三box横竖幅
     */
    List<BannerSelectBoxInfo> bannerBoxes = new ArrayList<>();

    /**
     * 分享其他app标志位
     */
    private boolean sharing = false;

    /**
     * Builds one placeholder row per entry of mMicQueueMemberMap, in the map's ascending key
     * order, with the charm value always "- -"; refreshCharmList builds the same rows with real
     * values. Depends on charmAdapter, which exists only after initCharmRankingDialog has run.
     */
    final void refreshMicList() {
        List<CharmValueByRoomListBean> charmValues = new ArrayList<>();

        // Empty seats still produce a row, so a map with three seats gives three rows whether or
        // not anyone sits in them.
        int size = AvRoomDataManager.get().mMicQueueMemberMap.size();
        for (int i = 0; i < size; i++) {
            CharmValueByRoomListBean bean = new CharmValueByRoomListBean();
            int micPos = AvRoomDataManager.get().mMicQueueMemberMap.keyAt(i);
            RoomQueueInfo mMicQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(micPos);
            // A seat counts as occupied only when both the queue entry and its user info exist;
            // otherwise the row gets the "- - - -" name and no avatar.
            if (mMicQueueInfo != null && mMicQueueInfo.userInfoBean != null) {
                bean.avatarUrl = mMicQueueInfo.userInfoBean.avatar;
                bean.micUserName = mMicQueueInfo.userInfoBean.nickName;
                bean.charmValue = "- -";
            } else {
                bean.micUserName = "- - - -";
                bean.charmValue = "- -";
            }
            bean.micPosition = micPos;
            charmValues.add(bean);
        }
        charmAdapter.setNewData(charmValues);
    }

    private CharmValueByRoomListAdapter charmAdapter;
    private EasyPopup rankingDialog;
    private TextView clearCharmButton;
    private RecyclerView charmRecyclerView;
    private FrameLayout charmRankingLayout;
    private ImageView charmArrowIcon;
    private CommonPopupDialog2 menuDialog;

    //轮播
    private void setupBanner() {
        // bannerBoxes holds at most two entries, since requestBoxSwitchInfoSuccess adds one for
        // gold and one for diamond, so the list has zero, one or two image urls.
        List<String> list = new ArrayList<>();
        for (BannerSelectBoxInfo boxInfo : bannerBoxes) {
            list.add(boxInfo.imageUrl);
        }
        // No enabled box means no banner at all.
        if (list.size() == 0) {
            bannerRollView.setVisibility(View.GONE);
        } else {
            bannerRollView.setVisibility(View.VISIBLE);
            FloatViewSvgaBannerAdapter adapter = new FloatViewSvgaBannerAdapter(fragmentContext
                    , list, -1);
            // With a single image there is nothing to rotate, so the page indicator is removed and
            // autoplay paused; e.g. only the gold switch on gives one url and a static banner.
            if (list.size() < 2) {
                bannerRollView.setHintView(null);
                bannerRollView.pause();
            }
            bannerRollView.setAdapter(adapter);
            // Pages advance every 3000 ms when there are two images.
            bannerRollView.setPlayDelay(3000);
            // The click listener gets the same url list, so its positions match the banner pages.
            bannerRollView.setOnItemClickListener(new PersonRoomBannerClickListener(this, list));
        }
    }

    //魅力值up
    private void refreshCharmList() {
        // Same row set and order as refreshMicList, but each occupied seat's charisma is looked up
        // in CharmValueManager by the occupant's userId. Called just before the ranking popup
        // opens, so the popup reflects the seats at that moment.
        List<CharmValueByRoomListBean> charmValues = new ArrayList<>();

        int size = AvRoomDataManager.get().mMicQueueMemberMap.size();
        for (int i = 0; i < size; i++) {
            CharmValueByRoomListBean bean = new CharmValueByRoomListBean();
            int micPos = AvRoomDataManager.get().mMicQueueMemberMap.keyAt(i);
            RoomQueueInfo mMicQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(micPos);
            if (mMicQueueInfo != null) {
                if (mMicQueueInfo.userInfoBean != null) {
                    bean.avatarUrl = mMicQueueInfo.userInfoBean.avatar;
                    bean.micUserName = mMicQueueInfo.userInfoBean.nickName;
                    RoomCharmResponse charmResult = CharmValueManager.getInstance().getCharmValue(mMicQueueInfo.userInfoBean.userId);
                    if (charmResult != null) {
                        // The charisma number becomes the displayed text, e.g. 120 is shown as
                        // "120"; with no cached value for the user the row keeps "- -".
                        bean.charmValue = charmResult.charisma + "";
                    } else
                        bean.charmValue = "- -";
                } else {
                    bean.micUserName = "- - - -";
                    bean.charmValue = "- -";
                }
            } else {
                bean.micUserName = "- - - -";
                bean.charmValue = "- -";
            }
            bean.micPosition = micPos;
            charmValues.add(bean);
        }
        charmAdapter.setNewData(charmValues);
    }

    /**
     * 清空结果
     *
     * @param code
     * @param message
     */
    @Override
    public void clearCharmValueFaile(int code, String message) {
        // Dismisses the progress dialog shown for the clear request and shows the server's message
        // as a toast.
        getDialogManager2().dismissDialog();
        showToast(message);
    }

    /**
     * 清空结果
     */
    @Override
    public void clearCharmValueSuccess(RequestCharmSwitch requestCharmSwitch) {
        // Only the local charm cache is cleared here; displayed values change when
        // refreshCharmList or the mic views next read from CharmValueManager.
        getDialogManager2().dismissDialog();
        CharmValueManager.getInstance().clearCharmValue();
    }


    /**
     * Runs once from onFindViews. charmAdapter and clearCharmButton live inside this popup, so
     * refreshRoomInfo, refreshMicList and refreshCharmList all depend on it having run.
     */
    private void initCharmRankingDialog() {
        rankingDialog = new EasyPopup(getContext());
        rankingDialog.setContentView(R.layout.dialog_room_charm_value_ranking);
        rankingDialog.setFocusAndOutsideEnable(true);
        rankingDialog.createPopup();
        // The arrow is switched to its open image in onClick when the popup shows; this listener
        // switches it back however the popup is dismissed, including outside touches.
        rankingDialog.setOnDismissListener(() -> charmArrowIcon.setImageResource(R.drawable.icon_room_charm_value_arrow_close));
        charmRecyclerView = (RecyclerView) rankingDialog.getView(R.id.charmRecyclerView);
        clearCharmButton = (TextView) rankingDialog.getView(R.id.tv_room_charm_value_clear);
        clearCharmButton.setOnClickListener(this);
        charmAdapter = new CharmValueByRoomListAdapter(2);
        charmRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        charmRecyclerView.setAdapter(charmAdapter);
        // Built once with fixed title and button texts; the button choice is handled by
        // PersonRoomTipsListener.
        clearConfirmDialog = new TipsConfirmDialog(getActivity(), "提示",
                getResources().getString(R.string.room_clear_mic_charm_value_dialog_content),
                "取消", "清除");
        clearConfirmDialog.setListener(new PersonRoomTipsListener(this));
    }

    private void adjustTitleMargin() {
        // The title bar is pushed below the status bar plus a small gap: with a 72 px status bar
        // and 3 dp converting to 9 px, topMargin becomes 81.
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        layoutParams.topMargin = statusBarHeight + DensityUtils.dip2px(3.0f);
        titleLayout.setLayoutParams(layoutParams);
    }

    /**
     * Each target is null-checked because giftView is inflated lazily and bottomViewListener is
     * only set in onSetListener. Called when the user is kicked out, before the host activity
     * leaves the room.
     */
    private void releaseViews() {
        if (messageView != null) {
            messageView.release();
        }
        if (micAllView != null) {
            micAllView.release();
        }
        if (giftView != null) {
            giftView.release();
        }
        if (bottomViewListener != null) {
            bottomViewListener.stopHelper();
        }
    }

    private void refreshMicButtons() {
        // Computed before the room check but used only when a room exists; with no room the bottom
        // buttons are left as they are.
        boolean isOnMic = AvRoomDataManager.get().isOnMic(myUid);
        if (roomInfo == null) {
            return;
        }
        if (isOnMic) {
            bottomView.showUpMicState();
        } else {
            bottomView.showDownMicState();
        }
        // The remote-mute control shows as open when the engine is not remotely muted.
        bottomView.setRemoteMuteOpen(!RtcEngineManager.get().isRemoteMute);
    }

    /**
     * 显示房间菜单
     */
    private void showRoomMenu() {
        // Builds the menu anew on each tap. Owners and admins get room settings first, then every
        // user gets a minimize and an exit item.
        List<ActionItem> items = new ArrayList<>();
        ActionItem roomSettingItem = new ActionItem("房间设置", () -> RoomSettingActivity.start(getContext(), roomInfo));
        ActionItem minimize = new ActionItem("最小化", () ->
                getActivity().finish());
        ActionItem logoutItem = new ActionItem("退出房间", () -> {
            // Polling started in initiate is stopped before leaving, so it does not keep running
            // after the room is gone.
            MicApiInfoManager.getInstance().stopPollingMic();
            ((PersonRoomActivity) getActivity()).leaveRoom();
        });
        ActionItem minimizeRecommend = new ActionItem("最小化", () ->
                ((OriginalMainActivity) getActivity()).minimizeRecommend());
        ActionItem logoutRecommendItem = new ActionItem("退出房间", () -> {
            MicApiInfoManager.getInstance().stopPollingMic();
            ((OriginalMainActivity) getActivity()).getMvpPresenter().exitRecommend();
        });

        if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
            items.add(roomSettingItem);
        }
        // fromRecommendTab picks which host-activity cast the actions use. For example, an admin
        // opened from the recommend tab gets three items: settings, the recommend minimize and the
        // recommend exit. An ordinary listener in PersonRoomActivity gets two.
        items.add(fromRecommendTab ? minimizeRecommend : minimize);
        items.add(fromRecommendTab ? logoutRecommendItem : logoutItem);
        // Stored in the field so refreshRoomInfo can dismiss a menu built from outdated room
        // state.
        menuDialog = new CommonPopupDialog2(fragmentContext, null, items, getString(R.string.cancel));
        menuDialog.setCancelable(true);
        menuDialog.setCanceledOnTouchOutside(true);
        menuDialog.show();
    }

    private void showShareDialog() {
        // Marks a share in progress; cleared by onShareRoom, onShareRoomFail and
        // onShareRoomCancel.
        sharing = true;
        ShareDialog shareDialog = new ShareDialog(getActivity());
        shareDialog.setOnShareListener(this);
        shareDialog.show();
    }

    /**
     * Three outcomes: no current room or audience role gives a disabled, closed mic button; a
     * muted broadcaster gets enabled but closed; an unmuted broadcaster gets enabled and open.
     */
    private void refreshMicButtonState() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            bottomView.setMicBtnEnable(false);
            bottomView.setMicBtnOpen(false);
        } else {
            if (RtcEngineManager.get().isAudienceRole) {
                bottomView.setMicBtnEnable(false);
                bottomView.setMicBtnOpen(false);
            } else {
                if (RtcEngineManager.get().isMute) {
                    bottomView.setMicBtnEnable(true);
                    bottomView.setMicBtnOpen(false);
                } else {
                    bottomView.setMicBtnEnable(true);
                    bottomView.setMicBtnOpen(true);
                }
            }
        }
    }

    /**
     * Same remote-mute update as the last step of refreshMicButtons, without touching the up/down
     * mic state.
     */
    private void refreshRemoteMute() {
        if (roomInfo == null) {
            return;
        }
        bottomView.setRemoteMuteOpen(!RtcEngineManager.get().isRemoteMute);
    }


    /**
     * Brings every header element, the owner/admin controls and the seat views in line with
     * roomInfo. Called after a room reload, on entering the room and on the room-info change
     * events.
     */
    private void refreshRoomInfo() {
        refreshMicButtons();
        if (roomInfo != null) {
            titleText.setText(roomInfo.getTitle());
            lockIcon.setVisibility(TextUtils.isEmpty(roomInfo.roomPwd) ? View.GONE : View.VISIBLE);
            effectIcon.setVisibility(roomInfo.isHasAnimationEffect() ? View.GONE : View.VISIBLE);
            roomIdText.setText("ID " + roomInfo.papaNo);
            prettyNumberIcon.setVisibility(roomInfo.hasPrettyPapaNo ? View.VISIBLE : View.GONE);
            onlineNumText.setText("在线 " + roomInfo.onlineNum);
            // Owners and admins get the PK-style more icon and the clear-charm button in the
            // ranking popup; other users get the exit icon and no clear button.
            if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                moreIcon.setImageResource(R.drawable.icon_room_more_pk);
                clearCharmButton.setVisibility(View.VISIBLE);
            } else {
                moreIcon.setImageResource(R.drawable.icon_room_exit);
                clearCharmButton.setVisibility(View.GONE);
            }
            micAllView.refreshMicViews();
            micAllView.setRoomInfo(roomInfo);
            // The shared gift-effect flag mirrors the room setting each time the room info is
            // refreshed.
            AvRoomDataManager.get().mIsNeedGiftEffect = roomInfo.isHasAnimationEffect();
        }
        // Any open menu was built from the previous room state, so it is closed and dropped.
        if (menuDialog != null) {
            menuDialog.dismiss();
            menuDialog = null;
        }

    }

    /**
     * 自己上麦
     */
    private void onSelfUpMic(int micPosition) {
        // Runs when a room event puts the current user on a seat. The pending open-mic flag is
        // cleared, the presenter is asked to seat the user's own uid (as a string) with the flag
        // true, and a tip dialog is shown if the activity is still valid.
        AvRoomDataManager.get().mIsNeedOpenMic = false;
        getMvpPresenter().upMicroPhone(micPosition, String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()
        ), true);
        if (ActivityUtil.isValid(getActivity())) {
            ((BaseMvpActivity) getActivity()).getDialogManager().showOkDialog(getString(R.string.tip_tips),
                    getString(R.string.embrace_on_mic), true, null);
        }
    }

    /**
     * The seat view is refreshed at micPosition + 1, so an event for position 0 redraws view 1;
     * the bottom buttons are refreshed first because the user's own seat may have changed.
     */
    private void onMicPositionChanged(int micPosition) {
        refreshMicButtons();
        refreshMicButtonState();
        micAllView.refreshMicView(micPosition + 1);
    }


    @Override
    public SparseArray<ActionItem> getAvatarButtonItemList(int micPosition, MicUserInfoBean userInfo, RoomInfo currentRoomInfo) {
        // Returns null without building anything when either input is missing; callers must handle
        // that.
        if (userInfo == null || currentRoomInfo == null) {
            return null;
        }
        // Twelve items are built on every call, whether or not the menu will use them. The gift
        // item opens the gift dialog aimed at this user, and the two mute items call the presenter
        // for this seat.
        avatarButtonItems.clear();
        //麦上成员添加礼物
        ActionItem btn_gift = AvRoomMenuFactory.giftItem(() -> showGiftDialog(userInfo));
        //禁言
        ActionItem btn_forbid_mic = AvRoomMenuFactory.forbidMicItem(micPosition,
                () -> getMvpPresenter().closeMicroPhone(micPosition));
        //抱下
        ActionItem btn_down_mic = AvRoomMenuFactory.embraceDownMicItem(userInfo.userId, userInfo.nickName);
        //个人信息
        ActionItem btn_info = AvRoomMenuFactory.profileItem(getContext(), userInfo.userId);
        //抱下
        ActionItem btn_embrace = AvRoomMenuFactory.downMicItem(userInfo.userId);
        //取消禁麦
        ActionItem btn_no_forbid_mic = AvRoomMenuFactory.noForbidMicItem(micPosition,
                () -> getMvpPresenter().openMicroPhone(micPosition));
        //设置管理员
        ActionItem btn_set_manager = AvRoomMenuFactory.setManagerItem(currentRoomInfo.getUid(), userInfo.userId);
        //取消管理员
        ActionItem btn_cancel_manager = AvRoomMenuFactory.removeManagerItem(currentRoomInfo.getUid(), userInfo.userId);
        //加入黑名单
        ActionItem btn_kick_out_room = AvRoomMenuFactory.blacklistItem(getContext(),
                userInfo.userId, String.valueOf(currentRoomInfo.getRoomId()), userInfo.nickName);
        //uid
        ActionItem btn_uid = AvRoomMenuFactory.giftShopItem(getContext(), UidParser.parseUid(userInfo.userId));
        //主页
        ActionItem btn_home = AvRoomMenuFactory.homeItem(getContext(), userInfo.userId);
        //关注
        ActionItem btn_follow = AvRoomMenuFactory.followItem(userInfo.userId);

        // Each type must equal its SparseArray key, because the presenter selects items by
        // these ids. Id 17 (follow) is also assigned in showMicAvatarClickDialog and must stay the
        // same there.
        btn_gift.type = 1;
        // SparseArray keeps keys sorted, so iteration yields 1, 2, 4, 5, 6, 7, 8, 10, 11, 15, 16,
        // 17 whatever the put order; keys 3, 9, 12, 13 and 14 are never present.
        avatarButtonItems.put(1, btn_gift);
        btn_forbid_mic.type = 10;
        avatarButtonItems.put(10, btn_forbid_mic);
        btn_down_mic.type = 2;
        avatarButtonItems.put(2, btn_down_mic);
        btn_info.type = 4;
        avatarButtonItems.put(4, btn_info);
        btn_embrace.type = 5;
        avatarButtonItems.put(5, btn_embrace);
        btn_no_forbid_mic.type = 6;
        avatarButtonItems.put(6, btn_no_forbid_mic);
        btn_set_manager.type = 7;
        avatarButtonItems.put(7, btn_set_manager);
        btn_cancel_manager.type = 11;
        avatarButtonItems.put(11, btn_cancel_manager);
        btn_kick_out_room.type = 8;
        avatarButtonItems.put(8, btn_kick_out_room);
        btn_uid.type = 15;
        avatarButtonItems.put(15, btn_uid);
        btn_home.type = 16;
        avatarButtonItems.put(16, btn_home);
        btn_follow.type = 17;
        avatarButtonItems.put(17, btn_follow);
        return avatarButtonItems;
    }

    /**
     * Every AppEventBusBean posted is delivered to all five subscriber methods here, so each one
     * acts only when its own key matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgNoReadPoint(AppEventBusBean appEventBusBean) {
        if ("tag_no_read_msg_red_point_bus_key".equals(appEventBusBean.getKey())) {
            // The value is unboxed to a boolean and drives the unread dot on the bottom bar.
            Boolean value = (boolean) appEventBusBean.getValue();
            if (bottomView != null)
                bottomView.setRedPoint(value);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void h5ShowRoomGift(AppEventBusBean appEventBusBean) {
        // Opens the gift dialog with no target user, the same as the no-receiver case of
        // showGiftDialog.
        if ("tag_room_ranking_jump_into_gift_bus_key".equals(appEventBusBean.getKey())) {
            showGiftDialog(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOnLineNum(AppEventBusBean appEventBusBean) {
        // Events can arrive after the view is gone or while the activity is finishing; this guard
        // keeps them from touching views.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if ("tag_polling_mic_update_online_num_bus_key".equals(appEventBusBean.getKey())) {
            if (onlineNumText != null) {
                // The posted value is appended as-is, e.g. 35 shows "在线 35".
                onlineNumText.setText("在线 " + appEventBusBean.getValue());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNotice(AppEventBusBean appEventBusBean) {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // The value is stored as homeowner, which the notice dialog in onClick shows under the
        // room title.
        if ("tag_open_room_setting_notice_bus_key".equals(appEventBusBean.getKey())) {
            if (roomInfo != null) {
                roomInfo.homeowner = (String) appEventBusBean.getValue();
            }
        }
    }

    //修改房间信息成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRoomInfoSuccess(AppEventBusBean appEventBusBean) {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Replaces both the local and the shared room info, then updates only the title, lock and
        // effect icons and, in PersonRoomActivity, the background; unlike refreshRoomInfo it
        // leaves the id, online count and seat views as they are.
        if ("tag_update_room_info_success_bus_key".equals(appEventBusBean.getKey())) {
            RoomInfo updateRoomInfo = (RoomInfo) appEventBusBean.getValue();

            if (updateRoomInfo != null) {
                roomInfo = updateRoomInfo;
                AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
                // The title passes through TextFormatUtils here, while refreshRoomInfo sets the
                // raw title.
                titleText.setText(TextFormatUtils.formatText(roomInfo.getTitle()));
                lockIcon.setVisibility(TextUtils.isEmpty(roomInfo.roomPwd) ? View.GONE : View.VISIBLE);
                effectIcon.setVisibility(roomInfo.isHasAnimationEffect() ? View.GONE : View.VISIBLE);
                if (getActivity() instanceof PersonRoomActivity) {
                    ((PersonRoomActivity) getActivity()).loadRoomBackground(updateRoomInfo.getBackPic());
                }
            }
        }
    }

    /**
     * The null check lets this run before onFindViews or after the view is gone.
     */
    public void refreshMicAll() {
        if (micAllView != null) {
            micAllView.refreshMicViews();
        }
    }

    /**
     * The bundle keys must match those read back in onArgumentsReady.
     */
    public static PersonRoomFragment newInstance(long roomId, boolean fromRecommendTab) {
        PersonRoomFragment fragment = new PersonRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("room_id", roomId);
        bundle.putBoolean("from_recommend_tab", fromRecommendTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 用户离开
     */
    private void onMemberLeft(final String account) {
        // The account is parsed as a long uid; if that user sits on a seat, the presenter takes
        // them down from their current position.
        boolean isOnMic = AvRoomDataManager.get().isOnMic(Long.valueOf(account));
        if (isOnMic) {
            int micPosition = AvRoomDataManager.get().getMicPosition(Long.valueOf(account));
            getMvpPresenter().downMicroPhone(Long.valueOf(account), micPosition, true);
        }

        // 更新房间管理员列表数据
        ListIterator<ChatRoomMember> listIterator = AvRoomDataManager.get().mRoomManagerList.listIterator();
        while (listIterator.hasNext()) {
            if (Objects.equals(listIterator.next().getAccount(), account)) {
                listIterator.remove();
            }
        }
    }

    /**
     * mic state change
     */
    private void onMicStateChanged(int micPosition) {
        // Redraws the bottom buttons and the one affected seat view, at micPosition + 1 as in
        // onMicPositionChanged.
        refreshMicButtons();
        refreshMicButtonState();
        micAllView.refreshMicView(micPosition + 1);
    }


    /**
     * 初始化数据
     */
    @Override
    public void initiate() {
        // Registration is paired with unregister in onDestroyView; EventBus throws if the same
        // subscriber registers twice, so this must not run again before that.
        EventBus.getDefault().register(this);
        //当前用户id
        myUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        //房间详细资料
        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without a current room the host activity is finished; the refresh helpers below check
        // roomInfo for null.
        if (roomInfo == null) {
            getActivity().finish();
        }
        adjustTitleMargin();//顶部
        refreshRoomInfo();//刷新房展示间信息
        refreshMicButtonState();//刷新右下方角按钮状态


        // The subscription is disposed when the view is destroyed, so room events never reach
        // views that no longer exist.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(this::onRoomEvent);

        refreshMicAll();
        GiftModel.get().updateGiftNotifyList();//更新礼物列表
        //定时（30）去获取盒子里面的魅力值前三
        Observable.interval(1, 30, TimeUnit.SECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(aLong -> {
                    getMvpPresenter().requestBoxSwitchInfo(roomId);
                });
        MicApiInfoManager.getInstance().startPollingMic(roomId);//定时获取后台的在线列表
        //判断房主控制个人魅力值
        if (roomInfo != null) {
            // Asks whether the charm ranking should be shown for this owner; the answer arrives in
            // showCharmValueTabSuccess.
            getMvpPresenter().showCharmValueTab(roomInfo.getUid());
        }
        // The unread dot starts on when RecentContactsFragment reports a positive count.
        bottomView.setRedPoint(RecentContactsFragment.interType > 0);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initiate.
        EventBus.getDefault().unregister(this);
    }

    //控制个人魅力值
    @Override
    public void showCharmValueTabSuccess(boolean isChargeOwner) {
        // Shows or hides the whole tap area that opens the charm ranking popup.
        charmRankingLayout.setVisibility(isChargeOwner ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSendAllKnapsack(long uid, int giftNumber) {
        // Reads the room from the shared manager; with no room nothing is sent. The call passes
        // gift id 0, count 1, price 0 and an empty message with both flags true, and the result
        // stream is subscribed without handlers.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        GiftModel.get().sendRoomGift(0, uid, roomInfo.getUid(), 1, 0, "",
                true, true).subscribe();
    }


    /**
     * At most one gift dialog exists: any previous one is dismissed before a new one is created. A
     * null user means no preselected receiver.
     */
    void showGiftDialog(MicUserInfoBean micUserInfoBean) {
        if (giftDialog != null) {
            giftDialog.dismiss();
            giftDialog = null;
        }
        giftDialog = new GiftDialog(getActivity(), micUserInfoBean);
        giftDialog.setActionListener(this);
        // The dialog is created even when the activity is finishing, but it is only shown while it
        // is not.
        if (!getActivity().isFinishing()) {
            giftDialog.show();
        }
    }

    @Override
    public void onAvatarClick(int micPosition, int action) {
        getMvpPresenter().avatarClick(micPosition, action);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the matching request and result codes with extras are handled.
        if (requestCode == 200 && resultCode == 100 && data != null && data.getExtras() != null) {
            String account = data.getExtras().getString("account");
            if (TextUtils.isEmpty(account)) {
                return;
            }
            // Integer.MIN_VALUE marks a missing position, so a result without one is ignored
            // rather than treated as seat 0. For example, account "1234" with position 2 invites
            // uid 1234 to seat 2.
            int position = data.getExtras().getInt("position", Integer.MIN_VALUE);
            if (position == Integer.MIN_VALUE) {
                return;
            }
            getMvpPresenter().inviteMicroPhone(Long.valueOf(account), position);
        }
    }

    /**
     * 显示点击麦位菜单栏
     *
     * @param accountId
     * @param micPosition
     */
    @Override
    public void showMicAvatarClickDialog(List<ActionItem> items, String accountId, int micPosition) {
        // Nothing happens for an empty item list or while an avatar dialog is already showing, so
        // repeated taps do not stack dialogs.
        if (ListUtils.isEmpty(items))
            return;
        if (avatarDialog != null && avatarDialog.isShowing()) {
            return;
        }
        // The current user's own seat opens the dialog at once, with no follow check.
        if (Objects.equals(String.valueOf(myUid), accountId)) {
            avatarDialog = new MicroPersonalInfoDialog(fragmentContext, Long.parseLong(accountId), items);
            avatarDialog.show();
        } else {
            FollowModel.get().isFollowed(myUid, Long.parseLong(accountId))
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe((isFollowResultServiceResult, throwable) -> {
                        // If the follow check fails, no dialog is shown at all.
                        if (throwable != null) {
                            return;
                        }
                        // A missing result or missing data counts as not followed, which adds the
                        // follow item.
                        boolean isFollow = isFollowResultServiceResult != null && isFollowResultServiceResult.getData() != null ? isFollowResultServiceResult.getData() : false;
                        if (!isFollow) {
                            ActionItem followItem = AvRoomMenuFactory.followItem(
                                    accountId);
                            followItem.type = 17;
                            // The follow item is put first, and the caller's list itself is
                            // changed.
                            items.add(0, followItem);
                        }
                        avatarDialog = new MicroPersonalInfoDialog(fragmentContext, Long.parseLong(accountId), items);
                        avatarDialog.show();
                    });
        }
    }

    /**
     * Kept so showMicAvatarClickDialog can tell whether a dialog is still showing.
     */
    private MicroPersonalInfoDialog avatarDialog;

    @Override
    public void onMicPositionClick(int micPosition, int action) {
        getMvpPresenter().microPhonePositionClick(micPosition, action);
    }

    /**
     * Receives every chat-room event while the view exists. Null events are ignored, and codes
     * with no case fall to the default and do nothing.
     */
    private void onRoomEvent(RoomEvent event) {
        if (null == event) {
            return;
        }

        switch (event.getEvent()) {
            case 1:
                Logger.e("ENTER_ROOM-----进入房间");
                // On entering the room, charm values are requested and the view refreshed; the
                // refresh is skipped if the fragment is detached or the activity is finishing.
                if (roomInfo != null) {
                    getMvpPresenter().requestRoomCharmValue(roomInfo.getUid());//获取魅力值封装格式
                }

                if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
                    refreshRoomInfo();
                    refreshRemoteMute();
                }
                break;
            case 2:
                ChatRoomKickOutEvent reason = event.getReason();
                // Only these two kick-out reasons close the room; any other reason, or a missing
                // reason, is ignored.
                if (reason != null
                        && (reason.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID ||
                        reason.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER)) {
                    releaseViews();

                    Logger.e("--踢出房间--");
                    MicApiInfoManager.getInstance().stopPollingMic();
                    // Each host activity has its own exit path; PKRoomActivity is checked first,
                    // and other hosts get no exit call.
                    if (getActivity() instanceof PKRoomActivity) {
                        ((PKRoomActivity) getActivity()).exitRoomAndFinish();
                    } else if (getActivity() instanceof PersonRoomActivity) {
                        ((PersonRoomActivity) getActivity()).leaveRoom();
                    } else if (getActivity() instanceof OriginalMainActivity) {
                        ((OriginalMainActivity) getActivity()).getMvpPresenter().exitRecommend();
                    }
                }
                break;
            case 4:
                ToastUtil.show(fragmentContext.getResources().getString(R.string.kick_mic));
                break;
            // Seats the current user via onSelfUpMic.
            case 5:
                onSelfUpMic(event.getMicPosition());
                break;
            case 6:
                onMicStateChanged(event.getMicPosition());
                break;
            // Carries both a position and a position state.
            case 7:
                onMicPosStateChanged(event.getMicPosition(), event.getPosState());
                break;
            case 8:
                onMemberLeft(event.getAccount());
                break;
            // Besides the seat refresh, charm values are requested again.
            case 9:
                onMicPositionChanged(event.getMicPosition());
                if (roomInfo != null) {
                    getMvpPresenter().requestRoomCharmValue(roomInfo.getUid());
                }
                break;
            case 10:
                // Reloads the room; the result arrives in requestRoomInfoSuccess, which refreshes
                // the header.
                getMvpPresenter().requestRoomInfo(roomId);
                break;
            case 11:
            case 12:
                refreshRoomInfo();
                break;
            case 39:
            case 48:
                // The refresh is posted to the UI thread because these views must be changed
                // there.
                getActivity().runOnUiThread(() -> {
                    refreshMicButtons();
                    refreshMicButtonState();
                    micAllView.refreshMicViews();
                });
                break;
            case 76:
                // Charm values are requested before the gift animation is queued.
                getMvpPresenter().requestRoomCharmValue(roomInfo.getUid());//获取魅力值
                GiftSendAttachment giftSendAttachment = event.getGiftSendAttachment();
                showGiftAttachment(giftSendAttachment);
                break;
            case 78:
                if (isDetached()) {
                    return;
                }

                // Plays the member-in effect, except when the fragment is detached.
                MemberInAttachment memberInAttachment = (MemberInAttachment) event.getCustomAttachment();
                showMemberInAttachment(memberInAttachment);
                break;
            case 1001:
                // Rechecks whether the ranking tab is shown and reloads charm values.
                getMvpPresenter().showCharmValueTab(roomInfo.getUid());
                getMvpPresenter().requestRoomCharmValue(roomInfo.getUid());
                break;
            case 1002:
                //更新用户信息
                UpdateUserAttachment updateUserAttachment = (UpdateUserAttachment) event.getCustomAttachment();
                // The presenter applies the user update carried in the attachment.
                getMvpPresenter().updateMicUserInfo(updateUserAttachment);
                break;
            case 1003:
                getMvpPresenter().refreshHatGiftInfo();
                break;
            case 1004:
                // In PKRoomActivity the room is exited; in other hosts an event is posted under
                // the recommend-refresh key instead.
                MicApiInfoManager.getInstance().stopPollingMic();
                if (getActivity() instanceof PKRoomActivity) {
                    ((PKRoomActivity) getActivity()).exitRoomAndFinish();
                } else {
                    EventBus.getDefault().post(new AppEventBusBean("tag_refresh_recommend_room_by_pk", "tag_refresh_recommend_room_by_pk"));
                }
                break;
            case 2001:
                refreshMicAll();
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the affected seat view and the mic button state only.
     */
    private void onMicPosStateChanged(int micPosition, int isNoEmpty) {
        // The same plus-one mapping as the other mic handlers.
        micAllView.refreshMicView(micPosition + 1);
        refreshMicButtonState();
    }

    /**
     * Inflates the gift view on first use. ViewStub.inflate works only once, since the stub
     * replaces itself in its parent, so the giftView null check is what stops a second inflate.
     */
    private void showGiftAttachment(GiftSendAttachment giftSendAttachment) {
        if (null == giftSendAttachment) {
            return;
        }
        if (isDetached()) {
            return;
        }

        if (null == giftView) {
            giftView = (GiftV2View) giftViewStub.inflate();
        }

        giftView.showGift(giftSendAttachment);
    }

    /**
     * Shares the lazily inflated gift view with showGiftAttachment; whichever runs first inflates
     * it.
     */
    private void showMemberInAttachment(MemberInAttachment memberInAttachment) {
        if (null == memberInAttachment) {
            return;
        }
        if (isDetached()) {
            return;
        }

        if (null == giftView) {
            giftView = (GiftV2View) giftViewStub.inflate();
        }

        giftView.showMemberIn(memberInAttachment);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_person_room;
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
        contributesIcon = mView.findViewById(R.id.iv_contributes);
        messageView = mView.findViewById(R.id.message_view);
        bottomView = mView.findViewById(R.id.bottom_view);
        micAllView = mView.findViewById(R.id.microView);
        giftViewStub = mView.findViewById(R.id.vs_gift_view);
        bannerRollView = mView.findViewById(R.id.roll_view_room);
        titleLayout = mView.findViewById(R.id.layout_title);

        charmRankingLayout = mView.findViewById(R.id.fl_charm_value_ranking);//点击显示popuwindow的布局
        charmArrowIcon = mView.findViewById(R.id.iv_charm_value_ranking);//上下箭头图片

        // The message list uses the same dialog manager as this fragment.
        messageView.setDialogManager(getDialogManager2());

        messageView.setOnGiftItemClickListener(giftItemListener);
        // The indicator uses opaque white for the current page and 0x66ffffff, white at about 40%
        // alpha, for the others; setupBanner removes it when only one image exists.
        bannerRollView.setHintView(new PersonRoomIndicatorStyle(this, fragmentContext, Color.WHITE, 0x66ffffff));
        // Runs last so the popup's clear button and adapter exist before any refresh touches them.
        initCharmRankingDialog();

    }

    @Override
    public void onSetListener() {
        onlineNumText.setOnClickListener(this);
        noticeText.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        contributesIcon.setOnClickListener(this);
        micAllView.setOnMicroItemClickListener(this);
        bottomViewListener = new RoomBottomActions(getActivity(), this);
        bottomView.setBottomViewListener(bottomViewListener);
        charmRankingLayout.setOnClickListener(this);
    }

    private RoomBottomActions bottomViewListener;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The list is rebuilt before the popup opens so rows match the current seats; the
            // popup's dismiss listener puts the arrow back.
            case R.id.fl_charm_value_ranking://显示悬浮窗
                refreshCharmList();//刷新魅力排行
                charmArrowIcon.setImageResource(R.drawable.icon_room_charm_value_arrow_open);
                rankingDialog.showAtAnchorView(charmRankingLayout, 2, 4);
                break;
            case R.id.tv_room_charm_value_clear:
                // Guarded because the dialog is created in initCharmRankingDialog.
                if (clearConfirmDialog != null) {
                    clearConfirmDialog.show();
                }
                break;
            case R.id.tv_online_num: // 在线人数
                Navigator.openUserOnline(fragmentContext);
                break;
            case R.id.tv_room_notice:
                // Uses the title and the homeowner text that updateNotice may have replaced.
                if (roomInfo != null) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(fragmentContext);
                    confirmDialog.showNoticeDialog(roomInfo.title, roomInfo.homeowner);
                }
                break;
            case R.id.iv_room_share:
                showShareDialog();
                break;
            case R.id.iv_room_more:
                showRoomMenu();
                break;
            case R.id.iv_contributes: // 贡献值
                Navigator.openRoomRank(fragmentContext);
                break;
            default:
                break;
        }
    }

    /**
     * The label is chosen from isMicMute at build time, while the action checks
     * mRoomMicInfo.isMicMute() again at tap time, so it follows the seat's state when tapped.
     */
    private ActionItem getForbbidenTalkMemuItem(final RoomMicInfo mRoomMicInfo, final int position, boolean isMicMute) {
        ActionItem mButtonItem1 = new ActionItem(isMicMute ? getString(R.string.no_forbid_mic) : getString(R.string.forbid_mic),
                () -> {
                    if (mRoomMicInfo.isMicMute()) {
                        getMvpPresenter().openMicroPhone(position);
                    } else {
                        getMvpPresenter().closeMicroPhone(position);
                    }
                });
        return mButtonItem1;
    }

    /**
     * Like the mute item, the label and the action both read isMicLock(), once when built and once
     * when tapped; locking passes the uid, unlocking only the position.
     */
    private ActionItem getLockMemuItem(final RoomMicInfo mRoomMicInfo, final int position, long uid) {
        ActionItem mButtonItem2 = new ActionItem((mRoomMicInfo.isMicLock()) ? getString(R.string.unlock_mic) : getString(R.string.lock_mic),
                () -> {
                    if (mRoomMicInfo.isMicLock()) {
                        getMvpPresenter().unLockMicroPhone(position);
                    } else {
                        getMvpPresenter().lockMicroPhone(position, uid);
                    }
                });
        return mButtonItem2;
    }

    private ActionItem getUpMicMenuItem(final int position, final long uid) {
        // Moves the given uid to this seat with the flag false, unlike onSelfUpMic, which passes
        // true.
        ActionItem mButtonItem3 = new ActionItem("移到此座位",
                () -> getMvpPresenter().upMicroPhone(position, uid + "", false));
        return mButtonItem3;
    }

    private ActionItem getInviteMenuItem(int position) {
        // 抱用户上麦
        ActionItem mButtonItem = new ActionItem(
                getString(R.string.embrace_up_mic),
                () -> RoomInviteActivity.start(getActivity(), position));
        return mButtonItem;
    }

    /**
     * 显示房主操作麦位菜单
     */
    @Override
    public void showOwnerClickDialog(int position, RoomMicInfo roomMicInfo, int micPosition, long Uid) {
        // The menu always has four items in this order: invite, mute toggle, lock toggle, move to
        // this seat; all act on micPosition.
        menuItems.clear();
        menuItems.add(getInviteMenuItem(micPosition));
        menuItems.add(getForbbidenTalkMemuItem(roomMicInfo, micPosition, roomMicInfo.isMicMute()));
        menuItems.add(getLockMemuItem(roomMicInfo, micPosition, Uid));
        menuItems.add(getUpMicMenuItem(micPosition, Uid));
        // Stored in the same field as the room menu, so refreshRoomInfo also dismisses this one.
        menuDialog = new CommonPopupDialog2(fragmentContext, null, menuItems, getString(R.string.cancel));
        menuDialog.setCancelable(true);
        menuDialog.setCanceledOnTouchOutside(true);
        menuDialog.show();
    }

    @Override
    public void refreshMicPosition() {
        // Presenter results can arrive after the view is gone; both guards keep them off dead
        // views.
        if (isDetached()) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        micAllView.refreshMicViews();
    }

    @Override
    public void onShare(int shareType) {
        // The flag is set again here because the share dialog calls back into this method.
        sharing = true;
        // Uses the shared room state; with no current room nothing is shared, and sharing stays
        // true.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            CoreManager.getCore(IShareCore.class).shareRoom(getActivity(), shareType, roomInfo.getUid(),
                    roomInfo.getTitle());
        }
    }

    /**
     * 点击锁住麦位
     *
     * @param micPosition
     * @param action
     */
    @Override
    public void onLockMicClick(int micPosition, int action) {
        // The presenter decides what the lock tap does for this seat.
        getMvpPresenter().lockMicroClick(micPosition, action);
    }

    /**
     * 单独发礼物
     * @param giftInfo
     * @param chooseType
     * @param giftCount
     * @param sentenceNotice
     * @param type
     */
    @Override
    public void onSendGift(GiftInfo giftInfo, long chooseType, int giftCount, String sentenceNotice, int type) {
        // The room is read from the shared manager at send time, and nothing is sent without a
        // room or a gift. chooseType is passed where the receiver goes, and each result stream is
        // subscribed without handlers.
        RoomInfo mRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mRoomInfo == null || giftInfo == null) {
            return;
        }
        // The four types use different GiftModel calls. Types 0 and 1 differ only in the seventh
        // flag. The box send (2) always sends a count of 1 and ignores giftCount. The seal send
        // (3) passes the receiver as a string and a receiver count of 1, matching the
        // multi-receiver call in onSendGiftToAll. Any other type sends nothing.
        switch (type) {
            case 0:
                GiftModel.get().sendRoomGift(giftInfo.getGiftId(), chooseType,
                        mRoomInfo.getUid(), giftCount, giftInfo.getGoldPrice(), sentenceNotice,
                        false, false).subscribe();
                break;
            case 1:
                GiftModel.get().sendRoomGift(giftInfo.getGiftId(), chooseType,
                        mRoomInfo.getUid(), giftCount, giftInfo.getGoldPrice(), sentenceNotice,
                        true, false).subscribe();
                break;
            case 2:
                GiftModel.get().sendRoomGiftBox(chooseType, mRoomInfo.getUid(),
                        mRoomInfo.getRoomId(), giftInfo.getContainerId(), giftInfo.getGiftBoxId(), 1, giftInfo.getGoldPrice()).subscribe();
                break;
            case 3:
                GiftModel.get().sendRoomSealGift(giftInfo.getGiftId(), chooseType + "",
                        mRoomInfo.getUid(), giftInfo.getGoldPrice(), giftCount, 1).subscribe();
                break;
        }
    }

    @Override
    public void onSendGiftToAll(GiftInfo giftInfo, List<MicMemberInfo> micMemberInfos, int neededGiftCount, String sentenceNotice, int type) {
        RoomInfo mRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // A missing room or an empty receiver list sends nothing, which also keeps the
        // trailing-comma removal below from running on an empty builder.
        if (mRoomInfo == null || micMemberInfos == null || micMemberInfos.size() < 1) {
            return;
        }
        // Receivers are joined with commas, and the last comma is dropped, e.g. uids 11, 22 and 33
        // become "11,22,33"; the list size is passed as the receiver count.
        StringBuilder uids = new StringBuilder();
        for (int i = 0; i < micMemberInfos.size(); i++) {
            long uid = micMemberInfos.get(i).getUid();
            uids.append(uid);
            uids.append(",");
        }
        uids.deleteCharAt(uids.length() - 1);
        // Type 2 has no case here, so box gifts are never sent to several receivers at once; type
        // 1 sends no price.
        switch (type) {
            case 0:
                GiftModel.get().sendRoomMultiCommonGift(giftInfo.getGiftId(), uids.toString(),
                        mRoomInfo.getUid(), neededGiftCount, giftInfo.getGoldPrice(), sentenceNotice,
                        micMemberInfos.size()).subscribe();
                break;
            case 1:
                GiftModel.get().sendRoomMultiKnapGift(giftInfo.getGiftId(), uids.toString(),
                        mRoomInfo.getUid(), neededGiftCount, sentenceNotice, micMemberInfos.size()).subscribe();
                break;
            case 3:
                GiftModel.get().sendRoomSealGift(giftInfo.getGiftId(), uids.toString(),
                        mRoomInfo.getUid(), giftInfo.getGoldPrice(), neededGiftCount, micMemberInfos.size()).subscribe();
                break;
        }
    }

    @Override
    public void onRechargeBtnClick() {
        // Opens the recharge screen.
        ChargeActivity.start(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The helper is started on each resume and stopped in releaseViews; the null check covers
        // a resume before onSetListener.
        if (bottomViewListener != null) {
            bottomViewListener.startHelper();
        }
    }


    @CoreClient(coreClientClass = IShareCoreClient.class)
    public void onShareRoom() {
        // Clears the share flag and confirms success.
        sharing = false;
        showToast("分享成功");
    }

    @CoreClient(coreClientClass = IShareCoreClient.class)
    public void onShareRoomFail() {
        // Clears the share flag and asks the user to retry.
        sharing = false;
        showToast("分享失败，请重试");
    }

    @CoreClient(coreClientClass = IShareCoreClient.class)
    public void onShareRoomCancel() {
        // A cancelled share shows no toast; it only closes the progress dialog.
        sharing = false;
        getDialogManager2().dismissProgressDialog();
    }

    @Override
    public void requestBoxSwitchInfoSuccess(BoxInfo boxInfo) {
        // Poll results can land after the view is gone, so they are dropped then.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Nothing changes when the result is null or equal to the last one applied.
        if (boxInfo != null && !boxInfo.equals(lastBoxInfo)) {
            lastBoxInfo = boxInfo;
            bottomView.setHatVisible(boxInfo.isHatGameBol());
            bannerBoxes.clear();
            // Each box is added only when its switch is on and its image is non-empty. Gold gets
            // type 1 and diamond type 2, so gold on and diamond off gives a single, paused banner
            // page.
            if (boxInfo.isGoldSwitch() && !TextUtils.isEmpty(boxInfo.getGold())) {
                bannerBoxes.add(new BannerSelectBoxInfo(1, boxInfo.getGold()));
            }
            if (boxInfo.isDiamondSwitch() && !TextUtils.isEmpty(boxInfo.getDiamond())) {
                bannerBoxes.add(new BannerSelectBoxInfo(2, boxInfo.getDiamond()));
            }
            setupBanner();
        }
    }

    @Override
    public void requestRoomInfoSuccess(RoomInfo roomInfo) {
        // A null result leaves both the local and the shared room info unchanged.
        if (roomInfo != null) {
            AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
            this.roomInfo = roomInfo;
            refreshRoomInfo();
        }
    }

    @Override
    public void requestCharmValueSuccess() {
        // Same lifecycle guard as the other async callbacks.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Only the seat views' charm values are redrawn; the ranking popup list updates the next
        // time it is opened.
        micAllView.refreshCharmValue();
    }
}
