/*
 * Callbacks delivering a room's list of RoomConsumeInfo spending records, or an error message.
 */
package com.evdeza.xchat_core.room.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.room.queue.bean.RoomConsumeInfo;

import java.util.List;

public interface ILightChatConsumeView extends MvpView {

    void onGetRoomConsumeListSuccess(List<RoomConsumeInfo> infos);

    void onGetRoomConsumeListFail(String error);

}
