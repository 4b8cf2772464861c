/*
 * View contract for a personal room screen. It matches IHomePartyView's room, box, charm and mic
 * callbacks, with two differences. Its owner-tap dialog also receives a from value, and
 * showCharmValueTabSuccess tells the view whether to show the charm tab.
 */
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

public interface IPersonFragmentRoomView extends MvpView {

    void requestRoomInfoSuccess(RoomInfo roomInfo);

    void requestBoxSwitchInfoSuccess(BoxInfo boxInfo);

    void requestCharmValueSuccess();

    void clearCharmValueSuccess(RequestCharmSwitch bean);

    void clearCharmValueFaile(int code, String error);

    void refreshMicPosition();

    void showMicAvatarClickDialog(List<ActionItem> actionItemList, String popUpId, int position);

    /**
     * The extra from argument is passed before the mic info, slot index and current uid.
     */
    void showOwnerClickDialog(int from, RoomMicInfo roomMicInfo, int index, long currentUid);

    SparseArray<ActionItem> getAvatarButtonItemList(int index, MicUserInfoBean micUserInfoBean, RoomInfo roomInfo);

    void showCharmValueTabSuccess(boolean isShow);


}
