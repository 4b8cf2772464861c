/*
 * Requests one page of box-opening luck records and passes it to IBoxLuckView with the page number
 * and a first-page flag. Null data becomes an empty list, and results are dropped once the view
 * detaches.
 */
package com.evdeza.xchat_core.lottry;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.room.bean.BoxLuckBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 开箱记录 (幸运榜): pages follow the id of the last record shown; the first page has none.
 */
public class BoxLuckPresenter extends BaseMvpPresenter<IBoxLuckView> {

    /**
     * lastId and page are both sent to the server as the caller gives them; nothing here checks
     * that they agree.
     */
    public void requestBoxLuckRecord(String lastId, int page, int pageSize) {
        ApiManage.boxLuckRecord(lastId, page, pageSize, new DataCallback<List<BoxLuckBean>>() {
            @Override
            public void onSuccess(List<BoxLuckBean> data) {
                if (getMvpView() != null) {
                    // isFirstPage is true only when page is 1, which lets the view tell a fresh
                    // first page from a later one.
                    getMvpView().requestSuccess(data == null ? new ArrayList<>() : data, page, page == 1);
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
