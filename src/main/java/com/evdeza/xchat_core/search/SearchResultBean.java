package com.evdeza.xchat_core.search;


public class SearchResultBean {
}
