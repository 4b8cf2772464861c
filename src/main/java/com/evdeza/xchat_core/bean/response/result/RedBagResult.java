/*
 * Fixes ServiceResult's payload to RedBagListInfo; BillModel's red-bag endpoints return this type.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.bills.bean.RedBagListInfo;

public class RedBagResult extends ServiceResult<RedBagListInfo>  {
}
