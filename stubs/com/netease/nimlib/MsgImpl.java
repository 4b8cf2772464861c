// Part of the NIM IM SDK stand-in: P2P messages. A sent message is stored in the history, updates
// the session's recent contact and is handed to the receive observers (so it shows in the sender's
// own list); saveMessageToLocal stores one that came another way (e.g. an incoming one).
package com.netease.nimlib;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MsgImpl implements MsgService, MsgServiceObserve {
    private final LocalNim nim;
    /** Every stored message, oldest first. */
    private final List<IMMessage> messages = new ArrayList<>();
    private final Map<String, Recent> recents = new LinkedHashMap<>();
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    private SessionTypeEnum chattingType = SessionTypeEnum.None;
    private MsgAttachmentParser attachmentParser;
    private final Observers<List<IMMessage>> receive = new Observers<>();
    private final Observers<List<RecentContact>> recentChanged = new Observers<>();
    private final Observers<IMMessage> msgStatus = new Observers<>();
    private final Observers<CustomNotification> customNotification = new Observers<>();

    MsgImpl(LocalNim nim) {
        this.nim = nim;
    }

    private static String key(String sessionId, SessionTypeEnum type) {
        return type + "/" + sessionId;
    }

    private static boolean inSession(IMMessage m, String sessionId, SessionTypeEnum type) {
        return m.getSessionType() == type && m.getSessionId() != null && m.getSessionId().equals(sessionId);
    }

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        String self = nim.auth.account();
        if (self == null) {
            message.setStatus(MsgStatusEnum.fail);
            return Future.failed(AuthImpl.NOT_LOGGED_IN);
        }
        if (message instanceof IMMessageImpl) ((IMMessageImpl) message).setFrom(self, nim.user.nameOf(self));
        message.setDirect(MsgDirectionEnum.Out);
        message.setStatus(MsgStatusEnum.success);
        synchronized (this) {
            if (resend) messages.remove(message);
        }
        // With notify set to true, store also hands the sender's own outgoing message to the
        // receive observers; the SDK's observeReceiveMessage reports only incoming messages.
        store(message, true);
        msgStatus.notify(message);
        return Future.success(null);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        // An incoming P2P message comes from its session's account.
        if (message instanceof IMMessageImpl && message.getDirect() == MsgDirectionEnum.In && message.getFromAccount() == null) {
            ((IMMessageImpl) message).setFrom(message.getSessionId(), nim.user.nameOf(message.getSessionId()));
        }
        store(message, notify);
        return Future.success(null);
    }

    private void store(IMMessage message, boolean notify) {
        Recent recent;
        synchronized (this) {
            if (message instanceof IMMessageImpl) ((IMMessageImpl) message).setTime(nim.now());
            messages.add(message);
            String k = key(message.getSessionId(), message.getSessionType());
            recent = recents.get(k);
            if (recent == null) {
                recent = new Recent(message.getSessionId(), message.getSessionType());
                recents.put(k, recent);
            }
            boolean countUnread = message.getDirect() == MsgDirectionEnum.In && !isChatting(message)
                    && (message.getConfig() == null || message.getConfig().enableUnreadCount);
            recent.update(message, countUnread);
        }
        if (notify) {
            receive.notify(Collections.singletonList(message));
            recentChanged.notify(Collections.<RecentContact>singletonList(recent));
        }
    }

    private boolean isChatting(IMMessage m) {
        return MSG_CHATTING_ACCOUNT_ALL.equals(chattingAccount) || inSession(m, chattingAccount, chattingType);
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        String self = nim.auth.account();
        if (self == null) return Future.failed(AuthImpl.NOT_LOGGED_IN);
        if (notification.getFromAccount() == null) notification.setFromAccount(self);
        notification.setTime(nim.now());
        // Delivered to this process's own observers, the sender included; the SDK delivers a
        // custom notification to its receiver, not back to the account that sent it.
        customNotification.notify(notification);
        return Future.success(null);
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                              int limit, boolean asc) {
        List<IMMessage> out = new ArrayList<>();
        long t = anchor.getTime();
        if (direction == QueryDirectionEnum.QUERY_OLD) {
            long bound = t == 0 ? Long.MAX_VALUE : t;
            for (int i = messages.size() - 1; i >= 0 && out.size() < limit; i--) {
                IMMessage m = messages.get(i);
                if (inSession(m, anchor.getSessionId(), anchor.getSessionType()) && m.getTime() < bound && !m.isTheSame(anchor)) out.add(m);
            }
            if (asc) Collections.reverse(out);
        } else {
            for (int i = 0; i < messages.size() && out.size() < limit; i++) {
                IMMessage m = messages.get(i);
                if (inSession(m, anchor.getSessionId(), anchor.getSessionType()) && m.getTime() > t && !m.isTheSame(anchor)) out.add(m);
            }
            if (!asc) Collections.reverse(out);
        }
        return Future.success(out);
    }

    @Override
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list = new ArrayList<>(recents.values());
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return Future.success(list);
    }

    @Override
    public synchronized void deleteRecentContact(RecentContact recent) {
        recents.remove(key(recent.getContactId(), recent.getSessionType()));
    }

    @Override
    public synchronized void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (inSession(messages.get(i), account, sessionType)) messages.remove(i);
        }
    }

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        synchronized (this) {
            chattingAccount = account;
            chattingType = sessionType;
        }
        // Opening a session reads it.
        if (account != null && !MSG_CHATTING_ACCOUNT_ALL.equals(account) && !MSG_CHATTING_ACCOUNT_NONE.equals(account)) {
            clearUnreadCount(account, sessionType);
        }
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (Recent r : recents.values()) total += r.unreadCount;
        return total;
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        Recent recent;
        synchronized (this) {
            recent = recents.get(key(account, sessionType));
            if (recent == null || recent.unreadCount == 0) return;
            recent.unreadCount = 0;
        }
        recentChanged.notify(Collections.<RecentContact>singletonList(recent));
    }

    @Override
    public synchronized void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        // Kept, but nothing in this stub reads it; the SDK uses the registered parser to turn the
        // attachment text of custom messages into attachment objects.
        attachmentParser = parser;
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        receive.register(observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        recentChanged.register(observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        msgStatus.register(observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        customNotification.register(observer, register);
    }

    /** A session in the recent list, showing its last message. */
    static final class Recent implements RecentContact {
        private final String contactId;
        private final SessionTypeEnum sessionType;
        private String fromAccount;
        private String fromNick;
        private String recentMessageId;
        private MsgTypeEnum msgType;
        private MsgStatusEnum msgStatus;
        private String content;
        private long time;
        private MsgAttachment attachment;
        int unreadCount;
        private long tag;
        private Map<String, Object> extension;

        Recent(String contactId, SessionTypeEnum sessionType) {
            this.contactId = contactId;
            this.sessionType = sessionType;
        }

        void update(IMMessage m, boolean countUnread) {
            fromAccount = m.getFromAccount();
            fromNick = m.getFromNick();
            recentMessageId = m.getUuid();
            msgType = m.getMsgType();
            msgStatus = m.getStatus();
            content = m.getContent();
            time = m.getTime();
            attachment = m.getAttachment();
            if (countUnread) unreadCount++;
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public String getFromAccount() {
            return fromAccount;
        }

        @Override
        public String getFromNick() {
            return fromNick;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public String getRecentMessageId() {
            return recentMessageId;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return msgType;
        }

        @Override
        public MsgStatusEnum getMsgStatus() {
            return msgStatus;
        }

        @Override
        public int getUnreadCount() {
            return unreadCount;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }

        @Override
        public long getTag() {
            return tag;
        }

        @Override
        public void setTag(long tag) {
            this.tag = tag;
        }

        @Override
        public Map<String, Object> getExtension() {
            return extension;
        }

        @Override
        public void setExtension(Map<String, Object> extension) {
            this.extension = extension;
        }
    }
}
