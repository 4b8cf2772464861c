/*
 * Fixes ServiceResult's payload to a single HomeRoomList as a concrete type.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.home.bean.HomeRoomList;

public class HomeV2Result extends ServiceResult<HomeRoomList>{
}
