/*
 * Fixes ServiceResult's payload to a list of BannerInfo, giving one concrete response type.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.home.bean.BannerInfo;

import java.util.List;

public class BannerResult extends ServiceResult<List<BannerInfo>>{
}
