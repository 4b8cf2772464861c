/*
 * Fixes ServiceResult's payload to one OrderListInfo, unlike OrderListResult's list.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.order.bean.OrderListInfo;

public class OrderResult extends ServiceResult<OrderListInfo>{
}
