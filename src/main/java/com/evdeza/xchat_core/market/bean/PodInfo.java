/*
 * A user's uid with their magicNum and podNum counts.
 */
package com.evdeza.xchat_core.market.bean;

public class PodInfo {

    public long uid;
    public int magicNum;
    public int podNum;
}
