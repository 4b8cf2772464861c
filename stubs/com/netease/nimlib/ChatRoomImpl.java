// Part of the NIM IM SDK stand-in: chat rooms. Entering needs the IM login; a sent message is kept
// in the room's history and handed to the receive observers (so it shows in the sender's list);
// member in / kick / manager changes are posted as notification messages, as the SDK does.
package com.netease.nimlib;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ChatRoomImpl implements ChatRoomService, ChatRoomServiceObserver {
    private static final int NOT_FOUND = 404;

    private final LocalNim nim;
    private final Map<String, Room> rooms = new HashMap<>();
    private final Set<String> entered = new LinkedHashSet<>();
    private final Observers<List<ChatRoomMessage>> receive = new Observers<>();
    private final Observers<ChatRoomMessage> msgStatus = new Observers<>();
    private final Observers<ChatRoomStatusChangeData> onlineStatus = new Observers<>();
    private final Observers<ChatRoomKickOutEvent> kickOut = new Observers<>();

    private static final class Room {
        final ChatRoomInfo info = new ChatRoomInfo();
        final Map<String, ChatRoomMember> members = new LinkedHashMap<>();
        final List<ChatRoomMessage> history = new ArrayList<>();
    }

    ChatRoomImpl(LocalNim nim) {
        this.nim = nim;
    }

    private Room room(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            room = new Room();
            room.info.setRoomId(roomId);
            rooms.put(roomId, room);
        }
        return room;
    }

    /** The room's member record of an account, made from its IM profile the first time. */
    private ChatRoomMember member(String roomId, String account) {
        Room room = room(roomId);
        ChatRoomMember member = room.members.get(account);
        if (member == null) {
            member = new ChatRoomMember();
            member.setRoomId(roomId);
            member.setAccount(account);
            member.setNick(nim.user.nameOf(account));
            member.setAvatar(nim.user.avatarOf(account));
            room.members.put(account, member);
        }
        return member;
    }

    private void countOnline(Room room) {
        int n = 0;
        for (ChatRoomMember m : room.members.values()) if (m.isOnline()) n++;
        room.info.setOnlineUserCount(n);
    }

    private void notice(String roomId, NotificationType type, ChatRoomMember target, Map<String, Object> extension) {
        String self = nim.auth.account();
        ChatRoomMessageImpl message = new ChatRoomMessageImpl(roomId, MsgTypeEnum.notification);
        message.setAttachment(new ChatRoomNotificationAttachment(type, self, nim.user.nameOf(self),
                Collections.singletonList(target.getAccount()), Collections.singletonList(target.getNick()), extension));
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.success);
        message.setTime(nim.now());
        receive.notify(Collections.<ChatRoomMessage>singletonList(message));
    }

    @Override
    public AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        return enterChatRoomEx(data, 0);
    }

    @Override
    public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        String self = nim.auth.account();
        if (self == null) return Future.failed(AuthImpl.NOT_LOGGED_IN);
        ChatRoomMember me;
        EnterChatRoomResultData result;
        synchronized (this) {
            Room room = room(data.getRoomId());
            me = member(data.getRoomId(), self);
            me.setNick(data.getNick() != null ? data.getNick() : nim.user.nameOf(self));
            me.setAvatar(data.getAvatar() != null ? data.getAvatar() : nim.user.avatarOf(self));
            me.setExtension(data.getExtension());
            me.setOnline(true);
            me.setEnterTime(nim.now());
            entered.add(data.getRoomId());
            countOnline(room);
            result = new EnterChatRoomResultData(data.getRoomId(), room.info, me, 200);
        }
        // Only LOGINED is reported, at once and inside this call, whereas the SDK reports the room
        // connection only after its server has answered.
        onlineStatus.notify(new ChatRoomStatusChangeData(data.getRoomId(), StatusCode.LOGINED));
        notice(data.getRoomId(), NotificationType.ChatRoomMemberIn, me, data.getNotifyExtension());
        return Future.success(result);
    }

    @Override
    public synchronized void exitChatRoom(String roomId) {
        // Leaving posts no notification message and reports no status change, whereas in the SDK
        // the room is told with a ChatRoomMemberExit notification that the member left.
        if (!entered.remove(roomId)) return;
        Room room = room(roomId);
        ChatRoomMember me = room.members.get(nim.auth.account());
        if (me != null) me.setOnline(false);
        countOnline(room);
    }

    synchronized void exitAll() {
        for (String roomId : new ArrayList<>(entered)) exitChatRoom(roomId);
    }

    @Override
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        String self = nim.auth.account();
        synchronized (this) {
            if (self == null || !entered.contains(message.getSessionId())) {
                message.setStatus(MsgStatusEnum.fail);
                return Future.failed(self == null ? AuthImpl.NOT_LOGGED_IN : NOT_FOUND);
            }
            if (message instanceof ChatRoomMessageImpl) {
                ChatRoomMessageImpl impl = (ChatRoomMessageImpl) message;
                impl.setFrom(self, room(message.getSessionId()).members.get(self).getNick());
                impl.setTime(nim.now());
            }
            message.setDirect(MsgDirectionEnum.Out);
            message.setStatus(MsgStatusEnum.success);
            if (message.getChatRoomConfig() == null || !message.getChatRoomConfig().skipHistory) {
                room(message.getSessionId()).history.add(message);
            }
        }
        receive.notify(Collections.singletonList(message));
        msgStatus.notify(message);
        return Future.success(null);
    }

    @Override
    public synchronized InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        Room room = rooms.get(roomId);
        return room == null ? Future.<ChatRoomInfo>failed(NOT_FOUND) : Future.success(room.info);
    }

    @Override
    public synchronized InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        List<ChatRoomMember> list = new ArrayList<>();
        Room room = rooms.get(roomId);
        if (room == null) return Future.success(list);
        for (ChatRoomMember m : room.members.values()) {
            boolean guest = m.getMemberType() == MemberType.GUEST;
            boolean match = type == MemberQueryType.NORMAL ? !guest
                    : m.isOnline() && (type == MemberQueryType.GUEST) == guest;
            if (match && (time <= 0 || m.getEnterTime() < time)) list.add(m);
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getEnterTime(), a.getEnterTime()));
        return Future.success(list.size() > limit ? new ArrayList<>(list.subList(0, limit)) : list);
    }

    @Override
    public synchronized InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
        List<ChatRoomMember> list = new ArrayList<>();
        Room room = rooms.get(roomId);
        for (String account : accounts) {
            if (room != null && room.members.containsKey(account)) list.add(room.members.get(account));
        }
        return Future.success(list);
    }

    @Override
    public synchronized InvocationFuture<List<ChatRoomMessage>> pullMessageHistory(String roomId, long startTime, int limit) {
        List<ChatRoomMessage> list = new ArrayList<>();
        Room room = rooms.get(roomId);
        long bound = startTime == 0 ? Long.MAX_VALUE : startTime;
        for (int i = room == null ? -1 : room.history.size() - 1; i >= 0 && list.size() < limit; i--) {
            if (room.history.get(i).getTime() < bound) list.add(room.history.get(i));
        }
        return Future.success(list);
    }

    @Override
    public InvocationFuture<ChatRoomMember> markChatRoomManager(boolean isAdd, MemberOption option) {
        ChatRoomMember member;
        synchronized (this) {
            member = member(option.getRoomId(), option.getAccount()); // NIM keeps the role of one not in the room too
            member.setMemberType(isAdd ? MemberType.ADMIN : MemberType.NORMAL);
        }
        notice(option.getRoomId(), isAdd ? NotificationType.ChatRoomManagerAdd : NotificationType.ChatRoomManagerRemove, member, null);
        return Future.success(member);
    }

    @Override
    public InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> notifyExtension) {
        ChatRoomMember member;
        synchronized (this) {
            Room room = rooms.get(roomId);
            member = room == null ? null : room.members.get(account);
            if (member == null || !member.isOnline()) return Future.failed(NOT_FOUND);
            member.setOnline(false);
            countOnline(room);
        }
        if (account.equals(nim.auth.account())) {
            synchronized (this) {
                entered.remove(roomId);
            }
            kickOut.notify(new ChatRoomKickOutEvent(roomId, ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER, notifyExtension));
        } else {
            notice(roomId, NotificationType.ChatRoomMemberKicked, member, notifyExtension);
        }
        return Future.success(null);
    }

    @Override
    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        receive.register(observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<ChatRoomMessage> observer, boolean register) {
        msgStatus.register(observer, register);
    }

    @Override
    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        onlineStatus.register(observer, register);
    }

    @Override
    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        kickOut.register(observer, register);
    }
}
