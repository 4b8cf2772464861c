/*
 * Carries one chat-room event: an int code from the constants below plus whichever payload fields
 * that kind of event fills in. Fields it doesn't set stay at their defaults (null, 0, false).
 * Every setter returns this, so a producer builds an event in one chain, e.g. new
 * RoomEvent().setEvent(RoomEvent.KICK_DOWN_MIC).setMicPosition(2). Subscribers switch on
 * getEvent() before reading the fields that code uses.
 */
package com.evdeza.xchat_core.manager;

import com.evdeza.xchat_core.im.custom.bean.CustomAttachment;
import com.evdeza.xchat_core.im.custom.bean.GiftSendAttachment;
import com.evdeza.xchat_core.pay.bean.WalletInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

/**
 * 房间事件, 经 IMNetEaseManager.getChatRoomEventObservable() 分发; event 取下面的值
 */
public class RoomEvent {
    /**
     * The starting value of event, so a subscriber that sees 0 got an event whose kind was never
     * set.
     */
    public static final int NONE = 0;
    public static final int ENTER_ROOM = 1;
    public static final int KICK_OUT_ROOM = 2;
    public static final int RECEIVE_MSG = 3;
    public static final int KICK_DOWN_MIC = 4;
    public static final int INVITE_UP_MIC = 5;
    public static final int DOWN_MIC = 6;
    public static final int MIC_POSITION_STATE = 7;
    public static final int MEMBER_EXIT = 8;
    public static final int UP_MIC = 9;
    public static final int ROOM_INFO_UPDATE = 10;
    public static final int ROOM_MANAGER_REMOVE = 11;
    public static final int ROOM_MANAGER_ADD = 12;
    public static final int SPEAK_STATE_CHANGE = 13;
    public static final int FOLLOW = 14;
    public static final int UNFOLLOW = 15;
    public static final int RECHARGE = 16;
    /**
     * The codes are not contiguous (16 then 20, 82 then 1001, 1007 then 2001). Subscribers tell
     * events apart by this int alone, so a new code needs a value no constant here already uses.
     */
    public static final int ROOM_END = 20;
    public static final int RTC_NETWORK_BAD = 38;
    public static final int RTC_NETWORK_CLOSE = 39;
    public static final int MUSIC_FINISHED = 40;
    public static final int NOT_ON_MIC = 48;
    public static final int GIFT_OUT_OF_DATE = 54;
    public static final int WALLET_UPDATE = 55;
    public static final int GLOBAL_OPEN_BOX_NOTICE = 73;
    public static final int GLOBAL_GIFT_NOTICE = 75;
    public static final int RECEIVE_GIFT = 76;
    public static final int MEMBER_IN_EFFECT = 78;
    public static final int SHOW_ME_RED_POINT = 79;
    public static final int HIDE_ME_RED_POINT = 80;
    public static final int DECORATION_RECEIVED = 82;
    public static final int CHARM_VALUE_UPDATE = 1001;
    public static final int UPDATE_USER_INFO = 1002;
    public static final int REFRESH_HAT_GIFT = 1003;
    public static final int ROOM_EXIT = 1004;
    public static final int PK_STATE_CHANGE = 1005;
    public static final int PK_RANK_CHANGE = 1006;
    public static final int ROOM_FOLLOW_IN = 1007;
    public static final int POLLING_MIC_REFRESH = 2001;

    private int event = NONE;
    private String account;
    /**
     * The chat-room SDK's kick-out event, left null on events that don't carry one.
     */
    private ChatRoomKickOutEvent reason;
    /**
     * micPosition and posState describe a single seat, and micPositionList names several seats at
     * once. They stay 0 or null unless the producer sets them.
     */
    private int micPosition;
    private int posState;
    private List<Integer> micPositionList;
    /**
     * Defaults to false, so isSuccess on an event that never called setSuccess reads as a failure.
     */
    private boolean success;
    /**
     * The raw chat-room message and two attachment forms of a message. Each stays null unless its
     * setter was called.
     */
    private ChatRoomMessage chatRoomMessage;
    private CustomAttachment customAttachment;
    private GiftSendAttachment giftSendAttachment;
    private WalletInfo walletInfo;

    public int getEvent() {
        return event;
    }

    /**
     * Returns this so calls can chain. Calling a setter again on the same instance overwrites the
     * earlier value.
     */
    public RoomEvent setEvent(int event) {
        this.event = event;
        return this;
    }

    public String getAccount() {
        return account;
    }

    public RoomEvent setAccount(String account) {
        this.account = account;
        return this;
    }

    public ChatRoomKickOutEvent getReason() {
        return reason;
    }

    public RoomEvent setReason(ChatRoomKickOutEvent reason) {
        this.reason = reason;
        return this;
    }

    public int getMicPosition() {
        return micPosition;
    }

    public RoomEvent setMicPosition(int micPosition) {
        this.micPosition = micPosition;
        return this;
    }

    public int getPosState() {
        return posState;
    }

    public RoomEvent setPosState(int posState) {
        this.posState = posState;
        return this;
    }

    public List<Integer> getMicPositionList() {
        return micPositionList;
    }

    /**
     * Stores the list reference as given, so later changes the caller makes to that list show
     * through getMicPositionList.
     */
    public RoomEvent setMicPositionList(List<Integer> micPositionList) {
        this.micPositionList = micPositionList;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public RoomEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public ChatRoomMessage getChatRoomMessage() {
        return chatRoomMessage;
    }

    public RoomEvent setChatRoomMessage(ChatRoomMessage chatRoomMessage) {
        this.chatRoomMessage = chatRoomMessage;
        return this;
    }

    public CustomAttachment getCustomAttachment() {
        return customAttachment;
    }

    public RoomEvent setCustomAttachment(CustomAttachment customAttachment) {
        this.customAttachment = customAttachment;
        return this;
    }

    public GiftSendAttachment getGiftSendAttachment() {
        return giftSendAttachment;
    }

    public RoomEvent setGiftSendAttachment(GiftSendAttachment giftSendAttachment) {
        this.giftSendAttachment = giftSendAttachment;
        return this;
    }

    public WalletInfo getWalletInfo() {
        return walletInfo;
    }

    public RoomEvent setWalletInfo(WalletInfo walletInfo) {
        this.walletInfo = walletInfo;
        return this;
    }
}
