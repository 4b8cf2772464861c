/*
 * Holds an SDK recent-contact entry together with a UserInfo; both are public and assigned
 * directly.
 */
package com.evdeza.xchat_core.im.chat;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.evdeza.xchat_core.user.bean.UserInfo;

public class RecentContactUserBean {

    public RecentContact recentContact;

    public UserInfo userInfo;// 联系人

}
