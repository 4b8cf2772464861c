package com.evdeza.xchat_framework.coremanager;

/**
 * core接口的标记接口
 */
public interface IBaseCore {
}
