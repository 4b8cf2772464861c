/*
 * Title-bar action that saves the room settings by calling the activity's saveRoom when tapped.
 */
package com.evdeza.papa.avroom.activity;

import android.view.View;

import com.evdeza.papa.base.TitleBar;

class RoomSettingBackAction extends TitleBar.TitleAction {
    final RoomSettingActivity activity;

    RoomSettingBackAction(RoomSettingActivity activity, String text) {
        super(text);
        this.activity = activity;
    }

    @Override
    public void performAction(View view) {
        this.activity.saveRoom();
    }
}
