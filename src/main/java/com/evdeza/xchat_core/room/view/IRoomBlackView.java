/*
 * Callbacks for a room's blacklist: the loaded users or a failure code and message, then the
 * outcome of removing an entry.
 */
package com.evdeza.xchat_core.room.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.user.bean.UserInfo;

import java.util.List;

/**
 * 房间黑名单
 */
public interface IRoomBlackView extends MvpView {

    void queryBlackListSuccess(List<UserInfo> blacks);

    void queryBlackListFail(int code, String error);

    void removeBlackListSuccess();

    void removeBlackListFaile(int code, String error);
}
