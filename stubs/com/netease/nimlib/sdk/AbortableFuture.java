// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.AbortableFuture.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
