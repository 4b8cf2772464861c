/*
 * Backs the user's beans page with two independent requests, each keyed by the current uid read at
 * call time. Each result goes straight to the view if one is still attached. The two calls share
 * no state and may run in any order.
 */
package com.evdeza.xchat_core.room.presenter;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.market.bean.PodInfo;
import com.evdeza.xchat_core.room.bean.Lottery;
import com.evdeza.xchat_core.room.view.IMyBeansView;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.List;

/**
 * 我的魔豆: the signed-in user's win records and pod count.
 */
public class MyBeansPresenter extends BaseMvpPresenter<IMyBeansView> {

    public void requestMyBeansList() {
        ApiManage.requestMyBeans(CoreManager.getCore(IAuthCore.class).getCurrentUid(), new DataCallback<List<Lottery>>() {
            @Override
            public void onSuccess(List<Lottery> data) {
                if (getMvpView() != null) {
                    getMvpView().requestMyBeansSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
                // Failure hands the view only the error text; the numeric code is dropped.
                if (getMvpView() != null) {
                    getMvpView().requestMyBeansFail(error);
                }
            }
        });
    }

    public void requestPodsInfo() {
        ApiManage.findTradingGoods(CoreManager.getCore(IAuthCore.class).getCurrentUid(), new DataCallback<PodInfo>() {
            @Override
            public void onSuccess(PodInfo data) {
                if (getMvpView() != null) {
                    getMvpView().requestPodInfoSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().requestPodInfoFail(error);
                }
            }
        });
    }
}
