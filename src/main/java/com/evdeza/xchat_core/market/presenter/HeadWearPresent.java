/*
 * Loads head-wear decorations (classify 2) for the current user into a HeadWearView, either from
 * the owned list or from the store list, through ApiManage callbacks. Both paths send the uid as a
 * string and report through the same success and failure methods. Every callback checks that the
 * view is still attached first.
 */
package com.evdeza.xchat_core.market.presenter;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.market.view.HeadWearView;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.List;

public class HeadWearPresent extends BaseMvpPresenter<HeadWearView> {

    /**
     * Sent as the classify argument on both the owned and store requests.
     */
    public static final int CLASSIFY_TYPE_HEAD_WEAR = 2;

    public void requestHeadWearList(int category){
        // Only category 6 loads the owned list; every other value, e.g. 2, loads the store list.
        if (category == 6){
            requestMyHeadWearList();
        }else {
            requestStoreHeadWearList();
        }
    }

    public void requestMyHeadWearList(){
        // The long uid is concatenated with "" to form the string parameter ApiManage takes.
        ApiManage.getMineClassifyDecorationList(CoreManager.getCore(IAuthCore.class).getCurrentUid()+"", CLASSIFY_TYPE_HEAD_WEAR, new DataCallback<List<Decoration>>() {
            @Override
            public void onSuccess(List<Decoration> data) {
                // A detached view means the list is dropped.
                if(getMvpView() != null){
                    getMvpView().requestHeadWearListSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null){
                    // Both the code and the message are discarded; the view gets an argument-less
                    // failure call.
                    getMvpView().requestHeadWearListFail();
                }
            }
        });
    }

    public void requestStoreHeadWearList(){
        ApiManage.getDecorationList(CoreManager.getCore(IAuthCore.class).getCurrentUid()+"", CLASSIFY_TYPE_HEAD_WEAR, new DataCallback<List<Decoration>>() {
            @Override
            public void onSuccess(List<Decoration> data) {
                if(getMvpView() != null){
                    getMvpView().requestHeadWearListSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null){
                    // Failure is reported identically on the store path.
                    getMvpView().requestHeadWearListFail();
                }
            }
        });
    }
}
