/*
 * Drives the personal blacklist screen through BlacklistManager. Both requests are bound to the
 * presenter's lifecycle and report to the view through a success or failure call, skipping the
 * report when the view is gone. Removal looks up the IM account for the uid first, because the
 * manager removes by account.
 */
package com.evdeza.papa.ui.setting.blacklist.presenter;

import com.evdeza.papa.ui.setting.blacklist.model.BlacklistManager;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.setting.PersonalBlacksView;
import com.evdeza.xchat_framework.coremanager.CoreManager;

/**
 * 个人黑名单: the users on it, and taking one off.
 */
public class BlackListPresenter extends BaseMvpPresenter<PersonalBlacksView> {

    public void requestBlackMembers() {
        // The list is for the current uid from the auth core.
        BlacklistManager.get().getBlacklist(CoreManager.getCore(IAuthCore.class).getCurrentUid())
                .compose(bindToLifecycle())
                .subscribe((list, throwable) -> {
                    if (getMvpView() == null) {
                        return;
                    }
                    if (throwable == null) {
                        getMvpView().requestBlackMembersSuccess(list);
                    } else {
                        getMvpView().requestBlackMembersFail();
                    }
                });
    }

    public void removeBlackMember(long uid) {
        BlacklistManager manager = BlacklistManager.get();
        manager.removeFromBlacklist(manager.accountOf(String.valueOf(uid)))
                .compose(bindToLifecycle())
                .subscribe((account, throwable) -> {
                    if (getMvpView() == null) {
                        return;
                    }
                    if (throwable == null) {
                        // Success reports the uid that was asked for, not the returned account, so
                        // the view can drop that user's row.
                        getMvpView().removeBlackMemberSuccess(uid);
                    } else {
                        getMvpView().removeBlackMemberFail();
                    }
                });
    }
}
