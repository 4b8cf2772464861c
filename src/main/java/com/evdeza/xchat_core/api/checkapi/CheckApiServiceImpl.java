package com.evdeza.xchat_core.api.checkapi;

import com.evdeza.papa.libcommon.net.api.ApiServiceFactory;
import com.orhanobut.logger.f;

import io.reactivex.android.b.b_2;
import io.reactivex.b.g;
import io.reactivex.f.a_2;

import okhttp3.ResponseBody;

public class CheckApiServiceImpl {
    public static void getRequest(String url) {
        // The result is only logged. Nothing is returned to the caller or kept.
        ApiServiceFactory.create(CheckApiService.class)
                .executeGet(url)
                .b(a_2.b())
                .a(b_2.a())
                .a(new g<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // The body may be null, so its content type is read only when one is
                        // present.
                        if (responseBody != null) {
                            f.b("responseBody.contentType()==" + responseBody.contentType());
                        }
                    }
                });
    }

}
