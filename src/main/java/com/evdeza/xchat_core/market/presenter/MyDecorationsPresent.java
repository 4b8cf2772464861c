/*
 * Handles the current user's decoration actions (use, cancel use, buy) through ShoppingModel with
 * OldHttpObserver, and loads a user's profile through an ApiManage callback. The decoration
 * actions read the uid from IAuthCore each time they are called. Each action reports to a
 * MyDecorationsView. A response that is null or not successful produces no view call at all; only
 * transport-level failures reach the failed callbacks.
 */
package com.evdeza.xchat_core.market.presenter;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.OldHttpObserver;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.bean.response.RequestError;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.market.model.ShoppingModel;
import com.evdeza.xchat_core.market.view.MyDecorationsView;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

public class MyDecorationsPresent extends BaseMvpPresenter<MyDecorationsView> {

    /**
     * Built in the constructor and used only for the three decoration actions.
     */
    private ShoppingModel model;

    public MyDecorationsPresent(){
        model = new ShoppingModel();
    }

    /**
     * The two-argument model overload is used, so the raw ServiceResult is checked here rather
     * than unwrapped by the model.
     */
    public void useDecoration(long decorationId){
        long userId = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        model.useDecoration(userId, decorationId)
                .subscribe(new OldHttpObserver<ServiceResult<UserInfo>>() {
                    @Override
                    public void onSuccess(ServiceResult<UserInfo> response) {
                        // A null or rejected response ends silently, with neither the success nor
                        // the failed method called.
                        if (response != null && response.isSuccess()){
                            if (getMvpView() != null)
                                getMvpView().changeDecorationStateSuccess(response.getData(), 0);
                        }
                    }

                    @Override
                    public void onFail(RequestError requestError) {
                        // requestError is dereferenced without a null check.
                        if (getMvpView() != null)
                            getMvpView().changeDecorationStateFailed(requestError.getErrorStr());
                    }
                });
    }

    /**
     * Mirrors useDecoration, except that the model sends state 1.
     */
    public void cancelUseDecoration(long decorationId){
        long userId = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        model.cancelUseDecoration(userId, decorationId)
                .subscribe(new OldHttpObserver<ServiceResult<UserInfo>>() {
                    @Override
                    public void onSuccess(ServiceResult<UserInfo> response) {
                        if (response != null && response.isSuccess()){
                            if (getMvpView() != null)
                                getMvpView().changeDecorationStateSuccess(response.getData(), 1);
                        }
                    }

                    @Override
                    public void onFail(RequestError requestError) {
                        if (getMvpView() != null)
                            getMvpView().changeDecorationStateFailed(requestError.getErrorStr());
                    }
                });
    }

    public void buyDecoration(final Decoration decoration){
        // A null decoration returns without sending any request.
        if (decoration == null)
            return;

        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        // Buyer and target are both the current uid, roomUid is 0 (no room, per the interface doc)
        // and type is 0.
        model.payForDecoration(uid, uid, decoration.id,0,0)
                .subscribe(new OldHttpObserver<ServiceResult<String>>() {
                    @Override
                    public void onSuccess(ServiceResult<String> response) {
                        // The decoration passed in is returned to the view on success; the
                        // server's String data is ignored.
                        if (response != null && response.isSuccess()){
                            if (getMvpView() != null)
                                getMvpView().buyDecorationSuccess(decoration);
                        }
                    }

                    @Override
                    public void onFail(RequestError requestError) {
                        if (getMvpView() != null)
                            getMvpView().buyDecorationFailed(requestError != null && requestError.responseData != null ? requestError.responseData.statusCode : -1, requestError.getErrorStr());
                    }
                });
    }

    public void getUserInfo(long uId) {
        // The id goes out as a decimal string; the success data is the UserInfo itself, not a
        // ServiceResult.
        ApiManage.getUserInfo(uId+"",new DataCallback<UserInfo>(){
            @Override
            public void onSuccess(UserInfo data) {
                // Guards on the inherited mMvpView field before calling getMvpView().
                if(mMvpView != null){
                    getMvpView().requestUserInfoSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if(mMvpView != null){
                    // The code and the message are both forwarded to the view.
                    getMvpView().showErrorInfo(code,error);
                }
            }
        });
    }

}
