/*
 * Fixes ServiceResult's payload to a list of ChargeBean, giving one concrete response type.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.pay.bean.ChargeBean;

import java.util.List;

public class ChargeListResult extends ServiceResult<List<ChargeBean>> {
}
