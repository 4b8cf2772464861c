/*
 * Takes a mic list result and discards it. Success and failure are both ignored, so a request made
 * with it has no visible outcome on this side.
 */
package com.evdeza.papa.avroom;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.bean.response.GetMicsResponse;

import java.util.List;

final class NoopMicsCallbackB implements DataCallback<List<GetMicsResponse>> {
    @Override
    public void onSuccess(List<GetMicsResponse> responses) {
        // Noop
    }

    @Override
    public void onFail(int code, String error) {
        // Noop
    }
}
