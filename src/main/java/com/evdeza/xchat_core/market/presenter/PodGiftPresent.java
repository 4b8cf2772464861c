/*
 * Loads the Pod gift list through ShoppingModel and hands its data to a PodGiftView. Unlike the
 * other presenters, the success path does not consult isSuccess; it forwards getData() from
 * whatever result arrives.
 */
package com.evdeza.xchat_core.market.presenter;

import com.evdeza.xchat_core.OldHttpObserver;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.bean.response.RequestError;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.market.bean.PodGift;
import com.evdeza.xchat_core.market.model.ShoppingModel;
import com.evdeza.xchat_core.market.view.PodGiftView;

import java.util.List;

public class PodGiftPresent extends BaseMvpPresenter<PodGiftView> {

    /**
     * Created in the constructor and used only for the gift-list request.
     */
    private ShoppingModel model;

    public PodGiftPresent(){
        model = new ShoppingModel();
    }

    public void requestPodGiftList(){
        model.getPodGiftList()
                .subscribe(new OldHttpObserver<ServiceResult<List<PodGift>>>() {
                    @Override
                    public void onSuccess(ServiceResult<List<PodGift>> response) {
                        // Data is forwarded without checking isSuccess, and response is
                        // dereferenced without a null check.
                        if (getMvpView() != null)
                            getMvpView().requestGiftListSuccess(response.getData());
                    }

                    @Override
                    public void onFail(RequestError requestError) {
                        // The RequestError details are not passed to the view.
                        if (getMvpView() != null)
                            getMvpView().requestGiftListFail();
                    }
                });
    }
}
