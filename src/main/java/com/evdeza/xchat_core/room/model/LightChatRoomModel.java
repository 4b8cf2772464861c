/*
 * Sends a like for a user as a form-encoded POST to fans/like. The caller supplies only the like
 * type and the target uid. The ticket and the current uid are read from the auth core each time
 * praise runs, and the response string goes to the callback on the Android main thread.
 */
package com.evdeza.xchat_core.room.model;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_core.manager.BaseMvpModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class LightChatRoomModel extends BaseMvpModel {
    public interface LightChatRoomService {
        /**
         * All four values are sent as form fields in the request body, and type is passed on
         * without any check.
         */
        @FormUrlEncoded
        @POST("fans/like")
        Observable<ServiceResult<String>> praise(@Field("ticket") String ticket,
                                                 @Field("uid") long uid,
                                                 @Field("type") int type,
                                                 @Field("likedUid") long likedUid);


    }

    private final LightChatRoomService mLightChatRoomService = ServiceFactory.create(LightChatRoomService.class);

    public void praise(int type, long likedUid, DataCallback<String> callback) {
        // Ticket and uid are looked up on every call, so the request carries whatever IAuthCore
        // holds at that moment rather than a value cached in this model.
        execute(mLightChatRoomService.praise(CoreManager.getCore(IAuthCore.class).getTicket(),
                CoreManager.getCore(IAuthCore.class).getCurrentUid(),
                type,
                likedUid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }
}
