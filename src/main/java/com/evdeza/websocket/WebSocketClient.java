/*
 * Keeps one OkHttp WebSocket to the server alive. connect builds the request from the server URL
 * plus ticket and uid and opens the socket. WebSocketEventListener then tracks the connected flag,
 * starts the heartbeat on open and routes binary frames, decoded as UTF-8, to MessageRouter. Each
 * heartbeat tick may arm a 10-second reply timer; its expiry, like a socket failure, calls
 * reconnect. reconnect runs WebSocketConnector on an io thread and reports to
 * ConnectionStatusConsumer on the main thread. httpClient and request are created in connect and
 * reused by that loop, so connect must run first.
 */
package com.evdeza.websocket;

import com.evdeza.websocket.listener.ListenerManager;
import com.evdeza.websocket.dispatch.MessageRouter;
import com.evdeza.websocket.send.RequestSender;
import com.evdeza.xchat_core.UriProvider;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * <p> OkHttp WebSocket</p>
 * 使用方法 ：{@link WebSocketClient#getInstance()#connect()}
 */

public class WebSocketClient {

    private static WebSocketClient instance;

    private MessageRouter messageHandler;

    OkHttpClient httpClient;

    Request request;

    WebSocketEventListener listener;

    WebSocket webSocket;

    private Disposable pingDisposable;

    private Disposable timeoutDisposable;

    /**
     * Live while a reconnect loop runs. It is volatile because the heartbeat tick reads it outside
     * the lock.
     */
    private volatile Disposable connectDisposable;

    /**
     * WebSocketConnector loops while this is false, and connect opens no socket while it is true.
     */
    volatile boolean connected;

    private WebSocketClient() {
        request = new Request.Builder()
                .url(buildUrl())
                .build();
        listener = new WebSocketEventListener();
        messageHandler = new MessageRouter();
        connected= false;
    }

    public static WebSocketClient getInstance() {
        if (instance == null) {
            synchronized (WebSocketClient.class) {
                if (instance == null) {
                    instance = new WebSocketClient();
                }
            }
        }
        return instance;
    }

    /**
     * 定时发送心跳
     */
    private synchronized void scheduleHeartbeat() {
        // Disposes any earlier schedule so that reopening does not leave two heartbeat timers
        // running.
        if (pingDisposable != null) {
            pingDisposable.dispose();
            pingDisposable = null;
        }
        // The first beat comes 15 seconds after open, then one every 45 seconds: at 15, 60, 105
        // seconds and so on.
        pingDisposable = Observable.interval(15, 45, TimeUnit.SECONDS)
              .subscribe((Consumer<Long>) l -> {
                  //发送心跳，并检测心跳回应是否超时
                  // The reply timeout is armed before the heartbeat goes out, as the reply can come back at once.
                  if (connectDisposable == null || connectDisposable.isDisposed()) {
                      startHeartbeatTimeout();
                  }else {
                      cancelHeartbeatTimeout();
                  }
                  RequestSender.getInstance().sendHeartBeat();
              });
    }

    private synchronized void startHeartbeatTimeout() {
        // If cancelHeartbeatTimeout is not called within 10 seconds, the connection is marked down
        // and reconnect starts.
        timeoutDisposable = Observable.timer(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe((Consumer<Long>) l -> {
                    Logger.t("WebSocketClient").d("服务器心跳回应超时");
                    connected = false;
                    //没收到心跳回应，重新连接
                    reconnect();
                });

    }

    public synchronized void cancelHeartbeatTimeout() {
        // Disposing stops the pending reply timer before it can trigger reconnect.
        if (timeoutDisposable != null) {
            timeoutDisposable.dispose();
            timeoutDisposable = null;
        }
    }


    private synchronized void reconnect() {
        Logger.t("WebSocketClient").d("websocket断开，重新连接");
        // Only one reconnect loop runs at a time; later failures and timeouts return here while it
        // is live.
        if (connectDisposable != null && !connectDisposable.isDisposed()) {
            Logger.t("WebSocketClient").d("已经开启连接");
            return;
        }
        //连接断开，将webSocket置null
        if (webSocket != null) {
            // cancel drops the stale socket at once, without a close handshake.
            webSocket.cancel();
        }
        webSocket = null;
        //每隔5秒重连，直到连接成功
        connectDisposable = Observable.create(new WebSocketConnector(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConnectionStatusConsumer(this));
    }

    /*连接 webSocket*/
    public synchronized void connect() {
        // When already connected, only the ping listeners are notified and no socket is opened.
        if (connected) {
            ListenerManager.getInstance().notifyPing();
        } else {
            request = null;
            // Rebuilt on each attempt so the URL carries the current ticket and uid.
            request = new Request.Builder()
                    .url(buildUrl())
                    .build();
            if (httpClient == null) {
                httpClient = new OkHttpClient.Builder()
                        .readTimeout(5, TimeUnit.SECONDS)
                        .writeTimeout(5, TimeUnit.SECONDS)
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .build();
            }
            // An existing socket is kept, so a second call while one is still opening does not
            // open another.
            if (webSocket == null) {
                webSocket = httpClient.newWebSocket(request, listener);
            }
        }
    }

    private String buildUrl() {
        Logger.d("websocket--url---" + getUrl());
        // Produces getUrl() + "?ticket=<ticket>&uid=<uid>", both read from IAuthCore at call time.
        return getUrl() +
                "?ticket=" +
                CoreManager.getCore(IAuthCore.class).getTicket() + "&uid=" +
                CoreManager.getCore(IAuthCore.class).getCurrentUid();
    }


    public String getUrl() {
        // replace swaps every "https" in the string. An https server URL therefore gains a wss
        // scheme plus /ws, while an http one keeps its scheme.
        return UriProvider.getServerUrl().replace("https", "wss") + "/ws";
    }

    public synchronized void send(ByteString bytes) {
        WebSocket socket;
        synchronized (WebSocketClient.class) {
            socket = webSocket;
        }
        if (socket != null) {
            socket.send(bytes);
        }
    }

    /***
     * 关闭连接
     */
    public synchronized void disconnect() {
        if (webSocket != null) {
            // Code 1000 is a normal closure. The reference is dropped right away, so send stops
            // using this socket.
            webSocket.close(1000, null);
            webSocket = null;
        }

        if (pingDisposable != null) {
            pingDisposable.dispose();
            pingDisposable = null;
        }

        connected = false;
        cancelHeartbeatTimeout();
    }

    public synchronized void release() {
        if (connectDisposable != null) {
            // Unlike disconnect, release also disposes the reconnect subscription and shuts down
            // the OkHttp dispatcher. After that, connect builds a fresh httpClient.
            connectDisposable.dispose();
            connectDisposable= null;
        }
        if (httpClient != null) {
            httpClient.dispatcher().executorService().shutdown();
            httpClient= null;
        }
    }

    public class WebSocketEventListener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            // This is where connected becomes true, which ends WebSocketConnector's loop at its
            // next check.
            connected = true;
            Logger.t("WebSocketClient").d("webSocket onOpen");
            scheduleHeartbeat();
            ListenerManager.getInstance().notifyPing();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            t.printStackTrace();
            Logger.t("WebSocketClient").d("webSocket onFailure");
            // Cleared before reconnect so that the connector loop actually runs; notifyLogin
            // follows.
            connected = false;
            //连接失败,开启重连
            reconnect();
            ListenerManager.getInstance().notifyLogin();
        }

        /**
         * Closing and closed only clear the flag and start no reconnect.
         */
        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            Logger.t("WebSocketClient").d("webSocket onClosed");
            connected = false;
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            connected = false;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            Logger.t("WebSocketClient").d("接收到的消息=" + text);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
            // Binary frames carry the routed messages, while text frames above are only logged.
            String text = bytes.utf8();
            Logger.t("WebSocketClient").d("webSocket onMessage byteString==" + text);
            messageHandler.route(text);
        }
    }
}
