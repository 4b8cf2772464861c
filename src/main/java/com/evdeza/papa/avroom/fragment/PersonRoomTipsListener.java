/*
 * On confirming the tips dialog, shows a waiting dialog, asks the presenter to clear charm values
 * for the current room, then refreshes the mic list rather than a charm list.
 */
package com.evdeza.papa.avroom.fragment;

import com.bytedance.signal.R;
import com.evdeza.papa.ui.widget.dialog.TipsConfirmDialog;

class PersonRoomTipsListener implements TipsConfirmDialog.TipsConfirmListener {
    final PersonRoomFragment fragment;

    PersonRoomTipsListener(PersonRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        // Without roomInfo there is no uid or room id to send, so nothing happens.
        if (fragment.roomInfo != null) {
            fragment.getDialogManager().showProgressDialog(fragment.fragmentContext, fragment.getString(R.string.waiting_text));
            fragment.getMvpPresenter().clearCharmValue(fragment.roomInfo.getUid(), fragment.roomInfo.getRoomId());
            fragment.refreshMicList();
        }
    }

    @Override
    public void onCancel() {

    }
}
