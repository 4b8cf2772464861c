/*
 * Screen callbacks for PlatformPresenter: the list, which may be null, or the failure code and
 * message.
 */
package com.evdeza.xchat_core.im.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.im.custom.bean.PlatformMsgBean;

import java.util.List;

/**
 * 平台消息列表
 */
public interface PlatformView extends MvpView {

    void requestSuccess(List<PlatformMsgBean> list);

    void requestFaile(int code, String message);
}
