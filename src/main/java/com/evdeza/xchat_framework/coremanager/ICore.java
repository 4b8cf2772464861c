/*
 * Marks core interfaces; it adds no members to IBaseCore, so it only tags a type as a core.
 */
package com.evdeza.xchat_framework.coremanager;

public interface ICore extends IBaseCore {
}
