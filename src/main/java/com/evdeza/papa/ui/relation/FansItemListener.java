/*
 * Handles taps on fan-list rows for FansListFragment: a row tap opens that fan's profile, and the
 * add-attention action shows a waiting dialog and sends a praise for the fan's uid. The fragment's
 * onPraise or onPraiseFaith callback later closes that dialog.
 */
package com.evdeza.papa.ui.relation;

import com.bytedance.signal.R;
import com.evdeza.papa.ui.relation.adapter.FansViewAdapter;
import com.evdeza.papa.ui.user.UserInfoByNewActivity;
import com.evdeza.xchat_core.praise.IPraiseCore;
import com.evdeza.xchat_core.user.bean.FansInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

class FansItemListener implements FansViewAdapter.FansActionListener {
    final FansListFragment fragment;

    FansItemListener(FansListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onAddAttentionClick(FansInfo item) {
        fragment.getDialogManager().showProgressDialog(fragment.context, fragment.getString(R.string.waiting_text));
        CoreManager.getCore(IPraiseCore.class).praise(item.getUid());
    }

    @Override
    public void onItemClick(FansInfo item) {
        UserInfoByNewActivity.start(fragment.context, item.getUid());
    }
}
