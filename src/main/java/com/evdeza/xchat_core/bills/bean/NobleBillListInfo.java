/*
 * Noble bills as a list of date-keyed maps; unlike the other list types, billList here is a public
 * field.
 */
package com.evdeza.xchat_core.bills.bean;

import java.util.List;
import java.util.Map;

/**
 * 按日期分组的贵族账单
 */
public class NobleBillListInfo {
    public List<Map<String, List<NobleBillInfo>>> billList;

    /**
     * One noble bill: operation text, payment text and record time.
     */
    public static class NobleBillInfo {
        private String optStr;
        private String payStr;
        private long recordTime;

        public String getOptStr() {
            return optStr;
        }

        public String getPayStr() {
            return payStr;
        }

        public long getRecordTime() {
            return recordTime;
        }
    }
}
