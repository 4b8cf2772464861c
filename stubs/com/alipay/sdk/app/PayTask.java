// Stand-in for Alipay's com.alipay.sdk.app.PayTask. There is no Alipay app or service here, so a
// payment never completes: payV2 answers as when the user leaves the payment ("6001", cancelled),
// i.e. unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Blocks the calling (worker) thread until the payment ends; returns resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // Returns at once and ignores its arguments, whereas Alipay's payV2 opens a payment page.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
