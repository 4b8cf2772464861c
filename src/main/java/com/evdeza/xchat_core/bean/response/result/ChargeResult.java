/*
 * Fixes ServiceResult's payload to ExpendListInfo, the same payload type ExpendResult uses.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.bills.bean.ExpendListInfo;

public class ChargeResult extends ServiceResult<ExpendListInfo> {
}
