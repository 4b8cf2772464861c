package com.evdeza.xchat_core.room.auction.bean;


public class AuctionInfo {
}
