// Part of the NIM UIKit stand-in: the row for messages with no registered holder: text (the
// content) or a local image.
package com.netease.nim.uikit.business.session.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class MsgViewHolderDefault extends MsgViewHolderBase {
    private TextView textView;
    private ImageView imageView;

    public MsgViewHolderDefault(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        if (textView != null) return;
        textView = new TextView(context);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(ScreenUtil.dip2px(150));
        imageView.setMaxHeight(ScreenUtil.dip2px(150));
        LinearLayout box = new LinearLayout(context);
        box.addView(textView);
        box.addView(imageView);
        contentContainer.addView(box);
    }

    @Override
    protected void bindContentView() {
        MsgAttachment attachment = message.getAttachment();
        boolean image = attachment instanceof ImageAttachment;
        textView.setVisibility(image ? View.GONE : View.VISIBLE);
        imageView.setVisibility(image ? View.VISIBLE : View.GONE);
        if (image) {
            Glide.with(context).load(((ImageAttachment) attachment).getPath()).into(imageView);
        } else {
            textView.setText(message.getContent());
        }
    }
}
