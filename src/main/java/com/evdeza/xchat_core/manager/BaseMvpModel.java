/*
 * Base for models that route ServiceResult requests either into DataCallback calls or into Rx
 * chains that unwrap the data. It maps network errors to a readable message. It also queries
 * members of the current room's NIM chat room as Singles. Those queries read the room id from
 * AvRoomDataManager at subscription, so a room must be entered first.
 */
package com.evdeza.xchat_core.manager;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.io.IOException;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

/**
 * Model基类：把ServiceResult请求的结果交给DataCallback，或在Rx链中拆出data
 */
public class BaseMvpModel {

    /**
     * IO in, main thread out.
     */
    public static class Transformer<T> extends com.evdeza.xchat_core.utils.Transformer<T> {
    }

    /**
     * Rebuilds what the model took from the network layer after the base URL changed.
     */
    public void changeBaseUrl() {
    }

    /**
     * Same as canCancleExecute but discards the Disposable, so the request cannot be cancelled.
     */
    protected static <T> void execute(Observable<ServiceResult<T>> observable, DataCallback<T> callback) {
        canCancleExecute(observable, callback);
    }

    /**
     * A success hands its data to onSuccess; a failed result gives onFail its code and message, and
     * an error gives onFail -1 and the error's message.
     */
    protected static <T> Disposable canCancleExecute(Observable<ServiceResult<T>> observable, final DataCallback<T> callback) {
        // No thread switching happens here; the callback runs on whatever thread the observable
        // emits on.
        return observable.subscribe(result -> {
            // A null callback still subscribes, so the request is sent and its result is dropped.
            if (callback == null) {
                return;
            }
            if (result.isSuccess()) {
                callback.onSuccess(result.getData());
            } else {
                callback.onFail(result.getCode(), result.getMessage());
            }
        }, throwable -> {
            if (callback != null) {
                // Example: a timeout, which is an IOException, gives onFail(-1, the fixed network
                // message).
                callback.onFail(-1, errorMessage(throwable));
            }
        });
    }

    /**
     * Turns a network failure into an error with a message a user can read.
     */
    protected static <T> Function<Throwable, ObservableSource<T>> getCommonExceptionFunction() {
        // The original throwable is kept as the cause so it can still be inspected.
        return throwable -> Observable.error(new Exception(errorMessage(throwable), throwable));
    }

    /**
     * The same for a Single.
     */
    protected static <T> Function<Throwable, SingleSource<T>> getSingleCommonExceptionFunction() {
        return throwable -> Single.error(new Exception(errorMessage(throwable), throwable));
    }

    /**
     * The data of a successful result; any other result fails with the server's message.
     */
    protected static <T> Function<ServiceResult<T>, T> getSingleFunction() {
        return result -> {
            // Success with null data also fails, since RxJava 2 does not allow null values from
            // map.
            if (result.isSuccess() && result.getData() != null) {
                return result.getData();
            }
            throw new Exception(result.getMessage());
        };
    }

    /**
     * Online members above guest in the current room's chat room, at most limit.
     */
    protected Single<List<ChatRoomMember>> queryOnlineList(int limit) {
        // time 0 starts from the newest member.
        return queryRoomMembers(MemberQueryType.ONLINE_NORMAL, 0L, limit);
    }

    /**
     * Online guests of the current room, newest first, entered before time (0: from the newest).
     */
    protected Single<List<ChatRoomMember>> queryGuestList(int limit, long time) {
        return queryRoomMembers(MemberQueryType.GUEST, time, limit);
    }

    private static Single<List<ChatRoomMember>> queryRoomMembers(MemberQueryType type, long time, int limit) {
        // Single.create runs this only at subscription. If mCurrentRoomInfo is null then, the
        // resulting NullPointerException reaches onError.
        return Single.create(emitter -> NIMClient.getService(ChatRoomService.class)
                .fetchRoomMembers(String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()), type, time, limit)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                        // 200 is the NIM success code. Any other code fails with the SDK's
                        // exception; with no exception, code 408 for example becomes
                        // Exception("408"). tryOnError skips delivery if the Single was already
                        // disposed.
                        if (code == 200) {
                            emitter.onSuccess(result);
                        } else {
                            emitter.tryOnError(exception != null ? exception : new Exception(String.valueOf(code)));
                        }
                    }
                }));
    }

    private static String errorMessage(Throwable throwable) {
        // IO and HTTP errors get the fixed network message; any other error keeps its own message,
        // which may be null.
        if (throwable instanceof IOException || throwable instanceof retrofit2.HttpException) {
            return "网络异常，请检查网络后重试";
        }
        return throwable.getMessage();
    }
}
