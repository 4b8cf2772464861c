/*
 * Fixes ServiceResult's payload to a raw Gson JsonObject left unparsed into beans.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.google.gson.JsonObject;
import com.evdeza.xchat_core.bean.response.ServiceResult;

public class RequestChargeResult extends ServiceResult<JsonObject>{
}
