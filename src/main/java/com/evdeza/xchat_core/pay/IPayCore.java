/*
 * Declares the pay core's wallet and charge operations: reading and replacing the cached wallet,
 * adjusting cached gold, listing charge products and pay channels, placing a charge order, asking
 * for its result, and redeeming a code. The request methods return nothing, so their outcome is
 * only visible through the client callbacks.
 */
package com.evdeza.xchat_core.pay;

import com.evdeza.xchat_core.pay.bean.WalletInfo;
import com.evdeza.xchat_framework.coremanager.IBaseCore;

/**
 * 钱包与充值。Results arrive through IPayCoreClient.
 */
public interface IPayCore extends IBaseCore {

    /**
     * Tells the gift dialogs that the knapsack gift count changed.
     */
    void changeGiftKnapMsg(int giftNum);

    /**
     * 钻石兑换金币
     */
    void exchangeGold(int gold, String paymentPwd);

    /**
     * 当前钱包信息, null until a wallet was fetched
     */
    WalletInfo getCurrentWalletInfo();

    void setCurrentWalletInfo(WalletInfo walletInfo);

    void getChargeList(int channelType);

    void getChargeTypeList();

    void getWalletInfo(long uid);

    /**
     * Takes price off the cached gold after a gift was sent.
     */
    void minusGold(float price);

    void requestCharge(int chargeProdId, String payChannel, String chargeServiceType);

    void requestChargeOrOrderInfo();

    void requestChargeResult(String orderId);

    void requestCDKeyCharge(String cdKey);
}
