/*
 * Stores a fetched star box config in the static StarBoxConfigHolder so that any screen can read
 * it. A failure only logs the error and leaves any earlier config in place.
 */
package com.evdeza.papa.avroom.treasurebox;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.room.bean.StarBoxConfigBean;
import com.orhanobut.logger.Logger;

class StarBoxConfigCallback implements DataCallback<StarBoxConfigBean> {
    final DiamondBoxActivity activity;

    StarBoxConfigCallback(DiamondBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(StarBoxConfigBean data) {
        StarBoxConfigHolder.setConfig(data);
    }

    @Override
    public void onFail(int code, String error) {
        Logger.e("code-----error--" + error);
    }
}
