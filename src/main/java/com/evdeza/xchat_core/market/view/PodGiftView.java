/*
 * Callbacks for a PodGift list load: the gifts on success, or a bare failure signal.
 */
package com.evdeza.xchat_core.market.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.market.bean.PodGift;

import java.util.List;

/**
 * 豆荚礼物列表
 */
public interface PodGiftView extends MvpView {

    void requestGiftListSuccess(List<PodGift> gifts);

    void requestGiftListFail();
}
