/*
 * Callback that clients implement to receive the recent-contact list pushed by IMMessageCoreImpl's
 * observer.
 */
package com.evdeza.xchat_core.im.message;

import com.evdeza.xchat_framework.coremanager.ICoreClient;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface IIMMessageCoreClient extends ICoreClient {

    void onReceiveRecentContactChanged(List<RecentContact> recentContacts);
}
