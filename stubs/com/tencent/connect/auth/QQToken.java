// Stand-in for the QQ open SDK's com.tencent.connect.auth.QQToken (the app id, openid and access
// token of a QQ login).
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** expiresIn: seconds the token stays valid (kept by the QQ service, not here). */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public boolean isSessionValid() {
        // No expiry check here; the QQ SDK also compares the expiry time.
        return accessToken != null && openId != null;
    }
}
