/*
 * Fixes ServiceResult's payload to a list of HomeRoom, giving one concrete response type.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.home.bean.HomeRoom;

import java.util.List;

public class HomeTabResult extends ServiceResult<List<HomeRoom>> {
}
