/*
 * Receives the result of the pop-up config request for MagicBeanConfig and passes a successful
 * PopConfig to its view when one is attached.
 */
package com.evdeza.papa.avroom.seedbean.presenter;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.room.bean.PopConfig;

class PopConfigCallback implements DataCallback<PopConfig> {

    final MagicBeanConfig presenter;

    PopConfigCallback(MagicBeanConfig presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(PopConfig data) {
        if (presenter.getMvpView() != null) {
            presenter.getMvpView().requestConfigSuccess(data);
        }
    }

    /**
     * Failures are dropped, and the view gets no call.
     */
    @Override
    public void onFail(int code, String error) {
    }
}
