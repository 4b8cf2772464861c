// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.Observer (event callback).
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
