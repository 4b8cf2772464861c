/*
 * Hosts a person room screen. start packs the room uid, follow uid, background URL and an optional
 * RoomInfo into the intent, and onCreate reads them back before initData decides how to enter. On
 * a first entry or a room change it either asks the presenter for room info or reuses the RoomInfo
 * it was given. requestRoomInfoSuccessView then rejects blacklisted users, enters directly when no
 * password is needed, or opens a password dialog. Presenter callbacks and chat room events from
 * IMNetEaseManager then show the fragment, change the background or close the screen, and
 * currentBgUrl is shared by every path that loads a background.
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
import com.evdeza.papa.avroom.fragment.PersonRoomFragment;
import com.evdeza.papa.avroom.widget.GlobalNoticeView;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.xchat_core.auth.IAuthClient;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.im.room.IIMRoomCoreClient;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.manager.SeedBeanManager;
import com.evdeza.xchat_core.noble.NobleUtil;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.presenter.PersonRoomPresenter;
import com.evdeza.xchat_core.room.view.IPersonRoomView;
import com.evdeza.views.svga.SvgaCache;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.net.MalformedURLException;
import java.net.URL;

@PresenterBinding(PersonRoomPresenter.class)
public class PersonRoomActivity extends BaseMvpActivity<IPersonRoomView, PersonRoomPresenter>
        implements IPersonRoomView {


    /**
     * Passed to the presenter's userRoomIn on entry; onCreate overwrites it with the value that
     * start put in the extras.
     */
    long followUid = -1;

    /**
     * Resource type 2 is loaded as a full-screen image and type 4 is parsed as SVGA from the URL,
     * with the result going to PersonRoomSvgaCallback. An empty URL or any other type leaves the
     * view as it is after clearAnimation. A URL equal to currentBgUrl is skipped, so repeated
     * calls from initData, showRoomFragment and room events do not reload the same background.
     */
    public void loadRoomBackground(String backPic) {
        mSvgaImageView.clearAnimation();
        if (!TextUtils.isEmpty(backPic)) {
            int type = NobleUtil.getResourceType(backPic);
            if (type == 2 && !backPic.equals(currentBgUrl)) {
                // Recorded before loading so that a later call with the same URL is skipped.
                currentBgUrl = backPic;
                ImageLoader.loadFullScreen(this, currentBgUrl, mSvgaImageView);
            } else if (type == 4 && !backPic.equals(currentBgUrl)) {
                // Set before parsing, so a URL that fails to parse is not retried on later calls
                // either.
                currentBgUrl = backPic;
                try {
                    SvgaCache.getInstance().getParser().parse(new URL(currentBgUrl), new PersonRoomSvgaCallback(PersonRoomActivity.this));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns without starting anything when context is null. FLAG_ACTIVITY_NEW_TASK lets a
     * context that is not an activity start this screen.
     */
    public static void start(Context context, long roomId, String backPic, RoomInfo roomInfo, long followUid) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PersonRoomActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(BUNDLE_KEY_ROOM_UID, roomId);
        bundle.putLong(BUNDLE_KEY_FOLLOW_UID, followUid);
        bundle.putString(BUNDLE_KEY_ROOM_BG_URL, backPic);
        bundle.putParcelable(BUNDLE_KEY_ROOM_INFO_BEAN, roomInfo);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Background view, looked up in onCreate; loadRoomBackground, the watch listener and onDestroy
     * all use it directly.
     */
    SVGAImageView mSvgaImageView;
    private static final String BUNDLE_KEY_ROOM_UID = "bundle_key_room_uid";
    private static final String BUNDLE_KEY_ROOM_BG_URL = "bundle_key_room_bg_url";
    private static final String BUNDLE_KEY_FOLLOW_UID = "bundle_key_follow_uid";
    private static final String BUNDLE_KEY_ROOM_INFO_BEAN = "bundle_key_room_info_bean";
    /**
     * Room shown by this screen. The watch listener replaces it when switching rooms, and exitRoom
     * compares against it.
     */
    private long roomUid;
    /**
     * Kept so that dismissDialogs and onDestroy can close the password dialog.
     */
    InputPwdDialogFragment pwdDialog;
    private RoomInfo roomInfo;
    private String roomBgUrl;
    private PersonRoomFragment mRoomFragment;
    /**
     * Last background URL handed to a loader, compared in loadRoomBackground to avoid reloading
     * it.
     */
    private String currentBgUrl;


    @Override
    public GlobalNoticeView.OnWatchClickListener getWatchViewClickListener() {
        // Acts only when a current room exists and the clicked uid differs from it. It stores the
        // new uid, removes the room fragment and stops the background animation. No entry request
        // is made here.
        return uid -> {
            RoomInfo currentRoom = AvRoomDataManager.get().mCurrentRoomInfo;
            if (currentRoom != null && currentRoom.getUid() != uid) {
                roomUid = uid;
                if (mRoomFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(mRoomFragment).commitAllowingStateLoss();
                    mRoomFragment = null;
                }
                mSvgaImageView.clearAnimation();
            }
        };
    }


    @Override
    protected boolean isGlobalOpenBoxNoticeEnabled() {
        // Open-box notices are disabled while SeedBeanManager reports isOpenSeedBeanPageing.
        return !SeedBeanManager.getInstance().isOpenSeedBeanPageing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_room);
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Extras are read as start writes them, with no null check on the Bundle.
        Bundle extras = getIntent().getExtras();
        roomUid = extras.getLong(BUNDLE_KEY_ROOM_UID);
        followUid = extras.getLong(BUNDLE_KEY_FOLLOW_UID);
        roomBgUrl = extras.getString(BUNDLE_KEY_ROOM_BG_URL);
        roomInfo = extras.getParcelable(BUNDLE_KEY_ROOM_INFO_BEAN);
        mSvgaImageView = findViewById(R.id.svga_image_view_bg);
        // The waiting dialog stays up until dismissDialogs or dismissAll runs on a success,
        // failure or room-entered path.
        showWaitingDialog();
        initData();
    }

    private void initData() {
        // Shows the background that was passed in right away, before any room info arrives.
        loadRoomBackground(roomBgUrl);
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so
        // handleRoomEvent does not run after that.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(roomEvent -> handleRoomEvent(roomEvent));
        // When this room is already the current one, only the fragment is shown. A RoomInfo that
        // was passed in saves the server request.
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

    /**
     * Dispatches chat room events by code. A null event or code 0 returns early, and codes that
     * are not listed do nothing.
     */
    private void handleRoomEvent(RoomEvent event) {
        if (event == null || event.getEvent() == 0) {
            return;
        }
        switch (event.getEvent()) {
            case 1:
                logRoomEntered();
                break;
            case 2:
                handleKickOut(event.getReason());
                break;
            case 11:
            case 12:
                // The manager set and removed toasts appear only when AvRoomDataManager.isOwner
                // accepts the event's account.
                if (AvRoomDataManager.get().isOwner(event.getAccount())) {
                    if (event.getEvent() == 11) {
                        toast(R.string.set_room_manager);
                    } else if (event.getEvent() == 12) {
                        toast(R.string.remove_room_manager);
                    }
                }
                break;
            case 38:
                toast("当前网络不稳定，请检查网络");
                break;
            case 16:
                showRechargeDialog();
                break;
            case 54:
                showGiftExpired();
                break;
            case 10:
                // Reloads the background from the current room. loadRoomBackground skips it if the
                // URL has not changed.
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo != null) {
                    loadRoomBackground(roomInfo.getBackPic());
                }
                break;

        }
    }

    private void showGiftExpired() {
        toast("该礼物已过期");
    }

    public void showRechargeDialog() {
        // The user's answer to the confirm dialog goes to PersonRoomChargeCallback.
        getDialogManager().showConfirmDialog("余额不足，是否充值", true, new PersonRoomChargeCallback(this));
    }

    public void leaveRoom() {
        // The presenter exits the room before the activity finishes.
        getPresenter().exitRoom();
        finish();
    }

    /**
     * 检查房间状态
     */
    private void requestRoomInfo() {
        getPresenter().requestRoomInfoFromService(roomUid);
    }

    @Override
    public void enterRoomSuccess() {
        // Dismisses the waiting and password dialogs, shows the fragment, then asks the presenter
        // for chat members.
        dismissDialogs();
        showRoomFragment();
        getPresenter().getNormalChatMember();
    }


    @Override
    public void enterRoomFail(int code, String error) {
        dismissDialogs();
        // Releases the shared room data, shows the error and closes. requestRoomInfoSuccessView
        // also calls this with code 400 for a blacklisted room.
        AvRoomDataManager.get().release();
        toast(error);
        finish();
    }

    @Override
    public void exitRoom(RoomInfo info) {
        // Closes only when the room that was exited is the one this screen shows.
        if (info != null && info.getUid() == roomUid) {
            finish();
        }
    }


    private void showRoomFragment() {
        // With no current room only the dialogs are dismissed. The fragment is created once and
        // then reused, and commitAllowingStateLoss lets the swap run even after the activity state
        // has been saved.
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo != null) {
            loadRoomBackground(mCurrentRoomInfo.getBackPic());
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (mRoomFragment == null) {
                mRoomFragment = PersonRoomFragment.newInstance(mCurrentRoomInfo.getUid(), false);
            }
            fragmentTransaction.replace(R.id.main_container, mRoomFragment).commitAllowingStateLoss();
        }
        dismissDialogs();
    }

    private void showPasswordDialog(RoomInfo roomInfo) {
        //1.判断当前Activity是否有效
        if (!isValid()) {
            return;
        }
        // Once destroyed, the activity closes instead of asking for a password.
        if (isDestroyed()) {
            finish();
            return;
        }
        pwdDialog = InputPwdDialogFragment.newInstance(getString(R.string.input_pwd), getString(R.string.ok), getString(R.string.cancel));
        // The callback receives this activity and the RoomInfo so it can handle the entered
        // password.
        PersonRoomPwdCallback personRoomPwdCallback = new PersonRoomPwdCallback(this, roomInfo);

        if (getSupportFragmentManager() == null) {
            return;
        }
        pwdDialog.show(getSupportFragmentManager(), "pwdDialog");
        pwdDialog.setDialogListener(personRoomPwdCallback);
    }


    /**
     * Called through the CoreClient mechanism for IIMRoomCoreClient, and only shows a toast.
     */
    @CoreClient(coreClientClass = IIMRoomCoreClient.class)
    public void onUpdateMyRoomRoleFail() {
        toast("操作太频繁，请30秒后再试");
    }

    @Override
    protected void onDestroy() {
        getDialogManager().dismissAll();
        // The password dialog is dismissed here only when it is added and the activity is not
        // finishing. The SVGA animation is cleared before the superclass teardown.
        if (pwdDialog != null && pwdDialog.isAdded() && !isFinishing()) {
            pwdDialog.dismiss();
            pwdDialog = null;
        }
        if (mSvgaImageView.isAnimating()) {
            mSvgaImageView.clearAnimation();
        }
        super.onDestroy();
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onLogout() {
        // On logout, clears the shared room data and closes.
        AvRoomDataManager.get().release();
        finish();
    }


    @Override
    public void requestRoomInfoFailView(String errorStr) {

        // When loading room info fails, the screen shows the error and closes.
        getDialogManager().dismissAll();
        toast(errorStr);
        finish();
    }

    @Override
    public void requestRoomInfoSuccessView(RoomInfo result) {
        // A null result is ignored and the waiting dialog stays.
        if (result == null) return;
        roomInfo = result;
        if (roomInfo.isRoomBlackState()) {
            enterRoomFail(400, "您已被管理员拉黑");
            return;
        }
        long userId = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        // The password is skipped when the room has none, when the current uid equals the room
        // uid, or when manager is set. Even then, userRoomIn with an empty password is called only
        // for a first entry or a room change.
        if (!result.hasPassword || userId == result.getUid() || result.manager) {
            if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(result.getUid())) {
                getPresenter().userRoomIn(result, "", followUid);
            }
            return;
        }
        // The password dialog is never opened while the activity is finishing.
        if (isFinishing()) return;
        showPasswordDialog(result);
    }

    //被拉黑进入房间
    @Override
    public void showBlackEnterRoomView() {
        // Same teardown as enterRoomFail, with the blacklist message.
        dismissDialogs();
        AvRoomDataManager.get().release();
        toast(getString(R.string.add_black_list));
        finish();
    }

    /**
     * The online count is not shown on this screen.
     */
    @Override
    public void onRoomOnlineNumberSuccess(int number) {

    }

    private void logRoomEntered() {
        // The current room must be set when this event arrives, because getRoomId is called
        // without a null check.
        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        Logger.i("进入房间成功：" + roomInfo.getRoomId());
        dismissDialogs();
    }

    /**
     * Closes all managed dialogs and the password dialog if one was created. pwdDialog keeps its
     * reference after the dismiss.
     */
    private void dismissDialogs() {
        getDialogManager().dismissAll();
        if (pwdDialog != null) {
            pwdDialog.dismiss();
        }
    }

    /**
     * Only blacklist and manager kick-outs close the screen. Any other reason just dismisses the
     * managed dialogs.
     */
    private void handleKickOut(ChatRoomKickOutEvent ke) {
        if (ke == null) {
            return;
        }
        ChatRoomKickOutEvent.ChatRoomKickOutReason reason = ke.getReason();
        getDialogManager().dismissAll();
        if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED) {
            toast(getString(R.string.add_black_list));
            finish();
        } else if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER) {
            toast(getString(R.string.kick_member_by_manager));
            finish();
        }
    }

}
