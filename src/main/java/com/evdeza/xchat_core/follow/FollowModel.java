/*
 * Lazily created single instance that wraps the follow endpoints as Singles. follow also publishes
 * a RoomEvent on the chat room event stream when its request succeeds or fails, so that stream
 * learns the outcome as well as the Single's subscriber.
 */
package com.evdeza.xchat_core.follow;

import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.manager.BaseMvpModel;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.reactivex.Single;

/**
 * 关注：查询是否已关注，关注或取消关注（结果另以房间事件 14 / 15 发给 IFollowView）
 */
public class FollowModel extends BaseMvpModel {

    private static FollowModel instance;

    private FollowModel() {
    }

    public static FollowModel get() {
        if (instance == null) {
            synchronized (FollowModel.class) {
                if (instance == null) {
                    instance = new FollowModel();
                }
            }
        }
        return instance;
    }

    /**
     * uid 是否关注了 likedUid（/fans/islike），data 为是否已关注
     */
    public Single<ServiceResult<Boolean>> isFollowed(long uid, long likedUid) {
        return ApiManage.getServiceInstance().isFollow(String.valueOf(uid), String.valueOf(likedUid))
                .singleOrError()
                .compose(new Transformer<>());
    }

    /**
     * 当前用户关注或取消关注 likedUid（/fans/like，type 1 关注，2 取消）；服务器返回失败时以错误结束
     */
    public Single<ServiceResult<String>> follow(long likedUid, boolean follow) {
        String uid = String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        // follow(123, false) sends type "2" and posts a RoomEvent with event 15 once the request
        // ends.
        int event = follow ? 14 : 15;
        // A reply with a non-success code becomes an error carrying the server's message. That way
        // doOnError covers both transport failures and server refusals, and doOnSuccess fires only
        // on real successes. Nothing, including the events, runs until the Single is subscribed.
        return ApiManage.getServiceInstance().updateFollowStatus(uid, String.valueOf(likedUid), follow ? "1" : "2")
                .singleOrError()
                .compose(new Transformer<>())
                .flatMap(result -> result.isSuccess() ? Single.just(result) : Single.<ServiceResult<String>>error(new Exception(result.getMessage())))
                .doOnSuccess(result -> IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(event).setSuccess(true)))
                .doOnError(throwable -> IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(event).setSuccess(false)));
    }
}
