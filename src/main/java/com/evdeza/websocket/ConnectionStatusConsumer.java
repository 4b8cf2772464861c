/*
 * Handles status codes from the reconnect loop on the main thread: 1 is only logged, -1 (emitted
 * on each retry pass) clears the client's socket, and other values are ignored.
 */
package com.evdeza.websocket;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

class ConnectionStatusConsumer implements Consumer<Integer> {

    final WebSocketClient client;

    ConnectionStatusConsumer(WebSocketClient client) {
        this.client = client;
    }

    @Override
    public void accept(Integer connection) throws Exception{
        if (connection == 1) {
            Logger.d("已经连接");
        } else if (connection == -1) {
            Logger.d("连接失败");
            client.webSocket = null;
        }
    }
}
