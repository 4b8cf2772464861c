/*
 * Upload credentials: FileCoreImpl sends token as a form field and posts the file to uploadUrl.
 */
package com.evdeza.xchat_core.bean.response;

/**
 * 七牛上传凭证
 */
public class QiNiuTokenResponse {
    private String token;
    private String uploadUrl;

    public String getToken() {
        return token;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }
}
