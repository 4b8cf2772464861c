/*
 * Receives the server's gold-sending status and shows or hides the chat's gold bag action through
 * BaseMessageActivity.
 */
package com.evdeza.papa.ui.im.avtivity;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.im.user.SendGoldStatusBean;

/**
 * The gold bag action shows in the chat only while the server allows sending gold.
 */
class GoldStatusCallback implements DataCallback<SendGoldStatusBean> {
    final BaseMessageActivity activity;

    GoldStatusCallback(BaseMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SendGoldStatusBean data) {
        // A null reply hides the action, as does any failure below.
        BaseMessageActivity.toggleGoldBagAction(activity, data != null && data.status);
    }

    @Override
    public void onFail(int code, String error) {
        BaseMessageActivity.toggleGoldBagAction(activity, false);
    }
}
