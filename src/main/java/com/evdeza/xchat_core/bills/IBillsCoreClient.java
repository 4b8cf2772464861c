/*
 * Listener for BillsCoreImpl results: each bill kind has a success method that takes its parsed
 * list and an Error method that takes a message. Chat and withdraw bills arrive as IncomeListInfo,
 * charge bills as ExpendListInfo, and both red bag requests share onGetRedBagBills.
 */
package com.evdeza.xchat_core.bills;

import com.evdeza.xchat_core.bills.bean.ExpendListInfo;
import com.evdeza.xchat_core.bills.bean.IncomeListInfo;
import com.evdeza.xchat_core.bills.bean.RedBagListInfo;
import com.evdeza.xchat_framework.coremanager.ICoreClient;

public interface IBillsCoreClient extends ICoreClient {

    void onGetIncomeBills(IncomeListInfo incomeListInfo);

    void onGetIncomeBillsError(String error);

    void onGetExpendBills(ExpendListInfo expendListInfo);

    void onGetExpendBillsError(String error);

    void onGetChargeBills(ExpendListInfo expendListInfo);

    void onGetChargeBillsError(String error);

    void onGetOrderIncomeBills(IncomeListInfo incomeListInfo);

    void onGetOrderIncomeBillsError(String error);

    void onGetRedBagBills(RedBagListInfo redBagListInfo);

    void onGetRedBagBillsError(String error);

    void onGetWithdrawBills(IncomeListInfo incomeListInfo);

    void onGetWithdrawBillsError(String error);
}
