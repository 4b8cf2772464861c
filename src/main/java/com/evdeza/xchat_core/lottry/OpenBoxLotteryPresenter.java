/*
 * Requests key information and opens boxes through the room Api. The latest opening is tracked in
 * one SummonState that the view can poll. openBox sets the state to summoning before the request,
 * then to success or failure when it ends. Results reach the view only while it is attached.
 */
package com.evdeza.xchat_core.lottry;

import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.room.Api;
import com.evdeza.xchat_core.utils.net.ErrorConsumer;
import com.evdeza.xchat_core.utils.net.RxHelper;

import io.reactivex.disposables.Disposable;

/**
 * 开箱子: the user's keys and gold, and opening boxes of a level (1 gold box, 2 diamond box).
 */
public class OpenBoxLotteryPresenter extends BaseMvpPresenter<OpenBoxLotteryView> {

    /**
     * Where the last opening stands; the opening animation repeats while it is summoning.
     */
    public static class SummonState {
        /**
         * 0 until the first opening, then 1, 2 or 3 as set by openBox. The outer class writes this
         * private field directly; nothing else changes it.
         */
        private int state;

        public boolean isSummoning() {
            return state == 1;
        }

        public boolean summonSuccess() {
            return state == 2;
        }

        public boolean summonFaile() {
            return state == 3;
        }
    }

    private final Api api = ServiceFactory.create(Api.class);
    /**
     * One instance for the presenter's whole life. getSummonState returns this same object, so
     * holders see later changes without asking again.
     */
    private final SummonState summonState = new SummonState();

    public SummonState getSummonState() {
        return summonState;
    }

    /**
     * @param type       the box the keys are for; the reply carries both kinds of keys and the gold
     * @param showToast  tell the user when the request fails
     */
    public void requestKey(long uid, int type, boolean showToast) {
        // type is passed for both box-type parameters of the Api. Failures go to ErrorConsumer,
        // which shows a toast only when showToast is true.
        api.getKeyInfo(uid, type, type)
                .compose(RxHelper.singleMainResult())
                .compose(bindToLifecycle())
                .subscribe(keyInfo -> {
                    if (getMvpView() != null) {
                        getMvpView().requestKeySuccess(keyInfo);
                    }
                }, new ErrorConsumer(showToast));
    }

    /**
     * @param sendMessage  tell the room about the prizes
     * @param closeEffect  the result shows at once, without the opening animation (the view's concern)
     * @param level        the box: its container id
     */
    public Disposable openBox(int num, boolean sendMessage, long uid, long roomUid, boolean closeEffect, int level) {
        // Set before subscribing, so isSummoning is true as soon as openBox returns. A second call
        // while one runs shares this state, and whichever request finishes last decides its final
        // value.
        summonState.state = 1;
        // The Disposable is returned so the caller can cancel. After disposal neither callback
        // runs, and the state stays at summoning.
        return api.openBox(num, sendMessage, uid, roomUid, level)
                .compose(RxHelper.singleMainResult())
                .compose(bindToLifecycle())
                .subscribe(result -> {
                    summonState.state = 2;
                    if (getMvpView() != null) {
                        getMvpView().openBoxSuccess(result);
                    }
                }, throwable -> {
                    summonState.state = 3;
                    // ErrorConsumer(true) is called directly, so the user is told of the error
                    // before the view receives openBoxFail.
                    new ErrorConsumer(true).accept(throwable);
                    if (getMvpView() != null) {
                        getMvpView().openBoxFail();
                    }
                });
    }
}
