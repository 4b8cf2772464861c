/*
 * Hosts a PK-mode room: it loads the room background, enters the room and shows PKRoomFragment.
 * onCreate reads the room uid, follow uid, background URL and an optional RoomInfo from the
 * intent, and initData subscribes to chat room events until destroy. On a first entry or a room
 * change, it uses the passed RoomInfo or fetches one through the presenter.
 * requestRoomInfoSuccessView then either enters the room directly or asks for a password first,
 * and enterRoomSuccess shows the fragment. Reopening the room already joined goes straight to the
 * fragment. Numeric chat room event codes drive toasts, dialogs, background reloads and finishing.
 */
package com.evdeza.papa.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.bytedance.signal.R;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.evdeza.papa.avroom.fragment.InputPwdDialogFragment;
import com.evdeza.papa.avroom.fragment.PKRoomFragment;
import com.evdeza.papa.avroom.widget.GlobalNoticeView;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.views.svga.SvgaCache;
import com.evdeza.xchat_core.auth.IAuthClient;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.im.room.IIMRoomCoreClient;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.manager.SeedBeanManager;
import com.evdeza.xchat_core.noble.NobleUtil;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.presenter.PkRoomPresenter;
import com.evdeza.xchat_core.room.view.IPkRoomView;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.net.MalformedURLException;
import java.net.URL;

@PresenterBinding(PkRoomPresenter.class)
public class PKRoomActivity extends BaseMvpActivity<IPkRoomView, PkRoomPresenter> implements IPkRoomView  {

    private PKRoomFragment roomFragment;
    SVGAImageView bgSvgaView;
    private String bgUrl;
    private long roomUid;
    /**
     * Overwritten in onCreate from the intent and passed to userRoomIn when entering the room.
     */
    long followUid = -1;
    InputPwdDialogFragment pwdDialog;
    private RoomInfo roomInfo;

    /**
     * URL last handed to a loader. loadBackground compares against it so the same picture or
     * animation is not loaded twice.
     */
    private String loadedBgUrl;

    private void initData() {
        loadBackground(bgUrl);
        // bindUntilEvent ends the subscription at DESTROY, so events stop reaching this activity
        // once it is destroyed.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(roomEvent -> handleChatRoomEvent(roomEvent));
        // For the room already joined, no enter request is made and the fragment is built from
        // AvRoomDataManager's current room.
        if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(roomUid)) {
            if (roomInfo == null) {
                requestRoomInfo();
            } else {
                requestRoomInfoSuccessView(roomInfo);
            }
        } else {
            showRoomFragment();
        }
    }

    private void showRoomFragment() {
        // Uses AvRoomDataManager's current room, not the roomInfo field. If no current room is
        // set, no fragment is shown, but dialogs are still dismissed.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            loadBackground(roomInfo.getBackPic());
           FragmentTransaction ft= getSupportFragmentManager().beginTransaction();
           // An existing fragment is reused, so a repeat call puts the same instance back into the
           // container.
           if (roomFragment == null) {
               Logger.e("PKRoomActivity---添加---PKRoomFragment");
               roomFragment = PKRoomFragment.newInstance(roomInfo.getUid(), false);
           }
           // commitAllowingStateLoss lets this commit run from callbacks that arrive after the
           // activity state was saved.
           ft.replace(R.id.main_container,roomFragment).commitAllowingStateLoss();
        }
        dismissDialogs();
    }

    private void dismissDialogs() {
        getDialogManager().dismissDialog();
        if (pwdDialog != null) {
            pwdDialog.dismiss();
        }
    }

    private void onEnterRoomSuccessEvent() {
        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        Logger.i("进入房间成功：" + roomInfo.getRoomId());
        dismissDialogs();
    }

    private void showGiftExpired() {
        toast("该礼物已过期");
    }

    @Override
    protected GlobalNoticeView.OnWatchClickListener getWatchViewClickListener() {
        // Receives a room uid from a global notice. When it differs from the current room, the uid
        // is stored and the current fragment removed, so the old room is no longer on screen.
        return (roomUid) -> {
            RoomInfo currRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (currRoomInfo != null && currRoomInfo.getUid() != roomUid) {
                this.roomUid = roomUid;
                if (roomFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(roomFragment).commitAllowingStateLoss();
                    roomFragment = null;
                }
                bgSvgaView.clearAnimation();
            }
        };
    }


    private void requestRoomInfo() {
        getMvpPresenter().requestRoomInfoFromService(roomUid);
    }

    @Override
    public void enterRoomFail(int code, String message) {
        dismissDialogs();
        // Clears the shared room data, shows the message and closes the screen.
        AvRoomDataManager.get().release();
        toast(message);
        finish();
    }

    @Override
    public void enterRoomSuccess() {
        dismissDialogs();
        showRoomFragment();
        // Chat members are requested only after the fragment has been put in place.
        getMvpPresenter().getNormalChatMember();
    }

    @Override
    public void exitRoom(RoomInfo roomInfo) {
        // Only an exit from the room this activity opened closes it.
        if (roomInfo != null && roomInfo.getUid() == roomUid) {
            finish();
        }
    }


    @Override
    protected boolean isGlobalOpenBoxNoticeEnabled(){
        // Returns false exactly when isOpenSeedBeanPageing is true, which turns off global
        // box-open notices.
        return SeedBeanManager.getInstance().isOpenSeedBeanPageing() ? false : true;
    }

    @Override
    public void onRoomOnlineNumberSuccess(int i) {

    }

    public void showRechargeDialog() {
        getDialogManager().showOkCancelDialog("余额不足，是否充值", true, new PKRoomChargeCallback(this));
    }

    public void exitRoomAndFinish() {
        // Finishes right away without waiting for the exit result.
        getMvpPresenter().exitRoom();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_room);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle bundle = getIntent().getExtras();
        // start always puts these keys. The RoomInfo may still be null, and initData then requests
        // it from the service.
        roomUid = (long) bundle.getLong("bundle_key_room_uid");
        followUid = bundle.getLong("bundle_key_follow_uid");
        bgUrl = bundle.getString("bundle_key_room_bg_url");
        roomInfo = bundle.getParcelable("bundle_key_room_info_bean");

        bgSvgaView = findViewById(R.id.svga_image_view_bg);
        showWaitingDialog();
        initData();
    }


    @Override
    protected void onDestroy() {
        getDialogManager().dismissDialog();
        // The password dialog is dismissed here only when it is still attached and the activity is
        // not finishing.
        if (pwdDialog != null && pwdDialog.isAdded()
                && !isFinishing()) {
            pwdDialog.dismiss();
            pwdDialog = null;
        }

        if (bgSvgaView.isAnimating()) {
            bgSvgaView.clearAnimation();
        }

        super.onDestroy();

    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onLogout() {
        AvRoomDataManager.get().release();
        finish();
    }

    @CoreClient(coreClientClass = IIMRoomCoreClient.class)
    public void onUpdateMyRoomRoleFail() {
        toast("操作太频繁，请30秒后再试");
    }


    @Override
    public void requestRoomInfoFailView(String error) {
        getDialogManager().dismissDialog();
        toast(error);
        finish();

    }

    @Override
    public void requestRoomInfoSuccessView(RoomInfo roomInfo) {
        // A null room is ignored, and nothing further happens on this path.
        if (roomInfo == null) {
            return;
        }
        this.roomInfo = roomInfo;
        // Blacklisted users go through enterRoomFail with code 400, which releases room data and
        // finishes.
        if (roomInfo.isRoomBlackState()) {
            enterRoomFail(400, "您已被管理员拉黑");
            return;
        }
        long currentUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        // No password is asked when the room has none, the current user owns it, or the user is a
        // manager. For example, room owner uid 100 with current uid 100 enters directly.
        if (!roomInfo.hasPassword || currentUid == roomInfo.getUid() ||
                roomInfo.manager ) {
            // Entry is requested only for a first entry or a room change, so info delivered again
            // for the room already joined does nothing more.
            if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(roomInfo.getUid())) {
                getMvpPresenter().userRoomIn(roomInfo, "", this.followUid);
            }
        } else {
            // A finishing activity must not show the password dialog.
            if (isFinishing()) {
                return;
            }
            showPwdDialog(roomInfo);
        }
    }

    @Override
    public void showBlackEnterRoomView() {
        dismissDialogs();
        AvRoomDataManager.get().release();
        toast(getString(R.string.add_black_list));
        finish();
    }

    public static void start(Context context, long roomUid, String bgUrl, RoomInfo roomInfo, long followUid) {
        if (context != null) {
            Intent intent = new Intent(context, PKRoomActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("bundle_key_room_uid", roomUid);
            bundle.putLong("bundle_key_follow_uid", followUid);
            bundle.putString("bundle_key_room_bg_url", bgUrl);
            bundle.putParcelable("bundle_key_room_info_bean", roomInfo);
            intent.putExtras(bundle);
            // NEW_TASK allows start to be called with a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void handleChatRoomEvent(RoomEvent roomEvent) {
        if (roomEvent != null) {
            switch (roomEvent.getEvent()) {
                // room manager added / removed
                case 11:
                case 12:
                    // Events 11 and 12 share this isOwner check on the event's account, then pick
                    // the added or removed message.
                    if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                        if (roomEvent.getEvent() == 11) {
                            toast(R.string.set_room_manager);
                        } else if (roomEvent.getEvent() == 12) {
                            toast(R.string.remove_room_manager);
                        }
                    }
                    break;
                // entered the room
                case 1:
                    this.onEnterRoomSuccessEvent();
                    break;
                // kicked out of the room
                case 2:
                    // The whole kick-out event is passed on, and handleKickOut reads its own
                    // reason from it.
                    handleKickOut(roomEvent.getReason());
                    break;
                // balance too low
                case 16:
                    showRechargeDialog();
                    break;
                // unstable network
                case 38:
                    toast("当前网络不稳定，请检查网络");
                    break;
                // gift expired
                case 54:
                    showGiftExpired();
                    break;
                // room background changed
                case 10:
                    // The background is read from the shared current room, not from the event, so
                    // the room data must already hold the new picture.
                    RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    if (mCurrentRoomInfo != null) {
                        String backPic = mCurrentRoomInfo.getBackPic();
                        loadBackground(backPic);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    public void loadBackground(String backPic){
        // Any running animation is cleared first, even when the URL turns out to be unchanged or
        // empty.
        bgSvgaView.clearAnimation();
        if (!TextUtils.isEmpty(backPic)) {
            // Type 2 is loaded as a full-screen image and type 4 is parsed as SVGA. Any other type
            // leaves the view cleared.
            int resourceType = NobleUtil.getResourceType(backPic);
            if (resourceType == 2) {
                if (!backPic.equals(loadedBgUrl)) {
                    loadedBgUrl = backPic;
                    ImageLoader.loadFullScreen(this, loadedBgUrl, bgSvgaView);
                }
            } else if (resourceType == 4) {
                if (!backPic.equals(loadedBgUrl)) {
                    loadedBgUrl = backPic;
                    try {
                        // The parse result goes to PKRoomSvgaCallback. A malformed URL is only
                        // printed, and since loadedBgUrl already holds it, the same URL is not
                        // tried again.
                        SvgaCache.getInstance().getParser().parse(new URL(loadedBgUrl), new PKRoomSvgaCallback(this));
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void handleKickOut(ChatRoomKickOutEvent event) {
        if (event == null) {
            return;
        }
        // Only blacklisting and a manager kick finish the activity. Any other reason just
        // dismisses the dialog.
        ChatRoomKickOutEvent.ChatRoomKickOutReason reason = event.getReason();
        getDialogManager().dismissDialog();
        if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED) {
            toast(getString(R.string.add_black_list));
            finish();
        } else if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER) {
            toast(getString(R.string.kick_member_by_manager));
            finish();
        }
    }

    private void showPwdDialog(RoomInfo roomInfo) {
        if (!isValid()) {
            return;
        }
        // A destroyed activity cannot host the dialog, so the screen finishes instead.
        if (isDestroyed()) {
            finish();
            return;
        }
        pwdDialog = InputPwdDialogFragment.newInstance(
                getString(R.string.input_pwd),
                getString(R.string.ok),
                getString(R.string.cancel));
        if (getSupportFragmentManager() != null) {
            pwdDialog.show(getSupportFragmentManager(), "pwdDialog");
            // The listener is set after show and receives the room the password is for.
            pwdDialog.setDialogListener(new PKRoomPwdCallback(this, roomInfo));
        }
    }
}
