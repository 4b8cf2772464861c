/*
 * Opens a room in a fixed order. onCreate reads the extras and initData subscribes to the chat
 * room's events. If the room is not already current, it either asks the presenter for the room
 * info or uses the info it was given; requestRoomInfoSuccessView then checks the blacklist and the
 * password and asks the presenter to enter. On enterRoomSuccess, showRoomFragment puts
 * HomePartyFragment on screen with the room's background. Every failure path dismisses the
 * dialogs, shows a toast and finishes, and most of them also release AvRoomDataManager, whose
 * mCurrentRoomInfo is the room state that all these steps share.
 */
package com.evdeza.papa.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.bytedance.signal.R;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.evdeza.papa.avroom.fragment.HomePartyFragment;
import com.evdeza.papa.avroom.fragment.InputPwdDialogFragment;
import com.evdeza.papa.avroom.widget.GlobalNoticeView;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.views.svga.SvgaCache;
import com.evdeza.xchat_core.auth.IAuthClient;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.config.AppEventBusBean;
import com.evdeza.xchat_core.config.AppEventBusKey;
import com.evdeza.xchat_core.im.room.IIMRoomCoreClient;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.manager.SeedBeanManager;
import com.evdeza.xchat_core.noble.NobleUtil;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.presenter.AvRoomPresenter;
import com.evdeza.xchat_core.room.view.IAvRoomView;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 普通房间。It hosts HomePartyFragment over the room background. Every entry comes through the
 * start methods: the short ones ask OriginalMainActivity to look the room up and open the screen
 * that fits its type (PK, personal or this one); the long one opens this screen with the room
 * info. Minimizing only finishes the activity, the room stays current and start shows it again.
 */
@PresenterBinding(AvRoomPresenter.class)
public class AVRoomActivity extends BaseMvpActivity<IAvRoomView, AvRoomPresenter> implements IAvRoomView {

    /**
     * These keys connect the long start method to onCreate; both sides must use the same names.
     */
    private static final String BUNDLE_KEY_ROOM_UID = "bundle_key_room_uid";
    private static final String BUNDLE_KEY_FOLLOW_UID = "bundle_key_follow_uid";
    private static final String BUNDLE_KEY_ROOM_BG_URL = "bundle_key_room_bg_url";
    private static final String BUNDLE_KEY_ROOM_INFO_BEAN = "bundle_key_room_info_bean";

    /**
     * One view shows both kinds of background: ImageLoader draws image backgrounds into it and the
     * SVGA callback plays animated ones in it.
     */
    SVGAImageView svgaView;
    long roomUid;
    /**
     * The user followed into the room, or -1.
     */
    long followUid = -1;
    InputPwdDialogFragment pwdDialog;
    private RoomInfo roomInfo;
    /**
     * The background passed in by the caller, shown before the room's own info arrives.
     */
    private String bgUrl;
    /**
     * The last URL setRoomBackground began to load; it lets repeated room events skip reloading
     * the same background.
     */
    private String loadedBgUrl;
    /**
     * Created once and reused, so showing the room again replaces the container with the same
     * fragment.
     */
    private HomePartyFragment roomFragment;

    public static void start(Context context, long roomUid) {
        start(context, roomUid, -1);
    }

    /**
     * The room's type is only known after the lookup, so the lookup and the dispatch by type are
     * left to OriginalMainActivity (intoRoomByPk), which calls the long start for a normal room.
     */
    public static void start(Context context, long roomUid, long followUid) {
        // The room uid travels in the event's value and the followed user in value2; whoever
        // receives TAG_ENTER_ROOM_BY_ROOM_TYPE does the lookup.
        AppEventBusBean bean = new AppEventBusBean(AppEventBusKey.TAG_ENTER_ROOM_BY_ROOM_TYPE, roomUid);
        // Only a positive uid is attached, so -1 (from the two-argument start) and 0 both post
        // without value2.
        if (followUid > 0) {
            bean.value2 = followUid;
        }
        EventBus.getDefault().post(bean);
    }

    /**
     * startWithUser and startFromUser both just forward the user as the followed uid.
     */
    public static void startWithUser(Context context, long roomUid, long userUid) {
        start(context, roomUid, userUid);
    }

    public static void startFromUser(Context context, long roomUid, long userUid) {
        start(context, roomUid, userUid);
    }

    /**
     * A null context returns without doing anything.
     */
    public static void start(Context context, long roomUid, String bgUrl, RoomInfo roomInfo, long followUid) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AVRoomActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(BUNDLE_KEY_ROOM_UID, roomUid);
        bundle.putLong(BUNDLE_KEY_FOLLOW_UID, followUid);
        bundle.putString(BUNDLE_KEY_ROOM_BG_URL, bgUrl);
        bundle.putParcelable(BUNDLE_KEY_ROOM_INFO_BEAN, roomInfo);
        intent.putExtras(bundle);
        // NEW_TASK lets a context that is not an Activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_av_room);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle bundle = getIntent().getExtras();
        roomUid = bundle.getLong(BUNDLE_KEY_ROOM_UID);
        // When the extra is missing, -1 is read, which means no followed user.
        followUid = bundle.getLong(BUNDLE_KEY_FOLLOW_UID, -1);
        bgUrl = bundle.getString(BUNDLE_KEY_ROOM_BG_URL);
        // May be null; initData then fetches the room info through the presenter.
        roomInfo = bundle.getParcelable(BUNDLE_KEY_ROOM_INFO_BEAN);
        svgaView = findViewById(R.id.svga_image_view_bg);
        // The waiting dialog stays up until entry succeeds or fails, and dismissDialogs or one of
        // the failure paths closes it.
        showWaitingDialog();
        initData();
    }

    private void initData() {
        // The caller's background goes up first; showRoomFragment later switches to the current
        // room's own backPic.
        setRoomBackground(bgUrl);
        // The subscription ends when the activity is destroyed, so room events never reach a
        // destroyed screen.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(roomEvent -> handleChatRoomEvent(roomEvent));
        // Back in the room that is still current (after minimizing): just show it again.
        if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(roomUid)) {
            // When room info was passed in, the network request is skipped and the same success
            // path runs straight away.
            if (roomInfo == null) {
                getMvpPresenter().requestRoomInfoFromService(roomUid);
            } else {
                requestRoomInfoSuccessView(roomInfo);
            }
        } else {
            showRoomFragment();
        }
    }

    private void showRoomFragment() {
        // Reads the shared current room, so it also works when this screen was reopened without
        // new info.
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo != null) {
            setRoomBackground(currentRoomInfo.getBackPic());
            if (roomFragment == null) {
                roomFragment = HomePartyFragment.newInstance();
            }
            // commitAllowingStateLoss, because this can run from an async callback after the
            // activity's state is saved, where commit would throw.
            getSupportFragmentManager().beginTransaction().replace(R.id.main_container, roomFragment).commitAllowingStateLoss();
        }
        // The dialogs close even when there is no current room, so the waiting dialog never stays
        // up.
        dismissDialogs();
    }

    /**
     * Closes the waiting dialog and, if it is attached, the password dialog; state loss is allowed
     * for the same reason as the fragment commit.
     */
    private void dismissDialogs() {
        getDialogManager().dismissDialog();
        if (pwdDialog != null && pwdDialog.isAdded()) {
            pwdDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Image backgrounds (type 2) load full screen, SVGA ones (type 4) are parsed and played; an
     * unchanged URL is not loaded again.
     */
    public void setRoomBackground(String backPic) {
        // A null or empty URL is ignored. A URL equal to loadedBgUrl returns early, so room event
        // 10 carrying the same backPic costs nothing.
        if (TextUtils.isEmpty(backPic) || backPic.equals(loadedBgUrl)) {
            return;
        }
        // Types other than 2 and 4 leave the current background and loadedBgUrl as they were.
        int resourceType = NobleUtil.getResourceType(backPic);
        if (resourceType == 2) {
            svgaView.clearAnimation();
            // Recorded before the load begins, so a second call with the same URL is skipped even
            // while the first load is still running.
            loadedBgUrl = backPic;
            ImageLoader.loadFullScreen(this, backPic, svgaView);
        } else if (resourceType == 4) {
            svgaView.clearAnimation();
            loadedBgUrl = backPic;
            try {
                // AVRoomSvgaCallback gets this activity and receives the parsed animation; a
                // malformed URL is only logged, and loadedBgUrl already holds it.
                SvgaCache.getInstance().getParser().parse(new URL(backPic), new AVRoomSvgaCallback(this));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleChatRoomEvent(RoomEvent roomEvent) {
        if (roomEvent == null) {
            return;
        }
        // Events that are not listed here are ignored.
        switch (roomEvent.getEvent()) {
            // entered the room
            case 1:
                // Refreshes the local copy from the shared current room once the room confirms
                // entry.
                roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                dismissDialogs();
                break;
            // kicked out of the room
            case 2:
                handleKickOut(roomEvent.getReason());
                break;
            // room manager added / removed
            case 11:
            case 12:
                // The toast only shows when AvRoomDataManager.isOwner holds for the event's
                // account; event 11 picks the set text, 12 the removed text.
                if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                    toast(roomEvent.getEvent() == 11 ? R.string.set_room_manager : R.string.remove_room_manager);
                }
                break;
            // balance too low
            case 16:
                getDialogManager().showOkCancelDialog("余额不足，是否充值", true, new AVRoomChargeCallback(this));
                break;
            // unstable network
            case 38:
                toast("当前网络不稳定，请检查网络");
                break;
            // gift expired
            case 54:
                toast("该礼物已过期");
                break;
            // room background changed
            case 10:
                RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (currentRoomInfo != null) {
                    setRoomBackground(currentRoomInfo.getBackPic());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only blacklisting and removal by a manager close the screen; any other reason only dismisses
     * the dialog.
     */
    private void handleKickOut(ChatRoomKickOutEvent event) {
        if (event == null) {
            return;
        }
        getDialogManager().dismissDialog();
        ChatRoomKickOutEvent.ChatRoomKickOutReason reason = event.getReason();
        if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED) {
            toast(getString(R.string.add_black_list));
            finish();
        } else if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER) {
            toast(getString(R.string.kick_member_by_manager));
            finish();
        }
    }

    private void showPwdDialog(RoomInfo roomInfo) {
        // Does nothing when isValid() is false, so no dialog is shown on a closing screen.
        if (!isValid()) {
            return;
        }
        // A new dialog every time; the field keeps the latest one so dismissDialogs and onDestroy
        // can close it.
        pwdDialog = InputPwdDialogFragment.newInstance(getString(R.string.input_pwd), getString(R.string.ok), getString(R.string.cancel));
        pwdDialog.show(getSupportFragmentManager(), "pwdDialog");
        // The listener is set after show, which still works because the dialog looks up its
        // listener only when a button is clicked.
        pwdDialog.setDialogListener(new AVRoomPwdCallback(this, roomInfo));
    }

    /**
     * 退出房间: leaves the room, not only the screen.
     */
    public void exitRoom() {
        // The presenter leaves the room first and the screen closes after, unlike minimizing,
        // which only finishes.
        getMvpPresenter().exitRoom();
        finish();
    }

    /**
     * The room was left from elsewhere (room event 1004); this screen closes with it.
     */
    public void closeRoom() {
        exitRoom();
    }

    @Override
    protected GlobalNoticeView.OnWatchClickListener getWatchViewClickListener() {
        // A notice of another room opens that room; this screen closes, the room is left when
        // the other one is entered.
        return uid -> {
            RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            // A notice for the room already open, or any notice when no room is current, does
            // nothing.
            if (currentRoomInfo != null && currentRoomInfo.getUid() != uid) {
                // Goes through the short start, so the type lookup picks the right screen for the
                // new room.
                start(this, uid);
                finish();
            }
        };
    }

    @Override
    protected boolean isGlobalOpenBoxNoticeEnabled() {
        // Box notices are off while SeedBeanManager.isOpenSeedBeanPageing() returns true.
        return !SeedBeanManager.getInstance().isOpenSeedBeanPageing();
    }

    /**
     * The one step that decides between entering at once, asking for a password, or failing.
     */
    @Override
    public void requestRoomInfoSuccessView(RoomInfo roomInfo) {
        if (roomInfo == null) {
            return;
        }
        this.roomInfo = roomInfo;
        // A blacklisted user is sent to enterRoomFail with code 400, which releases the room data
        // and finishes.
        if (roomInfo.isRoomBlackState()) {
            enterRoomFail(400, "您已被管理员拉黑");
            return;
        }
        long currentUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        // The owner and managers enter a locked room without the password.
        if (!roomInfo.hasPassword || currentUid == roomInfo.getUid() || roomInfo.manager) {
            // When the room is already the current one, no second userRoomIn is sent.
            if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(roomInfo.getUid())) {
                getMvpPresenter().userRoomIn(roomInfo, "", followUid);
            }
        } else if (!isFinishing()) {
            getDialogManager().dismissDialog();
            showPwdDialog(roomInfo);
        }
    }

    @Override
    public void requestRoomInfoFailView(String error) {
        // A failed lookup closes the screen without releasing AvRoomDataManager.
        getDialogManager().dismissDialog();
        toast(error);
        finish();
    }

    @Override
    public void enterRoomSuccess() {
        Logger.i("进入房间成功：" + roomUid);
        // The fragment goes up only after the server confirms entry, and only then is the chat
        // member list requested.
        showRoomFragment();
        getMvpPresenter().getNormalChatMember();
    }

    @Override
    public void enterRoomFail(int code, String error) {
        dismissDialogs();
        // Unlike a failed lookup, a failed entry also releases the shared room data before the
        // screen closes.
        AvRoomDataManager.get().release();
        toast(error);
        finish();
    }

    @Override
    public void showBlackEnterRoomView() {
        dismissDialogs();
        AvRoomDataManager.get().release();
        toast(getString(R.string.add_black_list));
        finish();
    }

    @Override
    public void exitRoom(RoomInfo roomInfo) {
        // Only a notice about this screen's own room closes it; other rooms are ignored.
        if (roomInfo != null && roomInfo.getUid() == roomUid) {
            finish();
        }
    }

    @Override
    public void onGetActionDialogError(String error) {
        toast(error);
    }

    @Override
    public void onRoomOnlineNumberSuccess(int num) {
    }

    /**
     * On logout the room data is released and the screen closes.
     */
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
    protected void onDestroy() {
        getDialogManager().dismissDialog();
        // The password dialog is dismissed here only while the activity is not finishing.
        if (pwdDialog != null && pwdDialog.isAdded() && !isFinishing()) {
            pwdDialog.dismiss();
            pwdDialog = null;
        }
        // The SVGA background is stopped before the view is destroyed.
        if (svgaView.isAnimating()) {
            svgaView.clearAnimation();
        }
        super.onDestroy();
    }
}
