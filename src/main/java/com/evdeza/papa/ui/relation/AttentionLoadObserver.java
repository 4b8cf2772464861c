/*
 * Passes the outcome of one attention-list request to AttentionListActivity together with the
 * activity's page at that moment, so the callbacks can tell a first-page result from a load-more.
 */
package com.evdeza.papa.ui.relation;

import com.evdeza.xchat_core.user.bean.AttentionInfo;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

class AttentionLoadObserver implements SingleObserver<List<AttentionInfo>> {
    final AttentionListActivity activity;

    AttentionLoadObserver(AttentionListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(List<AttentionInfo> attentionInfos) {
        activity.onAttentionLoaded(attentionInfos, activity.page);
    }

    @Override
    public void onError(Throwable e) {
        // The message may be null; it is what the activity toasts when a later page fails.
        activity.onAttentionLoadFailed(e.getMessage(), activity.page);
    }
}
