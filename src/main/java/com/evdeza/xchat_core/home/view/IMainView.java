/*
 * Callback contract for the main screen. It covers room-info request outcomes (success also
 * carries a uid), newcomer and popup data, and youth-mode configuration, plus signals to exit the
 * room and to minimize or exit the recommendation.
 */
package com.evdeza.xchat_core.home.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.bean.setting.YouthModelBean;
import com.evdeza.xchat_core.home.bean.NewComerBean;
import com.evdeza.xchat_core.home.bean.PopupInfo;
import com.evdeza.xchat_core.room.bean.RoomInfo;

public interface IMainView extends MvpView {

    // 进入房间网络请求失败
    void requestRoomInfoFaile(int resultCode, String message);

    // 进入房间网络请求成功
    void requestRoomInfoSuccess(RoomInfo result, long uid);

    void requestNewComerSuccess(NewComerBean result);

    // 获取弹窗信息
    void getPopupInfoSuccess(PopupInfo popupInfo);

    void exitRoom();

    void minimizeRecommend();

    void exitRecommend();

    // 获取青少年模式配置
    void requestYouthModelConfigSuccess(YouthModelBean youthModelBean);
}
