/*
 * Adapts the shared mic logic to IHomePartyView and adds the public chat message request. The
 * one-argument click overloads fill from with 0, and the avatar tap swaps its arguments before
 * reaching the base class. Each hook forwards to the matching view method. onClearCharm is the
 * exception: it picks success or failure by whether a bean came back.
 */
package com.evdeza.xchat_core.room.presenter;

import android.text.TextUtils;
import android.util.SparseArray;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.papa.libcommon.widget.ActionItem;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.bean.RoomMicInfo;
import com.evdeza.xchat_core.home.bean.BoxInfo;
import com.evdeza.xchat_core.room.bean.MicUserInfoBean;
import com.evdeza.xchat_core.room.bean.RequestCharmSwitch;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.view.IHomePartyView;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * 语音聊天室 房间页: mic seats and charm values, plus the public chat input.
 */
public class HomePartyPresenter extends BaseRoomMicPresenter<IHomePartyView> {

    /**
     * The party room's mic views report the layout mode first.
     */
    @Override
    public void avatarClick(int mic, int micPosition) {
        // The arguments are swapped: the first value is passed as from and the second as the seat
        // position. So avatarClick(2, 5) looks up seat 5 with from 2.
        super.avatarClick(micPosition, mic);
    }

    public void microPhonePositionClick(int micPosition) {
        microPhonePositionClick(micPosition, 0);
    }

    public void lockMicroClick(int micPosition) {
        lockMicroClick(micPosition, 0);
    }

    /**
     * 发公屏消息; the message reaches the room through the server.
     */
    public void sendTextMsg(String text, long uid) {
        // Empty text or no current room sends nothing. uid is the sender as passed in, not read
        // from the auth core.
        if (TextUtils.isEmpty(text) || roomUid() == 0) {
            return;
        }
        ApiManage.sendRoomTextMsg(roomUid(), uid, text, new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The outcome is only logged; the view gets no callback for either success or
                // failure.
                Logger.i("发送房间信息成功:");
            }

            @Override
            public void onFail(int code, String error) {
                Logger.e("发送房间信息失败:" + error);
            }
        });
    }

    @Override
    protected void onRoomInfo(IHomePartyView view, RoomInfo roomInfo) {
        view.requestRoomInfoSuccess(roomInfo);
    }

    @Override
    protected void onBoxSwitchInfo(IHomePartyView view, BoxInfo boxInfo) {
        view.requestBoxSwitchInfoSuccess(boxInfo);
    }

    @Override
    protected void onCharmValue(IHomePartyView view) {
        view.requestCharmValueSuccess();
    }

    @Override
    protected void onClearCharm(IHomePartyView view, RequestCharmSwitch bean, int code, String error) {
        // A null bean, including a success whose data was null, is reported as a failure with the
        // code from clearCharmValue.
        if (bean != null) {
            view.clearCharmValueSuccess(bean);
        } else {
            view.clearCharmValueFaile(code, error);
        }
    }

    @Override
    protected void onMicChanged(IHomePartyView view) {
        view.refreshMicPosition();
    }

    @Override
    protected void showAvatarDialog(IHomePartyView view, List<ActionItem> items, String uid, int micPosition) {
        // Despite its name here, the last argument holds avatarClick's from value.
        view.showMicAvatarClickDialog(items, uid, micPosition);
    }

    @Override
    protected void showOwnerDialog(IHomePartyView view, int from, RoomMicInfo roomMicInfo, int micPosition, long currentUid) {
        // The party view's owner dialog takes no from value, so it is dropped here.
        view.showOwnerClickDialog(roomMicInfo, micPosition, currentUid);
    }

    @Override
    protected SparseArray<ActionItem> avatarItems(IHomePartyView view, int micPosition, MicUserInfoBean user, RoomInfo roomInfo) {
        return view.getAvatarButtonItemList(micPosition, user, roomInfo);
    }
}
