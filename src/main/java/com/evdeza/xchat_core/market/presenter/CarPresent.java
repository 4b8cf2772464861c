/*
 * Loads car decorations (classify 1) for the current user into a CarView, either from the user's
 * own list or from the store list, through ApiManage callbacks. Both paths send the uid as a
 * decimal string and report to the same view methods, so the view cannot tell which list arrived.
 * Every callback first checks that the view is still attached.
 */
package com.evdeza.xchat_core.market.presenter;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.market.view.CarView;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.List;

public class CarPresent extends BaseMvpPresenter<CarView> {
    /**
     * Sent as the classify argument on both the owned-list and store-list calls.
     */
    public static final int CLASSIFY_TYPE_CAR = 1;

    public void requestCarList(int category){
        // Only category 6 selects the user's own cars; any other value, for example 1 or 0, loads
        // the store list.
        if (category == 6){
            requestMyCarList();
        }else {
            requestStoreCarList();
        }
    }

    public void requestMyCarList(){
        // Appending "" turns the long uid into its decimal string, e.g. 1234 becomes "1234".
        ApiManage.getMineClassifyDecorationList(CoreManager.getCore(IAuthCore.class).getCurrentUid()+"", CLASSIFY_TYPE_CAR, new DataCallback<List<Decoration>>() {
            @Override
            public void onSuccess(List<Decoration> data) {
                // If the view has already detached, the result is dropped instead of causing a
                // null dereference.
                if(getMvpView() != null){
                    getMvpView().requestCarListSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null){
                    // Only the message reaches the view; the error code is discarded.
                    getMvpView().requestCarListFail(error);
                }
            }
        });
    }

    public void requestStoreCarList(){
        ApiManage.getDecorationList(CoreManager.getCore(IAuthCore.class).getCurrentUid()+"", CLASSIFY_TYPE_CAR, new DataCallback<List<Decoration>>() {
            @Override
            public void onSuccess(List<Decoration> data) {
                if(getMvpView() != null){
                    getMvpView().requestCarListSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null){
                    // The store path reports failure the same way as the owned path.
                    getMvpView().requestCarListFail(error);
                }
            }
        });
    }
}
