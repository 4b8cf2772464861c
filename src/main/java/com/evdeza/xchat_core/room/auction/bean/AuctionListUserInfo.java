package com.evdeza.xchat_core.room.auction.bean;

/**
 * 竞拍榜上的用户
 */
public class AuctionListUserInfo {
}
