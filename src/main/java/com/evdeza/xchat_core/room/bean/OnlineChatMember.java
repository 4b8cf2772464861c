/*
 * One online member row, combining the app's user fields, noble info, role and mic flags with the
 * IM chat room member object, for a multi-type adapter list.
 */
package com.evdeza.xchat_core.room.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evdeza.xchat_core.noble.NobleInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

/**
 * 房间在线用户; 列表类型 1 贵族, 4 普通, 5 文字
 */
public class OnlineChatMember implements MultiItemEntity {
    public long uid;
    public String nick;
    public String avatar;
    public int gender;
    public String expirLevel; // 等级图
    public String charmLevel; // 魅力等级图
    public NobleInfo nobleUsers;
    public boolean isAdmin;
    public boolean isOwner;
    public boolean isOnMic;
    public ChatRoomMember chatRoomMember;
    /**
     * Defaults to type 4; this class itself never changes it, so getItemType returns 4 unless the
     * field is filled some other way.
     */
    private int itemType = 4;

    @Override
    public int getItemType() {
        return itemType;
    }
}
