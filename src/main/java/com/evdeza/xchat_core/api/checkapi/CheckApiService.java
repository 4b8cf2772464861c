/*
 * Declares a Retrofit GET whose whole target URL is given at call time.
 */
package com.evdeza.xchat_core.api.checkapi;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface CheckApiService {
    @GET
    Observable<ResponseBody> executeGet(@Url String url);
}
