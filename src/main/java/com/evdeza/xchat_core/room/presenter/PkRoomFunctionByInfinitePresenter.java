/*
 * Sends the room owner's infinite-PK switch request and passes the result to an
 * IPkRoomFunctionByInfiniteView. The request's Disposable is kept, so destroying the presenter
 * cancels a call that is still in flight.
 */
package com.evdeza.xchat_core.room.presenter;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.room.view.IPkRoomFunctionByInfiniteView;

import io.reactivex.disposables.Disposable;

/**
 *  无限pk模式
 */
public class PkRoomFunctionByInfinitePresenter extends BaseMvpPresenter<IPkRoomFunctionByInfiniteView> {

    /**
     * Handle of the most recent switch request. Each call replaces it, and onDestroyPresenter
     * disposes it.
     */
    private Disposable pkSwitchDisposable;

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();

        // The field is null if no request was ever made or it was already disposed, so the check
        // lets destroy run more than once.
        if (pkSwitchDisposable != null) {
            pkSwitchDisposable.dispose();
            pkSwitchDisposable = null;
        }
    }

    public PkRoomFunctionByInfinitePresenter() {
    }

    /**
     * status goes to the API as given. The view may be gone by the time the reply arrives, which
     * is why both callbacks check it first.
     */
    public void requestInfinitePkSwitch(String status) {
        pkSwitchDisposable = ApiManage.roomOwnerInfinitePkSwitchPk(status, new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (getMvpView() != null) {
                    getMvpView().infinitePkSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (getMvpView() != null) {
                    getMvpView().infinitePkFaile(code, message);
                }
            }
        });
    }

}
