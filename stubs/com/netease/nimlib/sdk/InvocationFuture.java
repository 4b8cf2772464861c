// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.InvocationFuture (result of a service call).
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
