package com.evdeza.papa.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Runs when a global notice has faded out: hides it and, unless the view is paused or detached,
 * asks for the next queued notice.
 */
class NoticeAnimatorListener extends AnimatorListenerAdapter {
    final GlobalNoticeView view;

    NoticeAnimatorListener(GlobalNoticeView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.isShowing = false;
        view.noticeContainer.setVisibility(GlobalNoticeView.GONE);
        if (!view.paused && view.handler != null) {
            view.handler.sendEmptyMessage(100);
        }
    }
}
