/*
 * Listener for auth results: each request in IAuthCore reports through a success method and, for
 * most, a matching Fail method that carries an error string. Renaming a method here means its
 * notifier must change too.
 */
package com.evdeza.xchat_core.auth;

import com.evdeza.xchat_framework.coremanager.ICoreClient;

/**
 * AuthCoreImpl notifies these by name.
 */
public interface IAuthClient extends ICoreClient {

    void onLogin(AccountInfo accountInfo);

    void onLoginFail(String error);

    void onLogout();

    void onNeedLogin();

    void onRequestTicketFail(String error);

    void onRegister();

    void onRegisterFail(String error);

    void onSmsSuccess();

    void onSmsFail(String error);

    void onModifyPsw();

    void onModifyPswFail(String error);

    void onGetSMSCode();

    void onGetSMSCodeFail(String error);

    void onBinderPhone();

    void onBinderPhoneFail(String error);

    void onIsPhone();

    void onIsphoneFail(String error);

    void onSetRecommend();

    void onSetRecommendFail(String error);
}
