/*
 * Fetches the list of room consumption entries for a uid from roomctrb/query and delivers it to a
 * callback. The Retrofit service is created once per model instance. The request runs on the IO
 * scheduler, results arrive on the Android main thread, and the inherited execute joins the stream
 * to the callback.
 */
package com.evdeza.xchat_core.room.model;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.manager.BaseMvpModel;
import com.evdeza.xchat_core.room.queue.bean.RoomConsumeInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class LightChatConsumeModel extends BaseMvpModel {

    private final LightChatConsumeService mLightChatConsumeService = ServiceFactory.create(LightChatConsumeService.class);

    public interface LightChatConsumeService {
        @GET("roomctrb/query")
        Observable<ServiceResult<List<RoomConsumeInfo>>> getRoomConsumeList(@Query("uid") long uid);
    }

    public void getRoomConsumeList(long uid, DataCallback<List<RoomConsumeInfo>> callback) {
        // No error function is applied here, unlike HomePartyModel.requestRoomInfo, so failures
        // reach execute unchanged.
        execute(mLightChatConsumeService.getRoomConsumeList(uid).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }
}
