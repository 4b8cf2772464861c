// Part of the NIM IM SDK stand-in: the result of a service call, handed to the callback on the
// main thread once both the result and the callback are there.
package com.netease.nimlib;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

final class Future<T> implements AbortableFuture<T> {
    private RequestCallback<T> callback;
    private boolean done;
    private boolean aborted;
    private T result;
    private int code;

    static <T> Future<T> success(T result) {
        Future<T> f = new Future<>();
        f.finish(200, result);
        return f;
    }

    static <T> Future<T> failed(int code) {
        Future<T> f = new Future<>();
        f.finish(code, null);
        return f;
    }

    synchronized void finish(int code, T result) {
        this.code = code;
        this.result = result;
        done = true;
        deliver();
    }

    @Override
    public synchronized void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        deliver();
    }

    @Override
    public synchronized boolean abort() {
        aborted = true;
        return !done;
    }

    private void deliver() {
        if (!done || aborted || callback == null) return;
        final RequestCallback<T> cb = callback;
        final T r = result;
        final int c = code;
        callback = null;
        LocalNim.post(() -> {
            if (c == 200) cb.onSuccess(r);
            else cb.onFailed(c);
        });
    }
}
