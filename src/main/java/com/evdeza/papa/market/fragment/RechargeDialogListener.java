/*
 * On confirm, opens the recharge screen from the owning SearchFriendFragment's activity; cancel
 * does nothing.
 */
package com.evdeza.papa.market.fragment;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.ui.pay.ChargeActivity;

class RechargeDialogListener implements ConfirmDialog.ConfirmDialogCallback {
    final SearchFriendFragment fragment;

    RechargeDialogListener(SearchFriendFragment searchFriendFragment) {
        this.fragment = searchFriendFragment;
    }

    @Override
    public void onConfirm() {
        ChargeActivity.start(fragment.getActivity());
    }

    @Override
    public void onCancel() {
    }
}
