/*
 * Contract for switching the observing of NIM custom notifications on with true and off with
 * false.
 */
package com.evdeza.xchat_core.im.notification;

import com.evdeza.xchat_framework.coremanager.IBaseCore;

/**
 * 自定义通知. Each one is passed on to INotificationCoreClient.
 */
public interface INotificationCore extends IBaseCore {

    void observeCustomNotification(boolean observe);
}
