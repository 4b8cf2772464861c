/*
 * Renders a gift message bubble in the chat list. inflateContentView caches the picture, count,
 * container and name views once, and bindContentView fills them for each message bound. The bubble
 * background follows the message direction. The gift picture, name and count come from the
 * GiftAttachment; when the attachment carries no GiftInfo, the gift is looked up in GiftModel by
 * its id instead.
 */
package com.evdeza.papa.ui.im.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.xchat_core.gift.GiftInfo;
import com.evdeza.xchat_core.gift.GiftModel;
import com.evdeza.xchat_core.im.custom.bean.GiftAttachment;

public class MsgViewHolderGift extends MsgViewHolderBase {

    private ImageView ivGift;
    private TextView number;
    private LinearLayout container;
    private TextView giftName;

    public MsgViewHolderGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_gift;
    }

    /**
     * Picks the left-side bubble for received messages and the right-side one for sent messages,
     * both taken from the shared UI kit options. It runs on every bind so that a reused holder
     * does not keep the previous message's side.
     */
    private void layoutDirection() {
        if (isReceivedMessage()) {
            container.setBackgroundResource(NimUIKitImpl.getOptions().messageLeftBackground);
        } else {
            container.setBackgroundResource(NimUIKitImpl.getOptions().messageRightBackground);
        }
    }


    @Override
    protected void inflateContentView() {
        ivGift = findViewById(R.id.iv_gift);
        number = findViewById(R.id.gift_number);
        container = findViewById(R.id.layout_container);
        giftName = findViewById(R.id.gift_name);
    }

    @Override
    protected void bindContentView() {
        layoutDirection();
        // An early return here, or a gift that neither the attachment nor GiftModel can resolve,
        // leaves the views showing whatever the last bind set.
        GiftAttachment attachment = (GiftAttachment) message.getAttachment();
        if (attachment == null || attachment.getGiftReceiveInfo() == null) {
            return;
        }
        GiftInfo giftInfo = attachment.getGiftReceiveInfo().getGiftInfo();
        if (giftInfo == null) {
            giftInfo = GiftModel.get().findGiftInfoById(attachment.getGiftReceiveInfo().getGiftId());
        }
        if (giftInfo != null) {
            ImageLoader.loadOriginal(ivGift.getContext(), giftInfo.getGiftUrl(), ivGift);
            // The count gets an X prefix; for example, a gift number of 3 shows as "X3".
            number.setText("X" + attachment.getGiftReceiveInfo().getGiftNum());
            giftName.setText(giftInfo.getGiftName());
        }

    }
}
