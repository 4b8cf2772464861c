/*
 * Static helpers that start home-screen, hall, online-member and decoration requests and report
 * back through a DataCallback. Every method takes the matching call from ApiManage's service
 * instance and subscribes it on the RxJava IO scheduler. Disposal also runs on IO, and results are
 * observed on the Android main thread. The chain and the callback then go to a helper inherited
 * from BaseMvpModel. The three void methods use execute and give the caller no handle, while the
 * rest return the Disposable produced by canCancleExecute.
 */
package com.evdeza.xchat_core.api;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.home.bean.HomeHotRoomBean;
import com.evdeza.xchat_core.home.bean.HomeRoom;
import com.evdeza.xchat_core.home.bean.NewComerBean;
import com.evdeza.xchat_core.home.bean.RoomIndex;
import com.evdeza.xchat_core.manager.BaseMvpModel;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.market.bean.MineDecorationResponse;
import com.evdeza.xchat_core.room.bean.OnlineChatMember;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HomeApi extends BaseMvpModel {

    /**
     * 首页
     */
    public static void requestHomeList(DataCallback<RoomIndex> callback) {
        // Uses the home configuration endpoint (GET /home/getConfig), not the /home/page endpoint
        // that getHomePage calls, although both deliver a RoomIndex; since execute's result is
        // dropped, this method gives the caller nothing to dispose the request with.
        execute(ApiManage.getServiceInstance().getRoomIndexConfig().subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), callback);
    }


    /**
     * 获取在线人员
     */
    public static void requestUserOnlineUsers(long roomUid, int page, int pageSize, DataCallback<List<OnlineChatMember>> callback) {
        // roomUid, page and pageSize are forwarded unchanged as query parameters of POST
        // room/getOnlineUsers; nothing here checks them, so a zero or negative page reaches the
        // server as given.
        execute(ApiManage.getServiceInstance().getOnlineUsers(roomUid, page, pageSize).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * 获取每个首页标签list
     */
    public static void requestCategoryList(String lableId, int page, int pageSize, DataCallback<List<HomeRoom>> callback) {
        // The lableId argument is sent as the "labelId" query parameter of home/getLabelRoom,
        // together with the unchanged paging values.
        execute(ApiManage.getServiceInstance().getCategoryRooms(lableId, page, pageSize).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * 获取新人玩配告红名单
     */
    public static Disposable getNewComerStatus(DataCallback<NewComerBean> callback) {
        return canCancleExecute(ApiManage.getServiceInstance().getNewComerStatus().subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * 个人中心大厅
     */
    public static Disposable getPersonRooms(int page, int pageSize, DataCallback<List<HomeRoom>> callback) {

        return canCancleExecute(ApiManage.getServiceInstance().getPersonRooms(page, pageSize).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), callback);
    }

    public static Disposable getHomePage(DataCallback<RoomIndex> callback) {

        return canCancleExecute(ApiManage.getServiceInstance().getHomePage().subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * The uid argument is sent as the "roomUid" query parameter of room/info.
     */
    public static Disposable getHotRoomInfo(String uid, DataCallback<HomeHotRoomBean> callback) {

        return canCancleExecute(ApiManage.getServiceInstance().getHomePageHotRoomInfo(uid).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * 获取装扮 - 全网所有的装扮
     */

    public static Disposable getDecorationList(String uid, int classify, DataCallback<List<Decoration>> callback) {

        return canCancleExecute(ApiManage.getServiceInstance().getDecorationList(uid, classify).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * 获取装扮 - 我的
     */

    public static Disposable getMineAllDecorationList(String uid, DataCallback<MineDecorationResponse> callback) {

        // The uid is sent as the "user" query parameter of ornaments/my/v2, the same path that
        // getUserDressUpWall calls with extra uid, classify and expire parameters.
        return canCancleExecute(ApiManage.getServiceInstance().getMineAllDecorationList(uid).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * 根据种类获取装扮 - 某个人的
     */

    public static Disposable getMineClassifyDecorationList(String uid, int classify, DataCallback<List<Decoration>> callback) {

        return canCancleExecute(ApiManage.getServiceInstance().getMineClassifyDecorationList(uid, classify).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), callback);
    }
}
