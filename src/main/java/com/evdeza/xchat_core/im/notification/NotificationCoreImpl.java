/*
 * Parses the content of each NIM custom notification as JSON and passes the object to every
 * INotificationCoreClient. Content that fails to parse is logged and dropped. Nothing is observed
 * until observeCustomNotification(true) is called. Unregistering must pass the same observer
 * instance that was registered.
 */
package com.evdeza.xchat_core.im.notification;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdeza.xchat_core.utils.Logger;
import com.evdeza.xchat_framework.coremanager.BaseCore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

/**
 * 自定义通知：内容为{"first":x,"second":y,"data":{...}}，解析后交给INotificationCoreClient
 */
public class NotificationCoreImpl extends BaseCore implements INotificationCore {

    private static final String TAG = "NotificationCoreImpl";

    /**
     * Kept in a field so that the register call and the unregister call refer to the same observer
     * object.
     */
    private final Observer<CustomNotification> customNotificationObserver = customNotification -> {
        JSONObject notification;
        try {
            notification = JSON.parseObject(customNotification.getContent());
        } catch (Exception e) {
            Logger.error(TAG, "自定义通知解析失败: " + customNotification.getContent());
            return;
        }
        // A null parse result is skipped rather than handed to clients.
        if (notification != null) {
            notifyClients(INotificationCoreClient.class, "onReceivedCustomNotification", notification);
        }
    };

    @Override
    public void observeCustomNotification(boolean observe) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, observe);
    }
}
