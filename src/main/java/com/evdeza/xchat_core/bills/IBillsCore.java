/*
 * Declares core operations that load paged bill lists by type, page number and date, one per bill
 * kind: gift income and expense, red bags and their withdrawals, chat, charges and withdrawals.
 */
package com.evdeza.xchat_core.bills;

import com.evdeza.xchat_framework.coremanager.IBaseCore;

public interface IBillsCore extends IBaseCore{
    void getGiftIncomeBills(int type, int pageNo, long date);
    void getGiftExpendBills(int type, int pageNo, long date);
    void getRedBagBills(int type, int pageNo, long date);
    void getWithdrawRedBills(int type, int pageNo, long date);
    void getChatBills(int type, int pageNo, long date);
    void getChargeBills(int type, int pageNo, long date);
    void getWithdrawBills(int type, int pageNo, long date);
}
