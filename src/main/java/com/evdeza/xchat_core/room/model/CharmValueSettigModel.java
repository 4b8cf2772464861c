/*
 * Fetches a room's charm data and toggles its charm switch over HTTP, using a Retrofit service
 * created once per model instance. Both public methods build the request, run it on the IO
 * scheduler, deliver results on the Android main thread, and pass the stream with its callback to
 * the inherited execute.
 */
package com.evdeza.xchat_core.room.model;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.manager.BaseMvpModel;
import com.evdeza.xchat_core.room.bean.CharmValueBean;
import com.evdeza.xchat_core.room.bean.RequestCharmSwitch;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class CharmValueSettigModel extends BaseMvpModel {

    /**
     * One proxy serves both methods for the life of this model instance.
     */
    private final CharmValueSettigService mService = ServiceFactory.create(CharmValueSettigService.class);

    public interface CharmValueSettigService {
        @GET("room/charm")
        Observable<ServiceResult<CharmValueBean>> requestCharmInfo(@Query("roomUid") long roomUid, @Query("uid") long uId);

        /**
         * The switch call adds roomId to roomUid and uid, and all three go as query parameters of
         * a GET.
         */
        @GET("room/charmSwitch")
        Observable<ServiceResult<RequestCharmSwitch>> requestOperationCharmSwitch(@Query("roomUid") long roomUid, @Query("uid") long uId,@Query("roomId") long roomId);
    }


    public void requestCharmInfo(long roomUid, long uid, DataCallback<CharmValueBean> callback) {
        // unsubscribeOn moves disposal of the network call to the IO scheduler, so cancelling from
        // the UI does not run that work on the main thread.
        execute(mService.requestCharmInfo(roomUid, uid).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    public void requestCharmSwitch(long roomUid, long uid,long roomId, DataCallback<RequestCharmSwitch> callback) {
        execute(mService.requestOperationCharmSwitch(roomUid, uid,roomId).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }
}
