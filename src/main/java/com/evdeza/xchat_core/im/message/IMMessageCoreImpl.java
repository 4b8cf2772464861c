/*
 * Connects the app to the NIM message service. Changes to recent contacts are forwarded to every
 * registered IIMMessageCoreClient. A contact can be deleted by account, and the total unread count
 * can be read. The observer is registered once, in the constructor, so every instance starts
 * listening as soon as it is built.
 */
package com.evdeza.xchat_core.im.message;

import com.evdeza.xchat_framework.coremanager.BaseCore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 最近联系人与未读数；最近联系人变化通过IIMMessageCoreClient通知
 */
public class IMMessageCoreImpl extends BaseCore implements IIMMessageCore {

    /**
     * Field initializers run before the constructor body, so the observer exists when the
     * constructor registers it. notifyClients dispatches by method name, so the string must match
     * IIMMessageCoreClient's method exactly.
     */
    private final Observer<List<RecentContact>> recentContactObserver =
            recentContacts -> notifyClients(IIMMessageCoreClient.class, "onReceiveRecentContactChanged", recentContacts);

    public IMMessageCoreImpl() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, true);
    }

    @Override
    public void deleteRecentContact(String account) {
        // This call is asynchronous: the method returns before anything is deleted. Every recent
        // contact whose id equals account is deleted, so duplicates all go and an unknown account
        // deletes nothing.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                // A failed query is handled like an empty one; the result code is not checked.
                if (result == null) {
                    return;
                }
                for (RecentContact recentContact : result) {
                    if (recentContact.getContactId().equals(account)) {
                        NIMClient.getService(MsgService.class).deleteRecentContact(recentContact);
                    }
                }
            }
        });
    }

    @Override
    public int queryUnreadMsg() {
        // Returns the count directly, with no callback.
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }
}
