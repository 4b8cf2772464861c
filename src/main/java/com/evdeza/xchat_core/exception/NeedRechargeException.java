package com.evdeza.xchat_core.exception;

/**
 * 余额不足需要充值（服务端返回2103）
 */
public class NeedRechargeException extends Exception {
}
