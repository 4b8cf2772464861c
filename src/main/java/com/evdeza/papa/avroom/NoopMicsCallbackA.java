/*
 * Takes a mic list result and drops it. Both the success and the failure bodies are empty, for
 * callers that send the request without needing its outcome.
 */
package com.evdeza.papa.avroom;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.bean.response.GetMicsResponse;

import java.util.List;

final class NoopMicsCallbackA implements DataCallback<List<GetMicsResponse>> {
    @Override
    public void onSuccess(List<GetMicsResponse> responses) {
        // Noop
    }

    @Override
    public void onFail(int code, String error) {
        // Noop
    }
}
