/*
 * Dismisses SeedBeanActivity's beanNumPopup when the keyboard hides, and ignores keyboard-shown
 * events. The height argument is unused in both.
 */
package com.evdeza.papa.avroom.seedbean;

import com.evdeza.papa.avroom.KeyboardHeightWatcher;

class SeedBeanDialogCallback implements KeyboardHeightWatcher.KeyboardHeightListener {

    final SeedBeanActivity activity;

    SeedBeanDialogCallback(SeedBeanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShown(int i) {

    }

    @Override
    public void onKeyboardHidden(int i) {
        activity.beanNumPopup.dismiss();
    }
}
