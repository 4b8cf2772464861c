/*
 * Displays the msg text carried by one of four custom attachment types (car, noble, decoration
 * received, decoration) in a single bubble, and keeps the matched attachment in a field.
 * bindContentView sets the bubble side, copies the text from whichever type matches and stores
 * that attachment. onItemClick later reads the noble attachment stored by the most recent bind.
 */
package com.evdeza.papa.ui.im.chat;

import android.widget.TextView;

import com.bytedance.signal.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.evdeza.papa.ui.webview.CommonWebViewActivity;
import com.evdeza.xchat_core.UriProvider;
import com.evdeza.xchat_core.im.custom.bean.CarAttachment;
import com.evdeza.xchat_core.im.custom.bean.DecorationAttachment;
import com.evdeza.xchat_core.im.custom.bean.DecorationReceivedAttachment;
import com.evdeza.xchat_core.im.custom.bean.NobleAttachment;

public class MsgViewHolderText extends MsgViewHolderBase {


    private TextView mTvMsg;

    /**
     * 爵位附件
     */
    private NobleAttachment mNobleAttachment;
    /**
     * 座驾附件
     */
    private CarAttachment mCarAttachment;

    /**
     * 收到的装饰附件
     */
    private DecorationReceivedAttachment decorationReceivedAttachment;

    /**
     * 装饰附件
     */
    private DecorationAttachment decorationAttachment;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_customer_msg_text;
    }

    /**
     * Chooses the left or right bubble background from the UI kit options by message direction, on
     * every bind.
     */
    private void layoutDirection() {
        if (isReceivedMessage()) {
            mTvMsg.setBackgroundResource(NimUIKitImpl.getOptions().messageLeftBackground);
        } else {
            mTvMsg.setBackgroundResource(NimUIKitImpl.getOptions().messageRightBackground);
        }
    }

    @Override
    protected void inflateContentView() {
        mTvMsg = findViewById(R.id.tv_msg);
    }

    @Override
    protected void bindContentView() {
        layoutDirection();

        // Starts empty, so an attachment of any other type, or no attachment, clears the text a
        // reused holder showed before.
        String msg = "";
        MsgAttachment attachment = message.getAttachment();
        // Only the noble field is reset on each bind. The car and decoration fields keep what an
        // earlier bind stored until an attachment of the same type replaces them.
        mNobleAttachment = null;
        // The type checks run in this order, so an attachment matching more than one type is
        // handled by the first branch that matches.
        if (attachment instanceof CarAttachment) {
            mCarAttachment = (CarAttachment) attachment;
            msg = mCarAttachment.msg;
        } else if (attachment instanceof NobleAttachment) {
            mNobleAttachment = (NobleAttachment) attachment;
            msg = mNobleAttachment.msg;
        } else if (attachment instanceof DecorationReceivedAttachment) {
            decorationReceivedAttachment = (DecorationReceivedAttachment) attachment;
            msg = decorationReceivedAttachment.msg;
        } else if (attachment instanceof DecorationAttachment) {
            decorationAttachment = (DecorationAttachment) attachment;
            msg = decorationAttachment.msg;
        }
        mTvMsg.setText(msg);
    }

    @Override
    protected void onItemClick() {
        // The noble branch only acts when mSecond equals 147. It then opens the server URL plus
        // /modules/noble/numApply.html in the web view screen; any other noble value does nothing.
        if (mNobleAttachment != null) {
            if (mNobleAttachment.mSecond == 147) {
                CommonWebViewActivity.start(mTvMsg.getContext(), UriProvider.getServerUrl() + "/modules/noble/numApply.html");
            }
        } else if (mCarAttachment != null) {
            int mSecond = mCarAttachment.mSecond;
        }
    }
}
