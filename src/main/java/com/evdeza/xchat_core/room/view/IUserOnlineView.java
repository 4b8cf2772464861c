/*
 * Every result or failure carries the page it belongs to, so the view can place it correctly.
 */
package com.evdeza.xchat_core.room.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.room.bean.OnlineChatMember;

import java.util.List;

/**
 * 房间在线用户, page by page.
 */
public interface IUserOnlineView extends MvpView {

    void onRequestOnlineUsersSuccess(List<OnlineChatMember> data, int page);

    void onRequestOnlineUsersFail(String error, int page);
}
