/*
 * Both outcomes of saving the room notice arrive only as a message string.
 */
package com.evdeza.xchat_core.room.view;

import com.evdeza.papa.libcommon.base.MvpView;

/**
 * 房间公告
 */
public interface IRoomNoticeView extends MvpView {

    void settingNoticeSuccess(String message);

    void settingNoticeFaile(String message);
}
