/*
 * Hands the result of a newer-messages query to SecretaryActivity's MessageLoader.
 */
package com.evdeza.papa.ui.im.avtivity;

import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * The first page after an anchor message: the messages newer than it.
 */
class NewestQueryCallback extends RequestCallbackWrapper<List<IMMessage>> {
    final SecretaryActivity.MessageLoader loader;

    NewestQueryCallback(SecretaryActivity.MessageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResult(int code, List<IMMessage> result, Throwable exception) {
        // Unlike MessageQueryCallback, a null result is dropped too, so the loader only ever gets
        // a list here.
        if (code == 200 && result != null) {
            loader.onMessagesLoaded(result);
        }
    }
}
