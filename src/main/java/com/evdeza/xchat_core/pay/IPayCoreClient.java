/*
 * Callback interface for pay results. Most requests pair a success method carrying the wallet,
 * charge list, order or amount with a Fail method carrying an error string, and
 * onRecieveGiftKnapMsg relays the knapsack gift count. Because callbacks are matched by name,
 * these method names must stay in step with the strings the notifier passes.
 */
package com.evdeza.xchat_core.pay;

import com.evdeza.xchat_core.pay.bean.ChargeBean;
import com.evdeza.xchat_core.pay.bean.OrderInfo;
import com.evdeza.xchat_core.pay.bean.WalletInfo;
import com.evdeza.xchat_framework.coremanager.ICoreClient;

import java.util.List;

/**
 * PayCoreImpl notifies these by name.
 */
public interface IPayCoreClient extends ICoreClient {

    void onWalletInfoUpdate(WalletInfo walletInfo);

    void onGetWalletInfo(WalletInfo walletInfo);

    void onGetWalletInfoFail(String error);

    void onExchangeGold(WalletInfo walletInfo);

    void onExchangeGoldFail(String error);

    void onGetChargeList(List<ChargeBean> chargeList);

    void onGetChargeListFail(String error);

    void onGetChargeTypeList(List<ChargeBean> chargeList);

    void onGetChargeTypeListFail(String error);

    /**
     * type is the pay channel of the order.
     */
    void onGetChargeOrOrderInfo(OrderInfo orderInfo, String type);

    void onGetChargeOrOrderInfoFail(String error);

    void onGetChargeResult(int status, String url);

    void onGetChargeResultFail(String error);

    void onCDKeyCharge(int amount);

    void onCDKeyChargeFail(String error);

    void onRecieveGiftKnapMsg(int giftNum);
}
