/*
 * Fixes ServiceResult's payload to a list of OrderListInfo, unlike OrderResult's single item.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.order.bean.OrderListInfo;

import java.util.List;

public class OrderListResult extends ServiceResult<List<OrderListInfo>>{
}
