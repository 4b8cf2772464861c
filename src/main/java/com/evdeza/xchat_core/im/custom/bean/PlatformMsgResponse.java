/*
 * Public list of PlatformMsgBean entries, with no logic of its own.
 */
package com.evdeza.xchat_core.im.custom.bean;

import java.util.List;

/**
 * 一页官方消息
 */
public class PlatformMsgResponse {
    public List<PlatformMsgBean> list;
}
