/*
 * Receives the result of querying recent contacts and rebuilds the fragment's list from it. On
 * success it marks the fragment as loaded and asks UserInfoCacheManager for the profiles of every
 * contact's parsed uid. It then replaces the list with one bean per contact, each holding the
 * cached profile. If that profile request fails, the list is still rebuilt, just without profiles.
 */
package com.evdeza.papa.ui.im.recent;

import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.evdeza.xchat_core.im.chat.RecentContactUserBean;
import com.evdeza.xchat_core.manager.UserInfoCacheManager;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.utils.EvnImUIdParseUtil;

import java.util.ArrayList;
import java.util.List;

class RecentContactsCallback2 extends RequestCallbackWrapper<List<RecentContact>> {
    final RecentContactsFragment fragment;

    RecentContactsCallback2(RecentContactsFragment recentContactsFragment) {
        this.fragment = recentContactsFragment;
    }

    @Override
    public void onResult(int code, List<RecentContact> recents, Throwable exception) {
        // Stops the pull-to-refresh spinner on every outcome, failure included, so a refresh the
        // user started always ends.
        fragment.refreshLayout.setRefreshing(false);
        // A code other than 200, or a null list, leaves the current rows and hasLoaded unchanged.
        if (code != 200 || recents == null) {
            return;
        }
        fragment.hasLoaded = true;
        List<String> needIds = new ArrayList<>();
        for (RecentContact contact : recents) {
            needIds.add(EvnImUIdParseUtil.getRecentMyPlatefromUid(contact));
        }
        UserInfoCacheManager.getInstance().requestUsersInfo(needIds).subscribe(serviceResponse -> {
            // The profile request answers later, and by then the fragment may no longer be added;
            // in that case the update is skipped.
            if (!fragment.isAdded()) {
                return;
            }
            // Clearing and refilling follows the order of the query result; refreshMessages then
            // sorts it with the comparator.
            fragment.recentContacts.clear();
            for (RecentContact contact : recents) {
                UserInfo userInfo = UserInfoCacheManager.getInstance().getHttpCacheUserInfo(EvnImUIdParseUtil.getRecentMyPlatefromUid(contact));
                RecentContactUserBean contactUserBean = new RecentContactUserBean();
                contactUserBean.recentContact = contact;
                contactUserBean.userInfo = userInfo;
                fragment.recentContacts.add(contactUserBean);
            }
            fragment.refreshMessages(true);
        }, throwable -> {
            if (!fragment.isAdded()) {
                return;
            }
            fragment.recentContacts.clear();
            for (RecentContact contact : recents) {
                RecentContactUserBean contactUserBean = new RecentContactUserBean();
                contactUserBean.recentContact = contact;
                fragment.recentContacts.add(contactUserBean);
            }
            fragment.refreshMessages(true);
        });
    }
}
