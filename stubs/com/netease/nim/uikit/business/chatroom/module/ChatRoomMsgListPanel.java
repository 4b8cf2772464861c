// Stand-in for NIM UIKit's com.netease.nim.uikit.business.chatroom.module.ChatRoomMsgListPanel: the
// message list of one chat room. It starts with the room's recent history and takes each arriving
// message; when MsgInitUserInfoListeners are added they get the messages first and hand them back
// through ChatRoomMessageFragment.addMsgInListByAfterInitUser.
package com.netease.nim.uikit.business.chatroom.module;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.audionotice.MsgInitUserInfoListener;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatRoomMsgListPanel {
    private static final int HISTORY_SIZE = 20;

    private final String roomId;
    private final RecyclerView messageList;
    private final MsgAdapter adapter;
    private final List<MsgInitUserInfoListener> initUserListeners = new ArrayList<>();

    private final Observer<List<ChatRoomMessage>> incomingObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            onIncoming(messages);
        }
    };

    public ChatRoomMsgListPanel(ViewGroup container, String roomId) {
        this.roomId = roomId;
        messageList = new RecyclerView(container.getContext());
        messageList.setLayoutManager(new LinearLayoutManager(container.getContext()));
        adapter = new MsgAdapter(messageList, new ArrayList<IMMessage>(), true);
        messageList.setAdapter(adapter);
        container.addView(messageList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingObserver, true);
        NIMClient.getService(ChatRoomService.class).pullMessageHistory(roomId, 0, HISTORY_SIZE)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMessage> result, Throwable exception) {
                        if (result == null || result.isEmpty()) return;
                        List<ChatRoomMessage> oldestFirst = new ArrayList<>(result);
                        Collections.reverse(oldestFirst);
                        onIncoming(oldestFirst);
                    }
                });
    }

    public void addInitUserListener(MsgInitUserInfoListener listener) {
        if (!initUserListeners.contains(listener)) initUserListeners.add(listener);
    }

    private void onIncoming(List<ChatRoomMessage> messages) {
        List<ChatRoomMessage> mine = new ArrayList<>();
        for (ChatRoomMessage m : messages) {
            if (roomId.equals(m.getSessionId())) mine.add(m);
        }
        if (mine.isEmpty()) return;
        if (initUserListeners.isEmpty()) {
            addMessages(mine);
        } else {
            for (MsgInitUserInfoListener l : new ArrayList<>(initUserListeners)) l.getMsgSuccess(mine);
        }
    }

    public void addMessages(List<ChatRoomMessage> messages) {
        adapter.appendNew(messages);
        if (adapter.getItemCount() > 0) messageList.scrollToPosition(adapter.getItemCount() - 1);
    }

    /** A message this user sent (the same message arriving again is not shown twice). */
    public void onMsgSend(ChatRoomMessage message) {
        addMessages(Collections.singletonList(message));
    }

    public void clear() {
        adapter.setNewData(new ArrayList<IMMessage>());
    }

    public void onDestroy() {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingObserver, false);
    }
}
