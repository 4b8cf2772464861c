/*
 * Callbacks for the user's own decorations: loading a profile, changing whether a decoration is
 * worn, and buying one. Buy and profile failures carry a code and a message, while a failed state
 * change passes only the message.
 */
package com.evdeza.xchat_core.market.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.user.bean.UserInfo;

/**
 * 我的装扮: use, take off and buy.
 */
public interface MyDecorationsView extends MvpView {

    void requestUserInfoSuccess(UserInfo userInfo);

    void showErrorInfo(int code, String error);

    /**
     * state 0: put on, 1: taken off
     */
    void changeDecorationStateSuccess(UserInfo userInfo, int state);

    void changeDecorationStateFailed(String error);

    void buyDecorationSuccess(Decoration decoration);

    void buyDecorationFailed(int code, String error);
}
