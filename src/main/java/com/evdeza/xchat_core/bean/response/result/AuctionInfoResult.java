/*
 * Fixes ServiceResult's payload to a single AuctionInfo as a concrete response type.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.room.auction.bean.AuctionInfo;

public class AuctionInfoResult extends ServiceResult<AuctionInfo> {
}
