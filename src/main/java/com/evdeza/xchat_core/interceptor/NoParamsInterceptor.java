/*
 * Requests carrying a marker header are rebuilt without their query string; all other requests
 * pass through unchanged.
 */
package com.evdeza.xchat_core.interceptor;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class NoParamsInterceptor implements Interceptor {
    /**
     * Header line in name:value form; intercept checks only the name, so any value attached to
     * that name triggers the rebuild.
     */
    public static final String NO_PARAMS_HEADER = "_NO_PARAMS_HEADER_:1";

    private static final String NO_PARAMS_HEADER_KEY = "_NO_PARAMS_HEADER_";


    //拦截器方法
    @Override
    public Response intercept(Chain chain) throws IOException {
        //去掉公参
        Request request = chain.request();
        Headers headers = request.headers();

        // The new request copies only the scheme, host and encoded path, and Request.Builder
        // defaults to GET with no body, so the original query, headers, port and body are left
        // out.
        if (headers.get(NO_PARAMS_HEADER_KEY) != null) {
            //重新构造一个不带公共参数的URL.
            HttpUrl httpUrl = new HttpUrl.Builder()
                    .scheme(request.url().scheme())
                    .host(request.url().host())
                    .encodedPath(request.url().encodedPath())
                    .build();

            Request.Builder builder = new Request.Builder();
            builder.url(httpUrl);
            return chain.proceed(builder.build());
        } else {
            return chain.proceed(request);
        }
    }
}
