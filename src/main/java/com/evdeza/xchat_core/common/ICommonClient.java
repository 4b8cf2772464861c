/*
 * Client callback contract for two events; each METHOD_ constant holds the exact name of its
 * matching method below.
 */
package com.evdeza.xchat_core.common;

import com.evdeza.xchat_framework.coremanager.ICoreClient;

public interface ICommonClient extends ICoreClient {
    String METHOD_ON_RECIEVE_NEED_REFRESH_WEBVIEW = "onRecieveNeedRefreshWebView";
    String METHOD_ON_RECIEVE_NEED_RECHARGE = "onRecieveNeedRecharge";

    void onRecieveNeedRefreshWebView();
    void onRecieveNeedRecharge();
}
