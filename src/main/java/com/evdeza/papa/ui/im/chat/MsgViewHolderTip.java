/*
 * Shows a message's own text content in a tip layout. It returns 0 from both background hooks, and
 * 0 is Android's "no resource" id, in place of the left and right bubbles other holders use.
 */
package com.evdeza.papa.ui.im.chat;

import android.widget.TextView;

import com.bytedance.signal.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderTip extends MsgViewHolderBase {

    private TextView mTvMsg;

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_customer_msg_tip;
    }

    @Override
    protected void inflateContentView() {
        mTvMsg = findViewById(R.id.tv_msg);
    }

    @Override
    protected void bindContentView() {
        // Reads getContent rather than an attachment, so it fits messages whose text is the
        // message body itself.
        mTvMsg.setText(message.getContent());
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
