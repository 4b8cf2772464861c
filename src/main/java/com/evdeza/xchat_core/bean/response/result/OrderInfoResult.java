/*
 * Fixes ServiceResult's payload to a single pay-package OrderInfo as a concrete type.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.pay.bean.OrderInfo;

public class OrderInfoResult extends ServiceResult<OrderInfo>{
}
