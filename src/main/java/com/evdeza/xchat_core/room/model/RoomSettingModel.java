/*
 * Wraps the room-settings HTTP endpoints in one Retrofit service: reading charm data and room
 * info, updating room details directly or through the admin endpoint, listing tags, and changing
 * the room cover and color. The two read methods pass an Observable and a callback to the
 * inherited execute. The remaining methods return Singles that the caller must subscribe to. The
 * update and tag methods unwrap ServiceResult through the inherited error and mapping functions,
 * while the cover and color methods return the raw ServiceResult. Every stream is subscribed and
 * disposed on the IO scheduler and delivers on the Android main thread.
 */
package com.evdeza.xchat_core.room.model;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.home.bean.TabInfo;
import com.evdeza.xchat_core.manager.BaseMvpModel;
import com.evdeza.xchat_core.room.bean.CharmValueBean;
import com.evdeza.xchat_core.room.bean.RoomInfo;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RoomSettingModel extends BaseMvpModel {

    /**
     * This single proxy is shared by every method in this model.
     */
    private final RoomSettingService mRoomSettingService = ServiceFactory.create(RoomSettingService.class);

    public interface RoomSettingService {
        /**
         * This matches the endpoint and query names declared in CharmValueSettigModel.
         */
        @GET("room/charm")
        Observable<ServiceResult<CharmValueBean>> requestCharmInfo(@Query("roomUid") long roomUid, @Query("uid") long uId);


        /**
         * 根据房间uid获取房间资料
         */
        @GET("room/get")
        Observable<ServiceResult<RoomInfo>> requestRoomInfoFromService(@Query("uid") String uid);

        /**
         * Retrofit fills fields in parameter order, so the argument order in updateRoomInfo below
         * must match this declaration.
         */
        @FormUrlEncoded
        @POST("room/update")
        Single<ServiceResult<RoomInfo>> updateRoomInfo(@Field("title") String title,
                                                       @Field("roomDesc") String roomDesc,
                                                       @Field("roomPwd") String roomPwd,
                                                       @Field("roomTag") String roomTag,
                                                       @Field("tagId") int tagId,
                                                       @Field("uid") long uid,
                                                       @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                                       @Field("audioQuality") int audioQuality, @Field("backPic") String backPic);

        /**
         * This differs from updateRoomInfo only by the extra roomUid and ticket fields.
         */
        @FormUrlEncoded
        @POST("room/updateByAdmin")
        Single<ServiceResult<RoomInfo>> updateByAdmin(@Field("roomUid") long roomUid,
                                                      @Field("title") String title,
                                                      @Field("roomDesc") String roomDesc,
                                                      @Field("roomPwd") String roomPwd,
                                                      @Field("roomTag") String roomTag,
                                                      @Field("tagId") int tagId,
                                                      @Field("uid") long uid,
                                                      @Field("ticket") String ticket,
                                                      @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                                      @Field("audioQuality") int audioQuality, @Field("backPic") String backPic);

        /**
         * The ticket is the only field sent.
         */
        @FormUrlEncoded
        @POST("room/tag/all")
        Single<ServiceResult<List<TabInfo>>> requestTagAll(@Field("ticket") String ticket);

        /**
         * Both values are sent as URL query parameters on a POST that has no body fields.
         */
        @POST("room/update/coverUrl")
        Single<ServiceResult<String>> updateRoomCover(@Query("roomUid") long roomUid, @Query("coverUrl") String coverUrl);

        // 房间色调
        @POST("room/update/colorUrl")
        Single<ServiceResult<String>> updateRoomColor(@Query("roomUid") long roomUid, @Query("colorUrlMax") String colorUrlMax);
    }

    /**
     * This uses the same pipeline as CharmValueSettigModel.requestCharmInfo: request on IO,
     * delivery on the main thread, then execute with the callback.
     */
    public void requestCharmInfo(long roomUid, long uid, DataCallback<CharmValueBean> callback) {
        execute(mRoomSettingService.requestCharmInfo(roomUid, uid).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * This takes uid as a String, while HomePartyModel sends it to the same room/get endpoint as a
     * long.
     */
    public void requestRoomInfoFromService(String uid, DataCallback<RoomInfo> callback) {
        execute(mRoomSettingService.requestRoomInfoFromService(uid).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * The audio parameter is sent as the audioQuality field.
     */
    public Single<RoomInfo> updateRoomInfo(String title,
                                           String roomDesc,
                                           String roomPwd,
                                           String roomTag,
                                           int tagId,
                                           long uid,
                                           boolean hasAnimationEffect,
                                           int audio, String backPic) {
        // Errors pass through the common exception function first. map then turns
        // ServiceResult<RoomInfo> into RoomInfo, which is why the return type drops the wrapper.
        return mRoomSettingService.updateRoomInfo(title, roomDesc, roomPwd, roomTag, tagId, uid, hasAnimationEffect, audio, backPic).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .map(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The caller passes the ticket explicitly, unlike LightChatRoomModel.praise, which reads it
     * from the auth core.
     */
    public Single<RoomInfo> updateByAdmin(long roomUid,
                                          String title,
                                          String roomDesc,
                                          String roomPwd,
                                          String roomTag,
                                          int tagId,
                                          long uid,
                                          String ticket, boolean hasAnimationEffect, int audio, String backPic) {
        // This uses the same order as updateRoomInfo: error replacement, then unwrapping, then
        // delivery on the main thread.
        return mRoomSettingService.updateByAdmin(roomUid, title, roomDesc, roomPwd, roomTag, tagId,
                uid, ticket, hasAnimationEffect, audio, backPic)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .map(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The tag list is unwrapped from ServiceResult by the same pair of inherited functions.
     */
    public Single<List<TabInfo>> requestTagAll(String ticket) {
        return mRoomSettingService.requestTagAll(ticket).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .map(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * No error function or unwrapping is applied, so the caller must inspect the ServiceResult and
     * handle raw failures.
     */
    public Single<ServiceResult<String>> updateRoomCover(long roomUid, String coverUrl) {
        return mRoomSettingService.updateRoomCover(roomUid, coverUrl).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 房间色调
    public Single<ServiceResult<String>> updateRoomColor(long roomUid, String colorUrlMax) {
        // This uses the same raw pipeline as updateRoomCover, and colorUrlMax is sent as a query
        // parameter.
        return mRoomSettingService.updateRoomColor(roomUid, colorUrlMax).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
