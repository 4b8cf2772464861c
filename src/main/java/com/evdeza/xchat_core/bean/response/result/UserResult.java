/*
 * Fixes ServiceResult's payload to one UserInfo, unlike UserListResult's list.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.user.bean.UserInfo;

public class UserResult extends ServiceResult<UserInfo>{
}
