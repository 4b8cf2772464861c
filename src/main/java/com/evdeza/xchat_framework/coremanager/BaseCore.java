/*
 * Base for core implementations: it supplies the app Context from BasicConfig and forwards
 * notifications to CoreManager. CoreManager.notifyClients is package-private, so cores in other
 * packages reach it only through this method.
 */
package com.evdeza.xchat_framework.coremanager;

import android.content.Context;

import com.evdeza.xchat_framework.util.config.BasicConfig;

/**
 * core实现类的基类
 */
public class BaseCore {

    protected Context getContext() {
        return BasicConfig.INSTANCE.getAppContext();
    }

    /**
     * Calls methodName on every client method marked for clientClass, on the main thread.
     */
    protected void notifyClients(Class<?> clientClass, String methodName, Object... args) {
        CoreManager.notifyClients(clientClass, methodName, args);
    }
}
