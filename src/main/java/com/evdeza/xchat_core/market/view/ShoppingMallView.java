/*
 * Callbacks ShoppingMallPresent fires for loading a profile and for buying, sending or putting on
 * a decoration. Every failure except a state change carries a code, which is -1 when no server
 * result arrived. A successful state change also passes the updated profile.
 */
package com.evdeza.xchat_core.market.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.user.bean.UserInfo;

/**
 * 商城: buy, send, use.
 */
public interface ShoppingMallView extends MvpView {

    void requestUserInfoSuccess(UserInfo userInfo);

    void showErrorInfo(int errorCode, String errorMsg);

    void buyDecorationSuccess(Decoration decoration);

    void buyDecorationFailed(int errorCode, String errorInfo);

    void sendDecorationSuccess(UserInfo userInfo);

    void sendDecorationFailed(int errorCode, String errorInfo);

    void changeDecorationStateSuccess(UserInfo userInfo, int type);

    void changeDecorationStateFailed(String errorInfo);
}
