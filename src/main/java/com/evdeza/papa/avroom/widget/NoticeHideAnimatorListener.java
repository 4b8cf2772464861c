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
        // The flag and visibility are reset before the released check, so a released view still
        // ends hidden. Only a live view with a handler gets message 0x64.
        view.showing = false;
        view.noticeLayout.setVisibility(View.GONE);
        if (view.released) {
            return;
        }
        if (view.handler != null) {
            view.handler.sendEmptyMessage(0x64);
        }
    }
}
