/*
 * Title-bar action that saves the room notice. It copies the edit text into the activity's notice
 * field, shows a waiting dialog and sends the notice with the room info to the presenter.
 */
package com.evdeza.papa.avroom.activity;

import android.view.View;

import com.evdeza.papa.base.TitleBar;

class RoomNoticeSaveAction extends TitleBar.TitleAction {
    final RoomNoticeActivity activity;

    RoomNoticeSaveAction(RoomNoticeActivity activity, String text) {
        super(text);
        this.activity = activity;
    }

    @Override
    public void performAction(View view) {
        this.activity.notice = this.activity.noticeEdit.getText().toString();
        this.activity.showWaitingDialog();
        this.activity.getMvpPresenter().settingRoomNotice(this.activity.roomInfo, this.activity.notice);
    }
}
