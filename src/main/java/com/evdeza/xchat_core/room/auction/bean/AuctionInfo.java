package com.evdeza.xchat_core.room.auction.bean;

/**
 * 竞拍信息
 */
public class AuctionInfo {
}
