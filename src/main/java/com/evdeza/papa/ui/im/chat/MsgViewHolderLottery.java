/*
 * Shows a lottery message bubble whose text comes only from the layout, since bindContentView sets
 * nothing. Tapping the text view opens the lottery activity page in the shared web view screen.
 */
package com.evdeza.papa.ui.im.chat;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.evdeza.papa.ui.webview.CommonWebViewActivity;
import com.evdeza.xchat_core.UriProvider;
import com.umeng.umcrash.R;

public class MsgViewHolderLottery extends MsgViewHolderBase implements View.OnClickListener {
    private TextView content;

    public MsgViewHolderLottery(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return com.bytedance.signal.R.layout.layout_msg_view_holder_lottery;
    }

    @Override
    protected void inflateContentView() {
        content = findViewById(R.id.content);
        // The listener is attached once at inflation, not on each bind, because the page it opens
        // does not depend on the message.
        content.setOnClickListener(this);
    }

    @Override
    protected void bindContentView() {

    }

    @Override
    public void onClick(View view) {
        CommonWebViewActivity.start(context, UriProvider.getLotteryActivityPage());
    }
}
