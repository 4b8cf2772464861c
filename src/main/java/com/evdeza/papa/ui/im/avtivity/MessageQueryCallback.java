/*
 * Hands the result of a message history query to SecretaryActivity's MessageLoader.
 */
package com.evdeza.papa.ui.im.avtivity;

import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * A page of the secretary's history, older or newer; a failed query shows nothing more.
 */
class MessageQueryCallback extends RequestCallbackWrapper<List<IMMessage>> {
    final SecretaryActivity.MessageLoader loader;

    MessageQueryCallback(SecretaryActivity.MessageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResult(int code, List<IMMessage> result, Throwable exception) {
        // Only code 200 reaches the loader, and the result is passed as given, null included;
        // other codes and exceptions are ignored.
        if (code == 200) {
            loader.onMessagesLoaded(result);
        }
    }
}
