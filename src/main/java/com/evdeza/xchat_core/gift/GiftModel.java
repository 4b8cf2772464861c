/*
 * Holds the gift catalogue for the whole app and turns gift actions into HTTP calls through a
 * Retrofit interface, returning RxJava Singles. A lazily created singleton first loads the
 * catalogue from DemoCache, then refreshes it from the server. Each successful requestGiftInfos
 * replaces the in-memory list and writes it back to the cache. The send methods read the current
 * uid and ticket from the auth core and pick a numeric type from the target and pk mode; the room
 * variants then call minusGold or changeGiftKnapMsg on the pay core, or post room events and
 * re-fetch the catalogue. Gift attachments from sent room messages are queued and drained by a
 * Handler in 150 ms steps, and notify entries are kept in a separate list refreshed by
 * updateGiftNotifyList.
 */
package com.evdeza.xchat_core.gift;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.DemoCache;
import com.evdeza.xchat_core.OldHttpObserver;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.response.RequestError;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.exception.GiftOutOfDateException;
import com.evdeza.xchat_core.exception.NeedRechargeException;
import com.evdeza.xchat_core.exception.UnKnowException;
import com.evdeza.xchat_core.im.custom.bean.CustomAttachment;
import com.evdeza.xchat_core.manager.BaseMvpModel;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.utils.net.ErrorConsumer;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.config.BasicConfig;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class GiftModel extends BaseMvpModel {
    /**
     * Single shared instance, created on the first get() call and never replaced afterwards.
     */
    private static GiftModel model;
    /**
     * Current catalogue: the cached copy until a refresh succeeds, then the server copy. It is
     * null if the cache holds nothing and no refresh has succeeded yet.
     */
    private GiftListInfo giftListInfo;
    /**
     * Drains giftQueue; created in the constructor, so it is bound to the Looper of the thread
     * that first calls get().
     */
    private UiHandler handler;
    /**
     * FIFO of gift attachments waiting to be drained; addGiftMessage appends and UiHandler removes
     * from the head.
     */
    private List<CustomAttachment> giftQueue;
    /**
     * One list instance for the model's whole life; updateGiftNotifyList clears and refills it in
     * place, so references returned by getNotifyInfoList stay current.
     */
    private List<GiftNotifyInfo> notifyInfoList = new ArrayList<>();


    /**
     * Type values sent for the two pk teams; the pk send methods compute the same 6 and 7 inline
     * from pkType.
     */
    public final int SEND_GIFT_TYPE_TEAM_BLUE = 6;
    public final int SEND_GIFT_TYPE_TEAM_RED = 7;

    /**
     * api must be assigned before requestGiftInfos runs, because that call builds its request from
     * it. The cached list is assigned first so lookups have data before the network refresh
     * completes.
     */
    private GiftModel() {
        api = ServiceFactory.create(Api.class);
        giftListInfo = DemoCache.readGiftList();
        giftQueue = new ArrayList<>();
        // Subscribing starts the request; on success giftListInfo is replaced and the cache
        // updated.
        requestGiftInfos().subscribe();
        // Handler() with no Looper argument uses the calling thread's Looper and throws if that
        // thread has none, so the first get() must run on a Looper thread such as the main thread.
        handler = new UiHandler(this);
    }

    /**
     * Double-checked lazy creation: the outer null test skips locking once the instance exists,
     * and the inner test stops two threads that both passed the first check from building two
     * models.
     */
    public static GiftModel get() {
        if (model == null) {
            synchronized (GiftModel.class) {
                if (model == null) {
                    model = new GiftModel();
                }
            }
        }
        return model;
    }

    private Api api;

    /**
     * Only acts when a non-empty catalogue is loaded and the id is unknown, so a duplicate id or
     * an empty list changes nothing.
     */
    public void addNewGift(GiftInfo info) {
        if (info != null && giftListInfo != null && !ListUtils.isEmpty(giftListInfo.getGift())) {
            GiftInfo giftInfo = findGiftInfoById(info.getGiftId());
            if (giftInfo == null) {
                // Inserting at index 1 places the gift right after the first entry, e.g. [A, B]
                // plus C becomes [A, C, B]. Index 1 is valid because the list was checked to be
                // non-empty.
                giftListInfo.getGift().add(1, info);
                // The server list then replaces this locally edited one if the refresh succeeds.
                requestGiftInfos().subscribe();
            }
        }
    }

    /**
     * The base class changes the base URL; rebuilding api afterwards makes later requests use it.
     * Singles already obtained from the old api keep their old request.
     */
    @Override
    public void changeBaseUrl() {
        super.changeBaseUrl();
        api = ServiceFactory.create(Api.class);
    }

    /**
     * Linear scan returning the first entry with a matching id, or null when nothing matches or no
     * catalogue is loaded. getGift() is expected to be non-null whenever giftListInfo is set.
     */
    public GiftInfo findGiftInfoById(int giftId) {
        if (giftListInfo != null) {
            for (int i = 0; i < giftListInfo.getGift().size(); i++) {
                GiftInfo info = giftListInfo.getGift().get(i);
                if (info.getGiftId() == giftId) {
                    return info;
                }
            }
        }
        return null;
    }


    /**
     * Linear scan of the last fetched notify list; returns null until updateGiftNotifyList has
     * filled it or when no entry matches.
     */
    public GiftNotifyInfo findGiftNotifyInfoById(long giftId) {
        for (GiftNotifyInfo giftNotifyInfo : notifyInfoList) {
            if (giftId == giftNotifyInfo.getGiftId()) {
                return giftNotifyInfo;
            }
        }
        return null;
    }

    /**
     * Returns a new list holding only catalogue entries whose giftType equals 2, in catalogue
     * order.
     */
    public List<GiftInfo> getGiftInfosByType() {
        if (giftListInfo != null && giftListInfo.getGift() != null && giftListInfo.getGift().size() > 0) {
            List<GiftInfo> infoList = new ArrayList<>();
            for (int i = 0; i < giftListInfo.getGift().size(); i++) {
                GiftInfo giftInfo = giftListInfo.getGift().get(i);
                if (giftInfo.getGiftType() == 2) {
                    infoList.add(giftInfo);
                }
            }
            return infoList;
        }
        // With no catalogue loaded, a refresh is started and an empty list returned at once, so
        // callers must ask again after the refresh to see data.
        requestGiftInfos().subscribe();
        return new ArrayList<>();
    }


    /**
     * Returns the live list itself; later updates show through it.
     */
    public List<GiftNotifyInfo> getNotifyInfoList() {
        return notifyInfoList;
    }

    /**
     * uid is sent as its decimal string, and the ticket comes from the same auth core.
     */
    public Single<ServiceResult<List<GiftNotifyInfo>>> getNotifyList() {
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        String ticket = CoreManager.getCore(IAuthCore.class).getTicket();
        // Request runs on the io scheduler and its result is delivered on the Android main thread,
        // so the subscriber in updateGiftNotifyList touches notifyInfoList on the main thread.
        return api.getNotifyList(String.valueOf(uid), ticket)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Raw API Single with no scheduler operators; the caller chooses threads and subscribes.
     */
    public Single<ServiceResult<List<GiftInfo>>> getStampGiftList() {
        return api.getStampGiftList();
    }

    /**
     * Custom messages whose attachment has first == 3 are queued. The cast assumes every custom
     * message carries a CustomAttachment.
     */
    public void onSendRoomMessageSuccess(ChatRoomMessage message) {
        if (message.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment attachment = (CustomAttachment) message.getAttachment();
            if (attachment.getFirst() == 3) {
                addGiftMessage(attachment);
            }
        }
    }

    /**
     * Raw API Single with no scheduler operators; the caller chooses threads.
     */
    public Single<ServiceResult<GiftBoxInfo>> requestGiftBoxInfos() {
        return api.getGiftBoxList();
    }

    /**
     * Cold Single: nothing is requested until someone subscribes, and each subscription sends a
     * fresh request. Several methods here subscribe with no handlers, purely for the side effect
     * in doOnSuccess.
     */
    public Single<ServiceResult<GiftListInfo>> requestGiftInfos() {
        return api.requestGiftInfos()
                .compose(new BaseMvpModel.Transformer<>())
                .doOnSuccess((Consumer<ServiceResult>) result -> {
                    // A failed result leaves both the in-memory catalogue and the cache untouched.
                    if (result.isSuccess()) {
                        giftListInfo = (GiftListInfo) result.getData();
                        DemoCache.saveGiftList(giftListInfo);
                    }
                });
    }


    /**
     * uid is turned into a string by appending "", e.g. 1234 becomes "1234".
     */
    public Single<ServiceResult<List<GiftInfo>>> requestKnapGiftInfos() {
        return api.getGiftKnapList(CoreManager.getCore(IAuthCore.class).getCurrentUid() + "");
    }

    /**
     * Sends to one user outside a room with type 2. The backpack path uses roomUid 0 and the
     * sendBackpackGift endpoint; the other path uses sendP2PGift. The two paths treat a
     * non-success result differently.
     */
    public Single<ServiceResult<GiftReceiveInfo>> sendPersonalGift(int giftId, long targetUid, int giftNum, String payPwd, boolean isKnap, boolean isGiveAll) {
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        String ticket = CoreManager.getCore(IAuthCore.class).getTicket();
        // Backpack path: codes 2103 and 8000 become errors, and any other result, failure or not,
        // is turned into a success carrying the first receive entry.
        if (isKnap) {
            return api.sendRoomKnapGift(giftId, targetUid, uid, giftNum, ticket, 2, 0, payPwd, isGiveAll)
                    .compose(new Transformer<>())
                    .flatMap((Function<ServiceResult, SingleSource<ServiceResult<GiftReceiveInfo>>>) result -> {
                        if (result.getCode() == 2103) {
                            return Single.error(new NeedRechargeException());
                        } else if (result.getCode() == 8000) {
                            // Before failing, the 8000 case posts room event 54 on the chat-room
                            // event stream so listeners learn of it.
                            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(54));
                            return Single.error(new GiftOutOfDateException());
                        }
                        // The endpoint returns a list; a new result carries only its first
                        // element. With a null or empty list, result1 has no data and no code
                        // copied from the response.
                        ServiceResult result1 = new ServiceResult();
                        if (result.getData() != null && ((List<GiftReceiveInfo>) result.getData()).size() > 0) {
                            result1.setData(((List<GiftReceiveInfo>) result.getData()).get(0));
                        }
                        return Single.just(result1);
                    })
                    .doOnError(new ErrorConsumer(true));
        }
        // Plain path: only a success passes through; 2103 and 8000 map to specific exceptions and
        // every other code to UnKnowException.
        return api.sendP2PGift(giftId, targetUid, uid, giftNum, ticket, 2, payPwd)
                .compose(new Transformer<>())
                .flatMap((Function<ServiceResult, SingleSource<ServiceResult<GiftReceiveInfo>>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just(result);
                    } else if (result.getCode() == 2103) {
                        return Single.error(new NeedRechargeException());
                    } else if (result.getCode() == 8000) {
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(54));
                        return Single.error(new GiftOutOfDateException());
                    }
                    return Single.error(new UnKnowException());
                })
                .doOnError(new ErrorConsumer(true));
    }

    /**
     * Same flow as sendPersonalGift, but sends type 4 in both branches.
     */
    public Single<ServiceResult<GiftReceiveInfo>> sendPersonalGiftInHall(int giftId, long targetUid, int giftNum, String payPwd, boolean isKnap, boolean isGiveAll) {
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        String ticket = CoreManager.getCore(IAuthCore.class).getTicket();
        if (isKnap) {
            // Backpack path: roomUid 0, with the same error mapping and first-element unwrapping
            // as the personal backpack send.
            return api.sendRoomKnapGift(giftId, targetUid, uid, giftNum, ticket, 4, 0, payPwd, isGiveAll)
                    .compose(new Transformer<>())
                    .flatMap((Function<ServiceResult, SingleSource<ServiceResult<GiftReceiveInfo>>>) result -> {
                        if (result.getCode() == 2103) {
                            return Single.error(new NeedRechargeException());
                        } else if (result.getCode() == 8000) {
                            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(54));
                            return Single.error(new GiftOutOfDateException());
                        }
                        ServiceResult result1 = new ServiceResult();
                        if (result.getData() != null && ((List<GiftReceiveInfo>) result.getData()).size() > 0) {
                            result1.setData(((List<GiftReceiveInfo>) result.getData()).get(0));
                        }
                        return Single.just(result1);
                    })
                    .doOnError(new ErrorConsumer(true));
        }
        // Plain path: success passes through, 2103 and 8000 map to specific exceptions, any other
        // code to UnKnowException.
        return api.sendP2PGift(giftId, targetUid, uid, giftNum, ticket, 4, payPwd)
                .compose(new Transformer<>())
                .flatMap((Function<ServiceResult, SingleSource<ServiceResult<GiftReceiveInfo>>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just(result);
                    } else if (result.getCode() == 2103) {
                        return Single.error(new NeedRechargeException());
                    } else if (result.getCode() == 8000) {
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(54));
                        return Single.error(new GiftOutOfDateException());
                    }
                    return Single.error(new UnKnowException());
                })
                .doOnError(new ErrorConsumer(true));
    }

    /**
     * Sends in a room. Type 3 is used unless the target is the room owner, then 1. Unlike the
     * personal sends, error codes do not become errors: side effects run and the Single still
     * succeeds, so callers must inspect the result.
     */
    public Single<ServiceResult<GiftReceiveInfo>> sendRoomGift(int giftId, long targetUid, long roomUid, int giftNum, int price, String payPwd, boolean isKnap, boolean isGiveAll) {
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        String ticket = CoreManager.getCore(IAuthCore.class).getTicket();
        int type = 3;
        // the target is the room owner
        if (targetUid == roomUid) {
            type = 1;
        }
        if (isKnap) {
            // Backpack path: the outcome only triggers side effects, and a wrapped result is
            // always emitted.
            return api.sendRoomKnapGift(giftId, targetUid, uid, giftNum, ticket, type, roomUid, payPwd, isGiveAll)
                    .compose(new Transformer<>())
                    .flatMap((Function<ServiceResult, SingleSource<ServiceResult<GiftReceiveInfo>>>) result -> {
                        if (result.isSuccess()) {
                            // On success the pay core is told giftNum backpack gifts were used; no
                            // gold is deducted on this path.
                            CoreManager.getCore(IPayCore.class).changeGiftKnapMsg(giftNum);
                        } else if (result.getCode() == 2103) {
                            // Code 2103 posts room event 16 instead of failing the Single.
                            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(16));
                        } else if (result.getCode() == 8000) {
                            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(54));
                            // Code 8000 posts event 54 and re-fetches the catalogue in the
                            // background.
                            requestGiftInfos().subscribe();
                        } else {
                            ToastUtils.showToast(result.getErrorMessage());
                        }
                        // Wrapping keeps only the first receive entry and no code, so with an
                        // empty list the emitted result holds no data.
                        ServiceResult result1 = new ServiceResult();
                        if (result.getData() != null && ((List<GiftReceiveInfo>) result.getData()).size() > 0) {
                            result1.setData(((List<GiftReceiveInfo>) result.getData()).get(0));
                        }
                        return Single.just(result1);
                    })
                    .doOnError(new ErrorConsumer(true));
        }
        // Plain path: the server result passes through unchanged and doOnSuccess adds the side
        // effects.
        return api.sendRoomGift(giftId, targetUid, uid, giftNum, ticket, type, roomUid, payPwd)
                .compose(new Transformer<>())
                .doOnSuccess((Consumer<ServiceResult>) result -> {
                    if (result.isSuccess()) {
                        // Deducts the local gold balance by price times count in int arithmetic,
                        // e.g. price 20 and giftNum 5 deduct 100.
                        CoreManager.getCore(IPayCore.class).minusGold(price * giftNum);
                    } else if (result.getCode() == 2103) {
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(16));
                    } else if (result.getCode() == 8000) {
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(54));
                        requestGiftInfos().subscribe();
                    } else {
                        ToastUtils.showToast(result.getErrorMessage());
                    }
                })
                .doOnError(new ErrorConsumer(true));
    }

    /**
     * 发送盲盒礼物
     *
     * @param targetUid   收礼人uid
     * @param roomUid     房间uid
     * @param roomId      房间id
     * @param containerId 礼物容器id
     * @param id          礼物盲盒id
     * @param giftNum     礼物数量
     */
    public Single<ServiceResult<GiftReceiveInfo>> sendRoomGiftBox(long targetUid, long roomUid, long roomId, long containerId, long id, int giftNum, int price) {
        // Always sends type 3 and no payPwd; the owner check used by sendRoomGift is not applied
        // here.
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        String ticket = CoreManager.getCore(IAuthCore.class).getTicket();
        return api.sendRoomGiftBox(targetUid, uid, giftNum, ticket, 3, roomUid, roomId, containerId, id)
                .compose(new Transformer<>())
                .doOnSuccess((Consumer<ServiceResult>) result -> {
                    if (result.isSuccess()) {
                        // Local gold is reduced by price * giftNum, e.g. price 50, giftNum 2 gives
                        // 100.
                        CoreManager.getCore(IPayCore.class).minusGold(price * giftNum);
                    } else if (result.getCode() == 2103) {
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(16));
                    } else if (result.getCode() == 8000) {
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(54));
                        requestGiftInfos().subscribe();
                    } else {
                        // Other failures are shown through a Toast on the application context
                        // rather than ToastUtils.
                        Toast.makeText(BasicConfig.INSTANCE.getAppContext(), result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                })
                .doOnError(new ErrorConsumer(true));
    }

    /**
     * Blind-box send for a pk room; apart from the type, it has the same flow and side effects as
     * sendRoomGiftBox.
     */
    public Single<ServiceResult<GiftReceiveInfo>> sendRoomGiftBoxBypk(long targetUid, long roomUid, long roomId, long containerId, long id, int giftNum, int price, int pkType) {
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        String ticket = CoreManager.getCore(IAuthCore.class).getTicket();
        // pkType 2 selects 6, and any other value, including 0 or an unexpected one, selects 7.
        int type = pkType == 2 ? 6 : 7;
        return api.sendRoomGiftBox(targetUid, uid, giftNum, ticket, type, roomUid, roomId, containerId, id)
                .compose(new Transformer<>())
                .doOnSuccess((Consumer<ServiceResult>) result -> {
                    if (result.isSuccess()) {
                        CoreManager.getCore(IPayCore.class).minusGold(price * giftNum);
                    } else if (result.getCode() == 2103) {
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(16));
                    } else if (result.getCode() == 8000) {
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(54));
                        requestGiftInfos().subscribe();
                    } else {
                        ToastUtils.showToast(result.getErrorMessage());
                    }
                })
                .doOnError(new ErrorConsumer(true));
    }

    /**
     * Pk variant of sendRoomGift; the team type replaces the owner/guest type, and the backpack
     * and plain paths keep the same side effects.
     */
    public Single<ServiceResult<GiftReceiveInfo>> sendRoomGiftByPk(int giftId, long targetUid, long roomUid, int giftNum, int price, String payPwd, boolean isKnap, int pkType, boolean isGiveAll) {
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        String ticket = CoreManager.getCore(IAuthCore.class).getTicket();
        // pkType 2 gives 6; any other value gives 7.
        int type = pkType == 2 ? 6 : 7;
        if (isKnap) {
            // Backpack path: side effects only, and the Single succeeds with the first receive
            // entry, or with no data.
            return api.sendRoomKnapGift(giftId, targetUid, uid, giftNum, ticket, type, roomUid, payPwd, isGiveAll)
                    .compose(new BaseMvpModel.Transformer<>())
                    .flatMap((Function<ServiceResult, SingleSource<ServiceResult<GiftReceiveInfo>>>) result -> {
                        if (result.isSuccess()) {
                            CoreManager.getCore(IPayCore.class).changeGiftKnapMsg(giftNum);
                        } else if (result.getCode() == 2103) {
                            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(16));
                        } else if (result.getCode() == 8000) {
                            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(54));
                            requestGiftInfos().subscribe();
                        } else {
                            ToastUtils.showToast(result.getErrorMessage());
                        }
                        ServiceResult result1 = new ServiceResult();
                        if (result.getData() != null && ((List<GiftReceiveInfo>) result.getData()).size() > 0) {
                            result1.setData(((List<GiftReceiveInfo>) result.getData()).get(0));
                        }
                        return Single.just(result1);
                    })
                    .doOnError(new ErrorConsumer(true));
        }
        // Plain path: the server result passes through with side effects in doOnSuccess.
        return api.sendRoomGift(giftId, targetUid, uid, giftNum, ticket, type, roomUid, payPwd)
                .compose(new Transformer<>())
                .doOnSuccess((Consumer<ServiceResult>) result -> {
                    if (result.isSuccess()) {
                        // Gold is reduced by price * giftNum in int arithmetic.
                        CoreManager.getCore(IPayCore.class).minusGold(price * giftNum);
                    } else if (result.getCode() == 2103) {
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(16));
                    } else if (result.getCode() == 8000) {
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(54));
                        requestGiftInfos().subscribe();
                    } else {
                        ToastUtils.showToast(result.getErrorMessage());
                    }
                })
                .doOnError(new ErrorConsumer(true));
    }

    /**
     * 满麦送礼物
     *
     * @param giftId     礼物id
     * @param targetUids 收礼人uid
     * @param roomUid    房间uid
     * @param giftNum    礼物数量
     * @param price      礼物价格
     * @param payPwd     msg 字段
     * @param count      麦上在线数量
     */
    public Single<ServiceResult<MultiGiftReceiveInfo>> sendRoomMultiCommonGift(int giftId, String targetUids, long roomUid, int giftNum,
                                                                               int price, String payPwd, int count) {
        // An empty or null uid string fails at once without any request or side effect.
        if (TextUtils.isEmpty(targetUids)) {
            return Single.error(new Throwable("targetUids is useless"));
        }
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        String ticket = CoreManager.getCore(IAuthCore.class).getTicket();
        // targetUids is passed through unchanged as one string field; this method does not split
        // or count it, so count must be supplied by the caller.
        return api.sendMultiGift(giftId, targetUids, uid, giftNum, ticket, roomUid, payPwd)
                .compose(new Transformer<>())
                .doOnSuccess((Consumer<ServiceResult>) result -> {
                    if (result.isSuccess()) {
                        // Local deduction covers every receiver: price 10, giftNum 2, count 3
                        // deduct 60.
                        CoreManager.getCore(IPayCore.class).minusGold(price * giftNum * count);
                    } else if (result.getCode() == 2103) {
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(16));
                    } else if (result.getCode() == 8000) {
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(54));
                        requestGiftInfos().subscribe();
                    }
                })
                .doOnError(new ErrorConsumer(true));
    }

    /**
     * 发送背包礼物满麦
     *
     * @param giftId     礼物id
     * @param targetUids 收礼人uid
     * @param roomUid    房间uid
     * @param giftNum    礼物数量
     * @param payPwd     msg 字段
     * @param count      收礼人数量
     */
    public Single<ServiceResult<MultiGiftReceiveInfo>> sendRoomMultiKnapGift(int giftId, String targetUids, long roomUid,
                                                                             int giftNum, String payPwd, int count) {
        // Empty or null targetUids fails before any request is made.
        if (TextUtils.isEmpty(targetUids)) {
            return Single.error(new Throwable("targetUids is useless"));
        }
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        String ticket = CoreManager.getCore(IAuthCore.class).getTicket();
        return api.sendMultiKnapGift(giftId, targetUids, uid, giftNum, ticket, roomUid, payPwd)
                .compose(new Transformer<>())
                .doOnSuccess((Consumer<ServiceResult>) result -> {
                    if (result.isSuccess()) {
                        // Backpack usage is giftNum per receiver, e.g. giftNum 2 with count 4
                        // reports 8 used.
                        CoreManager.getCore(IPayCore.class).changeGiftKnapMsg(giftNum * count);
                    } else if (result.getCode() == 8000) {
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(54));
                        requestGiftInfos().subscribe();
                    }
                })
                .doOnError(new ErrorConsumer(true));
    }

    /**
     * 满麦送印章
     *
     * @param giftId     印章 礼物id
     * @param targetUids 赠送的uid
     * @param roomUid    房间uid
     * @param price      印章价格
     * @param giftNum    印章数量
     * @param count      麦上在线数量
     */
    public Single<ServiceResult<String>> sendRoomSealGift(int giftId, String targetUids, long roomUid,
                                                          int price, int giftNum, int count) {
        // Empty or null targetUids fails without contacting the server.
        if (TextUtils.isEmpty(targetUids)) {
            return Single.error(new Throwable("targetUids is useless"));
        }
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        // Type is fixed at 1; unlike the other sends, no ticket is passed.
        return api.sendSealGift(1, roomUid, uid, giftNum, giftId, targetUids)
                .compose(new Transformer<>())
                .doOnSuccess((Consumer<ServiceResult>) result -> {
                    if (result.isSuccess()) {
                        // Only success has a side effect: gold reduced by price * giftNum * count,
                        // e.g. 5 * 1 * 4 = 20.
                        CoreManager.getCore(IPayCore.class).minusGold(price * giftNum * count);
                    }
                })
                .doOnError(new ErrorConsumer(true));
    }

    /**
     * Fire-and-forget refresh of notifyInfoList; the result is applied on the main thread by
     * getNotifyList's scheduling.
     */
    public void updateGiftNotifyList() {
        getNotifyList().subscribe(new OldHttpObserver<ServiceResult<List<GiftNotifyInfo>>>() {
            @Override
            public void onSuccess(ServiceResult<List<GiftNotifyInfo>> listServiceResult) {
                // The list is cleared before the success check, so a non-success response leaves
                // it empty, while onFail leaves the previous entries in place.
                notifyInfoList.clear();
                if (listServiceResult.isSuccess()) {
                    List<GiftNotifyInfo> notifyInfoList1 = listServiceResult.getData();
                    notifyInfoList.clear();
                    // A null or empty data list leaves notifyInfoList empty rather than failing.
                    if (notifyInfoList1 != null && notifyInfoList1.size() > 0) {
                        notifyInfoList.addAll(notifyInfoList1);
                    }
                }
            }

            // Request errors are ignored, and the list keeps whatever it held.
            @Override
            public void onFail(RequestError error) {

            }
        });
    }

    /**
     * Only the add that makes the queue size 1 schedules a message, so one delayed chain runs at a
     * time and later adds just wait in line for it.
     */
    private void addGiftMessage(CustomAttachment attachment) {
        giftQueue.add(attachment);
        if (giftQueue.size() == 1) {
            handler.sendEmptyMessageDelayed(0, 150);
        }
    }

    /**
     * Retrofit endpoint definitions; every call returns a cold Single that performs the request
     * when subscribed.
     */
    interface Api {
        /**
         * The leading slash makes Retrofit resolve this path from the host root, ignoring any path
         * in the base URL, whereas relative paths such as backpack/listUserBackpack are appended
         * to the base URL's path.
         */
        @GET("/gift/listV2")
        Single<ServiceResult<GiftListInfo>> requestGiftInfos();

        /**
         * 获取背包礼物列表
         *
         * @param uid 用户ID
         * @return GiftInfo
         */
        @GET("backpack/listUserBackpack")
        Single<ServiceResult<List<GiftInfo>>> getGiftKnapList(@Query("uid") String uid);


        /**
         * Both uid and ticket travel as query parameters of a GET request.
         */
        @GET("notify/getList")
        Single<ServiceResult<List<GiftNotifyInfo>>> getNotifyList(@Query("uid") String uid, @Query("ticket") String ticket);

        /**
         * 获取盲盒礼物列表
         *
         * @return GiftBoxInfo
         */
        @GET("gift/box")
        Single<ServiceResult<GiftBoxInfo>> getGiftBoxList();


        /**
         * 获取印章列表
         */
        @GET("gift/seal/list")
        Single<ServiceResult<List<GiftInfo>>> getStampGiftList();

        /**
         * 单独送背包礼物
         *
         * @param giftId    送礼id
         * @param targetUid 收礼的人
         * @param uid       自己的uid
         * @param giftNum   礼物的数量
         * @param ticket    唯一标识
         * @param type      类型
         * @param roomUid   房间id
         * @param payPwd    msg 字段
         * @return List<GiftReceiveInfo>
         */
        @FormUrlEncoded
        @POST("/gift/sendBackpackGift")
        Single<ServiceResult<List<GiftReceiveInfo>>> sendRoomKnapGift(
                @Field("giftId") int giftId,
                @Field("targetUid") long targetUid,
                @Field("uid") long uid,
                @Field("giftNum") int giftNum,
                @Field("ticket") String ticket,
                @Field("type") int type,
                @Field("roomUid") long roomUid,
                @Field("msg") String payPwd,
                @Field("isGiveAll") boolean isGiveAll);


        /**
         * 满麦送普通礼物
         *
         * @param giftId     礼物Id
         * @param targetUids 收礼人uid
         * @param roomUid    房间uid
         * @param giftNum    礼物的数量
         * @param ticket     唯一参数
         * @param uid        赠送者uid
         * @param payPwd     msg 字段
         * @return MultiGiftReceiveInfo
         */
        @FormUrlEncoded
        @POST("/gift/sendWholeMicroV3")
        Single<ServiceResult<MultiGiftReceiveInfo>> sendMultiGift(@Field("giftId") int giftId,
                                                                 @Field("targetUids") String targetUids,
                                                                 @Field("uid") long uid,
                                                                 @Field("giftNum") int giftNum,
                                                                 @Field("ticket") String ticket,
                                                                 @Field("roomUid") long roomUid,
                                                                 @Field("msg") String payPwd);


        /**
         * 满麦送背包礼物
         *
         * @param giftId     礼物Id
         * @param targetUids 收礼人uid
         * @param roomUid    房间uid
         * @param giftNum    礼物的数量
         * @param ticket     唯一参数
         * @param uid        赠送者uid
         * @param payPwd     msg 字段
         * @return MultiGiftReceiveInfo
         */
        @FormUrlEncoded
        @POST("/gift/sendBackpackGiftToWholeMicro")
        Single<ServiceResult<MultiGiftReceiveInfo>> sendMultiKnapGift(@Field("giftId") int giftId,
                                                                    @Field("targetUids") String targetUids,
                                                                    @Field("uid") long uid,
                                                                    @Field("giftNum") int giftNum,
                                                                    @Field("ticket") String ticket,
                                                                    @Field("roomUid") long roomUid,
                                                                    @Field("msg") String payPwd);

        /**
         * 给用户单独发送普通礼物
         *
         * @param giftId    送礼id
         * @param targetUid 收礼的人
         * @param uid       自己的uid
         * @param giftNum   礼物的数量
         * @param ticket    唯一标识
         * @param type      类型
         * @param msg       msg 字段
         * @return GiftReceiveInfo
         */
        @FormUrlEncoded
        @POST("/gift/sendV3")
        Single<ServiceResult<GiftReceiveInfo>> sendP2PGift(@Field("giftId") int giftId,
                                                          @Field("targetUid") long targetUid,
                                                          @Field("uid") long uid,
                                                          @Field("giftNum") int giftNum,
                                                          @Field("ticket") String ticket,
                                                          @Field("type") int type,
                                                          @Field("msg") String msg);

        /**
         * 发送普通礼物到房间，包括房主和嘉宾
         *
         * @param giftId    送礼id
         * @param targetUid 收礼的人
         * @param uid       自己的uid
         * @param giftNum   礼物的数量
         * @param ticket    唯一标识
         * @param type      类型
         * @param roomUid   房间uid
         * @param msg       msg 字段
         * @return GiftReceiveInfo
         */
        @FormUrlEncoded
        @POST("/gift/sendV3")
        Single<ServiceResult<GiftReceiveInfo>> sendRoomGift(@Field("giftId") int giftId,
                                                           @Field("targetUid") long targetUid,
                                                           @Field("uid") long uid,
                                                           @Field("giftNum") int giftNum,
                                                           @Field("ticket") String ticket,
                                                           @Field("type") int type,
                                                           @Field("roomUid") long roomUid,
                                                           @Field("msg") String msg);


        /**
         * 发送盲盒礼物
         *
         * @param targetUid   收礼人uid
         * @param uid         赠送人的uid
         * @param giftNum     礼物数量
         * @param ticket      用户唯一标识
         * @param type        类型
         * @param roomUid     房间uid
         * @param roomId      房间id
         * @param containerId 礼物容器id
         * @param id          礼物盲盒id
         */
        @FormUrlEncoded
        @POST("/gift/sendGiftBox")
        Single<ServiceResult<GiftReceiveInfo>> sendRoomGiftBox(@Field("targetUid") long targetUid,
                                                             @Field("uid") long uid,
                                                             @Field("giftNum") int giftNum,
                                                             @Field("ticket") String ticket,
                                                             @Field("type") int type,
                                                             @Field("roomUid") long roomUid,
                                                             @Field("roomId") long roomId,
                                                             @Field("containerId") long containerId,
                                                             @Field("id") long id);


        /**
         * 满麦送印章
         *
         * @param type       固定1
         * @param roomUid    房间uid
         * @param uid        赠送者uid
         * @param giftNum    印章数量
         * @param giftId     印章 礼物id
         * @param targetUids 赠送的uid
         */
        @POST("gift/seal/give")
        Single<ServiceResult<String>> sendSealGift(@Query("type") int type,
                                                   @Query("roomUid") long roomUid,
                                                   @Query("uid") long uid,
                                                   @Query("giftNum") int giftNum,
                                                   @Query("giftId") int giftId,
                                                   @Query("targetUids") String targetUids);
    }

    /**
     * Static nested class holding the model through a WeakReference, so queued messages do not
     * keep the model strongly reachable through the Handler.
     */
    private static class UiHandler extends Handler {
        /**
         * Cleared only if the model is collected; a null value ends the drain.
         */
        WeakReference<GiftModel> reference;

        /**
         * The parameter is the GiftModel that owns the queue.
         */
        UiHandler(GiftModel mvpDialog) {
            reference = new WeakReference<>(mvpDialog);
        }

        /**
         * Each tick takes one queued attachment, then re-arms itself while entries remain, e.g.
         * three queued attachments empty over three ticks about 150 ms apart.
         */
        @Override
        public void handleMessage(Message msg) {
            // Resolve the model first; if it is gone, the chain stops and nothing is rescheduled.
            GiftModel model = reference.get();
            if (model == null) {
                return;
            }
            super.handleMessage(msg);
            // The size guard keeps remove(0) from throwing on an empty queue.
            if (model.giftQueue.size() > 0) {
                CustomAttachment attachment = model.giftQueue.remove(0);
            }
            // Re-arm only while entries remain; once empty, the chain ends and the next
            // addGiftMessage starts a new one.
            if (model.giftQueue.size() > 0) {
                sendEmptyMessageDelayed(0, 150);
            }
        }
    }
}
