/*
 * Fixes ServiceResult's payload to a list of TabInfo, giving one concrete response type.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.home.bean.TabInfo;

import java.util.List;

public class TabResult extends ServiceResult<List<TabInfo>> {
}
