/*
 * View contract for a PK room screen. It has the personal room's room, box, charm, mic-dialog and
 * charm-tab callbacks. It adds PK switch state and PK ranking results, whose failures carry a
 * numeric code with the text. The owner-tap dialog takes the same from argument as in
 * IPersonFragmentRoomView.
 */
package com.evdeza.xchat_core.room.view;

import android.util.SparseArray;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.papa.libcommon.widget.ActionItem;
import com.evdeza.xchat_core.bean.RoomMicInfo;
import com.evdeza.xchat_core.home.bean.BoxInfo;
import com.evdeza.xchat_core.room.bean.FindPkRankingListBean;
import com.evdeza.xchat_core.room.bean.FindPkSwitchBean;
import com.evdeza.xchat_core.room.bean.MicUserInfoBean;
import com.evdeza.xchat_core.room.bean.RequestCharmSwitch;
import com.evdeza.xchat_core.room.bean.RoomInfo;

import java.util.List;

public interface IPkFragmentRoomView extends MvpView {

    void requestRoomInfoSuccess(RoomInfo roomInfo);

    void requestBoxSwitchInfoSuccess(BoxInfo boxInfo);

    void requestCharmValueSuccess();

    /**
     * Delivers the PK switch state as a FindPkSwitchBean, or a failure with a code and message.
     */
    void requestFindPkSwitchSuccess(FindPkSwitchBean bean);

    void requestFindPkSwitchFaile(int code, String error);

    /**
     * Delivers the PK room's ranking data as a FindPkRankingListBean.
     */
    void requestPkRoomTopInfoSuccess(FindPkRankingListBean bean);

    void requestPkRoomTopInfoFaile(int code, String error);

    void clearCharmValueSuccess(RequestCharmSwitch bean);

    void clearCharmValueFaile(int code, String error);

    void refreshMicPosition();

    void showMicAvatarClickDialog(List<ActionItem> actionItemList, String popUpId, int position);

    void showOwnerClickDialog(int from, RoomMicInfo roomMicInfo, int index, long currentUid);

    SparseArray<ActionItem> getAvatarButtonItemList(int index, MicUserInfoBean micUserInfoBean, RoomInfo roomInfo);

    void showCharmValueTabSuccess(boolean isShow);

}
