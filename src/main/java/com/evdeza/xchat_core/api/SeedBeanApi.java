/*
 * Static helpers for market goods, fortune, bean, pop config and daily king list requests. Each
 * runs the service observable on the IO scheduler, delivers on the Android main thread and passes
 * it to execute. No method returns a Disposable, so the caller cannot cancel any of these
 * requests.
 */
package com.evdeza.xchat_core.api;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.manager.BaseMvpModel;
import com.evdeza.xchat_core.market.bean.PodInfo;
import com.evdeza.xchat_core.room.bean.Fortune;
import com.evdeza.xchat_core.room.bean.KingRecord;
import com.evdeza.xchat_core.room.bean.Lottery;
import com.evdeza.xchat_core.room.bean.PopConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SeedBeanApi extends BaseMvpModel {

    /**
     * goodsid selects the goods record, which comes back as PodInfo.
     */
    public static void findTradingGoods(long goodsid, final DataCallback<PodInfo> callback) {
        execute(ApiManage.getServiceInstance().findTradingGoods(goodsid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), callback);
    }

    public static void requestFortuneList(final DataCallback<List<Fortune>> callback) {
        execute(ApiManage.getServiceInstance().requestFortuneList().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), callback);
    }

    public static void requestMyBeans(long uid, final DataCallback<List<Lottery>> callback) {
        execute(ApiManage.getServiceInstance().requestMyBeans(uid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), callback);
    }

    public static void requestPopConfig(final DataCallback<PopConfig> callback) {
        execute(ApiManage.getServiceInstance().requestPopConfig().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * Unlike the other calls here, this one is paged; page and pageSize pass unchanged, and the
     * result is one KingRecord rather than a list.
     */
    public static void requestTodayKingList(int page, int pageSize, final DataCallback<KingRecord> callback) {
        execute(ApiManage.getServiceInstance().requestTodayKingList(page, pageSize).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), callback);
    }
}
