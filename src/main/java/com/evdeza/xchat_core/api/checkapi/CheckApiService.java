package com.evdeza.xchat_core.api.checkapi;

import io.reactivex.s;

import okhttp3.ResponseBody;

import retrofit2.a.e;
import retrofit2.a.u;

/**
 * The body is returned as a raw ResponseBody, with no conversion to a model type.
 */
public interface CheckApiService {
    @e
    s<ResponseBody> executeGet(@u String url);
}
