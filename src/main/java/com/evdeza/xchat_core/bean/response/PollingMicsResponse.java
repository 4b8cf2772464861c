package com.evdeza.xchat_core.bean.response;

/**
 * 轮询麦位的结果
 */
public class PollingMicsResponse {
}
