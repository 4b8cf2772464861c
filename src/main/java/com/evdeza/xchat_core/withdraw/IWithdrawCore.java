/*
 * Withdrawal operations. Each request method returns nothing and reports later through
 * IWithdrawCoreClient callbacks, while getTaxInfo answers at once from what an earlier
 * account-info request stored.
 */
package com.evdeza.xchat_core.withdraw;

import com.evdeza.xchat_core.initial.bean.TaxInfo;
import com.evdeza.xchat_framework.coremanager.IBaseCore;

/**
 * 提现。Results arrive through IWithdrawCoreClient.
 */
public interface IWithdrawCore extends IBaseCore {

    /**
     * Fetches the withdraw account and balance; WithdrawCoreImpl also refreshes the tax notice
     * from the same response.
     */
    void getWithdrawUserInfo(long uid);

    /**
     * 绑定银行卡
     */
    void binderBank(String bankCard, String name, String code);

    /**
     * 提现列表
     */
    void getWithdrawList();

    /**
     * 提现, paymentPwd already encrypted
     */
    void requestExchange(long uid, int cashProdId, String paymentPwd);

    /**
     * Tax notice, null when none is known.
     */
    TaxInfo getTaxInfo();
}
