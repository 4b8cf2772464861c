/*
 * Declares the chat-service login core: toggling observers for login status and other clients,
 * checking login state, logging in with account and token, logging out, entering a room by uid and
 * kicking an OnlineClient.
 */
package com.evdeza.xchat_core.im.login;

import com.netease.nimlib.sdk.auth.OnlineClient;
import com.evdeza.xchat_framework.coremanager.IBaseCore;

/**
 * 网易云信相关的接口
 */
public interface IIMLoginCore extends IBaseCore {
    /**
     * 注册登录状态的监听
     */
    void registAuthServiceObserver(boolean regist);

    /**
     * 其他客户端登录相关
     */
    void registerOtherClientsObserver(boolean regist);

    /**
     * @return 判断是否已经登录的状态
     */
    boolean isImLogin();

    /**
     * 退出登录
     */
    void logout();

    /**
     * 进入房间
     */
    void enterRoom(int uid);

    /**
     * 登陆云信
     */
    void login(String account, String token);

    void kickOtherClient(OnlineClient client);

}
