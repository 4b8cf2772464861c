package com.evdeza.xchat_core.exception;

/**
 * 礼物已过期（服务端返回8000）
 */
public class GiftOutOfDateException extends Exception {
}
