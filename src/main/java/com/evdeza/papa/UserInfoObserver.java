/*
 * Receives a user-info response for the main activity and passes a non-empty avatar URL to its
 * showAvatar. A null response, an empty avatar or a failed request does not call showAvatar.
 */
package com.evdeza.papa;

import android.text.TextUtils;

import com.evdeza.xchat_core.OldHttpObserver;
import com.evdeza.xchat_core.bean.response.RequestError;
import com.evdeza.xchat_core.user.bean.UserInfo;

class UserInfoObserver extends OldHttpObserver<UserInfo> {
    final OriginalMainActivity activity;

    UserInfoObserver(OriginalMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserInfo response) {
        if (response != null && !TextUtils.isEmpty(response.getAvatar())) {
            this.activity.showAvatar(response.getAvatar());
        }

    }

    @Override
    public void onFail(RequestError error) {

    }
}
