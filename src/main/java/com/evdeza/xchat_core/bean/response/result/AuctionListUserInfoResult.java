/*
 * Fixes ServiceResult's payload to a list of AuctionListUserInfo, giving one concrete response
 * type.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.room.auction.bean.AuctionListUserInfo;

import java.util.List;

public class AuctionListUserInfoResult extends ServiceResult<List<AuctionListUserInfo>> {
}
