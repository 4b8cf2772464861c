/*
 * Fixes ServiceResult's payload to a single RankingInfo as a concrete type.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.home.bean.RankingInfo;

public class RankingResult extends ServiceResult<RankingInfo> {
}
