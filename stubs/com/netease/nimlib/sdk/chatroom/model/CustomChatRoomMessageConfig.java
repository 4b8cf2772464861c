// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.chatroom.model.CustomChatRoomMessageConfig.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

public class CustomChatRoomMessageConfig implements Serializable {
    /** true: the message is not kept in the room's history */
    public boolean skipHistory;
}
