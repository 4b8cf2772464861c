/*
 * Fixes ServiceResult's payload to a Boolean, the same payload BooleanResult uses.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;

public class VersionsResult extends ServiceResult<Boolean> {
}
