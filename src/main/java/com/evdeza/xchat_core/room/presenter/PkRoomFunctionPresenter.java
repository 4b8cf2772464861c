/*
 * Drives the PK settings panel: toggling the PK switch, reading a PK's switch state, booking a PK
 * with another room and cancelling a booking. Each action calls one ApiManage method. It then
 * forwards success or failure to the matching IPkRoomFunctionView method if a view is still
 * attached. Each action stores its returned Disposable in its own field. onDestroyPresenter
 * disposes and clears all four handles, so replies that arrive afterwards are dropped.
 */
package com.evdeza.xchat_core.room.presenter;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.room.bean.FindPkSwitchBean;
import com.evdeza.xchat_core.room.view.IPkRoomFunctionView;

import io.reactivex.disposables.Disposable;

public class PkRoomFunctionPresenter extends BaseMvpPresenter<IPkRoomFunctionView> {

    /**
     * There is one handle per kind of request, so different actions can be in flight at once.
     * Repeating the same action overwrites its field.
     */
    private Disposable pkSwitchDisposable;

    private Disposable roomOwnerDisposable;

    private Disposable cancelPkDisposable;

    private Disposable switchDisposable;

    /**
     * Each block stands alone: a field that was never assigned is still null and is skipped.
     */
    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();

        if (pkSwitchDisposable != null) {
            pkSwitchDisposable.dispose();
            pkSwitchDisposable = null;
        }

        if (roomOwnerDisposable != null) {
            roomOwnerDisposable.dispose();
            roomOwnerDisposable = null;
        }

        if (cancelPkDisposable != null) {
            cancelPkDisposable.dispose();
            cancelPkDisposable = null;
        }

        if (switchDisposable != null) {
            switchDisposable.dispose();
            switchDisposable = null;
        }
    }

    public PkRoomFunctionPresenter() {
    }

    /**
     * 设置状态
     */
    public void settingPkSwitch(boolean isOpen) {
        // isOpen is not sent, because roomOwnerSetPkSwitch takes only the callback. It is handed
        // back with the success so the view knows which state it asked for.
        switchDisposable = ApiManage.roomOwnerSetPkSwitch(new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (getMvpView() != null) {
                    getMvpView().swirchSuccess(data, isOpen);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (getMvpView() != null) {
                    getMvpView().swirchFaile(code, message);
                }
            }
        });
    }

    /**
     * 查询pk开关状态
     */
    public void requestFindPkSwitch(long pkId) {
        // pkId selects the PK whose switch state is fetched. The parsed FindPkSwitchBean goes to
        // the view unchanged.
        pkSwitchDisposable = ApiManage.findPkSwitch(pkId, new DataCallback<FindPkSwitchBean>() {
            @Override
            public void onSuccess(FindPkSwitchBean data) {
                if (getMvpView() != null) {
                    getMvpView().pkSwitchSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (getMvpView() != null) {
                    getMvpView().pkSwitchFaile(code, message);
                }
            }
        });
    }


    /**
     * 预约pk
     */
    public void requestRoomOwnerSetPkSwitch(String oId, String fId) {
        // oId and fId are passed to roomOwnerPkSubscribe in that order. The success string is
        // forwarded as it arrives.
        roomOwnerDisposable = ApiManage.roomOwnerPkSubscribe(oId, fId, new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (getMvpView() != null) {
                    getMvpView().appointmentSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (getMvpView() != null) {
                    getMvpView().appointmentFaile(code, message);
                }
            }
        });
    }

    /**
     * 取消预约
     */
    public void cancelPkAppointment() {
        // No booking id is passed; the call carries only the callback.
        cancelPkDisposable = ApiManage.roomOwnerCancelOrder(new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (getMvpView() != null) {
                    getMvpView().cancelAppointmentSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (getMvpView() != null) {
                    getMvpView().cancelAppointmentFaile(code, message);
                }
            }
        });
    }
}
