/*
 * Works with two black lists: the NetEase IM friend service's list, whose accounts are turned into
 * profiles, and the list kept by BlacklistManager for the current uid. Results reach
 * AddBlackListView only while a view is attached; add and remove report success as whether their
 * request ended without error.
 */
package com.evdeza.papa.ui.im.avtivity;

import com.evdeza.papa.ui.setting.blacklist.model.BlacklistManager;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

/**
 * 私聊黑名单: the IM profiles on the black list (the black list screen), the users on it (to
 * tell whether the chat partner is one), and adding or removing the partner.
 */
public class AddBlackListPresenter extends BaseMvpPresenter<AddBlackListView> {

    public void loadBlackList() {
        List<String> accounts = NIMClient.getService(FriendService.class).getBlackList();
        // The IM callback is not tied to the lifecycle, so each reply checks that a view is still
        // attached.
        NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> param) {
                if (getMvpView() != null) {
                    getMvpView().onBlackListLoaded(param);
                }
            }

            @Override
            public void onFailed(int code) {
                // A failure code is wrapped as an Exception whose message is the code, so both
                // failure paths reach onLoadFailed.
                onException(new Exception(String.valueOf(code)));
            }

            @Override
            public void onException(Throwable exception) {
                if (getMvpView() != null) {
                    getMvpView().onLoadFailed(exception);
                }
            }
        });
        // Runs alongside the IM request; a failed lookup is dropped without telling the view.
        BlacklistManager.get().getBlacklist(CoreManager.getCore(IAuthCore.class).getCurrentUid())
                .compose(bindToLifecycle())
                .subscribe((list, throwable) -> {
                    if (list != null && getMvpView() != null) {
                        getMvpView().onBlackListChecked(list);
                    }
                });
    }

    public void addBlackList(String targetUid) {
        // targetUid must be numeric, otherwise Long.parseLong throws before any request is made.
        BlacklistManager.get().addToBlacklist(CoreManager.getCore(IAuthCore.class).getCurrentUid(), Long.parseLong(targetUid))
                .compose(bindToLifecycle())
                .subscribe((account, throwable) -> {
                    // Refreshes the cached list whether or not the add succeeded.
                    BlacklistManager.get().refreshBlacklist();
                    if (getMvpView() != null) {
                        getMvpView().onAddBlackListResult(throwable == null);
                    }
                });
    }

    public void removeBlackList(String targetUid) {
        BlacklistManager manager = BlacklistManager.get();
        // Removal goes by the account that accountOf maps targetUid to, not by the uid itself.
        manager.removeFromBlacklist(manager.accountOf(targetUid))
                .compose(bindToLifecycle())
                .subscribe((account, throwable) -> {
                    if (getMvpView() != null) {
                        getMvpView().onRemoveBlackListResult(throwable == null);
                    }
                });
    }
}
