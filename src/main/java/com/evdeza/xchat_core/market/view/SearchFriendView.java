/*
 * Callbacks SearchFriendPresent fires. List results come back with the page, type and search flag
 * of their request. A send reports either the target user or a server code and message.
 */
package com.evdeza.xchat_core.market.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.user.bean.UserInfo;

import java.util.List;

/**
 * 选择赠送装扮的好友: lists by type, or a search.
 */
public interface SearchFriendView extends MvpView {

    void getListSuccess(int page, List<UserInfo> userInfos, int type, boolean isSearch);

    void getListFail(int type, boolean isSearch);

    void sendDecorationSuccess(UserInfo targetUser);

    void sendDecorationFail(int code, String msg);
}
