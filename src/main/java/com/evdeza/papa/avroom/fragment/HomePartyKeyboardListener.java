/*
 * Keeps the room's input bar just above the soft keyboard while the keyboard is shown, and hides
 * the bar when the keyboard closes.
 */
package com.evdeza.papa.avroom.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.evdeza.papa.avroom.KeyboardHeightWatcher;

class HomePartyKeyboardListener implements KeyboardHeightWatcher.KeyboardHeightListener {

    final HomePartyRoomFragment fragment;

    HomePartyKeyboardListener(HomePartyRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyboardHidden(int keyboardHeight) {
        fragment.inputLayout.setVisibility(View.GONE);
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.inputLayout.getLayoutParams();
        // The bottom margin is the available height minus the keyboard height. For example, 1800
        // available and 700 keyboard gives a margin of 1100.
        params.setMargins(0, 0, 0, ScreenUtil.getAvailableHeight(fragment.getContext()) - keyboardHeight);
        fragment.inputLayout.setLayoutParams(params);
    }
}
