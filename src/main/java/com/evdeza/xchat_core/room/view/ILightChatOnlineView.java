/*
 * Adds item dialogs and a user-info dialog to the paged member-list callbacks. It uses a chat-room
 * member type from the NetEase IM SDK.
 */
package com.evdeza.xchat_core.room.view;

import android.util.SparseArray;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.evdeza.papa.libcommon.widget.ActionItem;

import java.util.List;

public interface ILightChatOnlineView extends IHomePartyUserListView {

    void showItemClickDialog(List<ActionItem> itemList);

    /**
     * The view builds the actions for one member at a list position, keyed by int.
     */
    SparseArray<ActionItem> getButtonItemList(ChatRoomMember member, int position);

    void showUserInfoDialog(String nick);
}
