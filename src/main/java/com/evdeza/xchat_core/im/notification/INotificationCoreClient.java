/*
 * Callback for parsed custom notifications. NotificationCoreImpl calls it by method name, so
 * renaming the method stops delivery.
 */
package com.evdeza.xchat_core.im.notification;

import com.alibaba.fastjson.JSONObject;
import com.evdeza.xchat_framework.coremanager.ICoreClient;

public interface INotificationCoreClient extends ICoreClient {

    /**
     * notification carries first, second and data.
     */
    void onReceivedCustomNotification(JSONObject notification);
}
