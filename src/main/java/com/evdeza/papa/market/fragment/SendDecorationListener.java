/*
 * Keeps the fragment and the chosen recipient; confirming asks the fragment's presenter to send
 * the selected decoration to that user.
 */
package com.evdeza.papa.market.fragment;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.xchat_core.user.bean.UserInfo;

class SendDecorationListener implements ConfirmDialog.ConfirmDialogCallback {
    final SearchFriendFragment fragment;
    final UserInfo info;

    SendDecorationListener(SearchFriendFragment searchFriendFragment, UserInfo targetUser) {
        this.fragment = searchFriendFragment;
        this.info = targetUser;
    }

    @Override
    public void onConfirm() {
        // The hall-room flag is sent as 1 or 0; decoration is non-null here because the dialog is
        // only shown when it is set.
        fragment.getMvpPresenter().sendDecoration(fragment.decoration.id, info, 0L, fragment.isInHallRoom ? 1 : 0);
    }

    @Override
    public void onCancel() {
    }
}
