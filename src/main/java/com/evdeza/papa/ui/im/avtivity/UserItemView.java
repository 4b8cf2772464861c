/*
 * Slides the content layer of the row sideways over the remove button by changing its
 * translationX. onInterceptTouchEvent takes over a gesture once it moves past the touch slop, and
 * onTouchEvent then follows the finger within bounds and snaps on release.
 */
package com.evdeza.papa.ui.im.avtivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;

/**
 * A black list row: avatar and name over a remove button that shows when the row is swiped left.
 * The swipe stops at the button's width and settles open or closed when let go.
 */
public class UserItemView extends FrameLayout {

    private final View contentLayout;
    private final View removeView;
    private final int touchSlop;
    private float downX;
    private float downTranslation;
    private boolean dragging;

    public UserItemView(Context context) {
        super(context);
        // Full width and 64 dp tall, given as RecyclerView params since the row is built in code.
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (64 * context.getResources().getDisplayMetrics().density)));
        LayoutInflater.from(context).inflate(R.layout.view_user_item, this, true);
        contentLayout = findViewById(R.id.rl_content);
        removeView = findViewById(R.id.tv_remove);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            // Each gesture starts from where the content already sits, so an open row can be
            // dragged closed.
            downTranslation = contentLayout.getTranslationX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
            // Keeps the list from taking the gesture as a scroll once the sideways drag has
            // started.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture when no child consumed the down event, so the later moves
                // arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = downTranslation + ev.getX() - downX;
                // Clamped between minus the button width and 0: with a 120 px button, 80 px left
                // gives -80, 200 px left stops at -120, and any move right of closed stays at 0.
                contentLayout.setTranslationX(Math.max(-removeView.getWidth(), Math.min(0, x)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past half the button opens: with a 120 px button, -80 settles at -120 and -50
                // settles at 0.
                boolean open = contentLayout.getTranslationX() < -removeView.getWidth() / 2f;
                contentLayout.animate().setDuration(70).translationX(open ? -removeView.getWidth() : 0).start();
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
