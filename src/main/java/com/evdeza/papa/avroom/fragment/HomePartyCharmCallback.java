/*
 * Receives the room's charm setting and shows or hides the fragment's charm ranking view to match
 * whether it is open. Failures are ignored.
 */
package com.evdeza.papa.avroom.fragment;

import android.view.View;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.room.bean.CharmValueBean;

class HomePartyCharmCallback implements DataCallback<CharmValueBean> {
    final HomePartyFragment fragment;

    HomePartyCharmCallback(HomePartyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(CharmValueBean data) {
        // The result can arrive after the screen is gone, so it is dropped before any view is
        // touched.
        if (fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        fragment.charmRankingView.setVisibility(data.isOpen() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFail(int code, String error) {

    }
}
