/*
 * Supplies BoxPrizeViewModel with the request for the prizes a box of the given type can yield.
 * The request carries the current user's id and boxType and takes no page arguments.
 */
package com.evdeza.papa.avroom.treasurebox;

import com.bytedance.signal.databinding.ActivityBoxPrizeBinding;
import com.evdeza.papa.base.BoxPrizeViewModel;
import com.evdeza.papa.utils.AppUtils;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.room.bean.PrizeInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * 盒子可获得战利品列表
 */

public class PrizeListPresenter extends BoxPrizeViewModel<ActivityBoxPrizeBinding, PrizeInfo> {
    private int boxType;

    public PrizeListPresenter(ActivityBoxPrizeBinding binding, int boxType) {
        super(binding);
        this.boxType = boxType;
    }

    @Override
    public Single<ServiceResult<List<PrizeInfo>>> createRequest() {
        return ApiHolder.getApi().getPrizes(AppUtils.getCurrentUid(),boxType);
    }

}
