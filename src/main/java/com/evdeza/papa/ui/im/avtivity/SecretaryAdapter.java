/*
 * Binds secretary messages to rows of the given layout: one avatar URL fixed at construction is
 * loaded into every row, followed by the message time, its text and, for image messages, the
 * picture.
 */
package com.evdeza.papa.ui.im.avtivity;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.evdeza.papa.utils.image.ImageLoader;

import java.util.List;

/**
 * 小秘书的消息: every row under the secretary's avatar, with its time, text and picture.
 */
public class SecretaryAdapter extends BaseFetchLoadAdapter<IMMessage, BaseViewHolder> {

    private final String avatarUrl;

    public SecretaryAdapter(RecyclerView recyclerView, int layoutResId, List<IMMessage> data, String avatarUrl) {
        super(recyclerView, layoutResId, data);
        this.avatarUrl = avatarUrl;
    }

    @Override
    protected void convert(BaseViewHolder holder, IMMessage message, int position, boolean isScrolling) {
        ImageLoader.load(avatarUrl, (ImageView) holder.getView(R.id.iv_avatar));
        holder.setText(R.id.tv_time, TimeUtil.getTimeShowString(message.getTime(), false));
        holder.setText(R.id.tv_content, message.getContent());
        // A message without text hides the text view, so picture-only rows show no empty text.
        holder.setVisible(R.id.tv_content, !TextUtils.isEmpty(message.getContent()));
        // Only image attachments give a picture; any other attachment, or none, leaves it null and
        // the picture hidden.
        String picture = message.getAttachment() instanceof ImageAttachment ? ((ImageAttachment) message.getAttachment()).getUrl() : null;
        // A recycled row hides the previous message's picture.
        holder.setVisible(R.id.iv_picture, !TextUtils.isEmpty(picture));
        if (!TextUtils.isEmpty(picture)) {
            ImageLoader.load(picture, (ImageView) holder.getView(R.id.iv_picture));
        }
    }
}
