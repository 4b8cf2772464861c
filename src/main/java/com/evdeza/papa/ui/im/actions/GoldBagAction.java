/*
 * Chat-panel action that starts the gold-sending flow: it reads the current wallet and opens an
 * amount input capped at MAX_SENG_GOLD, with GoldBagDialogCallback continuing the chain.
 */
package com.evdeza.papa.ui.im.actions;

import com.bytedance.signal.R;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.pay.bean.WalletInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

public class GoldBagAction extends BaseAction {

    /**
     * Upper bound handed to the input dialog; it is public and not final, so other code can change
     * it.
     */
    public static int MAX_SENG_GOLD = 100000;

    transient ConfirmDialog mDialogManager;

    public GoldBagAction() {
        super(R.drawable.icon_gold_bag_action, R.string.gold_bag_action);
    }

    @Override
    public void onClick() {
        sendGold();
    }

    final void sendGold() {
        // Called first because the callbacks later read mDialogManager directly and need it
        // created.
        getDialogManager();
        WalletInfo walletInfo = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        // With no wallet loaded the tap does nothing, since there is no balance to show.
        if (walletInfo != null) {
            mDialogManager.showGoldInputDialog(walletInfo.getGoldNum(), MAX_SENG_GOLD, new GoldBagDialogCallback(this));
        }
    }

    /**
     * Lazily creates one non-cancelable ConfirmDialog per action and reuses it for every step of
     * the flow.
     */
    public ConfirmDialog getDialogManager() {
        if (mDialogManager == null) {
            mDialogManager = new ConfirmDialog(getActivity());
            mDialogManager.setCancelable(false);
        }
        return mDialogManager;
    }
}
