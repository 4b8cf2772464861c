/*
 * Fetches the first page of platform messages, up to 50, and hands either the list or the failure
 * to the attached PlatformView. Results that arrive after the view detaches are dropped.
 */
package com.evdeza.xchat_core.im.presenter;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.im.custom.bean.PlatformMsgResponse;
import com.evdeza.xchat_core.im.view.PlatformView;

/**
 * 平台消息: the latest notices, one page.
 */
public class PlatformPresenter extends BaseMvpPresenter<PlatformView> {

    private static final int PAGE_SIZE = 50;

    public void requestPlatformMsg() {
        // The page number is fixed at 1, so at most PAGE_SIZE messages are ever requested.
        ApiManage.requestPlatformMsg(1, PAGE_SIZE, new DataCallback<PlatformMsgResponse>() {
            @Override
            public void onSuccess(PlatformMsgResponse data) {
                if (getMvpView() != null) {
                    // A null response reaches the view as a null list, so requestSuccess must
                    // handle null.
                    getMvpView().requestSuccess(data == null ? null : data.list);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().requestFaile(code, error);
                }
            }
        });
    }
}
