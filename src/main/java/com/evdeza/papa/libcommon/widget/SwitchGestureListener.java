/*
 * Translates touch gestures into state changes and animations on an IOSSwitchView by writing its
 * fields directly. onDown snapshots the checked flag into checkedOnDown and starts the press
 * animation, onScroll flips dragChecked whenever the finger crosses centerX, and onSingleTapUp
 * commits the final checked value, settles the animations and notifies the listener. Every
 * animator is restarted from the view's current rate, so a new animation continues from wherever
 * the previous one stopped.
 */
package com.evdeza.papa.libcommon.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwitchGestureListener extends GestureDetector.SimpleOnGestureListener {

    final IOSSwitchView switchView;

    SwitchGestureListener(IOSSwitchView switchView) {
        this.switchView = switchView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A disabled switch reports the down event as unconsumed and leaves its state and
        // animations untouched.
        if (! switchView.isEnabled()){
            return false;
        }
        switchView.checkedOnDown = switchView.checked;

        switchView.innerAnimator.setFloatValues(switchView.innerRate, 0F);
        switchView.innerAnimator.start();
        switchView.pressAnimator.setFloatValues(switchView.pressRate, 1F);
        switchView.pressAnimator.start();

        return true;
    }




    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // dragChecked changes only when the finger crosses the centre, so repeated scroll events
        // on the same side do not restart the animations.
        if (e2.getX() > switchView.centerX) {
            if (!switchView.dragChecked) {
                switchView.dragChecked = !switchView.dragChecked;
                switchView.moveAnimator.setFloatValues(switchView.moveRate, 1F);
                switchView.moveAnimator.start();

                switchView.innerAnimator.setFloatValues(switchView.innerRate, 0F);
                switchView.innerAnimator.start();
            }
        } else if (switchView.dragChecked) {
            switchView.dragChecked = !switchView.dragChecked;
            switchView.moveAnimator.setFloatValues(switchView.moveRate, 0F);
            switchView.moveAnimator.start();
        }

        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        switchView.checked = switchView.dragChecked;
        // A gesture that ends on the side the switch started from toggles it. For example, if
        // checked was false on down and dragChecked is still false, checked becomes true.
        if (switchView.checkedOnDown == switchView.checked) {
            switchView.checked = !switchView.checked;
            switchView.dragChecked = !switchView.dragChecked;
        }

        if (switchView.dragChecked) {
            switchView.moveAnimator.setFloatValues(switchView.moveRate, 1F);
            switchView.moveAnimator.start();

            switchView.innerAnimator.setFloatValues(switchView.innerRate, 0F);
            switchView.innerAnimator.start();
        } else {
            switchView.moveAnimator.setFloatValues(switchView.moveRate, 0F);
            switchView.moveAnimator.start();

            switchView.innerAnimator.setFloatValues(switchView.innerRate, 1F);
            switchView.innerAnimator.start();
        }

        switchView.pressAnimator.setFloatValues(switchView.pressRate, 0F);
        switchView.pressAnimator.start();

        // The listener fires only when the committed value differs from the value captured in
        // onDown.
        if (null != switchView.stateListener && switchView.checkedOnDown != switchView.checked) {
            switchView.stateListener.onSwitchStateChanged(switchView.checked);
        }

        return true;
    }
}
