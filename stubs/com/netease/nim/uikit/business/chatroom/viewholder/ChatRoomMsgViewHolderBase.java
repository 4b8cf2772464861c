// Stand-in for NIM UIKit's com.netease.nim.uikit.business.chatroom.viewholder.ChatRoomMsgViewHolderBase:
// a chat-room message row (registered with NimUIKit.registerChatRoomMsgItemViewHolder).
package com.netease.nim.uikit.business.chatroom.viewholder;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public abstract class ChatRoomMsgViewHolderBase extends MsgViewHolderBase {

    public ChatRoomMsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }
}
