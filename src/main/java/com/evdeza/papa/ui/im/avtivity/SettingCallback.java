/*
 * Receives the current user's black list and hands it whole to NimP2PMessageActivity, which
 * decides from it whether to show the tip.
 */
package com.evdeza.papa.ui.im.avtivity;

import com.evdeza.xchat_core.user.bean.UserInfo;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * The current user's black list: the chat shows its tip when the partner is on it. A failed
 * request leaves the tip as it is.
 */
class SettingCallback implements SingleObserver<List<UserInfo>> {
    final NimP2PMessageActivity activity;

    SettingCallback(NimP2PMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(List<UserInfo> result) {
        activity.updateBlackTip(result);
    }

    @Override
    public void onError(Throwable e) {
    }
}
