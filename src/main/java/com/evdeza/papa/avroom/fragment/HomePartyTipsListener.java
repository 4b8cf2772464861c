/*
 * Runs when the clear-charm tips dialog is confirmed: it asks the room fragment to clear charm for
 * the current room, then resets the local charm list.
 */
package com.evdeza.papa.avroom.fragment;

import com.evdeza.papa.ui.widget.dialog.TipsConfirmDialog;

class HomePartyTipsListener implements TipsConfirmDialog.TipsConfirmListener {
    final HomePartyFragment fragment;

    HomePartyTipsListener(HomePartyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        // The uid and room id come from roomInfo, so without it confirming does nothing.
        if (fragment.roomInfo != null) {
            fragment.roomFragment.requestClearCharm(fragment.roomInfo.getUid(), fragment.roomInfo.getRoomId());
            fragment.resetCharmList();
        }
    }

    @Override
    public void onCancel() {

    }
}
