package com.evdeza.xchat_core.search;

/**
 * 房间与用户搜索结果
 */
public class SearchResultBean {
}
