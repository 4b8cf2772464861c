package com.evdeza.papa.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class NoticeHideAnimatorListener extends AnimatorListenerAdapter {
    final GlobalNoticeView view;

    NoticeHideAnimatorListener(GlobalNoticeView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The flag and visibility are reset before the paused check, so a paused view still
        // ends hidden. Only a live view with a handler gets message 0x64.
        view.isShowing = false;
        view.noticeContainer.setVisibility(View.GONE);
        if (view.paused) {
            return;
        }
        if (view.handler != null) {
            view.handler.sendEmptyMessage(0x64);
        }
    }
}
