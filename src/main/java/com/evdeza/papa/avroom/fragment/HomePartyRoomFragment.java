/*
 * Runs the voice party room screen: binds the mic seat grid, chat message list, bottom action bar,
 * text input panel and promotional banner, and routes user actions to HomePartyPresenter and the
 * shared AvRoomDataManager and RtcEngineManager singletons. Setup is spread over three callbacks:
 * hideLoadingState finds the views, onLoadFailed wires their listeners and the keyboard watcher,
 * and showLoadingState registers on EventBus and starts the chat room event stream, the 30-second
 * box-switch poll and mic polling. The last two use views found in hideLoadingState, so that call
 * has to come first. Incoming room events go through handleRoomEvent, which refreshes seats,
 * buttons and charm values. onDestroyView undoes the subscriptions and releases media.
 */
package com.evdeza.papa.avroom.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.signal.R;
import com.jude.rollviewpager.RollPagerView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.evdeza.papa.audio.musicbox.AudioPlayer;
import com.evdeza.papa.avroom.AvRoomMenuFactory;
import com.evdeza.papa.avroom.BottomActions;
import com.evdeza.papa.avroom.KeyboardHeightWatcher;
import com.evdeza.papa.avroom.MicUserInfoCallback;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.avroom.activity.RoomInviteActivity;
import com.evdeza.papa.avroom.seedbean.SeedBeanActivity;
import com.evdeza.papa.avroom.widget.BottomView;
import com.evdeza.papa.avroom.widget.MessageView;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.base.BaseMvpFragment;
import com.evdeza.papa.common.widget.FloatViewSvgaBannerAdapter;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.hall.HallAndMsgActivity;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.evdeza.papa.libcommon.widget.ActionItem;
import com.evdeza.papa.ui.im.recent.RecentContactsFragment;
import com.evdeza.papa.ui.pay.ChargeActivity;
import com.evdeza.papa.ui.widget.GiftDialog;
import com.evdeza.papa.ui.widget.MicroPersonalInfoDialog;
import com.evdeza.papa.ui.widget.dynamicface.DynamicFaceDialog;
import com.evdeza.papa.ui.widget.mic.NormalRoomMicAllView;
import com.evdeza.papa.ui.widget.mic.OnMicroItemClickListener;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.RoomMicInfo;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.config.AppEventBusBean;
import com.evdeza.xchat_core.follow.FollowModel;
import com.evdeza.xchat_core.gift.GiftInfo;
import com.evdeza.xchat_core.gift.GiftModel;
import com.evdeza.xchat_core.home.bean.BannerSelectBoxInfo;
import com.evdeza.xchat_core.home.bean.BoxInfo;
import com.evdeza.xchat_core.im.custom.bean.UpdateUserAttachment;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.CharmValueManager;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.MicApiInfoManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.manager.RtcEngineManager;
import com.evdeza.xchat_core.room.bean.MicUserInfoBean;
import com.evdeza.xchat_core.room.bean.RequestCharmSwitch;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.face.FaceInfo;
import com.evdeza.xchat_core.room.face.IFaceCore;
import com.evdeza.xchat_core.room.presenter.HomePartyPresenter;
import com.evdeza.xchat_core.room.queue.bean.MicMemberInfo;
import com.evdeza.xchat_core.room.view.IHomePartyView;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.ActivityUtil;
import com.evdeza.xchat_framework.util.util.ToastUtil;
import com.evdeza.xchat_framework.util.util.UidParser;
import com.opensource.svgaplayer.SVGAImageView;

import io.reactivex.disposables.Disposable;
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
 * 语音聊天室 房间页
 */
@PresenterBinding(HomePartyPresenter.class)
public class HomePartyRoomFragment extends BaseMvpFragment<IHomePartyView, HomePartyPresenter>
        implements View.OnClickListener, GiftDialog.GiftActionListener, IHomePartyView, OnMicroItemClickListener, MicUserInfoCallback {
    /**
     * Host uid of the current room, copied from the room info in showLoadingState; it stays 0 when
     * no room info was known then, and the box poll and event 10 use it as is.
     */
    private long roomUid = 0L;
    private long lastEventUid = 0L;
    private MessageView messageView;
    private BottomView bottomView;
    private AudioPlayer audioPlayer;
    /**
     * Logged-in user's uid, read in showLoadingState; used to tell whether a tapped avatar is the
     * user's own and whether the user holds a mic.
     */
    private long currentUid;
    /**
     * Set by initMicEventWatcher from onLoadFailed and detached in onDestroyView, which needs it
     * to be non-null by then.
     */
    private KeyboardHeightWatcher micEventWatcher;
    private NormalRoomMicAllView micAllView;
    /**
     * Box-switch poll started in showLoadingState; disposed in onDestroyView so ticks stop calling
     * the presenter after the view is gone.
     */
    private Disposable pollingDisposable;
    /**
     * Cached face dialog; its dismiss listener sets this back to null, so the next open builds a
     * fresh dialog.
     */
    private DynamicFaceDialog dynamicFaceDialog = null;
    private GiftDialog giftDialog = null;
    /**
     * Kept so showMicAvatarClickDialog can refuse to open a second menu while one is showing.
     */
    private MicroPersonalInfoDialog micAvatarDialog;
    /**
     * Subscription to the chat room event stream that feeds handleRoomEvent.
     */
    private Disposable chatRoomDisposable;
    /**
     * Follow-status lookup started for another user's avatar menu; replaced on each such tap and
     * disposed in onDestroyView.
     */
    private Disposable followDisposable;

    RelativeLayout inputLayout;
    private EditText inputEdit;
    private ImageView inputSend;
    private ImageView playTogether;
    private RollPagerView rollPagerView;
    /**
     * Last box info applied to the banner; an equal incoming value is ignored so the banner is not
     * rebuilt every poll.
     */
    private BoxInfo boxInfo;
    /**
     * Banner entries built from the box info: type 1 for the gold image, type 2 for the diamond
     * image, in that order.
     */
    List<BannerSelectBoxInfo> bannerBoxList = new ArrayList<>();
    private SVGAImageView diamondEggView;
    /**
     * Reused by every getAvatarButtonItemList call: it is cleared and refilled, so a result
     * returned earlier changes when the method runs again.
     */
    private SparseArray<ActionItem> avatarButtonItems = new SparseArray<>(10);
    /**
     * Reused by showOwnerClickDialog, which clears it before adding its four items.
     */
    private List<ActionItem> ownerMenuItems = new ArrayList<>(4);

    /**
     * Returns false so the base class does not handle EventBus; showLoadingState registers and
     * onDestroyView unregisters this fragment instead.
     */
    @Override
    protected boolean shouldRegisterBus() {
        return false;
    }

    /**
     * Keyboard height callbacks handed to KeyboardHeightWatcher in initMicEventWatcher.
     */
    private KeyboardHeightWatcher.KeyboardHeightListener micEventListener = new HomePartyKeyboardListener(this);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_av_room_game;
    }

    /**
     * 配置轮播图
     */
    private void refreshBanner() {
        // Collects only the image URLs; the list is also handed to the click listener, so a
        // clicked page index maps to the same entry order as bannerBoxList.
        List<String> list = new ArrayList<>();
        for (BannerSelectBoxInfo bannerSelectBoxInfo : bannerBoxList) {
            list.add(bannerSelectBoxInfo.imageUrl);
        }
        // No gold or diamond entry: the banner is hidden and the adapter is left as it was.
        if (list.size() == 0) {
            rollPagerView.setVisibility(View.GONE);
        } else {
            rollPagerView.setVisibility(View.VISIBLE);
            FloatViewSvgaBannerAdapter floatViewSvgaBannerAdapter = new FloatViewSvgaBannerAdapter(fragmentContext,list,-1);
            // With a single image the page indicator is removed and auto-play paused, so one page
            // does not keep cycling onto itself.
            if (list.size() < 2) {
                rollPagerView.setHintView(null);
                rollPagerView.pause();
            }
            rollPagerView.setAdapter(floatViewSvgaBannerAdapter);
            // Pages advance every 3000 ms when more than one image is present.
            rollPagerView.setPlayDelay(3000);
            rollPagerView.setOnItemClickListener(new HomePartyBannerClickListener(this, list));
        }
    }

    /**
     * 释放房间音视频资源
     */
    private void stopRoomMedia() {
        // Releases the message list, mic grid and, if one was ever created in onViewAttached, the
        // audio player; called from onDestroyView and when the room is reported invalid on
        // kick-out.
        messageView.release();
        micAllView.release();
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    /**
     * 刷新麦位
     */
    private void refreshBottomView() {
        // Mic membership is read before the room check, but the result is only used once a current
        // room exists.
        boolean isOnMic = AvRoomDataManager.get().isOnMic(currentUid);
        if (null == AvRoomDataManager.get().mCurrentRoomInfo) {
            return;
        }
        // Switches the bottom bar between its on-mic and off-mic layouts, then syncs the speaker
        // button: it shows open while remote audio is not muted.
        if (isOnMic) {
            bottomView.showUpMicState();
        } else {
            bottomView.showDownMicState();
        }
        bottomView.setRemoteMuteOpen(!RtcEngineManager.get().isRemoteMute);
    }

    /**
     * 监听软键盘
     */
    private void initMicEventWatcher() {
        micEventWatcher = KeyboardHeightWatcher.attach(getActivity(), micEventListener);
    }

    /**
     * 禁麦按钮
     */
    private void updateMicButtons() {
        // Four outcomes: no room or audience role gives a disabled, closed mic button; a muted
        // broadcaster gets an enabled, closed button; otherwise enabled and open.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            if (RtcEngineManager.get().isAudienceRole) {
                bottomView.setMicBtnEnable(false);
                bottomView.setMicBtnOpen(false);
            } else {
                if (RtcEngineManager.get().isMute) { //禁麦
                    bottomView.setMicBtnEnable(true);
                    bottomView.setMicBtnOpen(false);
                } else {
                    bottomView.setMicBtnEnable(true);
                    bottomView.setMicBtnOpen(true);
                }
            }
        } else {
            bottomView.setMicBtnEnable(false);
            bottomView.setMicBtnOpen(false);
        }
    }

    /**
     * 静音按钮
     */
    private void updateRemoteMuteState() {
        // Speaker button shows open exactly when remote audio is not muted; nothing changes while
        // no room is known.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            bottomView.setRemoteMuteOpen(!RtcEngineManager.get().isRemoteMute);
        }
    }

    /**
     * Single entry point for room-state refreshes from events and room info; it only redraws the
     * bottom bar.
     */
    private void refreshRoomState() {
        refreshBottomView();
    }

    /**
     * 隐藏输入法面板
     */
    public void hideInputPanel() {
        // Focus is dropped first so the edit text no longer holds input once the panel is gone.
        inputEdit.clearFocus();
        // The soft keyboard is only hidden while the fragment is attached and its activity is
        // alive; without an input method manager the method returns before the panel is hidden.
        if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null == inputMethodManager) {
                return;
            }
            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
        // The input overlay is hidden even when the activity check above skipped hiding the
        // keyboard.
        inputLayout.setVisibility(View.GONE);
    }

    /**
     * 显示输入法面板
     */
    public void showInputPanel() {
        // The keyboard request is posted 80 ms later on the input layout; the fragment state is
        // checked again inside because the fragment may have been detached or its activity
        // finished in the meantime.
        inputLayout.postDelayed(() -> {
            if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null == inputMethodManager) {
                    return;
                }
                // SHOW_FORCED asks the input method to show even though the request comes from
                // code rather than a tap on the field.
                inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
            }
        }, 80);

    }

    /**
     * 清理魅力值失败
     * @param code
     * @param error
     */
    @Override
    public void clearCharmValueFaile(int code, String error) {
        // Closes the progress dialog opened by requestClearCharm and shows the server's error
        // text.
        getDialogManager2().dismissDialog();
        showToast(error);
    }

    /**
     * 清理魅力值成功
     * @param requestCharmSwitch
     */
    @Override
    public void clearCharmValueSuccess(RequestCharmSwitch requestCharmSwitch) {
        // Closes the progress dialog from requestClearCharm, then clears the locally held charm
        // values.
        getDialogManager2().dismissDialog();
        CharmValueManager.getInstance().clearCharmValue();
    }

    @Override
    public SparseArray<ActionItem> getAvatarButtonItemList(int position, MicUserInfoBean micUserInfoBean, RoomInfo currentRoomInfo) {
        // Without both a seat user and a room, no menu can be built and null is returned.
        if (micUserInfoBean == null || currentRoomInfo == null) {
            return null;
        }
        avatarButtonItems.clear();
        // Gift, forbid and unforbid items get lambdas that capture this user and seat position, so
        // they act on that seat when chosen later.
        ActionItem giftItem = AvRoomMenuFactory.giftItem(() -> showGiftDialog(micUserInfoBean));
        ActionItem lockMicAction = AvRoomMenuFactory.forbidMicItem(position, () -> getMvpPresenter().closeMicroPhone(position));
        ActionItem lovingBtnAction = AvRoomMenuFactory.embraceDownMicItem(micUserInfoBean.userId, micUserInfoBean.nickName);
        ActionItem personalInfoAction = AvRoomMenuFactory.profileItem(getContext(), micUserInfoBean.userId);
        ActionItem downMicroPhone = AvRoomMenuFactory.downMicItem(micUserInfoBean.userId);
        ActionItem unLockMicAction = AvRoomMenuFactory.noForbidMicItem(position, () -> getMvpPresenter().openMicroPhone(position));
        ActionItem setManagerAction = AvRoomMenuFactory.setManagerItem(currentRoomInfo.getUid(), micUserInfoBean.userId);
        ActionItem unManagerAction = AvRoomMenuFactory.removeManagerItem(currentRoomInfo.getUid(), micUserInfoBean.userId);
        ActionItem bannedAction = AvRoomMenuFactory.blacklistItem(getContext(), micUserInfoBean.userId, String.valueOf(currentRoomInfo.getRoomId()), micUserInfoBean.nickName);
        // The gift shop item receives the uid after UidParser converts it from its string form.
        ActionItem uidPersonalInfoAction = AvRoomMenuFactory.giftShopItem(getContext(), UidParser.parseUid(micUserInfoBean.userId));
        ActionItem openOtherHome = AvRoomMenuFactory.homeItem(getContext(), micUserInfoBean.userId);
        ActionItem followAction = AvRoomMenuFactory.followItem(micUserInfoBean.userId);
        // Each item's type field is set to the same number it is stored under. Type 17 is also used
        // for the follow item that showMicAvatarClickDialog prepends.
        giftItem.type = 1;
        avatarButtonItems.put(1,giftItem);
        lockMicAction.type = 10;
        avatarButtonItems.put(10,lockMicAction);
        lovingBtnAction.type = 2;
        avatarButtonItems.put(2,lovingBtnAction);
        personalInfoAction.type = 4;
        avatarButtonItems.put(4,personalInfoAction);
        downMicroPhone.type = 5;
        avatarButtonItems.put(5,downMicroPhone);
        unLockMicAction.type = 6;
        avatarButtonItems.put(6,unLockMicAction);
        setManagerAction.type = 7;
        avatarButtonItems.put(7,setManagerAction);
        unManagerAction.type = 11;
        avatarButtonItems.put(11,unManagerAction);
        bannedAction.type = 8;
        avatarButtonItems.put(8,bannedAction);
        uidPersonalInfoAction.type = 15;
        avatarButtonItems.put(15,uidPersonalInfoAction);
        openOtherHome.type = 16;
        avatarButtonItems.put(16,openOtherHome);
        followAction.type = 17;
        avatarButtonItems.put(17,followAction);
        return avatarButtonItems;
    }

    /**
     * Runs on the main thread; both subscribers take AppEventBusBean, so every such event reaches
     * both and each one filters by its own key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void h5ShowRoomGift(AppEventBusBean mMessageEvent) {
        if("tag_room_ranking_jump_into_gift_bus_key".equals(mMessageEvent.getKey())){
            // Opens the gift dialog with no seat user selected.
            showGiftDialog((MicUserInfoBean)null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgNoReadPoint(AppEventBusBean mMessageEvent) {
        if("tag_no_read_msg_red_point_bus_key".equals(mMessageEvent.getKey())){
            // The event value is cast straight to boolean, so posters of this key must send a
            // Boolean.
            boolean interType = (boolean)mMessageEvent.getValue();
            // The red point is only updated once the bottom bar has been bound.
            if(bottomView != null){
                bottomView.setRedPoint(interType);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 with result code 100 is handled; the extras must carry a non-empty
        // "account" string and a "position" int.
        if (requestCode == 200 && resultCode == 100) {
            if (data == null || data.getExtras() == null) return;
            String account = data.getExtras().getString("account");
            if (TextUtils.isEmpty(account)) return;
            // Integer.MIN_VALUE is the default that marks a missing position, so no invite is sent
            // without one.
            int position = data.getExtras().getInt("position", Integer.MIN_VALUE);
            if (position == Integer.MIN_VALUE) return;
            HomePartyPresenter presenter = getMvpPresenter();
            // Long.valueOf throws NumberFormatException when the account is not a decimal number.
            presenter.inviteMicroPhone(Long.valueOf(account), position);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the dim input overlay closes it; sending posts the typed text as the current
        // user, empties the field and closes the panel.
        int i = v.getId();
        if (i == R.id.input_layout) {
            hideInputPanel();
        } else if (i == R.id.input_send) {
            getMvpPresenter().sendTextMsg(inputEdit.getText().toString(), currentUid);
            inputEdit.setText("");
            hideInputPanel();
        } else if (i == R.id.play_together) {
            // A play-together face is sent only when no face is already playing; a failed face
            // load shows a retry toast instead.
            if (!CoreManager.getCore(IFaceCore.class).isShowingFace()) {
                FaceInfo faceInfo = CoreManager.getCore(IFaceCore.class).getPlayTogetherFace();
                if (faceInfo != null) {
                    CoreManager.getCore(IFaceCore.class).sendAllFace(faceInfo);
                } else {
                    showToast("加载失败，请重试!");
                }
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the manual registration in showLoadingState.
        EventBus.getDefault().unregister(this);
        stopRoomMedia();
        if (this.chatRoomDisposable != null) {
            this.chatRoomDisposable.dispose();
            this.chatRoomDisposable = null;
        }
        if (this.followDisposable != null) {
            this.followDisposable.dispose();
            this.followDisposable = null;
        }
        if (this.pollingDisposable != null) {
            this.pollingDisposable.dispose();
            this.pollingDisposable = null;
        }
        // micEventWatcher is assigned in onLoadFailed, so that setup must have run before the view
        // is destroyed.
        micEventWatcher.detach();
    }

    @Override
    public void onRechargeBtnClick() {
        ChargeActivity.start(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // audioPlayer is created lazily in onViewAttached, so it may still be null here.
        if (audioPlayer != null) {
            audioPlayer.refreshVolume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Charm values are fetched on each start while a room is known; the result arrives in
        // requestCharmValueSuccess.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            getMvpPresenter().requestRoomCharmValue(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
        }
    }

    @Override
    public void refreshMicPosition() {
        // Presenter callbacks can arrive after the fragment has left its activity, so redraws are
        // skipped then.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        micAllView.refreshAll();
    }

    @Override
    public void requestBoxSwitchInfoSuccess(BoxInfo boxInfo) {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // A null result is ignored, and so is one equal to the box info already applied, which
        // keeps the 30-second poll from rebuilding the banner each time.
        if (boxInfo == null) {
            return;
        }
        if (boxInfo.equals(this.boxInfo)) {
            return;
        }
        this.boxInfo = boxInfo;
        // The hat entry on the bottom bar follows the box info's hat game flag.
        bottomView.setHatVisible(boxInfo.isHatGameBol());
        {
            bannerBoxList.clear();
            // Each box type is listed only when its switch is on and its image string is
            // non-empty; for example gold on with an image and diamond off gives one entry, so the
            // banner shows without indicator or auto-play.
            if (boxInfo.isGoldSwitch()) {
                if (!TextUtils.isEmpty(boxInfo.getGold())) {
                    bannerBoxList.add(new BannerSelectBoxInfo(1, boxInfo.getGold()));
                }
            }
            if (boxInfo.isDiamondSwitch()) {
                if (!TextUtils.isEmpty(boxInfo.getDiamond())) {
                    bannerBoxList.add(new BannerSelectBoxInfo(2, boxInfo.getDiamond()));
                }
            }
            refreshBanner();
        }
    }

    /**
     * 请求魅力值成功
     */
    @Override
    public void requestCharmValueSuccess() {
        // Skipped when the fragment is no longer attached to a live activity, since the seat grid
        // would no longer be shown.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        micAllView.refreshCharmValue();
    }

    @Override
    public void requestRoomInfoSuccess(RoomInfo roomInfo) {
        if (roomInfo == null) {
            return;
        }
        // The fetched room replaces the shared current room held by AvRoomDataManager, which the
        // other checks in this fragment read.
        AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
        refreshRoomState();
    }

    /**
     * 点击头像显示菜单项
     */
    @Override
    public void showMicAvatarClickDialog(List<ActionItem> actionList, String uid, int position) {
        // An empty action list opens nothing, and neither does a tap while the avatar menu is
        // already showing.
        if (ListUtils.isEmpty(actionList)) {
            return;
        }
        if (micAvatarDialog != null && micAvatarDialog.isShowing()) {
            return;
        }
        // For the user's own avatar the menu opens at once; for anyone else the follow state is
        // fetched first and the menu opens in the callback.
        if (Objects.equals(String.valueOf(currentUid), uid)) {
            micAvatarDialog = new MicroPersonalInfoDialog(fragmentContext, Long.parseLong(uid), actionList, position);
            micAvatarDialog.show();
        } else {
            followDisposable = FollowModel.get().isFollowed(currentUid, Long.parseLong(uid)).subscribe((booleanServiceResult, throwable) -> {
                // On a lookup error no menu is shown.
                if (throwable != null) {
                    return;
                }
                // A null result or null data counts as not followed, so a follow item with type 17
                // is inserted at the top of the caller's list, which is changed in place.
                if (!(booleanServiceResult != null && booleanServiceResult.getData() != null && booleanServiceResult.getData())) {
                    ActionItem getActionItem = AvRoomMenuFactory.followItem(uid);
                    getActionItem.type = 17;
                    actionList.add(0, getActionItem);
                }
                micAvatarDialog = new MicroPersonalInfoDialog(fragmentContext, Long.parseLong(uid), actionList, position);
                micAvatarDialog.show();
            });
        }
    }

    /**
     * 房主点击头像显示菜单项
     */
    @Override
    public void showOwnerClickDialog(RoomMicInfo roomMicInfo, int micPosition, long uid) {
        // Builds four items in a fixed order: invite to seat, mute toggle, lock toggle and move
        // here.
        ownerMenuItems.clear();
        // The invite item opens the invite screen for this seat; its result comes back through
        // onActivityResult.
        ActionItem lovingBtnAction = new ActionItem(getString(R.string.embrace_up_mic), () -> RoomInviteActivity.start(getActivity(), micPosition));
        // Labels are chosen from the seat state when the menu is built, but each lambda reads the
        // state again when tapped, so the action follows the state at tap time.
        ActionItem lockMicAction = new ActionItem(roomMicInfo.isMicMute() ? getString(R.string.no_forbid_mic) : getString(R.string.forbid_mic),
                () -> {
                    if (roomMicInfo.isMicMute()) {
                        getMvpPresenter().openMicroPhone(micPosition);
                    } else {
                        getMvpPresenter().closeMicroPhone(micPosition);
                    }
                });
        ActionItem unLockMicAction = new ActionItem(roomMicInfo.isMicLock() ? getString(R.string.unlock_mic) : getString(R.string.lock_mic),
                () -> {
                   if (roomMicInfo.isMicLock()) {
                       getMvpPresenter().unLockMicroPhone(micPosition);
                   } else { //上锁
                       getMvpPresenter().lockMicroPhone(micPosition, uid);
                   }
                });
        // Moves the room owner to this seat; the uid is passed as a string with the final flag
        // false.
        ActionItem changeMicPosition = new ActionItem("移到此座位", () -> getMvpPresenter().upMicroPhone(micPosition, uid + "", false));
        ownerMenuItems.add(lovingBtnAction);
        ownerMenuItems.add(lockMicAction);
        ownerMenuItems.add(unLockMicAction);
        ownerMenuItems.add(changeMicPosition);
        getDialogManager2().showActionDialog(ownerMenuItems, getString(R.string.cancel));
    }

    public void refreshMicAll() {
        // micAllView is bound in hideLoadingState; before that this and setRoomTag do nothing.
        if (null != micAllView) {
            micAllView.refreshAll();
        }
    }

    public void setRoomTag(String roomTag) {
        if (null != micAllView) {
            micAllView.setRoomTagStr(roomTag);
        }
    }

    @Override
    public void showLoadingState() {
        // Registers here because shouldRegisterBus returns false; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        currentUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        refreshRoomState();
        updateMicButtons();
        // roomUid stays 0 when no room info has been stored yet, and the poll and mic polling
        // below then use 0.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
            setRoomTag(AvRoomDataManager.get().mCurrentRoomInfo.getRoomTag());
        }
        // Every chat room event goes through handleRoomEvent on the thread the stream delivers on;
        // only events 39 and 48 switch to the UI thread there.
        chatRoomDisposable = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(roomEvent -> HomePartyRoomFragment.this.handleRoomEvent(roomEvent));
        // 每30秒轮询一次宝箱开关信息
        pollingDisposable = Observable.interval(1, 30, TimeUnit.SECONDS).subscribe(tick -> getMvpPresenter().requestBoxSwitchInfo(roomUid));
        refreshMicAll();
        MicApiInfoManager.getInstance().startPollingMic(roomUid);
        // The unread red point is on when the recent contacts count is above zero.
        bottomView.setRedPoint(RecentContactsFragment.interType>0);
    }

    @Override
    public void hideLoadingState() {
        // Binds every view the rest of the fragment uses; showLoadingState, onLoadFailed and the
        // refresh methods expect these fields to be set.
        messageView = mView.findViewById(R.id.message_view);
        bottomView = mView.findViewById(R.id.bottom_view);
        inputLayout = (RelativeLayout) mView.findViewById(R.id.input_layout);
        inputEdit = (EditText) mView.findViewById(R.id.input_edit);
        inputSend = (ImageView) mView.findViewById(R.id.input_send);
        playTogether = (ImageView) mView.findViewById(R.id.play_together);
        micAllView = mView.findViewById(R.id.micro_view);
        diamondEggView = (SVGAImageView) mView.findViewById(R.id.img_diamond_egg);
        rollPagerView = (RollPagerView) mView.findViewById(R.id.roll_view_room);
        // The message list shares this fragment's dialog manager and reports gift item clicks back
        // to it; seat taps come back through OnMicroItemClickListener.
        messageView.setDialogManager(getDialogManager2());
        messageView.setOnGiftItemClickListener(this);
        micAllView.setOnMicroItemClickListener(this);
        inputLayout.setOnClickListener(this);
        //指示器
        rollPagerView.setHintView(new HomePartyIndicatorStyle(this,fragmentContext, Color.WHITE, Color.argb((int) (255 * 0.4), 255, 255, 255)));
    }

    @Override
    public void onLoadFailed() {
        // Completes setup by wiring the play-together, send and diamond egg clicks and the bottom
        // bar, then starts the keyboard watcher that onDestroyView later detaches.
        playTogether.setOnClickListener(this);
        bottomView.setBottomViewListener(new RoomBottomListener());
        inputSend.setOnClickListener(this);
        diamondEggView.setOnClickListener(this);
        initMicEventWatcher();
    }

    void refreshMicUp(int position) {
        refreshBottomView();
        updateMicButtons();
        // The mic view is indexed one above the event's mic position, so position -1 (the value
        // handleRoomEvent passes for the room owner) maps to index 0 and position 0 maps to 1.
        // updateMicPosition applies the same shift to its micPosition.
        micAllView.refreshMicAt(position + 1);
    }

    void autoUpMic(int position) {
        // The pending open-mic flag is cleared before the seat request, which is sent for the
        // current user with the final flag true.
        AvRoomDataManager.get().mIsNeedOpenMic = false;
        getMvpPresenter().upMicroPhone(position, String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()), true);
        // The confirmation notice is shown only while the base activity is valid; it casts the
        // host to BaseMvpActivity to reach its dialog manager.
        if (ActivityUtil.isValid(getBaseActivity())) {
            ((BaseMvpActivity)getActivity()).getDialogManager().showConfirmDialog(getString(R.string.tip_tips),
                    getString(R.string.embrace_on_mic),
                    true, (ConfirmDialog.OnConfirmListener) null);
        }
    }

    /**
     * Same refresh as refreshMicUp: bottom bar, mic button, then the one seat at position + 1.
     */
    void refreshMicAfterMove(int position) {
        refreshBottomView();
        updateMicButtons();
        micAllView.refreshMicAt(position + 1);
    }

    @Override
    public void onAvatarClick(int mic, int position) {
        getMvpPresenter().avatarClick(mic, position);
    }

    void removeRoomMember(String account) {
        // Long.valueOf throws NumberFormatException if the account is not numeric.
        long uid = Long.valueOf(account);
        boolean isOnMic = AvRoomDataManager.get().isOnMic(uid);
        //下麦
        if (isOnMic) {
            // A member seated on a mic is taken off their seat first, with the final flag true.
            int micPosition = AvRoomDataManager.get().getMicPosition(uid);
            getMvpPresenter().downMicroPhone(Long.valueOf(account), micPosition, true);
        }

        //移除管理员
        ListIterator<ChatRoomMember> iterator = AvRoomDataManager.get().mRoomManagerList.listIterator();
        while (iterator.hasNext()) {
            if (Objects.equals(iterator.next().getAccount(), account)) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onMicPositionClick(int mic, int position) {
        // Only the seat position is forwarded; the mic argument is dropped.
        getMvpPresenter().microPhonePositionClick(position);
    }

    /**
     * 显示礼物列表dialog
     */
    private void showGiftDialog(MicUserInfoBean micUserInfoBean) {
        // Any open gift dialog is dismissed and replaced, so at most one is kept.
        if (giftDialog != null) {
            giftDialog.dismiss();
            giftDialog = null;
        }
        giftDialog = new GiftDialog(getActivity(), micUserInfoBean);
        giftDialog.setActionListener(HomePartyRoomFragment.this);
        // The dialog is built but not shown when the activity is finishing; getActivity() must be
        // non-null here.
        if (!getActivity().isFinishing()) {
            giftDialog.show();
        }
    }

    /**
     * 处理房间聊天刷新数据
     * @param roomEvent
     */
    private void handleRoomEvent(RoomEvent roomEvent) {
        // Event codes are dispatched by number; unlisted codes fall into default and do nothing.
        if (roomEvent == null) {
            return;
        }
        switch (roomEvent.getEvent()) {
            case 1:
                // In event 1 the room owner is put onto seat -1 as the current user, then charm
                // values and the bottom bar are refreshed.
                if (AvRoomDataManager.get().isRoomOwner()) {
                    getMvpPresenter().upMicroRoomOwner(-1, CoreManager.getCore(IAuthCore.class).getCurrentUid());
                }
                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                    getMvpPresenter().requestRoomCharmValue(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
                }
                refreshRoomState();
                updateRemoteMuteState();
                break;
            case 2: //踢出房间
                ChatRoomKickOutEvent reason = roomEvent.getReason();
                // Room media is released only when the kick reason is CHAT_ROOM_INVALID, while mic
                // polling stops for any kick.
                if (reason != null && reason.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                    stopRoomMedia();
                }
                MicApiInfoManager.getInstance().stopPollingMic();
                break;
            case 4: //踢下麦
                ToastUtil.show(fragmentContext.getResources().getString(R.string.kick_mic));
                break;
            case 5:
                // Events 5, 6, 7 and 9 pass the event's mic position, which the handlers shift by
                // one to index the seat view.
                autoUpMic(roomEvent.getMicPosition());
                break;
            case 6:
                refreshMicUp(roomEvent.getMicPosition());
                break;
            case 7:
                updateMicPosition(roomEvent.getMicPosition(), roomEvent.getPosState());
                break;
            case 8:
                removeRoomMember(roomEvent.getAccount());
                break;
            case 9:
                refreshMicAfterMove(roomEvent.getMicPosition());
                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                    getMvpPresenter().requestRoomCharmValue(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
                }
                break;
            case 10:
                // Re-fetches room info for roomUid; the result lands in requestRoomInfoSuccess.
                getMvpPresenter().requestRoomInfo(roomUid);
                break;
            case 11:
            case 12:
                refreshRoomState();
                break;
            case 39:
            case 48:
                // These two events are moved to the UI thread before touching views; getActivity()
                // must be non-null when they arrive.
                getActivity().runOnUiThread(() -> {
                    refreshRoomState();
                    micAllView.refreshAll();
                });
                break;
            case 76:
            case 1001:
                // As in cases 1 and 9, charm values are requested only while a room is known.
                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                    getMvpPresenter().requestRoomCharmValue(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
                }
                break;
            case 1002: //个人信息更新事件
                // The custom attachment is cast to UpdateUserAttachment, so event 1002 must carry
                // one.
                UpdateUserAttachment msgAttachment = (UpdateUserAttachment) roomEvent.getCustomAttachment();
                getMvpPresenter().updateMicUserInfo(msgAttachment);
                break;
            case 1003:
                getMvpPresenter().refreshHatGiftInfo();
                break;
            case 1004:
                // Mic polling stops first; inside the room activity the room is closed, otherwise
                // a refresh of the recommended rooms is posted on EventBus.
                MicApiInfoManager.getInstance().stopPollingMic();
                if (getActivity() instanceof AVRoomActivity) {
                    ((AVRoomActivity)getActivity()).closeRoom();
                } else {
                    //刷新推荐列表
                    EventBus.getDefault().post(new AppEventBusBean("tag_refresh_recommend_room_by_pk", "tag_refresh_recommend_room_by_pk"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更新麦位状态
     */
    void updateMicPosition(int micPosition, int position) {
        // The seat index is the event's mic position plus one, as in refreshMicUp; only the mic
        // button is updated afterwards.
        micAllView.refreshMicAt(micPosition + 1);
        updateMicButtons();
    }

    /**
     * 给单个用户送礼
     * @param giftInfo 礼物选项
     * @param targetUid 接收礼物Uid
     * @param giftNum 礼物数量
     * @param type 送礼类型
     */
    @Override
    public void onSendGift(GiftInfo giftInfo, long targetUid, int giftNum, String gift, int type) {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Nothing is sent without a current room or a gift.
        if (null == currentRoomInfo || giftInfo == null) {
            return;
        }
        // Type 0 and 1 both send a normal room gift and differ only in the first boolean flag;
        // type 2 sends one gift box; type 3 sends a seal gift with a target count of 1. Other
        // types send nothing.
        switch (type) {
            case 0:
                GiftModel.get().sendRoomGift(giftInfo.getGiftId(), targetUid,
                        currentRoomInfo.getUid(), giftNum, giftInfo.getGoldPrice(), gift, false, false)
                       .subscribe();
                break;
            case 1:
                GiftModel.get().sendRoomGift(giftInfo.getGiftId(), targetUid,
                        currentRoomInfo.getUid(), giftNum, giftInfo.getGoldPrice(), gift, true, false)
                       .subscribe();
                break;
            case 2:
                GiftModel.get().sendRoomGiftBox(targetUid, currentRoomInfo.getUid(),
                        currentRoomInfo.getRoomId(), giftInfo.getContainerId(),
                        giftInfo.getGiftBoxId(), 1, giftInfo.getGoldPrice())
                               .subscribe();
                break;
            case 3:
                GiftModel.get().sendRoomSealGift(giftInfo.getGiftId(), targetUid + "",
                       currentRoomInfo.getUid(), giftInfo.getGoldPrice(), giftNum, 1).subscribe();
                break;
        }
    }

    @Override
    public void onSendAllKnapsack(long micPositon, int uid) {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null == currentRoomInfo) {
            return;
        }
        // Sends with gift id 0, count 1, price 0, empty gift data and both flags true; micPositon
        // goes where the target uid goes in onSendGift.
        GiftModel.get().sendRoomGift(0, micPositon, currentRoomInfo.getUid(), 1, 0, "", true, true).subscribe();
    }

    @Override
    public void onSendGiftToAll(GiftInfo giftInfo, List<MicMemberInfo> targetInfos, int giftNum, String giftData, int type) {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // At least one target is required, which also keeps deleteCharAt below from running on an
        // empty builder.
        if (null == currentRoomInfo || targetInfos == null|| targetInfos.size()<1) {
            return;
        }
        // Target uids are joined with commas and the trailing comma removed: uids 101 and 202 give
        // "101,202".
        StringBuilder targetUids = new StringBuilder();
        for (int index = 0; index < targetInfos.size(); index++) {
            targetUids.append(targetInfos.get(index).getUid());
            targetUids.append(",");
        }
        targetUids.deleteCharAt(targetUids.length() - 1);
        // Type 0 sends a multi common gift with price, type 1 a multi knapsack gift without price,
        // type 3 seal gifts; the last argument is the number of targets. Type 2 is not handled
        // here.
        switch (type) {
            case 0:
                GiftModel.get().sendRoomMultiCommonGift(giftInfo.getGiftId(), targetUids.toString(),
                        currentRoomInfo.getUid(), giftNum, giftInfo.getGoldPrice(), giftData, targetInfos.size()).subscribe();
                break;
            case 1:
                GiftModel.get().sendRoomMultiKnapGift(giftInfo.getGiftId(), targetUids.toString(),
                        currentRoomInfo.getUid(), giftNum, giftData, targetInfos.size()).subscribe();
                break;
            case 3:
                GiftModel.get().sendRoomSealGift(giftInfo.getGiftId(), targetUids.toString(),
                        currentRoomInfo.getUid(), giftInfo.getGoldPrice(), giftNum, targetInfos.size()).subscribe();
                break;
            default:
                break;
        }
    }

    /**
     * 请求清理魅力值
     * @param currentUid
     * @param targetUid
     */
    public void requestClearCharm(long currentUid, long targetUid) {
        // The progress dialog is closed by clearCharmValueSuccess or clearCharmValueFaile.
        getDialogManager2().showProgressDialog(fragmentContext, getString(R.string.waiting_text));
        getMvpPresenter().clearCharmValue(currentUid, targetUid);
    }

    @Override
    public void onMicUserInfo(MicUserInfoBean micUserInfoBean) {
        showGiftDialog(micUserInfoBean);
    }

    @Override
    public void onLockMicClick(int mic, int position) {
        getMvpPresenter().lockMicroClick(position);
    }

    /**
     * Bottom bar callbacks, wired in onLoadFailed.
     */
    private class RoomBottomListener extends BottomActions {
        @Override
        public void toggleMic(BottomView bottomView) {
            RoomQueueInfo micQueueMemberInfoByUid =
                    AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
            // The toggle acts only for a user holding a seat whose mic the room has not muted, and
            // never in the audience role.
            if (micQueueMemberInfoByUid != null && micQueueMemberInfoByUid.mRoomMicInfo != null) {
                RoomMicInfo roomMicInfo = micQueueMemberInfoByUid.mRoomMicInfo;
                if (roomMicInfo.isMicMute()) {
                    return;
                }

                if (RtcEngineManager.get().isAudienceRole) {
                    return;
                }
                // The pending open-mic flag and the RTC mute state are flipped together, then the
                // mic button is redrawn from the new mute state.
                AvRoomDataManager.get().mIsNeedOpenMic = !AvRoomDataManager.get().mIsNeedOpenMic;
                RtcEngineManager.get().setMuteClick(!RtcEngineManager.get().isMute);
                updateMicButtons();
            }
        }

        @Override
        public void showDynamicFace() {
            // Only users holding a mic or the room owner may send faces; others get a toast.
            if (!AvRoomDataManager.get().isOnMic(currentUid) && !AvRoomDataManager.get().isRoomOwner()) {
                showToast("上麦才能发表情哦!");
            } else {
                if (null == dynamicFaceDialog) {
                    dynamicFaceDialog = new DynamicFaceDialog(getContext());
                    dynamicFaceDialog.setOnDismissListener(dialog -> dynamicFaceDialog = null);
                }
                if (!dynamicFaceDialog.isShowing()) {
                    dynamicFaceDialog.show();
                }
            }
        }

        @Override
        public void showGiftDialog() {
            // Opens the gift dialog with no seat user selected.
            HomePartyRoomFragment.this.showGiftDialog((MicUserInfoBean)null);
        }

        @Override
        public void openHall() {
            HallAndMsgActivity.start(getActivity());
        }

        @Override
        public void openSeedBean() {
            super.openSeedBean();
            SeedBeanActivity.start(getActivity());
        }

        @Override
        public void showInputMessage() {
            // The overlay is shown and the field focused before the delayed keyboard request.
            inputLayout.setVisibility(View.VISIBLE);
            inputEdit.setFocusableInTouchMode(true);
            inputEdit.requestFocus();
            showInputPanel();
        }

        @Override
        public void toggleRemoteMute(BottomView bottomView) {
            // Flips remote audio mute, then redraws the speaker button from the new state.
            RtcEngineManager.get().setRemoteMuteClick(!RtcEngineManager.get().isRemoteMute);
            updateRemoteMuteState();
        }

        @Override
        public void onViewAttached(View view) {
            // The player is created once and reused; each attached view becomes its rotating view,
            // and stopRoomMedia releases it.
            if (view != null) {
                if (audioPlayer == null) {
                    audioPlayer = new AudioPlayer(fragmentContext);
                }
                audioPlayer.setRotateView(view);
            }
        }
    }
}
