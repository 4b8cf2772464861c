/*
 * Turns singles of a Retrofit ServiceResult into singles of plain data. Server failures become
 * exceptions, and the work moves between the IO and main threads.
 */
package com.evdeza.xchat_core.utils.net;

import com.evdeza.xchat_core.bean.response.ServiceResult;

import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxHelper {

    /**
     * Requests on IO, results on the main thread, unwrapped to the data of a successful result.
     * A failed result becomes an error: BalanceNotEnoughExeption for code 2103, else an exception
     * with the server's message. A success without data is an error too.
     */
    public static <T> SingleTransformer<ServiceResult<T>, T> singleMainResult() {
        return singleMainResult(false);
    }

    /**
     * With nullable set, a success without data gives the server's message (or "") in its place,
     * for requests whose data is a string that may be absent.
     */
    @SuppressWarnings("unchecked")
    public static <T> SingleTransformer<ServiceResult<T>, T> singleMainResult(final boolean nullable) {
        // subscribeOn comes first so the request itself runs on IO. The flatMap runs where the
        // result is emitted, and the observeOn after it delivers both success and errors on the
        // main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .flatMap(result -> {
                    if (!result.isSuccess()) {
                        // Code 2103 gets its own exception type, so callers can use instanceof to
                        // tell a short balance from other failures; both kinds carry the server's
                        // message.
                        return Single.error(result.getCode() == 2103
                                ? new BalanceNotEnoughExeption(result.getMessage())
                                : new Exception(result.getMessage()));
                    }
                    if (result.getData() != null) {
                        return Single.just(result.getData());
                    }
                    if (nullable) {
                        // The cast is unchecked, and the String is only correct when T is String;
                        // with any other T, a ClassCastException appears later, where the value is
                        // used as T.
                        return Single.just((T) (result.getMessage() == null ? "" : result.getMessage()));
                    }
                    return Single.error(new Exception(result.getMessage()));
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
