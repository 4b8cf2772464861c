package com.evdeza.xchat_core.bean.response;

/**
 * 七牛上传凭证
 */
public class QiNiuTokenResponse {
}
