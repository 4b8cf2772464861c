/*
 * Loads tail-light decorations, either the ones the current user owns or the ones on sale, and
 * hands the list to TailLightView. requestHeadWearList picks the source from the category. Both
 * requests report through the same pair of view callbacks, so the callback alone does not tell the
 * view which list it received.
 */
package com.evdeza.xchat_core.market.presenter;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.market.view.TailLightView;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.List;

/**
 * 尾灯: the same flow as HeadWearPresent with classify 3; the view keeps the head wear names.
 */
public class TailLightPresent extends BaseMvpPresenter<TailLightView> {

    /**
     * Both requests send this as the classify value, so every list loaded here is limited to tail
     * lights.
     */
    public static final int CLASSIFY_TYPE_TAIL_LIGHT = 3;

    /**
     * Category 6 loads the user's own tail lights; any other value loads the store list.
     */
    public void requestHeadWearList(int category){
        // Only exactly 6 selects the owned list; 0 or 5, for example, both load the store.
        if (category == 6){
            requestMyHeadWearList();
        }else {
            requestStoreHeadWearList();
        }
    }

    private void requestMyHeadWearList(){
        // The owned list is requested for the current uid, sent as text.
        ApiManage.getMineClassifyDecorationList(CoreManager.getCore(IAuthCore.class).getCurrentUid()+"", CLASSIFY_TYPE_TAIL_LIGHT, new DataCallback<List<Decoration>>() {
            @Override
            public void onSuccess(List<Decoration> data) {
                if(getMvpView() != null){
                    getMvpView().requestHeadWearListSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
                // The error code and message are dropped, so the view learns only that the request
                // failed.
                if (getMvpView() != null){
                    getMvpView().requestHeadWearListFail();
                }
            }
        });
    }

    private void requestStoreHeadWearList(){
        // The store list is also requested with the current uid, sent as text.
        ApiManage.getDecorationList(CoreManager.getCore(IAuthCore.class).getCurrentUid()+"", CLASSIFY_TYPE_TAIL_LIGHT, new DataCallback<List<Decoration>>() {
            @Override
            public void onSuccess(List<Decoration> data) {
                if(getMvpView() != null){
                    getMvpView().requestHeadWearListSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null){
                    getMvpView().requestHeadWearListFail();
                }
            }
        });
    }
}
