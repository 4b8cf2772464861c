/*
 * Renders a chat-room notice message as a card. bindContentView reads the message's
 * NoticeAttachment to fill an optional cover image, a title and a description, then makes the
 * holder the click listener of the card layout. A tap reads the attachment again and opens its web
 * URL in CommonWebViewActivity when one is present. The view fields are set in inflateContentView
 * from the layout that getContentResId names, and bindContentView relies on them.
 */
package com.evdeza.papa.chatroom.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.netease.nim.uikit.business.chatroom.viewholder.ChatRoomMsgViewHolderBase;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.ui.webview.CommonWebViewActivity;
import com.evdeza.xchat_core.im.custom.bean.NoticeAttachment;

public class NoticeViewHolder extends ChatRoomMsgViewHolderBase implements View.OnClickListener {

    private ImageView coverImage;
    private TextView titleView;
    private TextView descView;
    private LinearLayout container;

    protected NoticeViewHolder() {
        super(null);
    }

    @Override
    protected void bindContentView() {
        // The cast assumes every message routed to this holder carries a NoticeAttachment; any
        // other attachment type throws ClassCastException.
        NoticeAttachment attachment = (NoticeAttachment) message.getAttachment();
        // Visibility is set in both branches because a holder may be reused, so a card without a
        // picture must hide a cover left from an earlier message.
        if (!StringUtil.isEmpty(attachment.getPicUrl())) {
            coverImage.setVisibility(View.VISIBLE);
            ImageLoader.loadWithPlaceholder(coverImage.getContext(), attachment.getPicUrl(), coverImage, R.drawable.default_cover);
        } else {
            coverImage.setVisibility(View.GONE);
        }
        titleView.setText(attachment.getTitle());
        descView.setText(attachment.getDesc());
        container.setOnClickListener(this);
    }

    @Override
    protected void inflateContentView() {
        coverImage = findViewById(R.id.bg_image);
        titleView = findViewById(R.id.title);
        descView = findViewById(R.id.desc);
        container = findViewById(R.id.layout);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_content;
    }

    @Override
    public void onClick(View v) {
        NoticeAttachment attachment = (NoticeAttachment) message.getAttachment();
        // An empty web URL makes the tap do nothing.
        if (!StringUtil.isEmpty(attachment.getWebUrl())) {
            CommonWebViewActivity.start(context, attachment.getWebUrl());
        }
    }
}
