/*
 * Hosts RecentContactsFragment inside a layout fitted to the status bar, and asks it to reload its
 * conversations when the current user's info is updated. initiate adds the child fragment with
 * commitAllowingStateLoss, so the transaction goes ahead even after the host's state has been
 * saved.
 */
package com.evdeza.papa.ui.im.recent;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseFragment;
import com.evdeza.papa.utils.StatusBarUtil;
import com.evdeza.xchat_core.user.IUserClient;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;

public class RecentListFragment extends BaseFragment {
    private LinearLayout contentLayout;
    private RecentContactsFragment contactsFragment;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_recent_list;
    }

    @Override
    public void onFindViews() {
        contentLayout = (LinearLayout) mView.findViewById(R.id.ll_content);
    }

    @Override
    public void onSetListener() {
    }

    @Override
    public void initiate() {
        StatusBarUtil.fitStatusBar((Context) getActivity(), (View) contentLayout);
        contactsFragment = new RecentContactsFragment();
        getChildFragmentManager().beginTransaction()
                .replace(R.id.recent_container, contactsFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Delivered through the CoreClient mechanism for IUserClient; it relies on initiate having
     * already created contactsFragment.
     */
    @CoreClient(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        contactsFragment.loadRecentContacts();
    }
}
