/*
 * Builds a list row from an item layout and lets the user drag the row's content left to uncover
 * menu views stacked behind it at the right edge. onInterceptTouchEvent decides, from the first
 * moves, whether a gesture is a horizontal swipe. Once it is, onTouchEvent moves the content,
 * clamped to the menu's width, and on release snaps it fully open or closed. downX and
 * startTranslation, set on ACTION_DOWN, carry the drag across these two methods.
 */
package com.evdeza.papa.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A list row that slides its content to the left to show the menu behind it. The item layout's
 * first child is the content; the others form the menu, laid out at the right edge.
 */
public class SwipeItemLayout extends FrameLayout {
    private final int touchSlop;
    private View contentView;
    private float downX, downY, startTranslation;
    private boolean swiping;

    public SwipeItemLayout(Context context, int layoutRes) {
        super(context);
        // Touch slop: the distance, in pixels, a finger must travel before a move counts as a
        // drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflated without attaching, only to take its children out; the item view itself is then
        // dropped.
        ViewGroup item = (ViewGroup) LayoutInflater.from(context).inflate(layoutRes, this, false);
        contentView = item.getChildAt(0);
        // Menu first, content last, so the content is drawn over the menu.
        while (item.getChildCount() > 1) {
            View menu = item.getChildAt(1);
            item.removeView(menu);
            addView(menu, new LayoutParams(menu.getLayoutParams().width, menu.getLayoutParams().height, Gravity.END));
        }
        item.removeView(contentView);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, contentView.getLayoutParams().height));
    }

    /**
     * Widest non-content child, by laid-out width: menus of 80 and 120 px give 120. Before the
     * first layout this is 0, so no swipe can open the row.
     */
    private int menuWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != contentView) width = Math.max(width, getChildAt(i).getWidth());
        }
        return width;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Kept so that dragging a row that is already open continues from its current
                // offset.
                startTranslation = contentView.getTranslationX();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Claims the gesture only once it is past the slop and more horizontal than
                // vertical, so vertical scrolls still reach the list.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // Stops the list from taking the rest of the gesture once the row is swiping.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent, and the children get
        // ACTION_CANCEL.
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float translation = startTranslation + ev.getX() - downX;
                // Clamped to [-menuWidth, 0]: with a 120 px menu, starting at -120 and dragging
                // +30 gives -90, and dragging +200 gives 80, clamped to 0.
                contentView.setTranslationX(Math.max(-menuWidth(), Math.min(0, translation)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Open when swiped past half the menu, otherwise close.
                int menuWidth = menuWidth();
                // With a 120 px menu, -70 is past -60, so the row opens to -120; -50 closes it to
                // 0.
                float target = contentView.getTranslationX() < -menuWidth / 2f ? -menuWidth : 0;
                contentView.animate().setDuration(70).translationX(target).start();
                swiping = false;
                return true;
        }
        // Returning true also when ACTION_DOWN reaches this view, because no child took it, keeps
        // the later moves coming here.
        return true;
    }
}
