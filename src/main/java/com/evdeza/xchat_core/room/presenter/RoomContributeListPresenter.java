/*
 * Fetches contribution rankings for a room through RoomContributeListModel and routes each reply
 * to an IRoomContributeListView. Both queries run on the io scheduler and report on the main
 * thread. Each reply is sorted into one of four cases: a stream error, a successful result, a
 * failed result with its own code and message, or no result, which the view gets as code -1.
 */
package com.evdeza.xchat_core.room.presenter;

import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.room.model.RoomContributeListModel;
import com.evdeza.xchat_core.room.view.IRoomContributeListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RoomContributeListPresenter extends BaseMvpPresenter<IRoomContributeListView> {
    /**
     * Obtained from RoomContributeListModel.get() rather than created here.
     */
    private RoomContributeListModel model = RoomContributeListModel.get();

    public RoomContributeListPresenter() {
    }

    public void getRankingSummary() {
        // Runs only while a room is current. Otherwise nothing is requested and the view gets no
        // callback.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            model.getRankingSummary().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((result, e) -> {
                        if (getMvpView() == null) return;
                        if (e != null) {
                            // In this query a stream error is only printed; the view is not
                            // called.
                            e.printStackTrace();
                        } else if (result != null && result.isSuccess()) {
                            getMvpView().getRankingSummarySuccess(result.getData());
                        } else if (result != null && !result.isSuccess()) {
                            getMvpView().getRankingSummaryFail(result.getCode(), result.getMessage());
                        } else {
                            getMvpView().getRankingSummaryFail(-1, "获取榜单出现异常");
                        }
                    });
        }
    }

    public void getSingleRoomRanking(int dateType, String date) {
        // Unlike getRankingSummary, this does not check for a current room. dateType and date go
        // to the model unchanged, and a stream error reaches the view as code -1.
        model.getSingleRoomRanking(dateType, date).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result, e) -> {
                    if (getMvpView() == null) return;
                    if (e != null) {
                        e.printStackTrace();
                        getMvpView().getSingleRakingFail(-1, "获取榜单出现异常");
                    } else if (result != null && result.isSuccess()) {
                        getMvpView().getSingleRankingSuccess(result.getData());
                    } else if (result != null && !result.isSuccess()) {
                        getMvpView().getSingleRakingFail(result.getCode(), result.getMessage());
                    } else {
                        getMvpView().getSingleRakingFail(-1, "获取榜单出现异常");
                    }
                });
    }
}
