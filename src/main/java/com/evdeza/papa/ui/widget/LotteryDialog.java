/*
 * Shows a notice dialog with a fixed title and text when a lottery activity starts. It needs both
 * a context and a LotteryInfo, and shows nothing when either is null.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;

import com.bytedance.signal.R;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.xchat_core.activity.bean.LotteryInfo;

/**
 * Tells the user that a lottery activity has started.
 */
public class LotteryDialog {

    public static void show(Context context, LotteryInfo info) {
        if (context == null || info == null) {
            return;
        }
        // A new ConfirmDialog is built on every call.
        new ConfirmDialog(context).showNoticeDialog(context.getString(R.string.notice_title), "抽奖活动开始啦，快去参与吧~");
    }
}
