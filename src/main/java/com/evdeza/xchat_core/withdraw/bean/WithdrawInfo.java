/*
 * Bank account, holder name and diamond balance of the withdraw account, parsed from the
 * account-info response.
 */
package com.evdeza.xchat_core.withdraw.bean;

import java.io.Serializable;

/**
 * 提现账户
 */
public class WithdrawInfo implements Serializable {
    public String bankAccount;
    public String bankAccountName;
    public double diamondNum;
}
