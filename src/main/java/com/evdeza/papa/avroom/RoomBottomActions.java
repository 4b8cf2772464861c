/*
 * Bottom bar actions for an ordinary room, built around an Activity. Mic toggling flips the shared
 * need-open flag and the RTC mute state for a seated, unlocked, non-audience user, then redraws
 * the mic button from RtcEngineManager. A user without a seat makes it post a room event instead.
 * The input dialog is made once and reused, the gift dialog is rebuilt on every call, and the face
 * dialog is dropped when dismissed. The AudioPlayer helper exists only after onViewAttached
 * receives a view.
 */
package com.evdeza.papa.avroom;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.evdeza.papa.audio.musicbox.AudioPlayer;
import com.evdeza.papa.avroom.seedbean.SeedBeanActivity;
import com.evdeza.papa.avroom.widget.BottomView;
import com.evdeza.papa.hall.HallAndMsgActivity;
import com.evdeza.papa.ui.widget.GiftDialog;
import com.evdeza.papa.ui.widget.InputMessageDialog;
import com.evdeza.papa.ui.widget.dynamicface.DynamicFaceDialog;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.manager.RtcEngineManager;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

public class RoomBottomActions extends BottomActions {

    private AudioPlayer helper;
    /**
     * Used both as the context for dialogs and as the Activity that HallAndMsgActivity and
     * SeedBeanActivity start from.
     */
    private Activity activity;
    private InputMessageDialog inputDialog;
    private GiftDialog giftDialog;
    private GiftDialog.GiftActionListener giftListener;
    private DynamicFaceDialog dynamicFaceDialog;

    public RoomBottomActions(@NonNull Activity activity, @NonNull GiftDialog.GiftActionListener giftListener) {
        this.activity = activity;
        this.giftListener = giftListener;
    }

    @Override
    public void toggleMic(BottomView mBottomView) {
        // The seat is looked up by the current uid as a string. A user with no seat entry or no
        // mic info gets the room event posted in the else branch instead of a toggle.
        RoomQueueInfo mRoomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        if (mRoomQueueInfo != null && mRoomQueueInfo.mRoomMicInfo != null) {
            if (mRoomQueueInfo.mRoomMicInfo.isMicMute()) {
                return;
            }
            // 观众不需要打开mic
            if (RtcEngineManager.get().isAudienceRole) {
                return;
            }
            // Flips the need-open flag and the RTC mute state together. updateMicButtons then
            // draws the button from the resulting isMute.
            AvRoomDataManager.get().mIsNeedOpenMic = !AvRoomDataManager.get().mIsNeedOpenMic;
            RtcEngineManager.get().setMuteClick(!RtcEngineManager.get().isMute);
            updateMicButtons(mBottomView);
        } else {
            // current user holds no mic seat
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(48));
        }

    }

    @Override
    public void showDynamicFace() {
        if (dynamicFaceDialog == null) {
            dynamicFaceDialog = new DynamicFaceDialog(activity);
            // Dismissing clears the field, so the next call builds a new face dialog.
            dynamicFaceDialog.setOnDismissListener(dialog -> dynamicFaceDialog = null);
        }
        // Guards against calling show a second time while the dialog is already showing.
        if (!dynamicFaceDialog.isShowing()) {
            dynamicFaceDialog.show();
        }
    }

    @Override
    public void showGiftDialog() {
        // Any earlier gift dialog is dismissed before a new one is made, so at most one from this
        // object is open.
        if (giftDialog != null) {
            giftDialog.dismiss();
            giftDialog = null;
        }
        giftDialog = new GiftDialog(activity, null);
        giftDialog.setActionListener(giftListener);
        giftDialog.show();
    }


    @Override
    public void openHall() {
        HallAndMsgActivity.start(activity);
    }

    @Override
    public void showInputMessage() {
        // The input dialog and its send listener are set up once; later calls only show it again.
        if (inputDialog == null) {
            inputDialog = new InputMessageDialog(activity);
            inputDialog.setOnSendListener(messageData -> {
                RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                // Messages are skipped when no room is current or the text is empty.
                if (mCurrentRoomInfo == null || TextUtils.isEmpty(messageData)) {
                    return;
                }
                long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
                // Addressed with the room's uid and the sender's uid; the result is only logged.
                ApiManage.sendRoomTextMsg(mCurrentRoomInfo.getUid(), uid, messageData,
                        new SendRoomMessageCallbackForRoom(this));
            });
        }
        inputDialog.show();
    }


    @Override
    public void onViewAttached(View view) {
        // A null view is ignored. Repeated calls reuse one AudioPlayer and only set its rotate
        // view.
        if (view != null) {
            if (helper == null) {
                helper = new AudioPlayer(activity);
            }
            helper.setRotateView(view);
        }
    }

    /**
     * Refreshes the volume only once onViewAttached has made the helper.
     */
    public void startHelper() {
        if (helper != null) {
            helper.refreshVolume();
        }
    }

    public void stopHelper() {
        if (helper != null) {
            helper.release();
        }
    }

    @Override
    public void openSeedBean() {
        SeedBeanActivity.start(activity);
    }

    @Override
    public void toggleRemoteMute(BottomView mBottomView) {
        // Flips remote mute on the RTC engine. The button changes only while a room is current,
        // showing open when remote mute is off.
        RtcEngineManager.get().setRemoteMuteClick(!RtcEngineManager.get().isRemoteMute);
        if (AvRoomDataManager.get().mCurrentRoomInfo != null)
            mBottomView.setRemoteMuteOpen(!RtcEngineManager.get().isRemoteMute);
    }

    /**
     * Button states: no current room, or audience role, gives disabled and off. Otherwise the
     * button is enabled, and open exactly when isMute is false.
     */
    private void updateMicButtons(BottomView mBottomView) {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            if (RtcEngineManager.get().isAudienceRole) {
                mBottomView.setMicBtnEnable(false);
                mBottomView.setMicBtnOpen(false);
            } else {
                if (RtcEngineManager.get().isMute) {
                    mBottomView.setMicBtnEnable(true);
                    mBottomView.setMicBtnOpen(false);
                } else {
                    mBottomView.setMicBtnEnable(true);
                    mBottomView.setMicBtnOpen(true);
                }
            }

        } else {
            mBottomView.setMicBtnEnable(false);
            mBottomView.setMicBtnOpen(false);
        }
    }
}
