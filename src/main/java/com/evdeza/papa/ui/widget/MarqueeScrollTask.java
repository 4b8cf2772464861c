/*
 * A task that reposts itself, moving a MarqueeTextView's topPadding up by 2 every 120 ms and
 * jumping back by half the text height, which gives a looping scroll.
 */
package com.evdeza.papa.ui.widget;

import android.widget.TextView;

/**
 * <p> 跑马灯任务 </p>
 */
class MarqueeScrollTask implements Runnable {

    final MarqueeTextView view;

    MarqueeScrollTask(MarqueeTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // 利用TextView只显示一部分开实现移动效果
        if (view.textHeight > 0) {
            // 当滚动了当前文本一半时, 跳转到文本初始位置, 实现往复滚动效果
            if ((-view.topPadding) >= view.textHeight / 2) {
                // Example: with textHeight 100, topPadding goes 0, -2, and so on down to -50, then
                // gets 50 added back, returning to 0.
                view.topPadding += view.textHeight / 2;
            } else {
                view.topPadding -= 2;
            }
            view.setText(view.text, TextView.BufferType.NORMAL);
            view.handler.postDelayed(this, 120);
        } else {
            // With no text height the padding is reset and the task is not reposted, so scrolling
            // stops.
            view.topPadding = 0;
        }
    }
}
