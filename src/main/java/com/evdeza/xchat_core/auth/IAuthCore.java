/*
 * Contract for auth: login by phone, WeChat, QQ or third-party ids, registration, SMS codes,
 * password reset, phone binding and the recommend flag. It also gives the current account, uid, IM
 * uid and ticket. Request methods return nothing; their outcome reaches IAuthClient listeners.
 */
package com.evdeza.xchat_core.auth;

import android.app.Activity;

import com.evdeza.xchat_framework.coremanager.IBaseCore;

/**
 * 登录、注册、票据相关。Results of the requests arrive through IAuthClient.
 */
public interface IAuthCore extends IBaseCore {

    /**
     * 绑定手机
     */
    void BinderPhone(long uid, String phone, String smsCode);

    /**
     * onLogin when an account is kept, otherwise onNeedLogin.
     */
    void autoLogin();

    AccountInfo getCurrentAccount();

    String getCurrentImUid();

    /**
     * FollowModel uses this as the follower's uid, and BillsCoreImpl sends it with every bills
     * request.
     */
    long getCurrentUid();

    /**
     * 绑定手机的验证码
     */
    void getSMSCode(String phone);

    ThirdUserInfo getThirdUserInfo();

    /**
     * Sent next to the current uid on every bills request in BillsCoreImpl.
     */
    String getTicket();

    boolean isLogin();

    /**
     * 是否已绑定手机
     */
    void isPhone(long uid);

    void login(String phoneNum, String password);

    void logout();

    void qqLogin(Activity activity, BaseUiListener baseUiListener);

    void qqLoginSuccess(Object response);

    void register(String phone, String smsCode, String password);

    /**
     * 重置密码
     */
    void requestResetPsw(String phone, String smsCode, String newPsw);

    void requestSMSCode(String phone, int type);

    void requestTicket();

    void requestWeChatInfo(String code);

    void setRecommend(boolean isRecommend);

    void setThirdUserInfo(ThirdUserInfo userInfo);

    /**
     * type 1 WeChat, 2 QQ
     */
    void thirdLogin(String openid, String unionid, int type);

    void thirdLoginFail(String errorStr);

    void wxLogin();
}
