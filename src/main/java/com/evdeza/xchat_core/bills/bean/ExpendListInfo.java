/*
 * Each list entry maps a date key to that date's spending entries.
 */
package com.evdeza.xchat_core.bills.bean;

import java.util.List;
import java.util.Map;

/**
 * 按日期分组的支出账单
 */
public class ExpendListInfo {
    private List<Map<String, List<ExpendInfo>>> billList;

    public List<Map<String, List<ExpendInfo>>> getBillList() {
        return billList;
    }
}
