/*
 * Runs the header of a live audio room and places a child HomePartyRoomFragment in the content
 * area. initData registers with EventBus, attaches the child, reads the current RoomInfo from
 * AvRoomDataManager, subscribes to the chat-room event stream and requests charm data. After that,
 * onResume and room events redraw the header through refreshRoomView. EventBus handlers update
 * roomInfo and the shared AvRoomDataManager copy, while the mic queue map in AvRoomDataManager
 * feeds the charm ranking popup. onDestroyView unregisters and disposes what initData set up, so
 * the two must stay paired.
 */
package com.evdeza.papa.avroom.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.papa.Navigator;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.avroom.activity.RoomSettingActivity;
import com.evdeza.papa.avroom.adapter.CharmValueByRoomListAdapter;
import com.evdeza.papa.avroom.widget.GiftV2View;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.libcommon.widget.ActionItem;
import com.evdeza.papa.ui.widget.ShareDialog;
import com.evdeza.papa.ui.widget.dialog.TipsConfirmDialog;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.StatusBarUtil;
import com.evdeza.papa.utils.TextFormatUtils;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.bean.response.RoomCharmResponse;
import com.evdeza.xchat_core.config.AppEventBusBean;
import com.evdeza.xchat_core.gift.GiftModel;
import com.evdeza.xchat_core.im.custom.bean.GiftSendAttachment;
import com.evdeza.xchat_core.im.custom.bean.MemberInAttachment;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.CharmValueManager;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.MicApiInfoManager;
import com.evdeza.xchat_core.room.IRoomCoreClient;
import com.evdeza.xchat_core.room.bean.CharmValueByRoomListBean;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.share.IShareCore;
import com.evdeza.xchat_core.share.IShareCoreClient;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.zyyoona7.lib.EasyPopup;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天室界面
 */

public class HomePartyFragment extends AbsRoomFragment implements View.OnClickListener
        , ShareDialog.OnShareListener {


    private TextView titleView;
    private ImageView moreView;
    private ImageView shareView;
    private ImageView lockView;
    private ImageView effectView;
    private TextView noticeView;
    private TextView idView;
    private TextView onlineNumView;
    private ImageView contributesView;
    /**
     * The stub is inflated only on the first gift or member-in effect, and giftView stays null
     * until then.
     */
    private ViewStub giftViewStub;
    private GiftV2View giftView;
    private ImageView topPointView;
    private RelativeLayout statusBarBottomView;
    private AppCompatImageView goodNumberView;

    FrameLayout charmRankingView;
    private ImageView charmRankingArrowView;
    /**
     * The popup and the widgets inside it are created once in initCharmDialog, so clearButton and
     * charmAdapter are null until initViews has run.
     */
    private EasyPopup charmDialog;
    private RecyclerView charmRecyclerView;
    private TextView clearButton;
    private CharmValueByRoomListAdapter charmAdapter;
    private TipsConfirmDialog clearDialog;

    /**
     * The live subscription to chat-room events; it is disposed and nulled before resubscribing
     * and in onDestroyView, so at most one subscription stays active.
     */
    private Disposable chatEventDisposable = null;

    //當前房間信息
    RoomInfo roomInfo;
    //房間創建人信息
    private UserInfo userInfo;

    public static HomePartyFragment newInstance() {
        return new HomePartyFragment();
    }

    /**
     * The child fragment created in initData; room tag changes and activity results are forwarded
     * to it.
     */
    HomePartyRoomFragment roomFragment;

    /**
     * 清空魅力榜陳列表
     */
    final void resetCharmList() {
        // Builds one row per entry of mMicQueueMemberMap, read by index with keyAt, and shows
        // every charm value as the placeholder "- -" without reading the charm cache.
        List<CharmValueByRoomListBean> data = new ArrayList<>();
        int micListSize = AvRoomDataManager.get().mMicQueueMemberMap.size();
        for (int i = 0; i < micListSize; i++) {
            CharmValueByRoomListBean bean = new CharmValueByRoomListBean();
            int micPosition = AvRoomDataManager.get().mMicQueueMemberMap.keyAt(i);
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(micPosition);
            // A seat with no queue info or no user gets the placeholder name and no avatar.
            if (roomQueueInfo != null && roomQueueInfo.userInfoBean != null) {
                bean.avatarUrl = roomQueueInfo.userInfoBean.avatar;
                bean.micUserName = roomQueueInfo.userInfoBean.nickName;
                bean.charmValue = "- -";
            } else {
                bean.micUserName = "- - - -";
                bean.charmValue = "- -";
            }
            bean.micPosition = micPosition;
            data.add(bean);
        }
        // setNewData replaces the whole adapter list, so rows from an earlier build do not
        // survive.
        charmAdapter.setNewData(data);
    }

    /**
     * 更新魅力榜陳列表
     */
    private void updateCharmList() {
        // Has the same row shape as resetCharmList, but an occupied seat takes its value from the
        // CharmValueManager cache keyed by userId. For example, a seated user with cached charisma
        // 350 shows "350", and one with no cache entry shows "- -".
        List<CharmValueByRoomListBean> data = new ArrayList<>();
        int micListSize = AvRoomDataManager.get().mMicQueueMemberMap.size();
        for (int i = 0; i < micListSize; i++) {
            CharmValueByRoomListBean bean = new CharmValueByRoomListBean();
            int micPosition = AvRoomDataManager.get().mMicQueueMemberMap.keyAt(i);
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(micPosition);
            if (roomQueueInfo != null) {
                if (roomQueueInfo.userInfoBean != null) {
                    bean.avatarUrl = roomQueueInfo.userInfoBean.avatar;
                    bean.micUserName = roomQueueInfo.userInfoBean.nickName;
                    RoomCharmResponse roomCharmResponse = CharmValueManager.getInstance().getCharmValue(roomQueueInfo.userInfoBean.userId);
                    if (roomCharmResponse != null) {
                        // Appending "" turns the numeric charisma into display text.
                        bean.charmValue = roomCharmResponse.charisma + "";
                    } else {
                        bean.charmValue = "- -";
                    }
                } else {
                    bean.micUserName = "- - - -";
                    bean.charmValue = "- -";
                }
            } else {
                bean.micUserName = "- - - -";
                bean.charmValue = "- -";
            }
            bean.micPosition = micPosition;
            data.add(bean);
        }
        charmAdapter.setNewData(data);
    }

    /**
     * Builds the charm ranking popup, its list and the clear confirmation once. The dismiss
     * listener puts back the closed arrow, matching the open arrow set in onClick when the popup
     * is shown. The clear button goes through onClick to clearDialog, and the confirmation is
     * handled by HomePartyTipsListener, which holds this fragment.
     */
    private void initCharmDialog() {
        charmDialog = new EasyPopup(getContext());
        charmDialog.setContentView(R.layout.dialog_room_charm_value_ranking);
        charmDialog.setFocusAndOutsideEnable(true);
        charmDialog.createPopup();
        charmDialog.setOnDismissListener(() -> charmRankingArrowView.setImageResource(R.drawable.icon_room_charm_value_arrow_close));
        charmRecyclerView = charmDialog.getView(R.id.charmRecyclerView);
        clearButton = charmDialog.getView(R.id.tv_room_charm_value_clear);
        clearButton.setOnClickListener(this);
        charmAdapter = new CharmValueByRoomListAdapter(1);
        charmRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        charmRecyclerView.setAdapter(charmAdapter);
        clearDialog = new TipsConfirmDialog(getActivity(), "提示",
                getResources().getString(R.string.room_clear_mic_charm_value_dialog_content), "取消", "清除");
        clearDialog.setListener(new HomePartyTipsListener(this));
    }

    /**
     * Moves the title dot down by the status bar height and the bar below it by that height plus
     * 3dp. For example, with a 72px status bar at density 3, the dot's top margin is 72px and the
     * lower bar's is about 81px.
     */
    private void adjustTopMargins() {
        int statusBarHeight = StatusBarUtil.getStatusBarHeight((Context) getActivity());
        RelativeLayout.LayoutParams titlePointViewParams = (RelativeLayout.LayoutParams) topPointView.getLayoutParams();
        titlePointViewParams.topMargin = statusBarHeight;
        topPointView.setLayoutParams(titlePointViewParams);
        RelativeLayout.LayoutParams statusBarBottomViewParams = (RelativeLayout.LayoutParams) statusBarBottomView.getLayoutParams();
        statusBarBottomViewParams.topMargin = statusBarHeight + DensityUtils.dip2px(3.0F);
        statusBarBottomView.setLayoutParams(statusBarBottomViewParams);
    }

    /**
     * Does nothing without roomInfo. The good-number badge shows only when the owner's cached
     * userInfo has a pretty number, and a null userInfo hides it.
     */
    private void refreshRoomInfoViews() {
        if (roomInfo == null) {
            return;
        }
        if (userInfo != null) {
            goodNumberView.setVisibility(userInfo.isHasPrettyPapaNo() ? View.VISIBLE : View.GONE);
        } else {
            goodNumberView.setVisibility(View.GONE);
        }
        idView.setText("ID:" + roomInfo.papaNo);
        // updateOnLineNum overwrites this text, with its own prefix, each time polling posts a new
        // count.
        onlineNumView.setText("在线:" + roomInfo.onlineNum);
    }

    /**
     * Room settings is offered only to the owner or an admin and is placed first; minimize and
     * exit are always listed. Both casts need the host activity to be an AVRoomActivity and a
     * BaseMvpActivity.
     */
    private void showRoomMenu() {
        List<ActionItem> items = new ArrayList<>();
        ActionItem minimize = new ActionItem("最小化", () -> {
            getActivity().finish();
        });
        ActionItem exit = new ActionItem("退出房间", () -> {
            // Mic polling is stopped before exitRoom, so polling ends as the room is left.
            MicApiInfoManager.getInstance().stopPollingMic();
            ((AVRoomActivity) getActivity()).exitRoom();
        });

        ActionItem setting = new ActionItem("房间设置", () -> RoomSettingActivity.start(getContext(), roomInfo));

        // The current uid is turned into a string for the isRoomOwner(String) overload, while
        // refreshRoomView uses the no-argument overload.
        String userId = String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        if (AvRoomDataManager.get().isRoomOwner(userId) || AvRoomDataManager.get().isRoomAdmin()) {
            items.add(setting);
        }
        items.add(minimize);
        items.add(exit);
        ConfirmDialog dialogManager = ((BaseMvpActivity) getActivity()).getDialogManager();
        // When the activity has no dialog manager, the menu silently does not appear.
        if (dialogManager != null) {
            dialogManager.showActionDialog(items, "取消");
        }
    }

    /**
     * The chosen platform comes back through onShare.
     */
    private void showShareDialog() {
        ShareDialog dialog = new ShareDialog(getActivity());
        dialog.setOnShareListener(this);
        dialog.show();
    }


    /**
     * Share outcome callbacks are dispatched through CoreManager by the IShareCoreClient interface
     * after shareRoom.
     */
    @CoreClient(coreClientClass = IShareCoreClient.class)
    public void onShareRoom() {
        showToast("分享成功");
    }

    @CoreClient(coreClientClass = IShareCoreClient.class)
    public void onShareRoomCancel() {
        // A cancelled share only dismisses the host activity's dialog and shows no toast.
        getBaseActivity().dismissDialog();
    }

    @CoreClient(coreClientClass = IShareCoreClient.class)
    public void onShareRoomFail() {
        showToast("分享失败，请重试");
    }

    /**
     * 修改公告
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNotice(AppEventBusBean updateNoticeBo) {
        // All three EventBus handlers take AppEventBusBean, so every posted bean reaches each of
        // them; the lifecycle guard comes first and the key check then picks the handler that
        // applies.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (!"tag_open_room_setting_notice_bus_key".equals(updateNoticeBo.getKey())) {
            return;
        }
        if (roomInfo != null) {
            // The new notice text is stored in homeowner, which onClick later shows in the notice
            // dialog.
            roomInfo.homeowner = (String) updateNoticeBo.getValue();
        }
    }

    /**
     * 轮询Mic刷新在线用户数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOnLineNum(AppEventBusBean updateOnlineNumBo) {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (!"tag_polling_mic_update_online_num_bus_key".equals(updateOnlineNumBo.getKey())) {
            return;
        }
        if (onlineNumView != null) {
            // The polled count is written as sent, with no formatting.
            onlineNumView.setText("在线 " + updateOnlineNumBo.getValue());
        }
    }

    /**
     * 刷新房间信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRoomInfoSuccess(AppEventBusBean updateRoomInfoBo) {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (!"tag_update_room_info_success_bus_key".equals(updateRoomInfoBo.getKey())) {
            return;
        }
        // The value is cast to RoomInfo, and a null value leaves the current state untouched.
        RoomInfo roomInfoUpdate = (RoomInfo) updateRoomInfoBo.getValue();
        if (roomInfoUpdate == null) {
            return;
        }
        roomInfo = roomInfoUpdate;
        // Replacing the shared current room info means later reads from AvRoomDataManager,
        // including initData on recreation, see the update.
        AvRoomDataManager.get().mCurrentRoomInfo = roomInfoUpdate;

        titleView.setText(TextFormatUtils.formatTitle(roomInfoUpdate.getTitle()));
        lockView.setVisibility(TextUtils.isEmpty(roomInfoUpdate.getRoomPwd()) ? View.GONE : View.VISIBLE);
        // The effect icon is shown when the room has animation effects turned off.
        effectView.setVisibility(roomInfoUpdate.isHasAnimationEffect() ? View.GONE : View.VISIBLE);
        if (getActivity() instanceof AVRoomActivity) {
            AVRoomActivity avRoomActivity = (AVRoomActivity) getActivity();
            // The background is changed only when the host is an AVRoomActivity.
            avRoomActivity.setRoomBackground(roomInfoUpdate.getBackPic());
        }
        if (roomFragment != null) {
            // The new room tag is passed to the child fragment so its content can follow the
            // update.
            roomFragment.setRoomTag(roomInfoUpdate.getRoomTag());
        }
    }

    /**
     * Top-three results are received but not used by this fragment.
     */
    @CoreClient(coreClientClass = IRoomCoreClient.class)
    public void onRoomGetTopThree(List<UserInfo> list) {

    }

    @CoreClient(coreClientClass = IRoomCoreClient.class)
    public void onRoomGetTopThreeFail() {

    }

    @Override
    public void onShare(int platform) {
        // Nothing is shared without roomInfo; the share carries the room owner's uid and the room
        // title.
        if (roomInfo != null) {
            CoreManager.getCore(IShareCore.class).shareRoom(getActivity(), platform, roomInfo.getUid(), roomInfo.getTitle());
        }
    }

    /**
     * Called from onResume and for chat events 10, 11 and 12. Unless the user has changed it
     * (haveSelfChange), the gift-effect flag follows the room setting. clearButton comes from
     * initCharmDialog, so this needs initViews to have run.
     */
    public void refreshRoomView() {
        if (roomInfo == null) {
            return;
        }

        if (!AvRoomDataManager.get().haveSelfChange) {
            AvRoomDataManager.get().mIsNeedGiftEffect = roomInfo.isHasAnimationEffect();
        }

        // The owner's info comes from the user cache and may be null, and refreshRoomInfoViews
        // then hides the badge.
        userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(roomInfo.getUid());
        titleView.setText(TextFormatUtils.formatTitle(roomInfo.getTitle()));
        lockView.setVisibility(TextUtils.isEmpty(roomInfo.getRoomPwd()) ? View.GONE : View.VISIBLE);
        effectView.setVisibility(roomInfo.isHasAnimationEffect() ? View.GONE : View.VISIBLE);

        // Only the owner or an admin sees the clear button and the full more icon.
        if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
            clearButton.setVisibility(View.VISIBLE);
            moreView.setImageResource(R.drawable.icon_room_more);
        } else {
            clearButton.setVisibility(View.GONE);
            moreView.setImageResource(R.drawable.icon_room_more_normal_role);
        }

        refreshRoomInfoViews();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_chatroom_game_main;
    }

    @Override
    protected boolean isStatusBarFixed() {
        return false;
    }



    /**
     * Besides finding the header views, this builds the charm popup, so clearButton and
     * charmAdapter exist only after this method.
     */
    @Override
    public void initViews() {

        titleView = mView.findViewById(R.id.room_title);
        moreView = mView.findViewById(R.id.room_more);
        shareView = mView.findViewById(R.id.room_share);
        noticeView = mView.findViewById(R.id.tv_room_notice);
        idView = mView.findViewById(R.id.room_id);
        onlineNumView = mView.findViewById(R.id.tv_online_num);
        giftViewStub = mView.findViewById(R.id.vs_gift_view);
        lockView = mView.findViewById(R.id.iv_room_lock);
        effectView = mView.findViewById(R.id.iv_room_effect);
        contributesView = mView.findViewById(R.id.iv_contributes);
        goodNumberView = mView.findViewById(R.id.iv_good_number);
        statusBarBottomView = mView.findViewById(R.id.rl_status_bar_bottom);
        topPointView = mView.findViewById(R.id.iv_room_top_title_point);
        charmRankingView = mView.findViewById(R.id.fl_charm_value_ranking);
        charmRankingArrowView = mView.findViewById(R.id.iv_charm_value_ranking);

        initCharmDialog();
    }

    @Override
    public void bindListeners() {
        moreView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        noticeView.setOnClickListener(this);
        onlineNumView.setOnClickListener(this);
        contributesView.setOnClickListener(this);
        // The clear button's listener is set in initCharmDialog, not here.
        charmRankingView.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // roomFragment is assigned in initData, so this forwarding relies on initData having run.
        roomFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.room_more:
                showRoomMenu();
                break;

            case R.id.room_share:
                showShareDialog();
                break;

            case R.id.tv_room_notice:
                if (roomInfo != null) {
                    ConfirmDialog minimize = new ConfirmDialog(context);
                    // Shows the room title with the notice text kept in homeowner.
                    minimize.showNotice(roomInfo.title, roomInfo.homeowner);
                }
                break;

            case R.id.tv_online_num:
                Navigator.openUserOnline(context);
                break;

            case R.id.iv_contributes:
                Navigator.openRoomRank(context);
                break;

            case R.id.fl_charm_value_ranking:
                // The list is rebuilt from the current mic map and charm cache each time the popup
                // opens.
                updateCharmList();
                charmRankingArrowView.setImageResource(R.drawable.icon_room_charm_value_arrow_open);
                charmDialog.showAtAnchorView(charmRankingView, 2, 4);
                break;

            case R.id.tv_room_charm_value_clear:
                if (clearDialog != null) {
                    clearDialog.show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void initData() {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        roomFragment = new HomePartyRoomFragment();
        // commitAllowingStateLoss lets the transaction commit even after state has been saved, at
        // the cost of the change possibly not being restored.
        getChildFragmentManager().beginTransaction().replace(R.id.layout_content, roomFragment).commitAllowingStateLoss();

        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            // finish does not return, so the rest of the method still runs, and later steps guard
            // against a null roomInfo.
            getActivity().finish();
        }

        // The gift-effect flag follows the room setting unless the user has changed it.
        if (!AvRoomDataManager.get().haveSelfChange && roomInfo != null) {
            AvRoomDataManager.get().mIsNeedGiftEffect = roomInfo.isHasAnimationEffect();
        }
        adjustTopMargins();

        GiftModel.get().updateGiftNotifyList();

        //监听聊天消息
        if (chatEventDisposable != null) {
            // Any earlier subscription is dropped before a new one is made, so events are not
            // handled twice.
            chatEventDisposable.dispose();
            chatEventDisposable = null;
        }

        chatEventDisposable = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(roomEvent -> {
            if (roomEvent == null) {
                return;
            }
            int event = roomEvent.getEvent();
            switch (event) {
                case 10:
                case 11:
                case 12:
                    // Events 10, 11 and 12 redraw the header only while shouldRegisterBus reports
                    // true.
                    if (!shouldRegisterBus()) {
                        break;
                    }
                    refreshRoomView();
                    break;

                case 78: {
                    if (isDetached()) {
                        break;
                    }
                    // The custom attachment is cast to MemberInAttachment, and a null one is
                    // ignored in showMemberInEffect.
                    showMemberInEffect((MemberInAttachment) roomEvent.getCustomAttachment());
                    break;
                }

                case 76: {
                    GiftSendAttachment giftAttachment = roomEvent.getGiftSendAttachment();
                    // showGiftEffect drops a null attachment and does nothing once the fragment is
                    // detached.
                    showGiftEffect(giftAttachment);
                    break;
                }

                // 重新加载房间魅力值信息
                case 1001: {
                    if (roomInfo != null) {
                        // Reloads only while a room is known, using the room owner's uid.
                        loadCharmInfo(roomInfo.getUid());
                    }
                    break;
                }

                default:
                    break;
            }


        });

        //获取房间魅力值信息
        if (roomInfo != null) {
            // The first charm load happens here, and event 1001 repeats it later.
            loadCharmInfo(roomInfo.getUid());
        }
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is kept in giftView and reused by
     * this method and showMemberInEffect.
     */
    private void showGiftEffect(GiftSendAttachment giftSendAttachment) {
        if (giftSendAttachment == null) {
            return;
        }
        if (isDetached()) {
            return;
        }
        if (giftView == null) {
            giftView = (GiftV2View) giftViewStub.inflate();
        }
        giftView.showGift(giftSendAttachment);
    }

    /**
     * Uses the same lazily inflated giftView as showGiftEffect.
     */
    private void showMemberInEffect(MemberInAttachment memberInAttachment) {
        if (memberInAttachment == null) {
            return;
        }
        if (isDetached()) {
            return;
        }
        if (giftView == null) {
            giftView = (GiftV2View) giftViewStub.inflate();
        }
        giftView.showMemberIn(memberInAttachment);
    }

    /**
     * 加载魅力榜
     */
    private void loadCharmInfo(long uid) {
        // The request carries the room owner's uid and the current user's uid, and the result is
        // handled by HomePartyCharmCallback, which holds this fragment.
        ApiManage.requestCharmInfo(uid, CoreManager.getCore(IAuthCore.class).getCurrentUid(), new HomePartyCharmCallback(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (giftView != null) {
            // giftView is released only if an effect ever inflated it.
            giftView.release();
        }
        if (chatEventDisposable != null) {
            // Nulling the field lets a later initData tell that no subscription is live.
            chatEventDisposable.dispose();
            chatEventDisposable = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the header each time the fragment comes back to the foreground, picking up role
        // or setting changes made elsewhere.
        refreshRoomView();
    }

}
