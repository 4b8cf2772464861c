/*
 * Wraps a RecentContactsFragment as the message tab of the hall panel. initiate creates it and
 * swaps it into hall_recent_container, and a current-user update from IUserClient reloads its
 * recent contacts.
 */
package com.evdeza.papa.hall;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseFragment;
import com.evdeza.papa.ui.im.recent.RecentContactsFragment;
import com.evdeza.xchat_core.user.IUserClient;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;

public class MsgChatFragment extends BaseFragment {
    private RecentContactsFragment recentContactsFragment;


    public static MsgChatFragment newInstance() {
        return new MsgChatFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_msg_chat;
    }

    @Override
    public void onFindViews() {

    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo cacheLoginUserInfo) {
        //重新加载最新会话消息
        recentContactsFragment.loadRecentContacts();
    }

    @Override
    public void initiate() {
        recentContactsFragment = RecentContactsFragment.newInstance(2);
        // commitAllowingStateLoss lets the replace go ahead even after state has been saved, but
        // the change may be lost on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.hall_recent_container, recentContactsFragment).commitAllowingStateLoss();
    }

    @Override
    public void onSetListener() {

    }

}
