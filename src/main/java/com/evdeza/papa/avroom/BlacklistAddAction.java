/*
 * Confirm-dialog listener that adds one account to the signed-in user's blacklist, reports the
 * outcome in a toast and then refreshes the blacklist.
 */
package com.evdeza.papa.avroom;

import android.widget.Toast;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.ui.setting.blacklist.model.BlacklistManager;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.config.BasicConfig;

final class BlacklistAddAction extends ConfirmDialog.CommonDialogListener {

    /**
     * Target user id as a decimal string. It is parsed only when the dialog is confirmed.
     */
    final String account;

    BlacklistAddAction(String account) {
        this.account = account;
    }

    @Override
    public void execute() {
        BlacklistManager.get().addToBlacklist(CoreManager.getCore(IAuthCore.class).getCurrentUid(),
                Long.valueOf(account).longValue()).subscribe((result, throwable) -> {
            Toast.makeText(BasicConfig.INSTANCE.getAppContext(), throwable != null ? "加入黑名单失败" : "已经成功将对方加入黑名单", 0).show();
            // Runs after both success and failure.
            BlacklistManager.get().refreshBlacklist();
        });
    }
}
