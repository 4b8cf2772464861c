package com.evdeza.xchat_core.exception;

/**
 * 未知的失败结果
 */
public class UnKnowException extends Exception {
}
