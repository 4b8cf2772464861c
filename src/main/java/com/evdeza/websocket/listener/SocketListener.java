package com.evdeza.websocket.listener;

import com.evdeza.xchat_core.websocket.bean.BaseMsgBean;

/**
 * 种豆 websocket 的监听；回调在 OkHttp 的线程上
 */
public interface SocketListener {

    /**
     * 收到服务器的一条消息
     */
    void onMessage(BaseMsgBean baseMsgBean);

    /**
     * 连接失败，正在重连
     */
    void onLogin();

    /**
     * 连接可用
     */
    void onPing();
}
