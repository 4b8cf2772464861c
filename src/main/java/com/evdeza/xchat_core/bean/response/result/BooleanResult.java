/*
 * Fixes ServiceResult's payload to a Boolean, the same payload VersionsResult uses.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;

public class BooleanResult extends ServiceResult<Boolean>{
}
