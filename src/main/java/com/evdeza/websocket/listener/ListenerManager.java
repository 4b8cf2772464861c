/*
 * Keeps one process-wide list of SocketListeners, created on the first getInstance call. Each
 * notify method calls the listeners in the order they were added, on the calling thread.
 */
package com.evdeza.websocket.listener;

import com.evdeza.xchat_core.websocket.bean.BaseMsgBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把 websocket 的连接状态和消息分发给所有监听者
 */
public class ListenerManager {

    private static ListenerManager instance;

    /**
     * CopyOnWriteArrayList lets a callback add or remove listeners; each loop runs over the list
     * as it was when the loop started.
     */
    private final List<SocketListener> listeners = new CopyOnWriteArrayList<>();

    private ListenerManager() {
    }

    public static ListenerManager getInstance() {
        if (instance == null) {
            synchronized (ListenerManager.class) {
                if (instance == null) {
                    instance = new ListenerManager();
                }
            }
        }
        return instance;
    }

    public void addListener(SocketListener listener) {
        // Null and already-registered listeners are ignored, so each listener is called at most
        // once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SocketListener listener) {
        listeners.remove(listener);
    }

    public void notifyMessage(BaseMsgBean baseMsgBean) {
        for (SocketListener listener : listeners) {
            listener.onMessage(baseMsgBean);
        }
    }

    public void notifyLogin() {
        for (SocketListener listener : listeners) {
            listener.onLogin();
        }
    }

    public void notifyPing() {
        for (SocketListener listener : listeners) {
            listener.onPing();
        }
    }
}
