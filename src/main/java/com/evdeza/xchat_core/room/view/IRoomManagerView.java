/*
 * Callbacks for a room's manager list: the loaded users or a failure, then the outcome of marking
 * a manager, whose success reports only the account string.
 */
package com.evdeza.xchat_core.room.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.user.bean.UserInfo;

import java.util.List;

/**
 * 房间管理员
 */
public interface IRoomManagerView extends MvpView {

    void queryManagerListSuccess(List<UserInfo> managers);

    void queryManagerListFail(int code, String error);

    /**
     * account: the manager that was removed
     */
    void markManagerListSuccess(String account);

    void markManagerListFail(int code, String error);
}
