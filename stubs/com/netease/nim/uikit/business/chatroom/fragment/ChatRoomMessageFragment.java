// Stand-in for the customised NIM UIKit's com.netease.nim.uikit.business.chatroom.fragment.ChatRoomMessageFragment:
// a chat room's message list (ChatRoomMsgListPanel, made by init) above a text input. A message
// sent here goes out through ChatRoomService; on success the AudioObservable observers are told.
package com.netease.nim.uikit.business.chatroom.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.netease.nim.uikit.audionotice.AudioObservable;
import com.netease.nim.uikit.business.chatroom.module.ChatRoomMsgListPanel;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

public class ChatRoomMessageFragment extends TFragment {
    public ChatRoomMsgListPanel messageListPanel;
    private String roomId;
    private FrameLayout listContainer;
    private EditText input;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        listContainer = new FrameLayout(getContext());
        root.addView(listContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputBar = new LinearLayout(getContext());
        input = new EditText(getContext());
        Button send = new Button(getContext());
        send.setText("发送");
        send.setOnClickListener(v -> sendText());
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputBar.addView(send);
        root.addView(inputBar);
        if (roomId != null) messageListPanel = new ChatRoomMsgListPanel(listContainer, roomId);
        return root;
    }

    /**
     * Shows the room's messages. type (1 the home hall tab, 2 the hall screen) and experLevel (the
     * user's level, -1 unknown) tell who hosts the list; the list itself does not depend on them.
     */
    public void init(String roomId, int type, int experLevel) {
        if (roomId.equals(this.roomId) && messageListPanel != null) return;
        this.roomId = roomId;
        if (messageListPanel != null) messageListPanel.onDestroy();
        messageListPanel = null;
        if (listContainer != null) {
            listContainer.removeAllViews();
            messageListPanel = new ChatRoomMsgListPanel(listContainer, roomId);
        }
    }

    /** Messages whose senders' profiles the host has loaded. */
    public void addMsgInListByAfterInitUser(List<ChatRoomMessage> messages) {
        if (messageListPanel != null) messageListPanel.addMessages(messages);
    }

    private void sendText() {
        final String text = input.getText().toString();
        if (roomId == null || TextUtils.isEmpty(text.trim())) return;
        final ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text);
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code == 200) {
                    input.setText("");
                    AudioObservable.getInstance().notifyRefreshTabHallSendMsg(message);
                } else if (getContext() != null) {
                    Toast.makeText(getContext(), "消息发送失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Leaves the chat room and empties the list. */
    public void exitLogin() {
        if (roomId != null) NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
        if (messageListPanel != null) messageListPanel.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (messageListPanel != null) messageListPanel.onDestroy();
        messageListPanel = null;
        listContainer = null;
    }
}
