/*
 * Callbacks for the user's own blacklist. Only the success paths carry data: the blocked users, or
 * the uid just removed.
 */
package com.evdeza.xchat_core.setting;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.user.bean.UserInfo;

import java.util.List;

/**
 * 个人黑名单
 */
public interface PersonalBlacksView extends MvpView {

    void requestBlackMembersSuccess(List<UserInfo> list);

    void requestBlackMembersFail();

    void removeBlackMemberSuccess(long uid);

    void removeBlackMemberFail();
}
