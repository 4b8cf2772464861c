package com.evdeza.websocket;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class WebSocketConnector implements ObservableOnSubscribe<Integer> {

    final WebSocketClient client;

    WebSocketConnector(WebSocketClient client) {
        this.client = client;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
        // Loops every 5 seconds until onOpen sets connected. Each pass closes the previous socket
        // and opens a new one. An interrupt ends the loop.
        while (!client.connected) {
            emitter.onNext(-1);
            client.disconnect();
            client.webSocket = client.httpClient.newWebSocket(client.request, client.listener);
            try {
                Thread.sleep(5 * 1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        emitter.onNext(1);
        emitter.onComplete();
    }
}
