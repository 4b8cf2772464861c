package com.evdeza.xchat_framework.coremanager;

/**
 * core客户端接口的标记接口
 */
public interface ICoreClient {
}
