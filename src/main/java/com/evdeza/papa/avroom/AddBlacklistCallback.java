/*
 * Gets the result of adding a user to the blacklist and only logs it: a success message, or a
 * failure message with the returned error text, both at error level.
 */
package com.evdeza.papa.avroom;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.orhanobut.logger.Logger;

class AddBlacklistCallback implements DataCallback<String> {

    final BlacklistAddTask owner;

    AddBlacklistCallback(BlacklistAddTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String data) {
        Logger.e("添加黑名单成功");
    }

    @Override
    public void onFail(int errorCode, String errorMessage) {
        Logger.e("添加黑名单失败=" + errorMessage);
    }
}
