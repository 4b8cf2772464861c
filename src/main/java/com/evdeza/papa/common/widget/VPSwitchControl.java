/*
 * Lets a ViewPager's swipe paging be switched off and on through canSwitch. While it is off, the
 * pager neither intercepts nor handles touches.
 */
package com.evdeza.papa.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose paging by swipe can be switched off, e.g. while a box is being opened.
 */
public class VPSwitchControl extends ViewPager {
    private boolean canSwitch = true;

    public VPSwitchControl(Context context) {
        super(context);
    }

    public VPSwitchControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isCanSwitch() {
        return canSwitch;
    }

    public void setCanSwitch(boolean canSwitch) {
        this.canSwitch = canSwitch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When off, the pager never intercepts, so its children still get their touches.
        return canSwitch && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false when off leaves the event unhandled, so it goes back to the parents, and
        // the pager does not page.
        return canSwitch && super.onTouchEvent(ev);
    }
}
