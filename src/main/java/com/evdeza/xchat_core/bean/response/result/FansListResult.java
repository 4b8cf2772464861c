/*
 * Fixes ServiceResult's payload to a single FansListInfo as a concrete type.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.user.bean.FansListInfo;

public class FansListResult extends ServiceResult<FansListInfo>{
}
