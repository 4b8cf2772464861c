/*
 * Stores a loaded PopConfig on the GiftDialog and, when it has a sealPopImageUrl, loads that image
 * into the dialog's sealDescriptionView; a failure is ignored and keeps any earlier config.
 */
package com.evdeza.papa.ui.widget;

import android.text.TextUtils;

import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.room.bean.PopConfig;

class PopConfigCallback implements DataCallback<PopConfig> {
    final GiftDialog dialog;

    PopConfigCallback(GiftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(PopConfig data) {
        // Null data leaves the dialog's previous popConfig and image untouched.
        if (data != null) {
            this.dialog.popConfig = data;
            if (this.dialog.popConfig != null && !TextUtils.isEmpty(this.dialog.popConfig.sealPopImageUrl)) {
                ImageLoader.loadOriginal(this.dialog.activity, this.dialog.popConfig.sealPopImageUrl, this.dialog.sealDescriptionView);
            }
        }
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
    }
}
