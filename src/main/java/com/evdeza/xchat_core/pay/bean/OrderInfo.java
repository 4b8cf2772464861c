/*
 * Serializable holder for one order: payment channel, order id, result text, an integer status, a
 * URL and the PayInfo details. Each field is reached only through its plain getter and setter, so
 * a new instance has null references and status 0 until the setters fill them in.
 */
package com.evdeza.xchat_core.pay.bean;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    private String payChannel;
    private String orderId;
    private String result;
    private PayInfo payInfo;
    private int status;
    private String url;

    public String getOrderId() {
        return orderId;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public String getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
