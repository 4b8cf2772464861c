// Stand-in for NIM UIKit's com.netease.nim.uikit.business.session.fragment.MessageFragment: a P2P
// chat (arguments "account", "type", "my-plate-from-uid", "customization"): the history and the
// arriving messages of the session, a text input and a "more" button whose panel holds the
// customisation's actions (built when first shown, as the UIKit does). Messages go out through the
// SDK's MsgService.
package com.netease.nim.uikit.business.session.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageFragment extends TFragment implements ModuleProxy {
    private String sessionId;
    private SessionTypeEnum sessionType;
    private SessionCustomization customization;
    private final List<IMMessage> items = new ArrayList<>();
    private RecyclerView messageList;
    private MsgAdapter adapter;
    private EditText input;
    private LinearLayout actionPanel;

    private final Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            List<IMMessage> mine = new ArrayList<>();
            for (IMMessage m : messages) {
                if (m.getSessionType() == sessionType && TextUtils.equals(m.getSessionId(), sessionId)) mine.add(m);
            }
            if (mine.isEmpty()) return;
            adapter.appendNew(mine);
            scrollToBottom();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        sessionId = args.getString("account");
        sessionType = (SessionTypeEnum) args.getSerializable("type");
        customization = (SessionCustomization) args.getSerializable("customization");
        String uid = args.getString("my-plate-from-uid");

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        messageList = new RecyclerView(getContext());
        messageList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MsgAdapter(messageList, items, false);
        messageList.setAdapter(adapter);
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(getContext());
        input = new EditText(getContext());
        Button send = new Button(getContext());
        send.setText("发送");
        send.setOnClickListener(v -> sendText());
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputBar.addView(send);
        if (customization != null && customization.actions != null) {
            Button more = new Button(getContext());
            more.setText("+");
            more.setOnClickListener(v -> toggleActionPanel(root, uid));
            inputBar.addView(more);
        }
        root.addView(inputBar);

        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, true);
        adapter.setOnFetchMoreListener(this::loadOlder);
        loadOlder();
        return root;
    }

    /** The "more" button: its first tap builds the action panel from the customisation's actions, later taps toggle it. */
    private void toggleActionPanel(LinearLayout root, String uid) {
        if (actionPanel != null) {
            actionPanel.setVisibility(actionPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            return;
        }
        actionPanel = new LinearLayout(getContext());
        Container actionContainer = new Container(getActivity(), sessionId,
                TextUtils.isEmpty(uid) ? 0 : Long.parseLong(uid), sessionType, this);
        int size = ScreenUtil.dip2px(48);
        for (int i = 0; i < customization.actions.size(); i++) {
            final BaseAction action = customization.actions.get(i);
            action.setIndex(i);
            action.setContainer(actionContainer);
            ImageView button = new ImageView(getContext());
            button.setImageResource(action.getIconResId());
            button.setOnClickListener(v -> action.onClick());
            actionPanel.addView(button, new LinearLayout.LayoutParams(size, size));
        }
        root.addView(actionPanel);
    }

    /** The page of history before the oldest message shown (the newest page at first). */
    private void loadOlder() {
        IMMessage anchor = items.isEmpty() ? MessageBuilder.createEmptyMessage(sessionId, sessionType, 0) : items.get(0);
        final boolean first = items.isEmpty();
        final int pageSize = NimUIKitImpl.getOptions().messageCountLoadOnce;
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, pageSize, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (result == null || getView() == null) return;
                        if (result.size() < pageSize) adapter.fetchMoreEnd(result, true);
                        else adapter.fetchMoreComplete(result);
                        if (first) scrollToBottom();
                    }
                });
    }

    private void sendText() {
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text.trim())) return;
        sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text));
        input.setText("");
    }

    /** Shows the message at once and sends it (the SDK's echo is then recognised by its uuid). */
    @Override
    public boolean sendMessage(IMMessage message) {
        adapter.appendNew(Collections.singletonList(message));
        scrollToBottom();
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        return true;
    }

    private void scrollToBottom() {
        if (!items.isEmpty()) messageList.scrollToPosition(items.size() - 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        actionPanel = null;
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, false);
    }

    /** true when the fragment handled the back press; this chat has nothing of its own to close. */
    public boolean onBackPressed() {
        // This stub always returns false, unlike the UIKit's version, which returns true after it
        // collapses an open input panel.
        return false;
    }

    /** Routes a result to the action whose index the request code carries. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This stub reads every bit above the low 8 as index + 1, whereas the UIKit's input panel
        // reads only bits 8 to 15 through (requestCode << 16) >> 24. For example, 0x302 gives
        // index 2, and that action receives 0x02.
        int index = (requestCode >> 8) - 1;
        if (customization != null && customization.actions != null && index >= 0 && index < customization.actions.size()) {
            customization.actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }
}
