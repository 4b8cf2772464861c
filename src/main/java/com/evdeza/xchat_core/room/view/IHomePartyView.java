package com.evdeza.xchat_core.room.view;

import android.util.SparseArray;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.papa.libcommon.widget.ActionItem;
import com.evdeza.xchat_core.bean.RoomMicInfo;
import com.evdeza.xchat_core.home.bean.BoxInfo;
import com.evdeza.xchat_core.room.bean.MicUserInfoBean;
import com.evdeza.xchat_core.room.bean.RequestCharmSwitch;
import com.evdeza.xchat_core.room.bean.RoomInfo;

import java.util.List;

/**
 * View contract for a party room screen. It receives room info and box-switch info, charm-value
 * fetch and clear results, and requests to redraw mic positions. It also shows dialogs when a mic
 * avatar or the owner is tapped. getAvatarButtonItemList is the one method that returns data: the
 * view builds the action items for a mic slot and the caller can then show them.
 */
public interface IHomePartyView extends MvpView {

    void requestRoomInfoSuccess(RoomInfo roomInfo);

    void requestBoxSwitchInfoSuccess(BoxInfo boxInfo);

    void requestCharmValueSuccess();

    void clearCharmValueSuccess(RequestCharmSwitch bean);

    void clearCharmValueFaile(int code, String error);

    void refreshMicPosition();

    void showMicAvatarClickDialog(List<ActionItem> actionItemList, String popUpId, int position);

    void showOwnerClickDialog(RoomMicInfo roomMicInfo, int index, long currentUid);

    /**
     * Returns the action items keyed by int, built from the slot index, the user on that mic and
     * the room.
     */
    SparseArray<ActionItem> getAvatarButtonItemList(int index, MicUserInfoBean micUserInfoBean, RoomInfo roomInfo);

}
