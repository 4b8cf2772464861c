/*
 * Bottom bar actions for the PK room. Mic toggling only works for a user who holds a mic seat that
 * is not mute-locked and who is not in the audience role. It flips the shared need-open flag and
 * the RTC mute state, then redraws the mic button from RtcEngineManager. Dialogs are handled three
 * ways: the input dialog is reused, the gift dialog is rebuilt on every call, and the face dialog
 * is dropped when dismissed. The AudioPlayer helper is made on the first onViewAttached with a
 * non-null view; startHelper and stopHelper do nothing before that.
 */
package com.evdeza.papa.avroom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.evdeza.papa.audio.musicbox.AudioPlayer;
import com.evdeza.papa.avroom.seedbean.SeedBeanActivity;
import com.evdeza.papa.avroom.widget.BottomView;
import com.evdeza.papa.hall.HallAndMsgActivity;
import com.evdeza.papa.ui.widget.GiftDialogByPkRoom;
import com.evdeza.papa.ui.widget.InputMessageDialog;
import com.evdeza.papa.ui.widget.dynamicface.DynamicFaceDialog;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.RtcEngineManager;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

public class PkRoomBottomActions extends BottomActions {

    private AudioPlayer helper;
    private InputMessageDialog inputDialog;
    private GiftDialogByPkRoom pkGiftDialog;
    private GiftDialogByPkRoom.GiftSendListener giftListener;
    private DynamicFaceDialog dynamicFaceDialog;
    /**
     * openHall and openSeedBean cast this to Activity, so those two calls need an Activity
     * context.
     */
    private Context context;

    public PkRoomBottomActions(@NonNull Context context, @NonNull GiftDialogByPkRoom.GiftSendListener giftListener) {
        this.context = context;
        this.giftListener = giftListener;
    }

    @Override
    public void toggleMic(BottomView mBottomView) {
        // The seat is looked up by the current uid as a string. With no seat entry or no mic info,
        // the method returns and changes nothing.
        RoomQueueInfo mRoomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        if (mRoomQueueInfo != null && mRoomQueueInfo.mRoomMicInfo != null) {
            if (mRoomQueueInfo.mRoomMicInfo.isMicMute()) {
                return;
            }
            // 观众不需要打开mic
            if (RtcEngineManager.get().isAudienceRole) {
                return;
            }
            // The need-open flag and the RTC mute state are both flipped. updateMicButtons then
            // reads isMute back from RtcEngineManager to draw the button.
            AvRoomDataManager.get().mIsNeedOpenMic = !AvRoomDataManager.get().mIsNeedOpenMic;
            RtcEngineManager.get().setMuteClick(!RtcEngineManager.get().isMute);
            updateMicButtons(mBottomView);
        }
    }

    @Override
    public void showDynamicFace() {
        if (dynamicFaceDialog == null) {
            dynamicFaceDialog = new DynamicFaceDialog(context);
            // Dismissing clears the field, so the next call builds a fresh face dialog.
            dynamicFaceDialog.setOnDismissListener(dialog -> dynamicFaceDialog = null);
        }
        // Guards against calling show on a dialog that is already showing.
        if (!dynamicFaceDialog.isShowing()) {
            dynamicFaceDialog.show();
        }
    }

    @Override
    public void showGiftDialog() {
        // Any earlier gift dialog is dismissed and replaced, so this object has at most one open
        // and each one starts with new state.
        if (pkGiftDialog != null) {
            pkGiftDialog.dismiss();
            pkGiftDialog = null;
        }
        pkGiftDialog = new GiftDialogByPkRoom(context, null);
        pkGiftDialog.setSendListener(giftListener);
        pkGiftDialog.show();
    }


    @Override
    public void openHall() {
        HallAndMsgActivity.start((Activity) context);
    }

    @Override
    public void showInputMessage() {
        // Created once, with one send listener. Later calls show the same dialog again.
        if (inputDialog == null) {
            inputDialog = new InputMessageDialog(context);
            inputDialog.setOnSendListener(messageData -> {
                RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                // With no current room or empty text, the message is dropped without any feedback.
                if (mCurrentRoomInfo == null || TextUtils.isEmpty(messageData)) {
                    return ;
                }
                long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
                // Sent with the current room's uid and the sender's uid; the callback only logs
                // the result.
                ApiManage.sendRoomTextMsg(mCurrentRoomInfo.getUid(), uid, messageData,
                        new SendRoomMessageCallbackForPkRoom(this));
            });
        }
        inputDialog.show();
    }

    @Override
    public void openSeedBean() {
        SeedBeanActivity.start((Activity) context);
    }


    @Override
    public void onViewAttached(View view) {
        // A null view is ignored. Later calls keep the same AudioPlayer and only point it at the
        // new view.
        if (view != null) {
            if (helper == null) {
                helper = new AudioPlayer(context);
            }
            helper.setRotateView(view);
        }
    }

    public void startHelper() {
        if (helper != null) {
            helper.refreshVolume();
        }
    }

    public void stopHelper() {
        if (helper != null) {
            // Releases the player if one exists; nothing happens before onViewAttached has made
            // one.
            helper.release();
        }
    }

    @Override
    public void toggleRemoteMute(BottomView mBottomView) {
        // Flips remote mute on the RTC engine. The button is only updated while a room is current,
        // and it shows open when remote mute is off.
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
