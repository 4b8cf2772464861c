package com.evdeza.xchat_core.withdraw.bean;

/**
 * 银行卡绑定后刷新提现页的事件
 */
public class RefreshInfo {
}
