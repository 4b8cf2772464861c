package com.evdeza.xchat_core.im.message;

import com.evdeza.xchat_framework.coremanager.IBaseCore;

/**
 * <p>  聊天消息的相关Core </p>
 */
public interface IIMMessageCore extends IBaseCore {


    /**
     * 删除最近联系人
     */
    void deleteRecentContact(String account);

    /**
     * 查询未读消息
     */
    int queryUnreadMsg();

}
