/*
 * Start-up configuration returned by client/init. The fields have getters only, so values come
 * solely from deserialization, and any of them may be null.
 */
package com.evdeza.xchat_core.initial;

import com.evdeza.xchat_core.initial.bean.Contact;
import com.evdeza.xchat_core.initial.bean.WebPage;

/**
 * 启动时拉取的配置: splash ad, web page addresses, customer service contact
 */
public class InitInfo {
    private SplashComponent splashVo;
    private WebPage webPage;
    private Contact contact;

    public SplashComponent getSplashVo() {
        return splashVo;
    }

    public WebPage getWebPage() {
        return webPage;
    }

    public Contact getContact() {
        return contact;
    }
}
