/*
 * Wraps one page of FortuneRecord entries in the result list.
 */
package com.evdeza.xchat_core.room.bean;

import java.util.List;

/**
 * 今日帽子王, 分页
 */
public class KingRecord {
    public List<FortuneRecord> result;
}
