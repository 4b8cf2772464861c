/*
 * Fetches contribution rankings for the room currently held by AvRoomDataManager, both as a
 * summary and as paged lists filtered by type. One shared instance is served through get(). Both
 * calls read the room uid when they run and send it as a string.
 */
package com.evdeza.xchat_core.room.model;

import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.BaseMvpModel;
import com.evdeza.xchat_core.room.bean.RoomContributeDataInfo;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class RoomContributeListModel
        extends BaseMvpModel {

    /**
     * Both paths begin with a slash, so Retrofit resolves them from the host root instead of
     * appending them to any path in the base URL.
     */
    interface Api {
        //贡献榜单摘要
        @GET("/room/rankings/summary")
        Single<ServiceResult<RoomContributeDataInfo>> getRankingSummary(@Query("roomUid") String uid);

        //贡献榜单分页列表
        @GET("/room/rankings")
        Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomContributeRanking(@Query("roomUid") String roomId,
                                                                                     @Query("page") int page,
                                                                                     @Query("pageSize") int pageSize,
                                                                                     @Query("type") String type);
    }

    private Api api = ServiceFactory.create(Api.class);

    public static RoomContributeListModel get() {
        return RoomContributeListModelHolder.instance;
    }

    //贡献榜单摘要
    public io.reactivex.Single<ServiceResult<RoomContributeDataInfo>> getRankingSummary() {
        // mCurrentRoomInfo must be set before this is called, because a null room info throws a
        // NullPointerException here rather than producing an error in the Single.
        long uid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        // Only the summary is composed with Transformer; the paged ranking below returns the raw
        // Single.
        return api.getRankingSummary(String.valueOf(uid))
                .compose(new Transformer());
    }

    //贡献榜单请求
    public io.reactivex.Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomRanking(int pageIndex, String type) {
        long uid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        // Page size is fixed at 10 and pageIndex is sent unchanged, so pageIndex 3 requests page=3
        // with pageSize=10.
        return api.getSingleRoomContributeRanking(String.valueOf(uid),
                pageIndex,
                10,
                type);
    }

    /**
     * This is the holder idiom: the JVM creates the instance once, the first time get() touches
     * this class, with no explicit locking.
     */
    private static class RoomContributeListModelHolder {
        public static RoomContributeListModel instance = new RoomContributeListModel();
    }
}
