/*
 * Adds the shared parameters, a timestamp and the login ticket to each request's query. It also
 * adds a sign header over the merged request and shared values, and a uid header. The ticket goes
 * into the URL but is kept out of what is signed.
 */
package com.evdeza.xchat_core.interceptor;

import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.utils.APIEncryptUtil;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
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
 * <p> 网络请求时，添加公共参数 </p>
 */

public class ParamsInterceptor implements Interceptor {

	private Map<String, String> mHttpParams;

	public ParamsInterceptor(Map<String, String> httpParams) {
		mHttpParams = httpParams;
	}

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		Request request = chain.request();
		// Read once, so the signed timestamp and the timestamp sent in the query are the same
		// string.
		String timestamp = String.valueOf(System.currentTimeMillis());

		// With no shared parameters, requests are not signed or extended at all.
		if (mHttpParams == null || mHttpParams.isEmpty()) {
			return chain.proceed(request.newBuilder().build());
		}

		Map<String, String> params = new HashMap<>();
		if ("GET".equals(request.method())) {
			for (int i = 0; i < request.url().querySize(); i++) {
				params.put(request.url().queryParameterName(i), request.url().queryParameterValue(i));
			}
		} else if ("POST".equals(request.method())) {
			// Query values are read first, then form or url-encoded body values, which win when
			// names repeat.
			for (int i = 0; i < request.url().querySize(); i++) {
				params.put(request.url().queryParameterName(i), request.url().queryParameterValue(i));
			}
			if (request.body() != null) {
				if (request.body() instanceof FormBody) {
					FormBody formBody = (FormBody) request.body();
					for (int i = 0; i < formBody.size(); i++) {
						String name = formBody.name(i);
						String value = formBody.value(i);
						params.put(name, value);
					}
				} else if (request.body() instanceof MultipartBody) {
					//上传文件的参数不参与签名
				} else {
					try {
						Buffer buffer = new Buffer();
						request.body().writeTo(buffer);
						Map<String, String> params2 = APIEncryptUtil.urlEncodeToMap(buffer.readString(Charset.forName("UTF-8")));
						params.putAll(params2);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// These defaults stay when no auth core is registered or it throws. A uid of 0 sends an
		// empty uid header, and the ticket is sent as an empty query value.
		long uid = 0;
		String ticket = "";
		try {
			if (CoreManager.getCore(IAuthCore.class) != null) {
				uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
				ticket = CoreManager.getCore(IAuthCore.class).getTicket();
			}
		} catch (Exception e) {
			Logger.e("IAuthCore 拦截器异常");
		}

		// Shared parameters go in last and override request values of the same name. The ticket is
		// then removed so it never enters the sign.
		params.put("timestamp", timestamp);
		params.putAll(mHttpParams);
		params.remove("ticket");

		// If signing throws, the sign header is sent empty.
		String sign = "";
		try {
			sign = APIEncryptUtil.paramsToSign(params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		/*初始化header*/
		Headers headers = request.headers();
		headers = headers.newBuilder()
			.add("sign", sign)
			.add("uid", uid != 0 ? String.valueOf(uid) : "")
			.build();

		/*初始化默认的HttpUrl*/
		HttpUrl.Builder httpUrl = request.url()
			.newBuilder()
			.scheme(request.url().scheme())
			.host(request.url().host());

		/*添加公共参数*/
		for (Map.Entry<String, String> entry : mHttpParams.entrySet()) {
			httpUrl.addQueryParameter(entry.getKey(), entry.getValue());
		}
		httpUrl.addQueryParameter("timestamp", timestamp);
		httpUrl.addQueryParameter("ticket", ticket);
		request = request.newBuilder().method(request.method(), request.body()).headers(headers).url(httpUrl.build()).build();
		return chain.proceed(request);
	}
}
