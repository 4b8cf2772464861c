/*
 * Receives the pop configuration for the PK-room gift dialog and writes it straight into the
 * dialog's package-visible popConfig field. It then loads the seal picture into the dialog's
 * sealGiftDescription view, so those dialog fields must stay reachable from this package.
 */
package com.evdeza.papa.ui.widget;

import android.text.TextUtils;

import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.room.bean.PopConfig;

/**
 * The PK-room gift dialog's copy of PopConfigCallback: stores the config and loads the seal
 * picture when it has one.
 */
class PopConfigLoadCallback implements DataCallback<PopConfig> {
    final GiftDialogByPkRoom dialog;

    PopConfigLoadCallback(GiftDialogByPkRoom dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(PopConfig data) {
        // A null result is ignored just like a failure, so popConfig is never overwritten with
        // null.
        if (data != null) {
            dialog.popConfig = data;
            // A null or empty URL skips the load and leaves sealGiftDescription as it was.
            if (!TextUtils.isEmpty(data.sealPopImageUrl)) {
                ImageLoader.loadOriginal(dialog.context, data.sealPopImageUrl, dialog.sealGiftDescription);
            }
        }
    }

    /**
     * A failure keeps the dialog's previous popConfig.
     */
    @Override
    public void onFail(int errorCode, String errorMsg) {
    }
}
