/*
 * Supplies BoxPrizeViewModel with the paged request for the current user's prize record, filtered
 * by recordType and boxType.
 */
package com.evdeza.papa.avroom.treasurebox;

import com.bytedance.signal.databinding.FragmentRecyclerViewBindNoBgBinding;
import com.evdeza.papa.base.BoxPrizeViewModel;
import com.evdeza.papa.utils.AppUtils;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.room.bean.PrizeInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * 个人战利品列表
 */

public class PrizeRecordPresenter  extends BoxPrizeViewModel<FragmentRecyclerViewBindNoBgBinding, PrizeInfo> {
    private String recordType;
    private int boxType;

    public PrizeRecordPresenter( FragmentRecyclerViewBindNoBgBinding binding, String recordType, int boxType) {
        super(binding);
        this.recordType = recordType;
        this.boxType = boxType;
        // This is assigned after super, so it overwrites any page size the base constructor set;
        // each request asks for 50 records.
        this.pageSize = 50;
    }

    @Override
    public Single<ServiceResult<List<PrizeInfo>>> createRequest() {
        // page and pageSize are inherited fields read when this is called, so each call requests
        // whatever page the base class currently holds.
        return ApiHolder.getApi().getPrizeRecord(page, pageSize, recordType, AppUtils.getCurrentUid(), boxType,boxType);
    }



}
