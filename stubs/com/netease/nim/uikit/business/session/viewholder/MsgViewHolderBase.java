// Stand-in for NIM UIKit's com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase: one
// message row (avatar on the sender's side, name, and a bubble holding the subclass's content
// layout). Subclasses give the content layout and fill it.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public abstract class MsgViewHolderBase extends RecyclerViewHolder<BaseMultiItemFetchLoadAdapter, BaseViewHolder, IMMessage> {
    protected Context context;
    protected IMMessage message;
    protected View view;
    protected FrameLayout contentContainer;
    private ImageView avatarLeft;
    private ImageView avatarRight;
    private TextView nameView;
    private LinearLayout column;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /** Layout put into the bubble; 0 when the subclass builds its content itself. */
    protected abstract int getContentResId();

    /** Finds the content views (called on each bind, after the content is inflated). */
    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    protected int leftBackground() {
        return NimUIKitImpl.getOptions().messageLeftBackground;
    }

    protected int rightBackground() {
        return NimUIKitImpl.getOptions().messageRightBackground;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    @Override
    public void convert(BaseViewHolder holder, IMMessage data, int position, boolean isScrolling) {
        if (view == null) build((ViewGroup) holder.getConvertView());
        message = data;
        bindFrame();
        inflateContentView();
        bindContentView();
    }

    private void build(ViewGroup root) {
        context = root.getContext();
        int pad = ScreenUtil.dip2px(8);
        LinearLayout row = new LinearLayout(context);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        avatarLeft = avatar();
        avatarRight = avatar();
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, 0, pad, 0);
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nameView.setTextColor(Color.GRAY);
        contentContainer = new FrameLayout(context);
        column.addView(nameView);
        column.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int size = ScreenUtil.dip2px(40);
        row.addView(avatarLeft, new LinearLayout.LayoutParams(size, size));
        row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(avatarRight, new LinearLayout.LayoutParams(size, size));
        root.addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view = row;
        if (getContentResId() != 0) LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        contentContainer.setOnClickListener(v -> onItemClick());
    }

    private ImageView avatar() {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(Color.LTGRAY);
        image.setOnClickListener(this::onAvatarClicked);
        image.setOnLongClickListener(v -> {
            SessionEventListener listener = NimUIKitImpl.getSessionListener();
            if (listener != null) listener.onAvatarLongClicked(context, message);
            return listener != null;
        });
        return image;
    }

    private void onAvatarClicked(View v) {
        SessionEventListener listener = NimUIKitImpl.getSessionListener();
        if (listener == null) return;
        if (message instanceof ChatRoomMessage) {
            // chat rooms pass the sender's app uid (remote extension "uid") and where the tap was
            Object uid = message.getRemoteExtension() == null ? null : message.getRemoteExtension().get("uid");
            if (uid == null) return;
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            long id = uid instanceof Number ? ((Number) uid).longValue() : Long.parseLong(uid.toString());
            listener.onAvatarClicked(context, message.getContent(), id, location[0], location[1]);
        } else {
            listener.onAvatarClicked(context, message);
        }
    }

    private void bindFrame() {
        boolean received = isReceivedMessage();
        ImageView avatar = received ? avatarLeft : avatarRight;
        avatarLeft.setVisibility(received ? View.VISIBLE : View.INVISIBLE);
        avatarRight.setVisibility(received ? View.INVISIBLE : View.VISIBLE);
        column.setGravity(received ? Gravity.START : Gravity.END);
        String nick = message.getFromNick();
        String avatarUrl = null;
        if (message instanceof ChatRoomMessage && ((ChatRoomMessage) message).getChatRoomMessageExtension() != null) {
            ChatRoomMessageExtension extension = ((ChatRoomMessage) message).getChatRoomMessageExtension();
            nick = extension.getSenderNick();
            avatarUrl = extension.getSenderAvatar();
        }
        NimUserInfo info = NimUserInfoCache.getInstance().getUserInfo(message.getFromAccount());
        if (TextUtils.isEmpty(nick)) nick = info != null && info.getName() != null ? info.getName() : message.getFromAccount();
        if (avatarUrl == null && info != null) avatarUrl = info.getAvatar();
        // The sender's name shows on every message in this stub. UIKit's row shows it only in team
        // sessions, and also has a time label and send-status views that this stub lacks.
        nameView.setText(nick);
        if (TextUtils.isEmpty(avatarUrl)) avatar.setImageDrawable(null);
        else Glide.with(context).load(avatarUrl).into(avatar);
        int background = received ? leftBackground() : rightBackground();
        if (background != 0) contentContainer.setBackgroundResource(background);
        else contentContainer.setBackground(null);
    }
}
