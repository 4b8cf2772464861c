/*
 * Sends user feedback to the server and reports the outcome to registered IHomeCoreClient
 * listeners through notifyClients. commitFeedback builds the request from the uid, the text, the
 * contact and the auth core's current ticket. It runs the request on the io scheduler and delivers
 * the result on the Android main thread. Success fires METHOD_ON_COMMIT_BACK with no arguments,
 * and a request error fires METHOD_ON_COMMIT_BACK_FAIL with the error message.
 */
package com.evdeza.xchat_core.home;

import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.xchat_core.OldHttpObserver;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.response.RequestError;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_framework.coremanager.BaseCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class HomeCoreImpl extends BaseCore implements IHomeCore {
    private final static String TAG = "HomeCoreImpl";
    /**
     * Retrofit proxy built once for each instance from the Api interface below, and reused for
     * every call.
     */
    private final Api api = ServiceFactory.create(Api.class);

    /**
     * 用户反馈接口
     */
    @Override
    public void commitFeedback(long uid, String feedbackContent, String phone) {
        // The ticket is fetched when the call is made, not stored ahead of time.
        api.commitFeedback(String.valueOf(uid), feedbackContent, phone,
                CoreManager.getCore(IAuthCore.class).getTicket())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<ServiceResult>() {

                    @Override
                    public void onFail(RequestError error) {
                        // Network and HTTP-level failures arrive here, and only the error's
                        // message is passed on to listeners.
                        notifyClients(IHomeCoreClient.class, IHomeCoreClient.METHOD_ON_COMMIT_BACK_FAIL, error.getMessage());
                    }

                    @Override
                    public void onSuccess(ServiceResult response) {
                        // A null response sends no notification at all, so listeners hear neither
                        // success nor failure.
                        if (response != null) {
                            if (response.isSuccess()) {
                                notifyClients(IHomeCoreClient.class, IHomeCoreClient.METHOD_ON_COMMIT_BACK);
                            } else {
                                // A server-side rejection goes through METHOD_ON_COMMIT_BACK_FAIL
                                // with the server message as the only argument.
                                notifyClients(IHomeCoreClient.class, IHomeCoreClient.METHOD_ON_COMMIT_BACK_FAIL, response.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Sends all four values as query parameters on a POST to /feedback, with uid as a decimal
     * string.
     */
    interface Api {
        /**
         * 用户反馈接口
         */
        @POST("/feedback")
        Single<ServiceResult> commitFeedback(@Query("uid") String uid,
                                                     @Query("feedbackDesc") String feedbackDesc,
                                                     @Query("contact") String contact,
                                                     @Query("ticket") String ticket);

    }

}
