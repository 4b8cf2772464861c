/*
 * Fixes ServiceResult's payload to a single RoomInfo as a concrete type.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.room.bean.RoomInfo;

public class RoomResult extends ServiceResult<RoomInfo>{
}
