/*
 * Fixes ServiceResult's payload to a single IncomeListInfo as a concrete response type.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.bills.bean.IncomeListInfo;

public class IncomedResult extends ServiceResult<IncomeListInfo> {
}
