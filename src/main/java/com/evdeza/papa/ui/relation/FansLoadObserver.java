/*
 * Passes the outcome of one fans request to FansListFragment, tagged with the fragment's page type
 * and page as they are when the response arrives. onSubscribe adds the subscription to the
 * fragment's mCompositeDisposable, so disposing or clearing that container cancels a pending
 * request.
 */
package com.evdeza.papa.ui.relation;

import com.evdeza.xchat_core.user.bean.FansListInfo;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class FansLoadObserver implements SingleObserver<FansListInfo> {
    final FansListFragment fragment;

    FansLoadObserver(FansListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
        fragment.mCompositeDisposable.add(d);
    }
    @Override
    public void onSuccess(FansListInfo fansListInfo) {
        fragment.onFansLoaded(fansListInfo, fragment.pageType, fragment.page);
    }
    @Override
    public void onError(Throwable e) {
        fragment.onFansLoadFailed(e.getMessage(), fragment.pageType, fragment.page);
    }
}
