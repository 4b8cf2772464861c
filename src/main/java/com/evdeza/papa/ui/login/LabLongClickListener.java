/*
 * Long-press handler on the login screen's title, wired there with a 5000 ms hold, that opens the
 * lab settings screen.
 */
package com.evdeza.papa.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evdeza.papa.ui.setting.LabActivity;

class LabLongClickListener implements View.OnLongClickListener {
    final LoginActivity activity;

    LabLongClickListener(LoginActivity activity){
        this.activity=activity;
    }
    @Override
    public boolean onLongClick(View v) {
        Activity current = this.activity;
        current.startActivity(new Intent(current, LabActivity.class));
        // Returning false reports the long press as not consumed.
        return false;
    }
}
