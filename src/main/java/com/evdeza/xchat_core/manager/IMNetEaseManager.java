/*
 * Links the NetEase chat room SDK to the room screen. enterChatRoom registers the SDK observers
 * and then joins. From then on, messages from the SDK, and those fetched over HTTP through
 * dealHttpChatMessage, pass through dealChatMessage. It filters them by the current room, appends
 * displayable ones to messages and the message flowable, and turns custom and notification
 * messages into RoomEvent items. chatRoomId is the shared state: it is set on a successful join,
 * cleared on exit or kick-out, and required by every send and manager sync.
 */
package com.evdeza.xchat_core.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.DemoCache;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.im.chat.ChatRoomMessageCustom;
import com.evdeza.xchat_core.im.custom.bean.CustomAttachment;
import com.evdeza.xchat_core.im.custom.bean.GiftSendAttachment;
import com.evdeza.xchat_core.im.custom.bean.GlobalNoticeAttachment;
import com.evdeza.xchat_core.im.custom.bean.RoomChatMsgAttachment;
import com.evdeza.xchat_core.im.custom.bean.RoomTipAttachment;
import com.evdeza.xchat_core.im.custom.bean.UpdateUserAttachment;
import com.evdeza.xchat_core.hall.notice.NoSpeakObservable;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.ToastUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 房间聊天室：进出聊天室，收到的消息变成公屏消息（getChatRoomMsgFlowable）和房间事件
 * （getChatRoomEventObservable），管理员的设置与取消
 */
public final class IMNetEaseManager {

    /**
     * The holder class is initialized only when get is first called, which creates the single
     * instance lazily.
     */
    private static final class Helper {
        private static final IMNetEaseManager INSTANCE = new IMNetEaseManager();
    }

    public static IMNetEaseManager get() {
        return Helper.INSTANCE;
    }

    /** 当前房间的公屏消息，进入房间后累积，离开时清空 */
    public final List<ChatRoomMessage> messages = new ArrayList<>();

    /**
     * Serialized so onNext may be called from SDK callbacks, HTTP callbacks and the polling code
     * without overlapping emissions. A publish subject gives each subscriber only the events that
     * occur after it subscribes.
     */
    private final Subject<RoomEvent> roomEventSubject = PublishSubject.<RoomEvent>create().toSerialized();
    /**
     * New subscribers receive only later messages, so anything shown earlier can only be found in
     * the messages list.
     */
    private final FlowableProcessor<ChatRoomMessage> msgProcessor = PublishProcessor.<ChatRoomMessage>create().toSerialized();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 已进入的房间聊天室 id */
    private String chatRoomId;

    /**
     * Held as fields so that one stable observer reference is passed to the SDK each time the user
     * enters a room.
     */
    private final Observer<List<ChatRoomMessage>> receiveMessageObserver = this::dealChatMessage;
    private final Observer<ChatRoomKickOutEvent> kickOutObserver = event -> {
        // Only a kick from the room currently joined counts; a kick event carrying another room id
        // leaves all state untouched.
        if (event.getRoomId() != null && event.getRoomId().equals(chatRoomId)) {
            // chatRoomId is cleared before event 2 is emitted, so subscribers handling the kick
            // already find sends and manager sync turned off.
            chatRoomId = null;
            roomEventSubject.onNext(new RoomEvent().setEvent(2).setReason(event));
        }
    };

    private IMNetEaseManager() {
    }

    public Subject<RoomEvent> getChatRoomEventObservable() {
        return roomEventSubject;
    }

    public Flowable<ChatRoomMessage> getChatRoomMsgFlowable() {
        // Each call wraps the shared processor in its own unbounded buffer, so a slow subscriber
        // queues messages instead of failing with a backpressure error.
        return msgProcessor.onBackpressureBuffer();
    }

    /**
     * 进入房间的云信聊天室；失败时错误信息为云信的错误码
     */
    public Observable<EnterChatRoomResultData> enterChatRoom(long roomId, int retryCount) {
        // Observers are registered before the join starts, so messages that arrive as soon as the
        // join completes already have a handler.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(receiveMessageObserver, true);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, true);
        final EnterChatRoomData data = new EnterChatRoomData(String.valueOf(roomId));
        // Nick and avatar are sent with the join only when the login user is cached; otherwise the
        // SDK receives just the room id.
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (userInfo != null) {
            data.setNick(userInfo.getNick());
            data.setAvatar(userInfo.getAvatar());
        }
        // The join runs inside Observable.create, so nothing happens until the result is
        // subscribed, and each subscription starts a separate join.
        return Observable.create(emitter -> NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, retryCount)
                .setCallback(new RequestCallback<EnterChatRoomResultData>() {
                    @Override
                    public void onSuccess(EnterChatRoomResultData result) {
                        // chatRoomId changes only on success, so a failed join leaves the previous
                        // value in place.
                        chatRoomId = data.getRoomId();
                        emitter.onNext(result);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailed(int code) {
                        // The error message is the SDK code as text; for example, code 408
                        // produces an exception whose message is "408". tryOnError does nothing if
                        // the subscriber has already gone.
                        emitter.tryOnError(new Exception(String.valueOf(code)));
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        emitter.tryOnError(throwable);
                    }
                }));
    }

    /**
     * 离开当前房间的聊天室，清空公屏消息
     */
    public void exitChatRoom() {
        // The SDK exit runs only while a room is joined, but the message list is cleared every
        // time, so a repeated call just clears an already empty list.
        if (chatRoomId != null) {
            NIMClient.getService(ChatRoomService.class).exitChatRoom(chatRoomId);
            chatRoomId = null;
        }
        messages.clear();
    }

    /**
     * 音视频频道加入成功，即进入房间完成
     */
    public void joinAvRoom() {
        // Event 1 is emitted only when the caller reports the audio and video join; it does not
        // depend on chatRoomId.
        roomEventSubject.onNext(new RoomEvent().setEvent(1));
    }

    /**
     * 在公屏加一条房间公告
     */
    public void addRoomNoticeMessage(String notice) {
        // The tip is built locally for the joined room and is never sent; it is only added to the
        // public screen list.
        ChatRoomMessage message = ChatRoomMessageBuilder.createTipMessage(chatRoomId);
        message.setContent(notice);
        // The local extension stays on this device and marks the message with the room notice show
        // type key.
        message.setLocalExtension(Collections.singletonMap("room_notice_show_type", (Object) "room_notice_show_type"));
        addMessagesImmediately(message);
    }

    /**
     * 立即把消息加到公屏（已有的不重复加）
     */
    public void addMessagesImmediately(ChatRoomMessage message) {
        if (message == null) {
            return;
        }
        // Duplicates are found by a linear scan on identity or equal uuid, so a message seen again
        // with the same uuid, for example once from the SDK and once from an HTTP fetch, is added
        // only once. A message with a null uuid is checked by identity alone.
        String uuid = message.getUuid();
        for (ChatRoomMessage old : messages) {
            if (old == message || (uuid != null && uuid.equals(old.getUuid()))) {
                return;
            }
        }
        // The message is appended before it is emitted, so a subscriber reacting to it already
        // finds it in messages.
        messages.add(message);
        msgProcessor.onNext(message);
    }

    /**
     * 经 http（event/msg）取回的房间消息，和云信收到的一样处理
     */
    public void dealHttpChatMessage(List<ChatRoomMessage> list) {
        // Posting to the main looper moves the handling of HTTP results off the calling thread,
        // where it runs in order with other main-thread work.
        mainHandler.post(() -> dealChatMessage(list));
    }

    private boolean isCurrentRoom(ChatRoomMessage message) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Compares the current room id from AvRoomDataManager, as text, with the message session
        // id. With no current room, every message counts as coming from another room.
        return roomInfo != null && String.valueOf(roomInfo.getRoomId()).equals(message.getSessionId());
    }

    private void dealChatMessage(List<ChatRoomMessage> list) {
        for (ChatRoomMessage message : list) {
            // Custom messages are routed before the room check because global notices must pass
            // from any chat room; dealCustomMessage applies the room check itself for all other
            // custom types. Non-custom messages from another room are dropped, and types other
            // than notification, text and tip are ignored.
            if (message.getMsgType() == MsgTypeEnum.custom) {
                dealCustomMessage(message);
            } else if (!isCurrentRoom(message)) {
                continue;
            } else if (message.getMsgType() == MsgTypeEnum.notification) {
                dealNotification(message);
            } else if (message.getMsgType() == MsgTypeEnum.text || message.getMsgType() == MsgTypeEnum.tip) {
                addMessagesImmediately(message);
            }
        }
    }

    private void dealNotification(ChatRoomMessage message) {
        ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();
        // A notification without targets names no account to act on, so it is skipped.
        if (attachment.getTargets() == null) {
            return;
        }
        // One event or manager update is produced per target account; for example, an exit
        // notification naming three accounts emits three event 8 items.
        for (String account : attachment.getTargets()) {
            NotificationType type = attachment.getType();
            if (type == NotificationType.ChatRoomMemberExit || type == NotificationType.ChatRoomMemberKicked) {
                roomEventSubject.onNext(new RoomEvent().setEvent(8).setAccount(account));
            } else if (type == NotificationType.ChatRoomManagerAdd || type == NotificationType.ChatRoomManagerRemove) {
                updateManager(message.getSessionId(), account, type == NotificationType.ChatRoomManagerAdd);
            }
        }
    }

    private void dealCustomMessage(ChatRoomMessage message) {
        // Checking the attachment class protects the cast to CustomAttachment below; messages with
        // any other attachment are ignored.
        if (!(message.getAttachment() instanceof CustomAttachment)) {
            return;
        }
        CustomAttachment attachment = (CustomAttachment) message.getAttachment();
        int first = attachment.getFirst();
        int second = attachment.getSecond();
        // 全服消息，来自哪个聊天室都展示
        if (first == 27) {
            // Second 271 is queued as a global notice with event 75, and second 272 is queued as a
            // custom attachment with event 73. Any other second under first 27 is dropped. All of
            // these return before the room check.
            if (second == 271) {
                GlobalMessagesManager.get().addGlobalNoticeAttachment((GlobalNoticeAttachment) attachment);
                roomEventSubject.onNext(new RoomEvent().setEvent(75).setCustomAttachment(attachment));
            } else if (second == 272) {
                GlobalMessagesManager.get().addCustomAttachment(attachment);
                roomEventSubject.onNext(new RoomEvent().setEvent(73).setCustomAttachment(attachment));
            }
            return;
        }
        // From any other room, only messages whose session id equals the hall room id reach
        // NoSpeakObservable; everything else is dropped.
        if (!isCurrentRoom(message)) {
            // 大厅的自定义消息（禁言等）
            if (TextUtils.equals(message.getSessionId(), String.valueOf(HallChatRoomManage.getInstance().getHallRoomId()))) {
                NoSpeakObservable.getInstance().receiveCustom(message);
            }
            return;
        }
        // The first value decides whether the message goes on the public screen, becomes an event,
        // or both. First values not listed in the switch are dropped.
        switch (first) {
            case 2:
            case 9:
            case 18:
            case 26:
            case 29:
                addMessagesImmediately(message);
                break;
            case 20:
                addMessagesImmediately(message);
                // Type 20 both appears on the screen and emits event 10. Type 31 emits the same
                // event without showing anything.
                roomEventSubject.onNext(new RoomEvent().setEvent(10));
                break;
            case 28:
                // 房间文字消息按普通文字消息展示
                if (attachment instanceof RoomChatMsgAttachment) {
                    // A RoomChatMsgAttachment carried by a message that is not a
                    // ChatRoomMessageCustom cannot have its type overridden, so that message is
                    // not shown at all.
                    if (!(message instanceof ChatRoomMessageCustom)) {
                        break;
                    }
                    ((ChatRoomMessageCustom) message).setCustomSetMsgType(MsgTypeEnum.text);
                    message.setContent(((RoomChatMsgAttachment) attachment).content);
                }
                addMessagesImmediately(message);
                break;
            case 8:
            case 37:
                roomEventSubject.onNext(new RoomEvent().setEvent(1005));
                break;
            case 38:
                // Second 385 becomes event 1007 carrying the attachment. Any other second under
                // first 38 emits no event and starts an immediate mic poll instead.
                if (second == 385) {
                    roomEventSubject.onNext(new RoomEvent().setEvent(1007).setCustomAttachment(attachment));
                } else {
                    MicApiInfoManager.getInstance().refreshMicQueue();
                }
                break;
            case 30:
                // Second 301 becomes gift event 76, with the attachment cast to
                // GiftSendAttachment. Second 302 becomes event 1003. Other second values are
                // ignored.
                if (second == 301) {
                    roomEventSubject.onNext(new RoomEvent().setEvent(76).setGiftSendAttachment((GiftSendAttachment) attachment));
                } else if (second == 302) {
                    roomEventSubject.onNext(new RoomEvent().setEvent(1003).setCustomAttachment(attachment));
                }
                break;
            case 31:
                roomEventSubject.onNext(new RoomEvent().setEvent(10));
                break;
            case 34:
                roomEventSubject.onNext(new RoomEvent().setEvent(78).setCustomAttachment(attachment));
                break;
            case 35:
                // Second 353 becomes event 82. Any other second is handled as a user update: the
                // mic queue user is updated first and event 1002 emitted after it, so subscribers
                // see the new data.
                if (second == 353) {
                    roomEventSubject.onNext(new RoomEvent().setEvent(82).setCustomAttachment(attachment));
                } else {
                    MicUserManager.getInstance().updateQueueUserInfo(((UpdateUserAttachment) attachment).userInfo);
                    roomEventSubject.onNext(new RoomEvent().setEvent(1002).setCustomAttachment(attachment));
                }
                break;
            case 36:
                // 装扮快过期，"我的"显示红点
                DemoCache.setDecorationUnread(true);
                roomEventSubject.onNext(new RoomEvent().setEvent(79).setCustomAttachment(attachment));
                break;
            default:
                break;
        }
    }

    /**
     * 装扮过期提醒已读
     */
    public void noticeDecorationToExpireRead() {
        // Clears the flag set when a type 36 message arrives, and emits event 80 so listeners
        // learn that the expiry notice was read.
        DemoCache.setDecorationUnread(false);
        roomEventSubject.onNext(new RoomEvent().setEvent(80));
    }

    /**
     * 把自己更新后的资料发到房间，房间里的人（包括自己）收到后更新麦上资料
     */
    public void noticeUserInfoUpdate(UpdateUserAttachment attachment) {
        // Without a joined room there is no target, so the call returns without sending anything.
        if (chatRoomId == null) {
            return;
        }
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(chatRoomId, attachment);
        // The message is not added to the local list here; it reaches the screen only if it comes
        // back through the receive observer.
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false);
    }

    /**
     * 在房间里发一条提示消息（如 22：关注了房主），成功后发出该消息
     */
    public Single<ChatRoomMessage> sendTipMsg(long targetUid, int second) {
        if (chatRoomId == null) {
            // Returning a Single error when not in a room keeps callers on one error path instead
            // of needing a null check.
            return Single.error(new Exception("不在房间内"));
        }
        IUserCore userCore = CoreManager.getCore(IUserCore.class);
        UserInfo me = userCore.getCacheLoginUserInfo();
        UserInfo target = userCore.getCacheUserInfoByUid(targetUid);
        // First 2 is one of the types that dealCustomMessage puts on the public screen, so
        // receivers in the room see the tip. The second value comes from the caller.
        RoomTipAttachment attachment = new RoomTipAttachment(2, second);
        attachment.setUid(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        // Profiles missing from the cache give empty nicks rather than null.
        attachment.setNick(me == null ? "" : me.getNick());
        attachment.setTargetUid(targetUid);
        attachment.setTargetNick(target == null ? "" : target.getNick());
        final ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(chatRoomId, attachment);
        // As with enterChatRoom, the send starts only when the Single is subscribed, and the sent
        // message object itself is emitted on success.
        return Single.create(emitter -> NIMClient.getService(ChatRoomService.class).sendMessage(message, false)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        emitter.onSuccess(message);
                    }

                    @Override
                    public void onFailed(int code) {
                        emitter.tryOnError(new Exception(String.valueOf(code)));
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        emitter.tryOnError(throwable);
                    }
                }));
    }

    /**
     * 设为房间管理员（room/setManager），成功后同步到聊天室
     */
    public void setRoomManager(long roomUid, String account) {
        // The server call comes first; the chat room and the local list are touched only in its
        // success callback.
        ApiManage.setRoomManager(roomUid, account, new ManagerCallback(account, true));
    }

    /**
     * 取消房间管理员（room/delManager）
     */
    public void removeRoomManager(long roomUid, String account) {
        // Removal also passes the current user's uid to the server, which setting a manager does
        // not.
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        ApiManage.removeRoomManager(roomUid, account, uid, new ManagerCallback(account, false));
    }

    /**
     * Inner class, so it reads the chatRoomId current when the server answers, not the value at
     * the time of the request.
     */
    private class ManagerCallback implements DataCallback<String> {
        final String account;
        final boolean add;

        ManagerCallback(String account, boolean add) {
            this.account = account;
            this.add = add;
        }

        @Override
        public void onSuccess(String data) {
            // If the room was left before the server answered, nothing is synced.
            if (chatRoomId == null) {
                return;
            }
            // The SDK mark and the local update happen at once. When the matching chat room
            // notification arrives later, updateManager finds the list already matches and emits
            // nothing.
            NIMClient.getService(ChatRoomService.class).markChatRoomManager(add, new MemberOption(chatRoomId, account));
            updateManager(chatRoomId, account, add);
        }

        @Override
        public void onFail(int code, String error) {
            // On failure the server's message is shown and nothing local changes.
            ToastUtil.show(error);
        }
    }

    /**
     * 用服务器的管理员列表（room/manager/list）替换本地的
     */
    public void updateRoomManagers(String roomId, List<UserInfo> managers) {
        // The shared list is cleared and refilled in place, so anything holding
        // AvRoomDataManager's list sees the update. A null list leaves it empty, and no manager
        // events are emitted here.
        List<ChatRoomMember> list = AvRoomDataManager.get().mRoomManagerList;
        list.clear();
        if (managers != null) {
            for (UserInfo userInfo : managers) {
                ChatRoomMember member = newManager(roomId, String.valueOf(userInfo.getUid()));
                member.setNick(userInfo.getNick());
                member.setAvatar(userInfo.getAvatar());
                list.add(member);
            }
        }
    }

    private ChatRoomMember newManager(String roomId, String account) {
        ChatRoomMember member = new ChatRoomMember();
        member.setRoomId(roomId);
        member.setAccount(account);
        // Only room id, account and ADMIN type are set; nick and avatar are added only by
        // updateRoomManagers.
        member.setMemberType(MemberType.ADMIN);
        return member;
    }

    /**
     * 管理员有变化时发出事件：11 设为管理员，12 取消管理员
     */
    private void updateManager(String roomId, String account, boolean add) {
        // The whole list is scanned, so a removal deletes every entry with this account.
        Iterator<ChatRoomMember> iterator = AvRoomDataManager.get().mRoomManagerList.iterator();
        boolean found = false;
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().getAccount(), account)) {
                found = true;
                if (!add) {
                    iterator.remove();
                }
            }
        }
        if (add && !found) {
            AvRoomDataManager.get().mRoomManagerList.add(newManager(roomId, account));
        }
        // An event fires only when the list changed: adding an absent account emits 11 and
        // removing a present one emits 12. Adding a present account or removing an absent one
        // emits nothing.
        if (add != found) {
            roomEventSubject.onNext(new RoomEvent().setEvent(add ? 11 : 12).setAccount(account));
        }
    }
}
