/*
 * Handles account sign-in for the app: password login, registration, password reset, SMS codes,
 * phone binding, and QQ or WeChat login. Each one is a call on the Retrofit Api interface, and its
 * result is broadcast to IAuthClient listeners through notifyClients with an event name. Every
 * login route ends on the same path: the server's LoginResult becomes currentAccountInfo and is
 * written to DemoCache, then requestTicket trades its access token for a TicketInfo, and only then
 * does onLogin fire. The account and the ticket are the shared state; the constructor restores
 * them from DemoCache, and reset replaces them with empty objects. Rx calls run on the io
 * scheduler and deliver their results on the Android main thread.
 */
package com.evdeza.xchat_core.auth;

import android.app.Activity;
import android.text.TextUtils;

import com.evdeza.xchat_framework.util.util.StringUtils;
import com.evdeza.papa.utils.DesUtil;
import com.evdeza.papa.utils.GsonUtils;
import com.evdeza.xchat_core.DemoCache;
import com.evdeza.xchat_core.OldHttpObserver;
import com.evdeza.xchat_core.bean.QQLoginUnionidBean;
import com.evdeza.xchat_core.bean.response.RequestError;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.bean.response.result.LoginResult;
import com.evdeza.xchat_core.bean.response.result.RegisterResult;
import com.evdeza.xchat_core.bean.response.result.TicketResult;
import com.evdeza.xchat_core.linked.ILinkedCore;
import com.evdeza.xchat_core.linked.LinkedInfo;
import com.evdeza.xchat_core.statistic.StatisticManager;
import com.evdeza.xchat_core.utils.APIEncryptUtil;
import com.evdeza.xchat_core.utils.Logger;
import com.evdeza.xchat_framework.coremanager.BaseCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.DeviceUtils;
import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.tencent.bugly.Bugly;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import okhttp3.internal.platform.Platform;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class AuthCoreImpl extends BaseCore implements IAuthCore {

    /**
     * Sent as the type parameter of thirdLogin. LOGIN_TYPE_QQ also selects the qq_login_finish
     * statistic event; any other value selects the WeChat one.
     */
    public static final int LOGIN_TYPE_WE_CHAT = 1;//微信登录
    public static final int LOGIN_TYPE_QQ = 2;//QQ登录
    private static final String TAG = "AuthCoreImpl";
    /**
     * Created and registered once in the constructor. wxLogin uses it both to check that WeChat is
     * installed and to send the auth request.
     */
    private final IWXAPI mWxApi;
    /**
     * Cleared by both requestTicket callbacks; otherwise it changes only through setRequestTicket.
     */
    private boolean isRequestTicket;
    /**
     * The session in force: its access token decides isLogin and feeds requestTicket. The
     * constructor and reset keep it non-null, but a successful login replaces it with whatever
     * LoginResult.getData returns, so the getters still guard against null.
     */
    private AccountInfo currentAccountInfo;
    /**
     * Ticket list from the last successful requestTicket; getTicket reads its first entry.
     */
    private TicketInfo ticketInfo;
    private Api api;
    /**
     * Third-party profile, filled asynchronously by getQqUserInfo or requestWeChatInfo, so it can
     * still be empty when it is read.
     */
    private ThirdUserInfo mThirdUserInfo = new ThirdUserInfo();
    private Tencent mTencent;
    private Platform qq;
    private Platform wechat;

    /**
     * Restores the persisted session so autoLogin can answer without a network call. When nothing
     * is cached, empty objects are used so both fields start non-null.
     */
    public AuthCoreImpl() {
        currentAccountInfo = DemoCache.readCurrentAccountInfo();
        ticketInfo = DemoCache.readTicketInfo();
        if (currentAccountInfo == null) {
            currentAccountInfo = new AccountInfo();
        }
        if (ticketInfo == null) {
            ticketInfo = new TicketInfo();
        }
        api = ServiceFactory.create(Api.class);

        // The app id is registered before wxLogin calls sendReq on this instance.
        mWxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID", false);
        mWxApi.registerApp("YOUR_WX_APP_ID");

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
    }

    /**
     * Encrypts a password with DesUtil before login, register and reset send it. If encryption
     * throws, the stack trace is printed and the empty string is returned.
     */
    private String DESAndBase64(String pwd) {
        String result = "";
        try {
            result = DesUtil.encrypt(pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches the QQ nickname, gender and avatar using the token set in qqLoginSuccess, and copies
     * them into mThirdUserInfo when the SDK calls back. The method returns at once; a JSON error
     * stops the copying midway and leaves any fields not yet reached unchanged.
     */
    private void getQqUserInfo() {
        QQToken qqToken = mTencent.getQQToken();
        UserInfo info = new UserInfo(getContext(), qqToken);
        info.getUserInfo(new BaseUiListener() {
            @Override
            public void onComplete(Object o) {
                if (null != o) {
                    try {
                        // Recreated here because setThirdUserInfo may have stored null.
                        if (null == mThirdUserInfo) {
                            mThirdUserInfo = new ThirdUserInfo();
                        }
                        mThirdUserInfo.setUserName(((JSONObject) o).getString("nickname"));
                        mThirdUserInfo.setUserGender(((JSONObject) o).getString("gender"));
                        mThirdUserInfo.setUserIcon(((JSONObject) o).getString("figureurl_qq"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Clears the in-memory and the cached session together, writing fresh instances rather than
     * null, so the next constructor run restores empty objects.
     */
    private void reset() {
        currentAccountInfo = new AccountInfo();
        ticketInfo = new TicketInfo();
        DemoCache.saveCurrentAccountInfo(new AccountInfo());
        DemoCache.saveTicketInfo(new TicketInfo());
    }

    /**
     * Binds a phone to the signed-in account. The request carries the current uid and ticket, so
     * requestTicket must have succeeded first; otherwise getTicket supplies the empty string.
     */
    @Override
    public void BinderPhone(long uid, String phone, String smsCode) {
        api.bindPhone(String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()), phone, smsCode, CoreManager.getCore(IAuthCore.class).getTicket())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<ServiceResult>() {
                    @Override
                    public void onFail(RequestError error) {
                        notifyClients(IAuthClient.class, "onBinderPhoneFail", error.getErrorStr());
                    }

                    @Override
                    public void onSuccess(ServiceResult response) {
                        // A null body sends no event. A body with isSuccess false is reported
                        // through the same fail event as a transport error, carrying the server
                        // message.
                        if (response != null) {
                            if (response.isSuccess()) {
                                notifyClients(IAuthClient.class, "onBinderPhone");
                            } else {
                                notifyClients(IAuthClient.class, "onBinderPhoneFail", response.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Decides from the cached session alone: a stored access token fires onLogin with the cached
     * account; otherwise onNeedLogin fires.
     */
    @Override
    public void autoLogin() {
        if (!isLogin()) {
            notifyClients(IAuthClient.class, "onNeedLogin");
        } else {
            // Tags crash reports with the uid, as requestTicket does after a fresh login.
            Bugly.setUserId(getContext(), CoreManager.getCore(IAuthCore.class).getCurrentUid() + "");
            notifyClients(IAuthClient.class, "onLogin", currentAccountInfo);
        }
    }

    @Override
    public AccountInfo getCurrentAccount() {
        return currentAccountInfo;
    }

    /**
     * Returns the empty string when there is no account object, and getCurrentUid returns 0 in
     * that case.
     */
    @Override
    public String getCurrentImUid() {
        return currentAccountInfo == null ? "" : currentAccountInfo.getImUid();
    }

    @Override
    public long getCurrentUid() {
        return currentAccountInfo == null ? 0 : currentAccountInfo.getUid();
    }

    /**
     * Requests an SMS code from /withDraw/phoneCode. APIEncryptUtil packs the phone into an
     * encrypted params string plus a signature, rather than sending it as a plain query value like
     * the other calls.
     */
    @Override
    public void getSMSCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);

        String p = "";
        String s = "";
        // If encryption or signing throws, the request is still sent, with any value not yet
        // computed left as the empty string.
        try {
            p = APIEncryptUtil.encryptParams(params);
            s = APIEncryptUtil.paramsToSign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        api.getSMSCode(p, s)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<ServiceResult>() {
                    @Override
                    public void onFail(RequestError error) {
                        notifyClients(IAuthClient.class, "onGetSMSCodeFail", error.getErrorStr());
                    }

                    @Override
                    public void onSuccess(ServiceResult response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                notifyClients(IAuthClient.class, "onGetSMSCode");
                            } else {
                                notifyClients(IAuthClient.class, "onGetSMSCodeFail", response.getMessage());
                            }
                        }
                    }
                });
    }

    @Override
    public ThirdUserInfo getThirdUserInfo() {
        return this.mThirdUserInfo;
    }

    /**
     * The session ticket is the first entry of the ticket list. With no ticket info, a null list
     * or an empty list, the result is the empty string, never null.
     */
    @Override
    public String getTicket() {
        if (ticketInfo != null && ticketInfo.getTickets() != null && ticketInfo.getTickets().size() > 0) {
            return ticketInfo.getTickets().get(0).getTicket();
        }
        return "";
    }

    /**
     * True only when an account exists and its access token is non-empty; the ticket is not
     * checked.
     */
    @Override
    public boolean isLogin() {
        return currentAccountInfo != null && !(StringUtils.isEmpty(currentAccountInfo.getAccess_token())) &&
                currentAccountInfo.getAccess_token() != null;
    }

    /**
     * Asks whether uid has a bound phone. The event names differ in case (onIsPhone versus
     * onIsphoneFail) and are passed as strings, so a rename must keep them matched to IAuthClient.
     */
    @Override
    public void isPhone(long uid) {
        api.isBindPhone(String.valueOf(uid)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<ServiceResult>() {
                    @Override
                    public void onFail(RequestError error) {
                        notifyClients(IAuthClient.class, "onIsphoneFail", error.getErrorStr());
                    }

                    @Override
                    public void onSuccess(ServiceResult response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                notifyClients(IAuthClient.class, "onIsPhone");
                            } else {
                                notifyClients(IAuthClient.class, "onIsphoneFail", response.getMessage());
                            }
                        }
                    }
                });
    }

    public boolean isRequestTicket() {
        return isRequestTicket;
    }

    /**
     * Password login with the password grant. The phone number is sent as both phone and username,
     * the device id goes in the version field, and the password is DES-encrypted.
     */
    @Override
    public void login(String phoneNum, String password) {
        api.login(phoneNum, DeviceUtils.getDeviceId(getContext()), "YOUR_CLIENT_ID", phoneNum, DESAndBase64(password), "password", "YOUR_CLIENT_SECRET")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<LoginResult>() {
                    @Override
                    public void onFail(RequestError error) {
                        Logger.error(TAG, error.getErrorStr());
                        notifyClients(IAuthClient.class, "onLoginFail", error.getErrorStr());
                    }

                    @Override
                    public void onSuccess(LoginResult response) {
                        if (response.isSuccess()) {
                            StatisticManager.getInstance().sendUmeng("pwd_login_finish", null);
                            AuthCoreImpl.this.currentAccountInfo = response.getData();
                            DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                            requestTicket();
                        } else {
                            // Clears any earlier session and fires onLogout before onLoginFail,
                            // the reverse of the order thirdLogin uses.
                            logout();
                            notifyClients(IAuthClient.class, "onLoginFail", response.getCode() + "错误," + response.getMessage());
                        }
                    }
                });
    }

    /**
     * Listeners receive onLogout while the old session is still in place; reset then wipes it.
     */
    @Override
    public void logout() {
        notifyClients(IAuthClient.class, "onLogout");
        reset();
    }

    /**
     * Logs the QQ SDK out first so each call starts a fresh authorization with scope all. The
     * listener receives the SDK result.
     */
    @Override
    public void qqLogin(Activity activity, BaseUiListener baseUiListener) {
        mTencent.logout(getContext());
        mTencent.login(activity, "all", baseUiListener);
    }

    /**
     * Second QQ step. It takes the JSON from the QQ login, installs its openid and token in the
     * SDK, and starts the profile fetch. It then asks the QQ graph endpoint for the unionid, and
     * the openid and unionid go to thirdLogin as LOGIN_TYPE_QQ.
     */
    @Override
    public void qqLoginSuccess(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            // the response carries the access token, so it is not logged
            com.orhanobut.logger.Logger.e("qq login");
            // getString throws on a missing key, and the outer catch reports that as a QQ login
            // failure.
            final String openId = jsonObject.getString("openid");
            final String accessToken = jsonObject.getString("access_token");
            String expiresIn = jsonObject.getString("expires_in");

            mTencent.setOpenId(openId);
            mTencent.setAccessToken(accessToken, expiresIn);

            getQqUserInfo();

            String url = "https://graph.qq.com/oauth2.0/me";

            // Uses a Retrofit Call with enqueue rather than Rx; the @Url argument replaces the
            // base URL with this absolute address.
            api.requestQQUnionid(url, accessToken, 1).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            String res = response.body().string();
                            // the body is a JSONP-style callback; keep only the JSON object
                            res = res.substring(res.indexOf("{"), res.indexOf("}") + 1);
                            QQLoginUnionidBean bean = GsonUtils.fromJson(res, QQLoginUnionidBean.class);
                            // A null bean or an empty unionid counts as failure, and thirdLogin is
                            // not called.
                            if (bean != null && !TextUtils.isEmpty(bean.unionid)) {
                                thirdLogin(openId, bean.unionid, LOGIN_TYPE_QQ);
                            } else {
                                thirdLoginFail("QQ登录失败");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        thirdLoginFail("QQ登录失败");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    thirdLoginFail("QQ登录失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            thirdLoginFail("QQ登录失败");
        }
    }

    /**
     * Registers with the DES-encrypted password and os fixed to android. The linkedme channel is
     * attached only when ILinkedCore has a non-empty one; otherwise null is passed, and Retrofit
     * leaves a null query value out. Success fires onRegister only; it does not sign in.
     */
    @Override
    public void register(String phone, String smsCode, String password) {
        LinkedInfo linkedInfo = CoreManager.getCore(ILinkedCore.class).getLinkedInfo();
        String linkedmeChannel = null;
        if (linkedInfo != null && !StringUtils.isEmpty(linkedInfo.getChannel())) {
            linkedmeChannel = linkedInfo.getChannel();
        }
        api.register(phone, smsCode, DESAndBase64(password), "android", linkedmeChannel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<RegisterResult>() {
                    @Override
                    public void onFail(RequestError error) {
                        notifyClients(IAuthClient.class, "onRegisterFail", error.getErrorStr());
                    }

                    @Override
                    public void onSuccess(RegisterResult response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                notifyClients(IAuthClient.class, "onRegister");
                            } else {
                                notifyClients(IAuthClient.class, "onRegisterFail", response.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Resets the password using an SMS code; the new password is encrypted the same way as at
     * login. Both outcomes go out as onModifyPsw events.
     */
    @Override
    public void requestResetPsw(String phone, String smsCode, String newPsw) {
        api.requestResetPsw(phone, smsCode, DESAndBase64(newPsw))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<ServiceResult>() {
                    @Override
                    public void onFail(RequestError error) {
                        Logger.error(TAG, error.getErrorStr());
                        notifyClients(IAuthClient.class, "onModifyPswFail", error.getErrorStr());
                        String e2 = error.getErrorStr().toString();
                        System.out.println("e2" + e2);
                    }

                    @Override
                    public void onSuccess(ServiceResult response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                notifyClients(IAuthClient.class, "onModifyPsw");
                            } else {
                                notifyClients(IAuthClient.class, "onModifyPswFail", response.getMessage());
                                String e1 = response.getErrorMessage().toString();
                                System.out.println("e1" + e1);
                            }
                        }
                    }
                });
    }

    /**
     * Uses the same encrypted-params scheme as getSMSCode, with the code type added, and posts to
     * /acc/sms.
     */
    @Override
    public void requestSMSCode(String phone, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", type + "");

        String p = "";
        String s = "";
        try {
            p = APIEncryptUtil.encryptParams(params);
            s = APIEncryptUtil.paramsToSign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        api.requestSMSCode(p, s)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<ServiceResult>() {
                    @Override
                    public void onFail(RequestError error) {
                        notifyClients(IAuthClient.class, "onSmsFail", error.getErrorStr());
                    }

                    @Override
                    public void onSuccess(ServiceResult response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                notifyClients(IAuthClient.class, "onSmsSuccess");
                            } else {
                                notifyClients(IAuthClient.class, "onSmsFail", response.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Final step of every login: trades the access token for tickets with issue_type multi, so
     * currentAccountInfo must be non-null. Success persists the tickets and fires onLogin; any
     * failure wipes the whole session and fires onLogout, so no account is left without a ticket.
     */
    @Override
    public void requestTicket() {
        api.requestTicket("multi", currentAccountInfo.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<TicketResult>() {
                    @Override
                    public void onFail(RequestError error) {
                        String errorMs = "登陆失败";
                        // The server's error string is used only when the error carries response
                        // data; otherwise a fixed message is sent.
                        if (error.responseData != null) {
                            errorMs = error.getErrorStr();
                        }
                        AuthCoreImpl.this.isRequestTicket = false;
                        // reset runs before the events so listeners already see the cleared
                        // session.
                        reset();
                        notifyClients(IAuthClient.class, "onLogout");
                        notifyClients(IAuthClient.class, "onRequestTicketFail", errorMs);
                    }

                    @Override
                    public void onSuccess(TicketResult response) {
                        AuthCoreImpl.this.isRequestTicket = false;
                        if (response.isSuccess()) {
                            ticketInfo = response.getData();
                            DemoCache.saveTicketInfo(ticketInfo);
                            Bugly.setUserId(getContext(), CoreManager.getCore(IAuthCore.class).getCurrentUid() + "");
                            notifyClients(IAuthClient.class, "onLogin", currentAccountInfo);
                        } else {
                            reset();
                            notifyClients(IAuthClient.class, "onLogout");
                        }
                    }
                });
    }

    /**
     * Exchanges a WeChat authorization code through the app server for the WeChat profile. It
     * copies the name, gender and avatar into mThirdUserInfo, then logs in with the returned
     * openid and unionid as LOGIN_TYPE_WE_CHAT.
     */
    @Override
    public void requestWeChatInfo(String code) {
        api.getWeChatInfo(code).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<ServiceResult<WeChatInfo>>() {
                    @Override
                    public void onFail(RequestError error) {
                        thirdLoginFail(error.getErrorStr());
                    }

                    @Override
                    public void onSuccess(ServiceResult<WeChatInfo> response) {
                        if (response != null && response.isSuccess()) {
                            WeChatInfo weChatInfo = response.getData();
                            if (null != weChatInfo && null != weChatInfo.userInfo) {
                                if (null == mThirdUserInfo) {
                                    mThirdUserInfo = new ThirdUserInfo();
                                }
                                mThirdUserInfo.setUserName(weChatInfo.userInfo.nickname);
                                // Only sex 1 maps to m; 2, 0 or any other value becomes f.
                                mThirdUserInfo.setUserGender(weChatInfo.userInfo.sex == 1 ? "m" : "f");
                                mThirdUserInfo.setUserIcon(weChatInfo.userInfo.headimgurl);
                                thirdLogin(weChatInfo.openid, weChatInfo.unionid, LOGIN_TYPE_WE_CHAT);
                            } else {
                                thirdLoginFail("微信登录失败");
                            }
                        } else {
                            thirdLoginFail("微信登录失败");
                        }
                    }
                });
    }

    /**
     * The server flag is the inverse of the argument: setRecommend(true) sends isRecommend=0 and
     * setRecommend(false) sends 1.
     */
    @Override
    public void setRecommend(boolean isRecommend) {
        api.setRecommend(getCurrentUid(), !isRecommend ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<ServiceResult<String>>() {
                    @Override
                    public void onFail(RequestError error) {
                        notifyClients(IAuthClient.class, "onSetRecommendFail", error.getErrorStr());
                    }

                    @Override
                    public void onSuccess(ServiceResult<String> response) {
                        // A failure reports getErrorMessage rather than getMessage.
                        if (response.isSuccess()) {
                            notifyClients(IAuthClient.class, "onSetRecommend");
                        } else {
                            notifyClients(IAuthClient.class, "onSetRecommendFail", response.getErrorMessage());
                        }
                    }
                });
    }

    public void setRequestTicket(boolean requestTicket) {
        isRequestTicket = requestTicket;
    }

    /**
     * May store null; requestWeChatInfo and getQqUserInfo recreate the object in that case.
     */
    @Override
    public void setThirdUserInfo(ThirdUserInfo userInfo) {
        this.mThirdUserInfo = userInfo;
    }

    /**
     * Shared by QQ and WeChat. It posts the openid, the unionid, the type constant as a string and
     * the optional linkedme channel, then follows the same store-then-requestTicket path as
     * password login.
     */
    @Override
    public void thirdLogin(String openid, String unionid, int type) {
        LinkedInfo linkedInfo = CoreManager.getCore(ILinkedCore.class).getLinkedInfo();
        String linkedmeChannel = null;
        if (linkedInfo != null && !StringUtils.isEmpty(linkedInfo.getChannel())) {
            linkedmeChannel = linkedInfo.getChannel();
        }
        api.thirdLogin(openid, unionid, String.valueOf(type), linkedmeChannel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<LoginResult>() {
                    @Override
                    public void onFail(RequestError error) {
                        Logger.error(TAG, error.getErrorStr());
                        notifyClients(IAuthClient.class, "onLoginFail", error.getErrorStr());
                    }

                    @Override
                    public void onSuccess(LoginResult response) {
                        if (response.isSuccess()) {
                            if (type == LOGIN_TYPE_QQ) {
                                StatisticManager.getInstance().sendUmeng("qq_login_finish", null);
                            } else {
                                StatisticManager.getInstance().sendUmeng("wx_login_finish", null);
                            }
                            AuthCoreImpl.this.currentAccountInfo = response.getData();
                            DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                            requestTicket();
                        } else {
                            // onLoginFail goes out before logout here, so listeners get the
                            // failure while the old session is still present.
                            notifyClients(IAuthClient.class, "onLoginFail", response.getCode() + "错误," + response.getMessage());
                            logout();
                        }
                    }
                });
    }

    /**
     * Sends third-party failures as the same onLoginFail event a server-side login failure
     * produces.
     */
    @Override
    public void thirdLoginFail(String errorStr) {
        notifyClients(IAuthClient.class, "onLoginFail", errorStr);
    }

    /**
     * Starts WeChat login by handing an auth request to the WeChat app; no result comes back
     * through this method. If WeChat is not installed, it reports onLoginFail at once.
     */
    @Override
    public void wxLogin() {
        if (!mWxApi.isWXAppInstalled()) {
            notifyClients(IAuthClient.class, "onLoginFail", "未安装微信");
            return;
        }

        final SendAuth.Req req = new SendAuth.Req();
        // Scope snsapi_userinfo requests profile access; state is a fixed marker that WeChat
        // returns with its response.
        req.scope = "snsapi_userinfo";
        req.state = "star_wx_login";
        mWxApi.sendReq(req);
    }

    /**
     * Endpoints used above. Every argument travels as a URL query parameter, even on POST. Paths
     * with a leading slash replace the base URL's path and paths without one are appended to it;
     * requestQQUnionid takes a full URL instead.
     */
    interface Api {
        @POST("/acc/signup")
        Observable<RegisterResult> register(
                @Query("phone") String phone,
                @Query("smsCode") String smsCode,
                @Query("password") String password,
                @Query("os") String os,
                @Query("linkedmeChannel") String linkedmeChannel);

        /**
         * version carries the device id and phone is repeated as username; see login.
         */
        @POST("/oauth/token")
        Observable<LoginResult> login(
                @Query("phone") String phone,
                @Query("version") String version,
                @Query("client_id") String client_id,
                @Query("username") String username,
                @Query("password") String pappsword,
                @Query("grant_type") String grant_type,
                @Query("client_secret") String clientSecret);

        @POST("/acc/third/login")
        Observable<LoginResult> thirdLogin(@Query("openid") String openid, @Query("unionid") String unionid,
                                           @Query("type") String type, @Query("linkedmeChannel") String linkedmeChannel);

        /**
         * requestTicket always passes multi as issue_type.
         */
        @POST("/oauth/ticket")
        Observable<TicketResult> requestTicket(
                @Query("issue_type") String type,
                @Query("access_token") String accessToken);

        @POST("/acc/sms")
        Observable<ServiceResult> requestSMSCode(
                @Query("params") String params,
                @Query("sign") String sign);

        @POST("/acc/pwd/reset")
        Observable<ServiceResult> requestResetPsw(@Query("phone") String phone,
                                                  @Query("smsCode") String smsCode,
                                                  @Query("newPwd") String newPwd);

        @GET("api/wechat/userInfo")
        Observable<ServiceResult<WeChatInfo>> getWeChatInfo(@Query("code") String code);

        @POST("user/userSetRecommend")
        Observable<ServiceResult<String>> setRecommend(@Query("uid") long uid,
                                                       @Query("isRecommend") int isRecommend);

        /**
         * unionid is an int query flag; qqLoginSuccess passes 1.
         */
        @GET
        Call<ResponseBody> requestQQUnionid(
                @Url String url,
                @Query("access_token") String accessToken,
                @Query("unionid") int unionid
        );

        /**
         * Takes the encrypted params and the sign built in getSMSCode.
         */
        @POST("/withDraw/phoneCode")
        Observable<ServiceResult> getSMSCode(
                @Query("params") String params,
                @Query("sign") String sign);

        @GET("/user/isBindPhone")
        Observable<ServiceResult> isBindPhone(@Query("uid") String uid);

        @POST("/withDraw/phone")
        Observable<ServiceResult> bindPhone(@Query("uid") String uid,
                                            @Query("phone") String phone,
                                            @Query("code") String code,
                                            @Query("ticket") String ticket);
    }
}
