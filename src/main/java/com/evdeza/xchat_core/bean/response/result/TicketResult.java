/*
 * Fixes ServiceResult's payload to a TicketInfo, the same payload RegisterResult uses.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.auth.TicketInfo;
import com.evdeza.xchat_core.bean.response.ServiceResult;

public class TicketResult extends ServiceResult<TicketInfo> {
}
