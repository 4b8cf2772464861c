/*
 * Holds the single Retrofit the networking code shares. HttpClientBuilder.build() installs it, and
 * ServiceFactory reads it through getRetrofit, which throws until the first install. Both methods
 * synchronize on the class, so a reader sees the latest install.
 */
package com.evdeza.papa.libcommon.net.http;

import android.content.Context;

import com.evdeza.papa.libcommon.net.http.client.builder.HttpClientBuilder;

import retrofit2.Retrofit;

/**
 * 网络框架入口：持有唯一的Retrofit（及其OkHttpClient），由HttpClientBuilder.build()设置
 */
public class HttpManager {

    private static Retrofit retrofit;

    public static HttpClientBuilder newBuilder(Context context) {
        // Each call gives a fresh builder; nothing changes here until its build() runs.
        return new HttpClientBuilder();
    }

    /**
     * Replaces the Retrofit (and with it the client); services created afterwards use it.
     */
    public static synchronized void install(Retrofit newRetrofit) {
        retrofit = newRetrofit;
    }

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            // Reached when a service is requested before any build().
            throw new IllegalStateException("HttpManager: build() the HttpClientBuilder first");
        }
        return retrofit;
    }
}
