/*
 * Action-item listener that passes a click to the photo-editing activity's take-photo handler,
 * keeping only a reference to that activity.
 */
package com.evdeza.papa.ui.user;

import com.evdeza.papa.libcommon.widget.ActionItem;

class ModifyPhotoClickListener implements ActionItem.ActionListener{
    final UserModifyPhotosActivity activity;
    ModifyPhotoClickListener(UserModifyPhotosActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.onTakePhotoClick();
    }
}
