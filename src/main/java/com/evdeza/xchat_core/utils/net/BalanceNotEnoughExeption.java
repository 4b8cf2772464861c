/*
 * Raised by RxHelper when a server result carries code 2103, so callers can catch an insufficient
 * balance on its own.
 */
package com.evdeza.xchat_core.utils.net;

/**
 * 余额不足（服务端返回2103）
 */
public class BalanceNotEnoughExeption extends Exception {

    public BalanceNotEnoughExeption(String message) {
        super(message);
    }
}
