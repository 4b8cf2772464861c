/*
 * Wraps a WebJsBeanInfo so it can be posted over RxBus and picked out by class. The setter returns
 * this so the holder can be built inside the post call.
 */
package com.evdeza.papa.ui.webview;

import com.evdeza.xchat_core.common.WebJsBeanInfo;

/**
 * 通过RxBus传递导航信息
 */
public class NavInfoHolder {

    private WebJsBeanInfo info;

    public WebJsBeanInfo getInfo() {
        return info;
    }

    public NavInfoHolder setInfo(WebJsBeanInfo info) {
        this.info = info;
        return this;
    }
}
