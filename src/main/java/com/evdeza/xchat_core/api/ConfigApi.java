/*
 * Builds config, SMS, search and youth-mode requests on the shared RequestService and runs them
 * with Rx: the work is subscribed and disposed on the IO pool, and results are observed on the
 * Android main thread. Typed calls hand the stream to BaseMvpModel's execute, whose result is not
 * kept, or to canCancleExecute, whose Disposable is returned to the caller. The two reactNative
 * methods instead read the raw ResponseBody themselves. They expect JSON with an encrypted
 * papa-result field, decrypt it with DesUtil, and turn the decrypted code, message and data into
 * onSuccess or onFail.
 */
package com.evdeza.xchat_core.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.papa.utils.DesUtil;
import com.evdeza.xchat_core.bean.response.QiNiuTokenResponse;
import com.evdeza.xchat_core.bean.response.ResponseData;
import com.evdeza.xchat_core.bean.setting.YouthModelBean;
import com.evdeza.xchat_core.hall.bean.ChatHallConfig;
import com.evdeza.xchat_core.manager.BaseMvpModel;
import com.evdeza.xchat_core.room.bean.StarBoxConfigBean;
import com.evdeza.xchat_core.search.SearchResultBean;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 *
 *  ConfigApi 请求
 *
 */
public class ConfigApi extends BaseMvpModel {

    /**
     * summary 获取七牛云存储Token
     */
    public static void getQiNiuToken(DataCallback<QiNiuTokenResponse> dataCallback) {
        // subscribeOn(io) moves the network call off the main thread, and observeOn(mainThread)
        // makes the callback run on the UI thread. unsubscribeOn(io) keeps teardown off the main
        // thread as well. Every request below repeats this chain.
        execute(ApiManage.getServiceInstance().getQiNiuToken()
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                dataCallback);
    }

    /**
     * summary 宝箱配置获取
     */
    public static void getStarBoxConfigV2(DataCallback<StarBoxConfigBean> dataCallback) {
        // execute's result is not passed back, so the caller cannot cancel this request.
        execute(ApiManage.getServiceInstance().getStarBoxConfigV2()
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                dataCallback);
    }
    /**
     * summary 获取用户未成年模式
     */
    public static void getYouthModelConfig(DataCallback<YouthModelBean> dataCallback) {
        execute(ApiManage.getServiceInstance().getYouthModelConfig()
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                dataCallback);
    }

    /**
     * summary 搜索
     */
    public static Disposable roomAndUserSearch(String key, DataCallback<SearchResultBean> dataCallback) {
        // Returning the Disposable lets a new query dispose the previous search before its result
        // arrives.
        return canCancleExecute(ApiManage.getServiceInstance().roomAndUserSearch(key)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                dataCallback);
    }


    public static void youthModelSwitch(String password, String status, DataCallback<String> dataCallback) {
        // Runs through execute, so no handle reaches the caller.
        execute(ApiManage.getServiceInstance().youthModelSwitch(password,status)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                dataCallback);
    }

    /**
     * summary 获取验证码
     */
    public static Disposable requestSMSCode(String phone, String source, DataCallback<String> dataCallback) {
        // canCancleExecute's Disposable is returned so a pending code request can be dropped.
        return canCancleExecute(ApiManage.getServiceInstance().requestSMSCode(phone, source)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                dataCallback);
    }

    /**
     * summary 重置支付密码
     */
    public static Disposable requestResetPayPsw(String phone, String password, String code, DataCallback<String> dataCallback) {
        // Cancellable in the same way as requestSMSCode.
        return canCancleExecute(ApiManage.getServiceInstance().requestResetPayPsw(phone, password, code)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                dataCallback);
    }


    public static void getChatHallConfig(DataCallback<ChatHallConfig> dataCallback) {
        execute(ApiManage.getServiceInstance().getChatHallConfig()
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                dataCallback);
    }

    public static void reactNativePost(String path, Map<String, Object> params, DataCallback<String> dataCallback) {
        // The raw body is handled here rather than by execute, and the Disposable from subscribe
        // is not kept.
        ApiManage.getServiceInstance().reactNativePost(path, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // This outer try covers only the IOException from reading the body. A JSON
                        // error while parsing str escapes accept, and RxJava routes it to the
                        // error consumer below as onFail(-1, message).
                        try {
                            // string() consumes the whole body, which cannot be read a second
                            // time.
                            String str = responseBody.string();
                            Logger.e("retrofit==" + str);
                            JSONObject jsonObject = JSON.parseObject(str);
                            // Without a papa-result key the method returns, and neither onSuccess
                            // nor onFail is called.
                            if (!jsonObject.containsKey("papa-result")) return;
                            try {
                                // papa-result 字段为加密数据，解密后再解析 code/message/data
                                String encryData = jsonObject.getString("papa-result");
                                // An empty papa-result also returns without calling the callback,
                                // the same as a missing one.
                                if (TextUtils.isEmpty(encryData)) return;
                                String decryData = DesUtil.decrypt(encryData);
                                Logger.e("api解密数据=" + decryData);
                                JSONObject object = JSON.parseObject(decryData);
                                // A missing code reads as -1 and a missing message as an empty
                                // string, so the failure branch always has values to pass.
                                int code = object.containsKey("code") ? object.getInteger("code") : -1;
                                String message = object.containsKey("message") ? object.getString("message") : "";
                                // Present data wins whatever the code: {"code":500,"data":"x"}
                                // still calls onSuccess("x"). Without data, {"code":200} gives
                                // onSuccess("{}"), and {"message":"busy"} has code -1, so it gives
                                // onFail(-1, "busy").
                                if (object.containsKey("data")) {
                                    String data = object.getString("data");
                                    Logger.e("adata数据=" + data);
                                    dataCallback.onSuccess(data);
                                } else {
                                    if (code == 200) {
                                        dataCallback.onSuccess("{}");
                                    } else {
                                        dataCallback.onFail(code, message);
                                    }
                                }
                            } catch (Exception e) {
                                // A decryption or parse failure of the inner payload ends here and
                                // reaches the caller as onFail(-1, message).
                                e.printStackTrace();
                                dataCallback.onFail(-1, e.getMessage());
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            // Reading the body failed, so the caller gets -1 with an empty
                            // message.
                            dataCallback.onFail(-1, "");
                        }
                    }
                }, e -> {
                    // For an HTTP error status, the status code and error body bytes go into
                    // ResponseData, which supplies the message passed to onFail.
                    if (e instanceof HttpException) {
                        HttpException httpException = (HttpException) e;
                        Response response = httpException.response();
                        ResponseData data = new ResponseData(response.code(), response.errorBody().bytes());
                        dataCallback.onFail(data.statusCode, data.getErrorStr());
                    } else {
                        // Any other failure is reported with code -1 and the exception's message.
                        dataCallback.onFail(-1, e.getMessage());
                    }
                    Logger.e("retrofit=e=" + e.getMessage());
                });
    }



    /**
     * Same handling as reactNativePost, but with no inner try. A decryption or JSON failure is
     * thrown out of accept, and RxJava sends it to the error consumer, which still ends in
     * onFail(-1, e.getMessage()).
     */
    public static void reactNativeGet(String path, Map<String, Object> params, DataCallback<String> dataCallback) {
        ApiManage.getServiceInstance().reactNativeGet(path,params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        try {
                            String str = responseBody.string();
                            Logger.e("retrofit==" + str);
                            JSONObject jsonObject = JSON.parseObject(str);
                            // A missing papa-result returns with no callback at all.
                            if (!jsonObject.containsKey("papa-result")) return;
                            // papa-result 字段为加密数据，解密后再解析 code/message/data
                            String encryData = jsonObject.getString("papa-result");
                            if (TextUtils.isEmpty(encryData)) return;
                            String decryData = DesUtil.decrypt(encryData);
                            Logger.e("api解密数据=" + decryData);
                            JSONObject object = JSON.parseObject(decryData);
                            // The defaults are -1 and an empty string, as in reactNativePost.
                            int code = object.containsKey("code") ? object.getInteger("code") : -1;
                            String message = object.containsKey("message") ? object.getString("message") : "";
                            // Present data goes to onSuccess regardless of code; otherwise only
                            // code 200 counts as success, with "{}" as the data.
                            if (object.containsKey("data")) {
                                String data = object.getString("data");
                                Logger.e("adata数据=" + data);
                                dataCallback.onSuccess(data);
                            } else {
                                if (code == 200) {
                                    dataCallback.onSuccess("{}");
                                } else {
                                    dataCallback.onFail(code, message);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Only a failed body read is caught here, and it is reported as -1
                            // with an empty message.
                            dataCallback.onFail(-1, "");
                        }
                    }
                }, e -> {
                    // HTTP errors carry the server status and error text, read through
                    // ResponseData exactly as in reactNativePost.
                    if (e instanceof HttpException) {
                        HttpException httpException = (HttpException) e;
                        Response response = httpException.response();
                        ResponseData data = new ResponseData(response.code(), response.errorBody().bytes());
                        dataCallback.onFail(data.statusCode, data.getErrorStr());
                    } else {
                        dataCallback.onFail(-1, e.getMessage());
                    }
                    Logger.e("retrofit=e=" + e.getMessage());
                });
    }

}
