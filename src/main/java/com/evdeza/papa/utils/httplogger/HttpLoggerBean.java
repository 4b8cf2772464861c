/*
 * Holds one endpoint's latest request and response. HttpLoggerManager keys it by the url without
 * its query and fills in the other fields.
 */
package com.evdeza.papa.utils.httplogger;

/**
 * 一个接口最近一次请求的记录：加密前的参数、响应原文和解密后的响应
 */
public class HttpLoggerBean {
    public String url;
    public String encryptionParamStr;
    public String responseContent;
    public String decryptResponse;

    public HttpLoggerBean(String url) {
        this.url = url;
    }
}
