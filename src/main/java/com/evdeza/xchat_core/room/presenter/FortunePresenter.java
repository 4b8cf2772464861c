/*
 * Fetches the room fortune list and the paged ranking of today's kings through ApiManage and
 * passes the results to the attached view. Each request reports failure through its message alone,
 * and no view method is called once the view is detached.
 */
package com.evdeza.xchat_core.room.presenter;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.room.bean.Fortune;
import com.evdeza.xchat_core.room.bean.KingRecord;
import com.evdeza.xchat_core.room.view.FortuneIView;

import java.util.List;

/**
 * <p> 房间运势。</p>
 *
 */
public class FortunePresenter extends BaseMvpPresenter<FortuneIView> {

    public void requestFortunes() {
        ApiManage.requestFortuneList(new DataCallback<List<Fortune>>() {
            @Override
            public void onFail(int code, String error) {
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().requestFortuneListFail(error);
            }

            @Override
            public void onSuccess(List<Fortune> fortunes) {
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().requestFortuneListSuccess(fortunes);
            }
        });
    }

    /**
     * pageNum and pageSize go to ApiManage unchecked; paging rules are left to the server.
     */
    public void requestTodayKings(int pageNum, int pageSize) {
        ApiManage.requestTodayKingList(pageNum, pageSize, new DataCallback<KingRecord>() {
            @Override
            public void onFail(int code, String error) {
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().requestKingListFail(error);
            }

            @Override
            public void onSuccess(KingRecord kingRecord) {
                // Only the inner result field reaches the view; a null record is dropped silently,
                // so the view gets neither a success nor a failure call.
                if (kingRecord != null && getMvpView() != null) {
                    getMvpView().requestKingListSuccess(kingRecord.result);
                }
            }
        });
    }
}
