/*
 * One bill entry for a decoration: its classify code, createTime, gold cost, prop name and
 * background, and the uid and names of the user and target.
 */
package com.evdeza.xchat_core.market.bean;

import java.io.Serializable;

public class DecorationBill implements Serializable {

    public int classify;
    public long createTime;
    public int goldNum;
    public String nickName;
    public String propBgUrl;
    public String propName;
    public long targetUid;
    public String targetName;
    public long uid;
}
