/*
 * Callback contract for a profile screen. It receives user info, the room a user is playing in, a
 * follow flag, the follow-update message, and errors with a numeric code.
 */
package com.evdeza.xchat_core.home.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.user.bean.UserInfo;

public interface IMineFragmentView extends MvpView {

    void requestUserInfoSuccess(UserInfo userInfo);

    void requestUserPlayingRoonSuccess (RoomInfo roomInfo);

    void showErrorInfo(int errorNo, String msg);

    void requestIsFollowSuccess(boolean data);

    void requestUpdateFollowStatusSuccess(String msg);
}
