/*
 * Action-item listener for choosing an existing picture: it turns on compression in the activity's
 * photo helper, then opens the gallery picker.
 */
package com.evdeza.papa.ui.user;

import com.jph.takephoto.compress.CompressConfig;
import com.evdeza.papa.libcommon.widget.ActionItem;

class PickPhotoClickListener implements ActionItem.ActionListener{
    final UserModifyPhotosActivity activity;
    PickPhotoClickListener(UserModifyPhotosActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick() {
        //选择
        CompressConfig config = new CompressConfig.Builder().create();
        // Caps compressed output at 500 * 1024 = 512000 bytes; compression is configured before
        // the gallery call so it applies to the picked image.
        config.setMaxSize(500 * 1024);
        activity.getTakePhoto().onEnableCompress(config, true);
        activity.getTakePhoto().onPickFromGallery();
    }
}
