/*
 * Title-bar action that carries a label text; tapping it calls the photo-editing activity's
 * title-action handler through the stored activity reference.
 */
package com.evdeza.papa.ui.user;

import android.view.View;

import com.evdeza.papa.base.TitleBar;

class ModifyTitleClickListener extends TitleBar.TitleAction{
    final UserModifyPhotosActivity activity;

    ModifyTitleClickListener(UserModifyPhotosActivity activity,String title) {
        super(title);
        this.activity=activity;
    }

    @Override
    public void performAction(View view) {
        activity.onTitleActionClick();
    }
}
