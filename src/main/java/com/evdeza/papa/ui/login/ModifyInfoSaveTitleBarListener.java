/*
 * Title-bar action, labeled with the given text, whose tap calls saveAndFinish on the modify-info
 * screen to return the result and close it.
 */
package com.evdeza.papa.ui.login;

import android.view.View;

import com.evdeza.papa.base.TitleBar;

class ModifyInfoSaveTitleBarListener extends TitleBar.TitleAction {
    final ModifyInfoActivity activity;

    ModifyInfoSaveTitleBarListener(ModifyInfoActivity modifyInfoActivity, String str){
        super(str);
        this.activity=modifyInfoActivity;
    }
    @Override
    public void performAction(View v) {
        activity.saveAndFinish();
    }
}
