/*
 * Receives a HomeHotRoomBean from a data request and hands it to the given HotRoomView for
 * binding. onFail does nothing, so on failure the view keeps whatever it already showed.
 */
package com.evdeza.papa.home.fragment;

import com.evdeza.papa.home.adapter.HotRoomViewFactory;
import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.home.bean.HomeHotRoomBean;

class HotRoomCallback implements DataCallback<HomeHotRoomBean> {
    final HomeIndexFragment fragment;
    final HotRoomViewFactory.HotRoomView callback;

    HotRoomCallback(HomeIndexFragment fragment, HotRoomViewFactory.HotRoomView callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onSuccess(HomeHotRoomBean roomBean) {
        // The view may be null, in which case the result is dropped.
        if (this.callback != null) {
            this.callback.bindRoom(roomBean);
        }
    }

    @Override
    public void onFail(int i, String message) {
    }
}
