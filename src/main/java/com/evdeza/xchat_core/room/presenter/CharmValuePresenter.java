/*
 * Forwards a room's charm value lookup and charm switch change to CharmValueSettigModel and relays
 * each result to the attached view. Both requests follow the same pattern: a failure hands only
 * its message to the fail method, a success hands the whole body to the success method, and
 * neither calls the view once it is detached.
 */
package com.evdeza.xchat_core.room.presenter;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.room.bean.CharmValueBean;
import com.evdeza.xchat_core.room.bean.RequestCharmSwitch;
import com.evdeza.xchat_core.room.model.CharmValueSettigModel;
import com.evdeza.xchat_core.room.view.ICharmValueView;

public class CharmValuePresenter extends BaseMvpPresenter<ICharmValueView> {

    /**
     * Created once per presenter and shared by both requests.
     */
    private final CharmValueSettigModel mModel;

    public CharmValuePresenter() {
        this.mModel = new CharmValueSettigModel();
    }

    /**
     * Arguments are passed through unchanged; the error code on failure is dropped and only the
     * message reaches the view.
     */
    public void requestCharmInfo(long roomUid, long uid) {
        mModel.requestCharmInfo(roomUid, uid, new DataCallback<CharmValueBean>() {
            @Override
            public void onFail(int code, String error) {
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().requestCharmInfoFaile(error);
            }

            @Override
            public void onSuccess(CharmValueBean data) {
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().requestCharmInfoSuccess(data);
            }
        });
    }

    /**
     * roomId, roomTicket and type go to the model unchecked, and the view receives the raw
     * response object.
     */
    public void requestCharmSwitch(long roomId, long roomTicket, long type) {
        mModel.requestCharmSwitch(roomId, roomTicket, type, new DataCallback<RequestCharmSwitch>() {
            @Override
            public void onFail(int code, String error) {
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().requestCharmSwitchFaile(error);
            }

            @Override
            public void onSuccess(RequestCharmSwitch data) {
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().requestCharmSwitchSuccess(data);
            }
        });
    }
}
