/*
 * Each call creates a new service proxy from the current Retrofit, so it throws
 * IllegalStateException if nothing is installed yet.
 */
package com.evdeza.papa.libcommon.net.http;

/**
 * 创建Retrofit接口的实例，全部走HttpManager的同一个Retrofit
 */
public class ServiceFactory {

    public static <T> T create(Class<T> service) {
        return HttpManager.getRetrofit().create(service);
    }
}
