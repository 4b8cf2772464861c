/*
 * Declares order operations: list a user's orders, fetch one by id, finish one; all return void.
 */
package com.evdeza.xchat_core.order;

import com.evdeza.xchat_framework.coremanager.IBaseCore;

public interface IOrderCore extends IBaseCore {

    /**
     * 订单列表
     */
    void getOrderList(long uid);
    /**
     * 获取单个订单
     */
    void getOrderById(int id);
    /**
     * 完成订单
     */
    void finishOrder(int id,long uid);

}
