/*
 * Sends follow-related requests to the server and turns each reply into a client event. Every
 * public method builds a Retrofit call from the nested Api interface, taking the ticket and
 * current uid from the auth core where the endpoint needs them. Each call runs on the IO scheduler
 * and delivers its outcome on the Android main thread through notifyClients to IPraiseClient
 * listeners. Both onFail and a reply whose isSuccess is false go to the same failure event. A
 * successful follow of the owner of the room the user is currently in also posts a tip message
 * into that room.
 */
package com.evdeza.xchat_core.praise;

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.xchat_core.OldHttpObserver;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.response.RequestError;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.bean.response.result.BooleanResult;
import com.evdeza.xchat_core.im.custom.bean.RoomTipAttachment;
import com.evdeza.xchat_core.im.room.IIMRoomCore;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.BaseCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import retrofit2.http.Query;

public class PraiseCoreImpl extends BaseCore implements IPraiseCore {

    /**
     * Every request in this class goes through this one proxy, built once per core instance from
     * the nested Api.
     */
    private Api api = ServiceFactory.create(Api.class);

    /**
     * Unfollows by reusing the /fans/like endpoint with type 2, where praise sends 1. On success,
     * likeUid is echoed in onCanceledPraise so listeners know which user was removed.
     */
    @Override
    public void cancelPraise(long likeUid) {
        api.praise(
                CoreManager.getCore(IAuthCore.class).getTicket(),
                String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()),
                String.valueOf(2),
                likeUid + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<ServiceResult>() {
                    @Override
                    public void onFail(RequestError error) {
                        notifyClients(IPraiseClient.class, "onCanceledPraiseFaith", error.getErrorStr());
                    }

                    @Override
                    public void onSuccess(ServiceResult serviceResult) {
                        // A reply that arrives but reports isSuccess false is surfaced under the
                        // same failure event as onFail, carrying the server's message instead of a
                        // transport error string.
                        if (serviceResult.isSuccess()) {
                            notifyClients(IPraiseClient.class, "onCanceledPraise", likeUid);
                        } else {
                            notifyClients(IPraiseClient.class, "onCanceledPraiseFaith", serviceResult.getMessage());
                        }
                    }
                });
    }

    /**
     * Removes a follow through the separate /fans/fdelete endpoint, which takes no type parameter.
     * It reports through the same onCanceledPraise and onCanceledPraiseFaith events as
     * cancelPraise, so listeners cannot tell the two calls apart by event.
     */
    @Override
    public void deleteLike(long likeUid) {
        api.deleteLike(
                CoreManager.getCore(IAuthCore.class).getTicket(),
                String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()),
                likeUid + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<ServiceResult>() {
                    @Override
                    public void onFail(RequestError exception) {
                        notifyClients(IPraiseClient.class,"onCanceledPraiseFaith",exception.getErrorStr());
                    }

                    @Override
                    public void onSuccess(ServiceResult serviceResult) {
                        // A null reply produces no event at all, so a listener waiting on either
                        // event hears nothing.
                        if (serviceResult != null) {
                            if(serviceResult.isSuccess()){
                                notifyClients(IPraiseClient.class, "onCanceledPraise", likeUid);
                            }else {
                                notifyClients(IPraiseClient.class, "onCanceledPraiseFaith", serviceResult.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Requests one page of /fans/following for the logged-in uid from the auth core, with pageSize
     * and pageNo sent as strings. On success, the raw getData() payload goes to onGetAllFans, and
     * the listener must interpret its type.
     */
    @Override
    public void getAllFans(long uid, int pageSize, int pageNo) {
        api.getAllFans(
                String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()),
                String.valueOf(pageSize),
                String.valueOf(pageNo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<ServiceResult>() {
                    @Override
                    public void onFail(RequestError error) {
                        notifyClients(IPraiseClient.class, "onGetAllFansFaith", error.getErrorStr());
                    }

                    @Override
                    public void onSuccess(ServiceResult response) {
                        if (response != null) {
                            if(response.isSuccess()){
                                notifyClients(IPraiseClient.class, "onGetAllFans", response.getData());
                            }else {
                                notifyClients(IPraiseClient.class, "onGetAllFansFaith", response.getMessage());
                            }
                        }
                    }
                });
    }


    /**
     * Queries /fans/islike without a ticket; both ids come from the caller rather than from the
     * auth core.
     */
    @Override
    public void isPraised(long uid, long isLikeUid) {
        api.isLike(
                String.valueOf(uid),
                String.valueOf(isLikeUid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<BooleanResult>() {
                    @Override
                    public void onFail(RequestError error) {
                        notifyClients(IPraiseClient.class, "onIsLikedFail", error.getErrorStr());
                    }

                    @Override
                    public void onSuccess(BooleanResult response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                // A successful reply with null data is still treated as a failure.
                                // As a result, onIsLiked only ever receives a non-null Boolean,
                                // together with isLikeUid so listeners can match the answer to the
                                // user they asked about.
                                if (response.getData() != null) {
                                    notifyClients(IPraiseClient.class, "onIsLiked", response.getData(), isLikeUid);
                                } else {
                                    notifyClients(IPraiseClient.class, "onIsLikedFail", response.getMessage());
                                }
                            } else {
                                notifyClients(IPraiseClient.class, "onIsLikedFail", response.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Follows uid by posting type 1 to /fans/like, the same endpoint cancelPraise uses with type
     * 2.
     */
    @Override
    public void praise(long uid) {
        api.praise(
                CoreManager.getCore(IAuthCore.class).getTicket(),
                String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()),
                String.valueOf(1),
                uid + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<ServiceResult>() {
                    @Override
                    public void onFail(RequestError error) {
                        notifyClients(IPraiseClient.class, "onPraiseFaith", error.getErrorStr());
                    }

                    @Override
                    public void onSuccess(ServiceResult response) {
                        if (response.isSuccess()) {
                            // The room check runs after the reply, on the main thread, against
                            // whichever room is current at that moment. For example, if the
                            // current room's owner uid is 1001, following 1001 posts a tip and
                            // following 1002 posts nothing. onPraise fires in both cases.
                            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                            if (roomInfo != null) {
                                if (roomInfo.getUid() == uid) {
                                    //房主显示关注
                                    sendAttentionRoomTipMsg(uid);
                                }
                            }
                            notifyClients(IPraiseClient.class, "onPraise", uid);
                        } else {
                            notifyClients(IPraiseClient.class, "onPraiseFaith", response.getMessage());
                        }
                    }
                });
    }

    /**
     * Builds a custom chatroom message naming the current user as actor and uid as target, then
     * sends it to the current room via the IM room core with a null callback. The current room is
     * re-read here instead of being passed in, so leaving the room in between is caught by the
     * null check.
     */
    private void sendAttentionRoomTipMsg(long uid) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        UserInfo targetInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(uid);
        // Nicknames come only from the user cache, so if the target is not cached no tip is sent.
        if (roomInfo != null && targetInfo != null) {
            long currentUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
            UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(currentUid);
            RoomTipAttachment roomTipAttachment = new RoomTipAttachment(2, 22);
            roomTipAttachment.setUid(currentUid);
            roomTipAttachment.setNick(userInfo.getNick());
            roomTipAttachment.setTargetUid(uid);
            roomTipAttachment.setTargetNick(targetInfo.getNick());
            // roomId + "" turns the numeric room id into the string the message builder takes as
            // its session id.
            ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", roomTipAttachment);
            CoreManager.getCore(IIMRoomCore.class).sendMessage(message, null);
        }
    }



    /**
     * Every parameter, even on POST, is sent as a URL query string, so callers convert ids and
     * counts with String.valueOf or + "". The leading slashes make Retrofit resolve these paths
     * from the host root rather than from any path on the base URL.
     */
    interface Api {

        //关注
        @retrofit2.http.POST("/fans/like")
        Single<ServiceResult>
        praise(@Query("ticket") String ticket,
               @Query("uid") String uid,
               @Query("type") String type,
               @Query("likedUid") String likeUid);

        //取消关注
        @retrofit2.http.POST("/fans/fdelete")
        Single<ServiceResult>
        deleteLike(@Query("ticket") String ticket,
                   @Query("uid") String uid,
                   @Query("likedUid") String likeUid);

        //获取用户所有关注
        @retrofit2.http.POST("/fans/following")
        Single<ServiceResult>
        getAllFans(@Query("uid") String uid,
                   @Query("pageSize") String pageSize,
                   @Query("pageNo") String pageNo);

        //是否关注
        @retrofit2.http.GET("/fans/islike")
        Single<BooleanResult>
        isLike(@Query("uid") String uid,
               @Query("isLikeUid") String isLikeUid);

    }

}
