/*
 * Fixes ServiceResult's payload to a single HotInfo as a concrete type.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.home.bean.HotInfo;

public class HomeResult extends ServiceResult<HotInfo> {
}
