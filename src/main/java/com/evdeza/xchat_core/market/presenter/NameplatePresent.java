/*
 * Loads nameplate decorations (classify 4) for the current user into a NameplateView, either from
 * the owned list or from the store list, through ApiManage callbacks. The methods and view
 * callbacks carry the requestHeadWearList names, but every request here sends the nameplate
 * classify. Both paths report through the same success and failure methods after checking that the
 * view is still attached.
 */
package com.evdeza.xchat_core.market.presenter;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.market.view.NameplateView;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.List;

public class NameplatePresent extends BaseMvpPresenter<NameplateView> {
    /**
     * This classify is what separates these requests from HeadWearPresent's, which use 2.
     */
    public static final int CLASSIFY_TYPE_NAMEPLATE = 4;

    public void requestHeadWearList(int category){
        // Only category 6 selects the owned nameplates; any other value loads the store list.
        if (category == 6){
            requestMyHeadWearList();
        }else {
            requestStoreHeadWearList();
        }
    }

    public void requestMyHeadWearList(){
        // The long uid becomes a string by concatenation with "".
        ApiManage.getMineClassifyDecorationList(CoreManager.getCore(IAuthCore.class).getCurrentUid()+"", CLASSIFY_TYPE_NAMEPLATE, new DataCallback<List<Decoration>>() {
            @Override
            public void onSuccess(List<Decoration> data) {
                // A detached view drops the result.
                if(getMvpView() != null){
                    getMvpView().requestHeadWearListSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null){
                    // The error code and message are discarded here.
                    getMvpView().requestHeadWearListFail();
                }
            }
        });
    }

    public void requestStoreHeadWearList(){
        ApiManage.getDecorationList(CoreManager.getCore(IAuthCore.class).getCurrentUid()+"", CLASSIFY_TYPE_NAMEPLATE, new DataCallback<List<Decoration>>() {
            @Override
            public void onSuccess(List<Decoration> data) {
                if(getMvpView() != null){
                    getMvpView().requestHeadWearListSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null){
                    // The store path fails the same way.
                    getMvpView().requestHeadWearListFail();
                }
            }
        });
    }
}
