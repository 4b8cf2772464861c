/*
 * Handles taps and remove actions on rows of the recent contacts list for RecentContactsFragment.
 * A tap opens the secretary screen when the contact id equals Constants.SERVER_SECRETARY_ID, and a
 * one-to-one chat for any other contact. Removal deletes the contact and its chat history through
 * the IM SDK, drops the row from the adapter, and posts a re-sort of the whole list.
 */
package com.evdeza.papa.ui.im.recent;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.evdeza.papa.ui.im.avtivity.NimP2PMessageActivity;
import com.evdeza.papa.ui.im.avtivity.SecretaryActivity;
import com.evdeza.papa.ui.im.recent.adapter.RecentContactByNewAdapter;
import com.evdeza.xchat_core.Constants;
import com.evdeza.xchat_core.im.chat.RecentContactUserBean;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.utils.EvnImUIdParseUtil;

class RecentContactClickHandler implements RecentContactByNewAdapter.OnItemActionListener {
    final RecentContactsFragment fragment;

    RecentContactClickHandler(RecentContactsFragment recentContactsFragment) {
        this.fragment = recentContactsFragment;
    }

    @Override
    public void onItemClick(RecentContactUserBean contactBean) {
        if (contactBean.recentContact.getContactId().equals(Constants.SERVER_SECRETARY_ID)) {
            UserInfo userInfo = contactBean.userInfo;
            String avatar = "";
            String name = "";
            // Prefers the avatar and nickname from the cached profile. With no profile, the avatar
            // stays empty and the name falls back to the sender nickname stored on the recent
            // contact.
            if (userInfo != null) {
                avatar = userInfo.getAvatar();
                name = contactBean.userInfo.getNick();
            } else {
                name = contactBean.recentContact.getFromNick();
            }
            SecretaryActivity.start(fragment.getActivity(), contactBean.recentContact.getContactId(), avatar, name);
        } else {
            // The second id is parsed from the recent contact by EvnImUIdParseUtil, which is the
            // same key the fragment uses to look up user profiles.
            NimP2PMessageActivity.start(fragment.getActivity(), contactBean.recentContact.getContactId(), EvnImUIdParseUtil.getRecentMyPlatefromUid(contactBean.recentContact));
        }
    }

    @Override
    public void onRemoveClick(RecentContactUserBean contactBean, int index) {
        NIMClient.getService(MsgService.class).deleteRecentContact(contactBean.recentContact);
        NIMClient.getService(MsgService.class).clearChattingHistory(contactBean.recentContact.getContactId(), contactBean.recentContact.getSessionType());
        // Drops the row at index from the adapter at once; the posted RefreshRunnable then
        // re-sorts the shared list and redraws everything on a later pass.
        fragment.adapter.remove(index);
        fragment.postRunnable(new RefreshRunnable(this));
    }
}
