/*
 * Lists the results AddBlackListPresenter reports: add and remove outcomes, the black list as
 * platform user infos, and the IM profiles or the failure of loading them.
 */
package com.evdeza.papa.ui.im.avtivity;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

/**
 * View of AddBlackListPresenter, shared by the add/remove screen (AddBlackListActivity) and the
 * black list screen (BlackListManageActivity). Each screen overrides only the callbacks it shows,
 * so the rest are no-ops here.
 */
public interface AddBlackListView extends MvpView {

    default void onAddBlackListResult(boolean success) {
    }

    default void onRemoveBlackListResult(boolean success) {
    }

    /**
     * The users on the black list, to see whether the target is one of them.
     */
    default void onBlackListChecked(List<UserInfo> userInfoList) {
    }

    default void showMessage(String message) {
    }

    default void onBlackListLoaded(List<NimUserInfo> nimUserInfos) {
    }

    /**
     * Receives both thrown errors and IM failure codes, the latter wrapped as an exception
     * carrying the code.
     */
    default void onLoadFailed(Throwable throwable) {
    }
}
