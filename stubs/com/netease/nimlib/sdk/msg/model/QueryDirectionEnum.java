// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.model.QueryDirectionEnum: QUERY_OLD
// reads messages before the anchor, QUERY_NEW after it.
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD, QUERY_NEW
}
