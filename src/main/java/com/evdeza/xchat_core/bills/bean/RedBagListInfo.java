/*
 * Red bag bills as date-keyed lists, sent to onGetRedBagBills for both red bag requests.
 */
package com.evdeza.xchat_core.bills.bean;

import java.util.List;
import java.util.Map;

public class RedBagListInfo {
    private List<Map<String, List<RedBagInfo>>> billList;

    public List<Map<String, List<RedBagInfo>>> getBillList() {
        return billList;
    }
}
