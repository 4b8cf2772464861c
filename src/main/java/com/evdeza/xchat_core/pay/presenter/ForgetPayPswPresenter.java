/*
 * Presenter for the forgotten payment password flow. requestSMSCode asks for a verification code
 * to be sent to the phone, and requestResetPayPsw then sends that code, the phone and the new
 * password after passing it through DesUtil. Both requests report to the attached
 * IForgetPayPswView: success goes to sendSmsSuccess or resetPswSuccess and failure to apiFailed,
 * and nothing is reported when no view is attached.
 */
package com.evdeza.xchat_core.pay.presenter;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.papa.utils.DesUtil;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.pay.view.IForgetPayPswView;
import com.evdeza.xchat_core.utils.APIEncryptUtil;

import java.util.HashMap;
import java.util.Map;

public class ForgetPayPswPresenter extends BaseMvpPresenter<IForgetPayPswView> {

    /**
     * Returns DesUtil.encrypt's result, or an empty string if it throws. The exception is only
     * printed, so the reset request is still sent after a failure.
     */
    private String DESAndBase64(String psw) {
        String encryptPsw = "";
        try {
            encryptPsw = DesUtil.encrypt(psw);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptPsw;
    }

    public void requestResetPayPsw(String smsCode, String phone, final String newPayPsw) {
        ApiManage.requestResetPayPsw(smsCode, phone,DESAndBase64(newPayPsw),new DataCallback<String>(){

            @Override
            public void onFail(int code, String msg) {
                // Responses arrive after the call has returned, and the view may have been
                // detached by then, so each callback checks for null first.
                if(getMvpView()!=null){
                    getMvpView().apiFailed(msg);
                }
            }

            @Override
            public void onSuccess(String data) {

                if(getMvpView()!=null){
                    getMvpView().resetPswSuccess();
                }
            }
        });

    }
    public void requestSMSCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone",phone);
        params.put("type","3");
        // If building either value throws, the request is still sent, and any value that was not
        // computed stays empty.
        String encryptString = "";
        String paramsToSign = "";
        try {
            encryptString = APIEncryptUtil.encryptParams(params);
            paramsToSign = APIEncryptUtil.paramsToSign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiManage.requestSMSCode(encryptString, paramsToSign, new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if(getMvpView()!=null){
                    getMvpView().sendSmsSuccess();
                }
            }

            @Override
            public void onFail(int code, String error) {
                if(getMvpView()!=null){
                    getMvpView().apiFailed(error);
                }
            }
        });

    }
}
