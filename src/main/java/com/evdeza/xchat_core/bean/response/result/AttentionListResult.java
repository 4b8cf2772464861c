/*
 * Fixes ServiceResult's payload to a list of AttentionInfo, giving one concrete response type.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.user.bean.AttentionInfo;

import java.util.List;

public class AttentionListResult extends ServiceResult<List<AttentionInfo>>{
}
