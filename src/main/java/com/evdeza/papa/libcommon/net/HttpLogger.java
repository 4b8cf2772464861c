/*
 * OkHttp interceptor that logs each call under the PAPA_HTTP tag and hands the response text to
 * HttpLoggerManager. It logs the method and URL, proceeds, then logs the status, elapsed time and
 * body. Failures are logged and rethrown. The recorded copy also gets a decrypted form when the
 * JSON body carries a papa-result field.
 */
package com.evdeza.papa.libcommon.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evdeza.papa.utils.DesUtil;
import com.evdeza.papa.utils.httplogger.HttpLoggerManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络日志：记录每个请求（加密之后的实际请求）、响应码、耗时和响应内容
 */
public class HttpLogger implements Interceptor {

    private static final String TAG = "PAPA_HTTP";
    /**
     * Cap on bytes copied for logging; larger bodies are logged truncated at 64 KiB.
     */
    private static final long MAX_BODY = 64 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        Response response;
        try {
            // Rethrowing after the log keeps the failure visible to the caller and to any outer
            // interceptor.
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d(TAG, "<-- FAILED " + request.url() + ": " + e);
            throw e;
        }
        // peekBody copies the bytes without consuming the original body, so the caller can still
        // read the full response.
        String body = response.peekBody(MAX_BODY).string();
        Log.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + (System.currentTimeMillis() - start)
                + "ms) " + body);
        // Records the URL, the raw body and its decrypted form.
        HttpLoggerManager.getInstance().addResponse(request.url().toString(), body, decrypted(body));
        return response;
    }

    /** 响应里的 papa-result 为加密数据，解密后给实验室的请求日志显示 */
    private static String decrypted(String body) {
        try {
            // Anything that fails here, such as a body that is not a JSON object or a failed
            // decryption, returns the raw body.
            String data = JSON.parseObject(body).getString("papa-result");
            // Without the field, the raw body is returned as it is.
            return data == null ? body : DesUtil.decrypt(data);
        } catch (Exception e) {
            return body;
        }
    }
}
