/*
 * Fixes ServiceResult's payload to an AccountInfo as a concrete type.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.auth.AccountInfo;
import com.evdeza.xchat_core.bean.response.ServiceResult;

public class LoginResult extends ServiceResult<AccountInfo> {
}
