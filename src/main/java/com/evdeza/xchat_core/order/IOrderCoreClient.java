/*
 * Callbacks that OrderCoreImpl raises by method name through notifyClients. Each order call has a
 * success method and a failure method that takes an error text.
 */
package com.evdeza.xchat_core.order;

import com.evdeza.xchat_core.order.bean.OrderListInfo;
import com.evdeza.xchat_framework.coremanager.ICoreClient;

import java.util.List;

public interface IOrderCoreClient extends ICoreClient {

    void onGetOrderList(List<OrderListInfo> orderListInfos);

    void onGetOrderListFail(String error);

    void onGetOrder(OrderListInfo orderListInfo);

    void onGetOrderFail(String error);

    void onFinishOrder(int id);

    void onFinishOrderFail(String error);
}
