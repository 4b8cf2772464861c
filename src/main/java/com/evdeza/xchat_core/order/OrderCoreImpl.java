/*
 * Fetches the order list, fetches one order, and finishes an order over HTTP, then broadcasts the
 * outcome to every registered IOrderCoreClient instead of returning it. Each call runs its
 * Retrofit request on the io scheduler and delivers on the main thread, and OldHttpObserver splits
 * the reply into onSuccess and onFail. A reply that arrives but is not successful goes to the same
 * failure method as a request error. Callback names are passed as strings, so they must match
 * IOrderCoreClient's method names exactly.
 */
package com.evdeza.xchat_core.order;

import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.xchat_core.OldHttpObserver;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.response.RequestError;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.bean.response.result.OrderListResult;
import com.evdeza.xchat_core.bean.response.result.OrderResult;
import com.evdeza.xchat_framework.coremanager.BaseCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 订单; results arrive through IOrderCoreClient.
 */
public class OrderCoreImpl extends BaseCore implements IOrderCore {

    /**
     * One Retrofit proxy, built when the core is created and shared by all three calls.
     */
    private final Api api = ServiceFactory.create(Api.class);

    @Override
    public void getOrderList(long uid) {
        // The uid goes into the query as text, and results land on the main thread, so clients are
        // notified there.
        api.getOrderList(String.valueOf(uid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<OrderListResult>() {
                    @Override
                    public void onSuccess(OrderListResult result) {
                        // A reply can arrive and still be unsuccessful. In that case the server's
                        // message goes to the failure callback instead of the data.
                        if (result.isSuccess()) {
                            notifyClients(IOrderCoreClient.class, "onGetOrderList", result.getData());
                        } else {
                            notifyClients(IOrderCoreClient.class, "onGetOrderListFail", result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(RequestError error) {
                        // Errors raised by the request itself report the RequestError's text, on
                        // the same callback as a server refusal.
                        notifyClients(IOrderCoreClient.class, "onGetOrderListFail", error.getErrorStr());
                    }
                });
    }

    @Override
    public void getOrderById(int id) {
        api.getOrder(String.valueOf(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<OrderResult>() {
                    @Override
                    public void onSuccess(OrderResult result) {
                        if (result.isSuccess()) {
                            notifyClients(IOrderCoreClient.class, "onGetOrder", result.getData());
                        } else {
                            notifyClients(IOrderCoreClient.class, "onGetOrderFail", result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(RequestError error) {
                        notifyClients(IOrderCoreClient.class, "onGetOrderFail", error.getErrorStr());
                    }
                });
    }

    @Override
    public void finishOrder(int id, long uid) {
        // Only this call also sends the value from getTicket(), and that value is read at the
        // moment the call is made.
        api.finishOrder(String.valueOf(id), String.valueOf(uid), CoreManager.getCore(IAuthCore.class).getTicket())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<ServiceResult>() {
                    @Override
                    public void onSuccess(ServiceResult result) {
                        if (result.isSuccess()) {
                            // The reply carries no order data to forward, so clients get the id
                            // captured from the method argument.
                            notifyClients(IOrderCoreClient.class, "onFinishOrder", id);
                        } else {
                            notifyClients(IOrderCoreClient.class, "onFinishOrderFail", result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(RequestError error) {
                        notifyClients(IOrderCoreClient.class, "onFinishOrderFail", error.getErrorStr());
                    }
                });
    }

    /**
     * The paths start with a slash, so Retrofit resolves them from the host root of the base URL
     * ServiceFactory is set up with.
     */
    interface Api {
        @GET("/order/list")
        Single<OrderListResult> getOrderList(@Query("uid") String uid);

        @GET("/order/get")
        Single<OrderResult> getOrder(@Query("orderId") String orderId);

        /**
         * A POST that still sends its fields as URL query parameters, not as a form body.
         */
        @POST("/order/finish")
        Single<ServiceResult> finishOrder(@Query("orderId") String orderId,
                                          @Query("uid") String uid,
                                          @Query("ticket") String ticket);
    }
}
