/*
 * Callbacks for the room settings screen. Updating room info, updating the cover, loading all tags
 * and loading the charm setting each have a success call and a failure call carrying a string.
 * reQuestRoomInfo only delivers a RoomInfo and has no failure counterpart.
 */
package com.evdeza.xchat_core.room.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.home.bean.TabInfo;
import com.evdeza.xchat_core.room.bean.CharmValueBean;
import com.evdeza.xchat_core.room.bean.RoomInfo;

import java.util.List;

/**
 * 房间设置
 */
public interface IRoomSettingView extends MvpView {

    void reQuestRoomInfo(RoomInfo roomInfo);

    void updateRoomInfoSuccess(RoomInfo roomInfo);

    void updateRoomInfoFail(String error);

    void updateRoomCoverSuccess(String message);

    void updateRoomCoverFail(String error);

    void onResultRequestTagAllSuccess(List<TabInfo> data);

    void onResultRequestTagAllFail(String error);

    void requestCharmInfoSuccess(CharmValueBean charmValueBean);

    void requestCharmInfoFailed(String error);
}
