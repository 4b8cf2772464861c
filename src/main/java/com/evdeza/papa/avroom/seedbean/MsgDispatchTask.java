/*
 * Runnable that hands one socket message to the activity's presenter when run; if no presenter is
 * attached at that moment, the message is dropped without notice.
 */
package com.evdeza.papa.avroom.seedbean;

import com.evdeza.xchat_core.websocket.bean.BaseMsgBean;

class MsgDispatchTask implements Runnable {

    final SeedBeanActivity activity;
    final BaseMsgBean bean;

    MsgDispatchTask(SeedBeanActivity activity, BaseMsgBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void run() {
        if (activity.getPresenter() != null) {
            activity.getPresenter().onMessage(bean);
        }
    }
}
