/*
 * Fixes ServiceResult's payload to ExpendListInfo, the same payload type ChargeResult uses.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.bills.bean.ExpendListInfo;

public class ExpendResult extends ServiceResult<ExpendListInfo>{
}
