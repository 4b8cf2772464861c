/*
 * A lazily created singleton that asks the server for an SMS code. sendCode builds a two-entry map
 * of phone and type, then encrypts and signs it. It turns the first emitted response into a Single
 * and passes it through RxHelper.singleMainResult(true).
 */
package com.evdeza.xchat_core.smscode;

import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.manager.BaseMvpModel;
import com.evdeza.xchat_core.utils.APIEncryptUtil;
import com.evdeza.xchat_core.utils.net.RxHelper;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;

/**
 * 短信验证码（acc/sms），参数加密并签名后发送；type 5 绑定提现账户，6 验证已绑定的手机，7 绑定新手机
 */
public class CodeModel extends BaseMvpModel {

    private static CodeModel instance;

    private CodeModel() {
    }

    public static CodeModel get() {
        if (instance == null) {
            synchronized (CodeModel.class) {
                if (instance == null) {
                    instance = new CodeModel();
                }
            }
        }
        return instance;
    }

    /**
     * 成功时给出服务器的提示
     */
    public Single<String> sendCode(String phone, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", String.valueOf(type));
        // Encrypting or signing may throw. The exception is returned as an error Single, so
        // callers see it in onError instead of as a thrown exception.
        try {
            return ApiManage.getServiceInstance()
                    .requestSMSCode(APIEncryptUtil.encryptParams(params), APIEncryptUtil.paramsToSign(params))
                    .singleOrError()
                    .compose(RxHelper.singleMainResult(true));
        } catch (Exception e) {
            return Single.error(e);
        }
    }
}
