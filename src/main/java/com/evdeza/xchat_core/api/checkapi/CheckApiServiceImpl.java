/*
 * Sends a one-off GET to any URL through a client built by ServiceFactory. The request runs on the
 * IO scheduler, and the body is handled on the Android main thread, where only its content type is
 * logged.
 */
package com.evdeza.xchat_core.api.checkapi;

import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class CheckApiServiceImpl {
    public static void getRequest(String url) {
        ServiceFactory.create(CheckApiService.class)
                .executeGet(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // A null body is skipped, so nothing is logged.
                        if (responseBody != null) {
                            Logger.e("responseBody.contentType()==" + responseBody.contentType());
                        }
                    }
                });
    }

}
