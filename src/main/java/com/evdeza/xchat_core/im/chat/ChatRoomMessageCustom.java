/*
 * A hand-built ChatRoomMessage whose setters fill in content, attachment, remote extension, sender
 * account, room extension and message type, which the matching getters return. Direction is fixed
 * to In, session type to ChatRoom and status to unread, so every instance reads as an incoming
 * unread chat-room message. Most other interface methods do nothing or return null, zero or false,
 * so push, anti-spam, ack, time and server-id data carry no information. The public fields
 * fromNick, sessionId and uuid are assigned directly and read back through their getters.
 * ChatRoomMessageTypeAdapter builds instances of this class from JSON.
 */
package com.evdeza.xchat_core.im.chat;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.CustomChatRoomMessageConfig;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;

import java.util.Map;

public class ChatRoomMessageCustom implements ChatRoomMessage {

    /**
     * Starts as custom, so an instance that never calls setCustomSetMsgType still reports a custom
     * type.
     */
    private MsgTypeEnum msgType = MsgTypeEnum.custom;
    private String content;
    private ChatRoomMessageExtension chatRoomMessageExtension;
    private MsgAttachment attachment;

    private Map<String, Object> mRemoteExtension;

    private String account;

    /**
     * Has no setter; it is assigned directly or by Gson and read back through getFromNick.
     */
    public String fromNick;

    /**
     * getSessionId returns this value, which stays null unless it is assigned directly.
     */
    public String sessionId;

    public String uuid;
    public void setChatRoomMessageExtension(ChatRoomMessageExtension chatRoomMessageExtension) {
        this.chatRoomMessageExtension = chatRoomMessageExtension;
    }

    @Override
    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return chatRoomMessageExtension;
    }

    public void setCustomSetMsgType(MsgTypeEnum msgType) {
        this.msgType = msgType;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    /**
     * Always In, whatever setDirect is given, because setDirect discards its argument.
     */
    @Override
    public MsgDirectionEnum getDirect() {
        return MsgDirectionEnum.In;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return mRemoteExtension;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return SessionTypeEnum.ChatRoom;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Always unread; setStatus ignores its value, so the reported status never changes.
     */
    @Override
    public MsgStatusEnum getStatus() {
        return MsgStatusEnum.unread;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {

    }

    @Override
    public void setDirect(MsgDirectionEnum direct) {

    }

    @Override
    public boolean isRemoteRead() {
        return false;
    }

    @Override
    public String getContent() {
        return this.content;
    }

    /**
     * Returns null even when an attachment is set; the attachment text has to come from
     * getAttachment.
     */
    @Override
    public String getAttachStr() {
        return null;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum ase) {

    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return null;
    }

    @Override
    public CustomMessageConfig getConfig() {
        return null;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {

    }

    /**
     * Always false, so no message ever matches through this method, not even the instance itself.
     */
    @Override
    public boolean isTheSame(IMMessage msg) {
        return false;
    }

    @Override
    public void setClientAntiSpam(boolean antiSpam) {

    }

    @Override
    public void setForceUploadFile(boolean forceUpload) {

    }

    /**
     * 在线聊天室专用推送配置
     */
    @Override
    public CustomChatRoomMessageConfig getChatRoomConfig() {
        return null;
    }

    @Override
    public void setChatRoomConfig(CustomChatRoomMessageConfig config) {

    }

    @Override
    public NIMAntiSpamOption getNIMAntiSpamOption() {
        return null;
    }

    @Override
    public void setNIMAntiSpamOption(NIMAntiSpamOption option) {

    }

    @Override
    public Boolean isChecked() {
        return null;
    }

    @Override
    public void setChecked(Boolean checked) {

    }

    /**
     * Zero for every instance, so a server id cannot tell two of these messages apart.
     */
    @Override
    public long getServerId() {
        return 0;
    }

    public String getUuid() {
        return uuid;
    }


    @Override
    public String getFromAccount() {
        return account;
    }

    public String getFromNick() {
        return fromNick;
    }

    @Override
    public String getPushContent() {
        return null;
    }

    @Override
    public void setPushContent(String pushContent) {

    }

    @Override
    public Map<String, Object> getPushPayload() {
        return null;
    }

    @Override
    public void setPushPayload(Map<String, Object> payload) {

    }

    @Override
    public MemberPushOption getMemberPushOption() {
        return null;
    }

    @Override
    public void setMemberPushOption(MemberPushOption option) {

    }

    @Override
    public void setLocalExtension(Map<String, Object> localExtension) {

    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return null;
    }

    @Override
    public int getFromClientType() {
        return 0;
    }

    @Override
    public boolean isHighPriorityMessage() {
        return false;
    }

    @Override
    public boolean needMsgAck() {
        return false;
    }

    @Override
    public boolean hasSendAck() {
        return false;
    }

    @Override
    public void setMsgAck() {

    }

    @Override
    public int getTeamMsgAckCount() {
        return 0;
    }

    @Override
    public int getTeamMsgUnAckCount() {
        return 0;
    }

    /**
     * Zero for every instance, so ordering by time leaves these messages unordered among
     * themselves.
     */
    @Override
    public long getTime() {
        return 0;
    }

    @Override
    public boolean isInBlackList() {
        return false;
    }

    /**
     * Returns whatever setCustomSetMsgType last stored, or custom if it was never called.
     */
    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    /**
     * Keeps the given map reference, and getRemoteExtension returns that same reference.
     */
    public void setRemoteExtension(Map<String, Object> map) {
        mRemoteExtension = map;
    }

    /**
     * Backs getFromAccount, which returns null until this is called.
     */
    public void setFromAccount(String pAccount) {
        account = pAccount;
    }

    /**
     * A non-static inner class, so constructing one needs an enclosing ChatRoomMessageCustom.
     * toJson hands back the exact string given to the constructor and ignores the send flag, which
     * lets already-serialized attachment text pass through setAttachment unchanged.
     */
    public class MsgAttachmentCustom implements MsgAttachment {

        public String attach;

        public MsgAttachmentCustom(String attachStr) {
            attach = attachStr;
        }

        @Override
        public String toJson(boolean send) {
            return attach;
        }
    }
}
