/*
 * Collects a request's parameters into one map, serialises it to JSON, encrypts it with DesUtil
 * and signs the ciphertext with an MD5 that also covers DesUtil's key. For GET the result replaces
 * the original query, and for POST it replaces the body, in both cases as a single papa-param
 * value. Two headers describing the scheme are added. One host, and any request that yields no
 * parameters, pass through without these changes.
 */
package com.evdeza.xchat_core.interceptor;

import com.evdeza.papa.utils.DesUtil;
import com.evdeza.papa.utils.GsonUtils;
import com.evdeza.papa.utils.Md5Utils;
import com.evdeza.papa.utils.httplogger.HttpLoggerManager;
import com.evdeza.xchat_core.utils.APIEncryptUtil;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

/**
 * 数据加密
 */
public class ParamsEncryptionInterceptor implements Interceptor {

    /**
     * 不需要加密的
     */
    private boolean isNoNeedMD5(String host) {
        // Exact string match only, so subdomains of this host are still encrypted.
        if ("graph.qq.com".equals(host)) {
            return true;
        }
        return false;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Skipped hosts get a plain copy of the request, with parameters and headers left as they
        // were.
        if ( isNoNeedMD5(request.url().host())){
            return chain.proceed(request.newBuilder().build());
        }

        Map<String, Object> params = new HashMap();
        if ("GET".equals(request.method())) {

            for (int i = 0; i < request.url().querySize(); i++) {
                    params.put(request.url().queryParameterName(i), request.url().queryParameterValue(i));
            }
        }else if ("POST".equals(request.method())) {
            // For POST, query values are read first, so a body field with the same name overwrites
            // them.
            for (int i = 0; i < request.url().querySize(); i++) {
                    params.put(request.url().queryParameterName(i), request.url().queryParameterValue(i));
            }
            if (request.body() != null) {
                if (request.body() instanceof FormBody) {
                    FormBody  formBody = (FormBody) request.body();

                    for (int i = 0; i < formBody.size(); i++) {

                        // Array-style keys are grouped under the stripped name, so ids[]=1 and
                        // ids[]=2 become ids -> [1, 2]; replace removes every "[]" in the name.
                        if (formBody.name(i).endsWith("[]")){
                            String mapKey = formBody.name(i).replace("[]", "");
                            if (params.containsKey(mapKey)) {

                                List values = (List) params.get(mapKey);
                                values.add(formBody.value(i));
                                params.put(mapKey, values);
                            } else {
                                List values = new ArrayList();
                                values.add(formBody.value(i));
                                params.put(mapKey, values);
                            }


                        }else{
                            params.put(formBody.name(i), formBody.value(i));
                        }
                    }

                } else if (request.body() instanceof MultipartBody) {
                    //不对上传文件加参数
                } else {
                    // Any other body is read whole into a buffer as UTF-8 and parsed by
                    // urlEncodeToMap; a read or parse failure is only printed, and those values
                    // are left out.
                    try {
                        Buffer buffer = new Buffer();
                        request.body().writeTo(buffer);
                        params.putAll(APIEncryptUtil.urlEncodeToMap(buffer.readString(Charset.forName("UTF-8"))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        // With nothing to encrypt, the request goes on without papa headers or papa-param.
        if (params.isEmpty()) {
            return chain.proceed(request.newBuilder().build());
        }

        // Built from scheme, path, host and port only, so the original query is dropped and only
        // papa-param is added back for GET.
        HttpUrl.Builder httpUrl = new HttpUrl.Builder()
                .scheme(request.url().scheme())
                .encodedPath(request.url().encodedPath())
                .host(request.url().host())
                .port(request.url().port());
        Headers headers = request.headers();



        String paramsStr = GsonUtils.toJson(params);
         Logger.t("PAPA_HTTP").i("加密的参数-paramsStr==" + paramsStr);
        // The plaintext JSON goes to HttpLoggerManager before encryption, keyed by the full
        // original URL.
        HttpLoggerManager.getInstance().addEncryptionParamStr(request.url().toString(), paramsStr);

        try {
            // The signed text is the literal papa-param=<ciphertext>&secretKey=<DES key>, hashed
            // to hex.
            String encrypted = DesUtil.encrypt(paramsStr);
            //md5校验
            String md5 = Md5Utils.md5Hex("papa-param=" + encrypted + "&secretKey=" + DesUtil.getKey());

            /*初始化header*/
            headers = headers.newBuilder()
                    .add("papa-encryption", "papa1")
                    .add("papa-sign", md5)
                    .build();
            // Reached only when encryption and signing both succeed; otherwise paramsStr stays the
            // plaintext JSON and neither papa header is added.
            paramsStr = encrypted;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.t("PAPA_HTTP").i("数据加密失败");
        }

        if ("GET".equals(request.method())) {
            httpUrl.addQueryParameter("papa-param", paramsStr);

            return chain.proceed(request.newBuilder()
                    .method(request.method(), request.body())
                    .headers(headers)
                    .url(httpUrl.build())
                    .build());
        } else if ("POST".equals(request.method())) {
            // The form holds only papa-param, and the .post call that follows .method replaces the
            // original body with it.
            FormBody params1 = new FormBody.Builder()
                    .add("papa-param", paramsStr)
                    .build();
            return chain.proceed(request.newBuilder()
                    .method(request.method(), request.body())
                    .headers(headers)
                    .post(params1)
                    .url(httpUrl.build())
                    .build());
        }


        return chain.proceed(request.newBuilder()
                .build());
    }
}
