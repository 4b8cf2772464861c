/*
 * Each list entry maps a date key to that date's income entries, as used for gift, chat and
 * withdraw bills.
 */
package com.evdeza.xchat_core.bills.bean;

import java.util.List;
import java.util.Map;

/**
 * 按日期分组的收入账单
 */
public class IncomeListInfo {
    private List<Map<String, List<IncomeInfo>>> billList;

    public List<Map<String, List<IncomeInfo>>> getBillList() {
        return billList;
    }
}
