/*
 * Ownership record of one ornament for a user; Decoration.isOverdue compares endAt with
 * systemTime.
 */
package com.evdeza.xchat_core.market.bean;

import java.io.Serializable;

public class Ornament implements Serializable{

    public long id;//关系id
    public long uid;
    public long ornamentsId;//饰品id
    public long startAt;//饰品开始时间
    public long endAt;//饰品到期时间
    public long target;
}
