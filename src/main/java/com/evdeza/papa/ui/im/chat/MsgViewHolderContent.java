/*
 * Renders a notice attachment inside a chat bubble and opens its web page on tap. The base holder
 * calls getContentResId to pick the layout, inflateContentView once to find the views, then
 * bindContentView each time a message is bound; message and context come from the base. The cover
 * shows only when the attachment has a picture url.
 */
package com.evdeza.papa.ui.im.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.ui.webview.CommonWebViewActivity;
import com.evdeza.xchat_core.im.custom.bean.NoticeAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.string.StringUtil;

/**
 * A picture-and-text notice in a chat: optional cover, title and description. A tap opens its web
 * url.
 */
public class MsgViewHolderContent extends MsgViewHolderBase implements View.OnClickListener {
    private ImageView coverImage;
    private TextView titleView;
    private TextView descView;

    public MsgViewHolderContent(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_content;
    }

    @Override
    protected void inflateContentView() {
        coverImage = findViewById(R.id.bg_image);
        titleView = findViewById(R.id.title);
        descView = findViewById(R.id.desc);
        // The listener sits on the whole layout, so a tap anywhere on the card counts.
        findViewById(R.id.layout).setOnClickListener(this);
    }

    @Override
    protected void bindContentView() {
        NoticeAttachment attachment = (NoticeAttachment) message.getAttachment();
        // An empty or missing picture url hides the cover with GONE, so the card shrinks to title
        // and description; VISIBLE is set again on every bind because a recycled holder may come
        // from a card that had no picture.
        if (!StringUtil.isEmpty(attachment.getPicUrl())) {
            coverImage.setVisibility(View.VISIBLE);
            ImageLoader.loadWithPlaceholder(context, attachment.getPicUrl(), coverImage, R.drawable.default_cover);
        } else {
            coverImage.setVisibility(View.GONE);
        }
        titleView.setText(attachment.getTitle());
        descView.setText(attachment.getDesc());
    }

    @Override
    public void onClick(View v) {
        // The message is read at click time, so a recycled holder opens the notice bound now.
        NoticeAttachment attachment = (NoticeAttachment) message.getAttachment();
        // Without a web url the tap does nothing.
        if (!StringUtil.isEmpty(attachment.getWebUrl())) {
            CommonWebViewActivity.start(context, attachment.getWebUrl());
        }
    }
}
