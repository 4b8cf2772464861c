/*
 * Gives callers one static entry point for the app's server requests. Each method hands its
 * arguments to an area API class (config, home, user, room, mic, IM or seed bean) and passes back
 * whatever that class returns. Methods that return a Disposable let the caller cancel the pending
 * request. Void methods give no handle, so their callback cannot be stopped from here. The only
 * state is one lazily created RequestService, which the area classes fetch through
 * getServiceInstance to build their calls, as ConfigApi does.
 */
package com.evdeza.xchat_core.api;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.xchat_core.bean.response.GetMicsResponse;
import com.evdeza.xchat_core.bean.response.PollingMicsResponse;
import com.evdeza.xchat_core.bean.response.QiNiuTokenResponse;
import com.evdeza.xchat_core.bean.response.RoomBlackResponse;
import com.evdeza.xchat_core.bean.response.RoomCharmResponse;
import com.evdeza.xchat_core.bean.setting.YouthModelBean;
import com.evdeza.xchat_core.car.UserDressUpInfoBean;
import com.evdeza.xchat_core.hall.bean.CharacterBean;
import com.evdeza.xchat_core.hall.bean.ChatHallConfig;
import com.evdeza.xchat_core.hall.bean.UserHallRoomStatusBean;
import com.evdeza.xchat_core.home.bean.HomeHotRoomBean;
import com.evdeza.xchat_core.home.bean.HomeRoom;
import com.evdeza.xchat_core.home.bean.NewComerBean;
import com.evdeza.xchat_core.home.bean.RoomIndex;
import com.evdeza.xchat_core.im.custom.bean.PlatformMsgResponse;
import com.evdeza.xchat_core.im.user.SendGoldResponse;
import com.evdeza.xchat_core.im.user.SendGoldStatusBean;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.market.bean.MineDecorationResponse;
import com.evdeza.xchat_core.market.bean.PodInfo;
import com.evdeza.xchat_core.pay.bean.OrderInfo;
import com.evdeza.xchat_core.room.bean.BoxLuckBean;
import com.evdeza.xchat_core.room.bean.CharmValueBean;
import com.evdeza.xchat_core.room.bean.FindPkRankingListBean;
import com.evdeza.xchat_core.room.bean.FindPkSwitchBean;
import com.evdeza.xchat_core.room.bean.Fortune;
import com.evdeza.xchat_core.room.bean.KingRecord;
import com.evdeza.xchat_core.room.bean.Lottery;
import com.evdeza.xchat_core.room.bean.OnlineChatMember;
import com.evdeza.xchat_core.room.bean.PopConfig;
import com.evdeza.xchat_core.room.bean.RequestCharmSwitch;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.bean.StarBoxConfigBean;
import com.evdeza.xchat_core.search.SearchResultBean;
import com.evdeza.xchat_core.user.bean.GiftWallInfo;
import com.evdeza.xchat_core.user.bean.MicUserHatGiftBean;
import com.evdeza.xchat_core.user.bean.UserInfo;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

/**
 * All members are static, and mService is the only state kept between calls.
 */
public class ApiManage {

    /**
     * Null until the first getServiceInstance call, then reused by every caller of that method.
     */
    private static RequestService mService;

    /**
     * No Disposable comes back from ConfigApi here, so the switch request runs until it completes.
     */
    public static void youthModelSwitch(String password, String status, DataCallback<String> callback) {
        ConfigApi.youthModelSwitch(password,status,callback);
    }


    /**
     * The service is built on first use with a null check, a lock on the RequestService class
     * object, and a second null check. Two threads that both pass the first test still assign it
     * only once. Later calls return the cached instance without taking the lock.
     */
    public static RequestService getServiceInstance() {
        if (mService == null) {
            synchronized (RequestService.class) {
                if (mService== null) {
                    mService = ServiceFactory.create(RequestService.class);
                }
            }
        }
        return mService;
    }

    /**
     * The bean arrives on the main thread, because ConfigApi observes the request on
     * AndroidSchedulers.mainThread().
     */
    public static void getYouthModelConfig(DataCallback<YouthModelBean> callback) {
        ConfigApi.getYouthModelConfig(callback);
    }

    /**
     * Sends the phone, the new password and the SMS code. ConfigApi's cancellable path supplies
     * the Disposable, so disposing it drops the callback.
     */
    public static Disposable requestResetPayPsw(String phone, String password,String code , DataCallback<String> callback) {
        return ConfigApi.requestResetPayPsw(phone,password,code,callback);
    }

    /**
     * 请求用户直播间列表
     */
    public static Disposable getPersonRooms(int pageNum, int pageSize,
                                            DataCallback<List<HomeRoom>> callback){
        // Page number and size are handed on as given, with no range check here.
        return HomeApi.getPersonRooms(pageNum,pageSize,callback);
    }

    /**
     * Yields the same RoomIndex type as requestRoomIndex, but through HomeApi.getHomePage and with
     * a Disposable for cancelling.
     */
    public static Disposable getHomePage(DataCallback<RoomIndex> callback) {
        return HomeApi.getHomePage(callback);
    }


    /**
     * 获取七牛云存储Token
     */
    public static void getQiNiuToken(DataCallback<QiNiuTokenResponse> callback) {
        // ConfigApi runs this through execute and keeps no handle, so the caller cannot cancel the
        // token request.
        ConfigApi.getQiNiuToken(callback);
    }

    /**
     * 获取用户信息
     */
    public static void getUserInfo(String uid, DataCallback<UserInfo> dataCallback) {
        // Takes the user id as a String, unlike the long ids used by the room methods, and
        // forwards it unchanged.
        UserApi.getUserInfo(uid,dataCallback);
    }

    public static void getMics(long roomId, long roomUid, DataCallback<List<GetMicsResponse>> callback) {
        // upMic, downMic and micLockAndForbid deliver the same List<GetMicsResponse> type as this
        // call, so one handler can serve all four.
        RoomMicApi.getMics(roomId,roomUid,callback);
    }

    /**
     * summary 拉人信息，查询用户信息
     */
    public static void getUsersInfo(List<String> uids, DataCallback<List<UserInfo>> dataCallback) {
        // The uid list is handed on as is, so order and any duplicates are whatever the caller
        // supplies.
        UserApi.getUsersInfo(uids,dataCallback);
    }

    public static Disposable requestSMSCode(String phone, String source ,  DataCallback<String> callback) {
        // The returned Disposable lets a caller drop a pending code request before its callback
        // fires.
        return ConfigApi.requestSMSCode(phone,source,callback);
    }

    public static Disposable requestCharmSwitch(long uid, long roomUid, long roomId, DataCallback<RequestCharmSwitch> dataCallback) {
        // Needs roomId on top of the uid and roomUid pair that requestCharmInfo uses.
        return RoomApi.requestCharmSwitch(uid,roomUid,roomId,dataCallback);
    }

    public static Disposable requestCharmInfo(long uid, long roomUid, DataCallback<CharmValueBean> dataCallback) {
        return RoomApi.requestCharmInfo(uid,roomUid,dataCallback);
    }

    /**
     * summary 查询房间信息
     */
    public static Disposable requestRoomInfo(long roomId, DataCallback<RoomInfo> dataCallback) {
        return RoomApi.requestRoomInfo(roomId,dataCallback);
    }


    /**
     * summary 进入房间
     */
    public static Disposable requestUserRoomIn(long uid, long roomId, String pwd, long type, DataCallback<RoomInfo> dataCallback){
        // pwd and type are forwarded untouched, and the entered room comes back as a RoomInfo.
        return RoomApi.requestUserRoomIn(uid,roomId,pwd,type,dataCallback);
    }

    /**
     * summary 退出房间
     */
    public static Disposable quitUserRoom(long roomId, long operatorId, DataCallback<String> dataCallback) {
        // This method takes roomId first, but RoomApi.quitUserRoom receives operatorId first and
        // roomId second.
        return RoomApi.quitUserRoom(operatorId,roomId,dataCallback);
    }

    /**
     * summary 首页（房间）查询当前观众列表
     */
    public static void requestOnlineUsers(long roomId, int page, int pageSize, DataCallback<List<OnlineChatMember>> dataCallback) {
        // Goes to HomeApi.requestUserOnlineUsers rather than a RoomApi method, and keeps no handle
        // for cancelling.
        HomeApi.requestUserOnlineUsers(roomId,page,pageSize,dataCallback);
    }

    public static Disposable sendGoldStatus(DataCallback<SendGoldStatusBean> dataCallback) {
        return ImApi.sendGoldStatus(dataCallback);
    }

    /**
     * summary 赠送钻石
     */
    public static Disposable sendGold(long roomId, int goldNum, DataCallback<SendGoldResponse> dataCallback) {
        // goldNum is passed unchanged; zero or negative amounts are not checked here.
        return ImApi.sendGold(roomId,goldNum,dataCallback);
    }

    public static Disposable getuserGiftWall(String uid, String queryUid, DataCallback<List<GiftWallInfo>> dataCallback) {
        return UserApi.getuserGiftWall(uid,queryUid,dataCallback);
    }

    public static Disposable getUserDressUpWall(String uid, String queryUid, int type, boolean isHide, DataCallback<List<UserDressUpInfoBean>> dataCallback) {
       return UserApi.getUserDressUpWall(uid,queryUid,type,isHide,dataCallback);
    }

    public static void getRoomBlackList(long uid, int page, int pageSize, DataCallback<RoomBlackResponse> dataCallback) {
        // The blacklist is listed by uid, while the add and remove calls below take roomId; all
        // three are void and cannot be cancelled.
        RoomApi.getRoomBlackList(uid,page,pageSize,dataCallback);
    }

    public static void roomRemoveBlack(long roomId, long removeUid, DataCallback<String> dataCallback) {
        RoomApi.roomRemoveBlack(roomId,removeUid,dataCallback);
    }

    public static void roomAddBlack(long roomId, long friendUid, DataCallback<String> dataCallback) {
        RoomApi.roomAddBlack(roomId,friendUid,dataCallback);
    }
    /**
     * The follow state comes back as a Boolean through the callback.
     */
    public static Disposable isFollow(String uid, String friendUid, DataCallback<Boolean> dataCallback) {
        return UserApi.isFollow(uid,friendUid,dataCallback);
    }

    /**
     * action is a free-form string handed to UserApi; no value is checked here.
     */
    public static Disposable updateFollowStatus(String uid, String queryUid , String action, DataCallback<String> dataCallback) {
        return UserApi.updateFollowStatus(uid,queryUid,action,dataCallback);
    }

    public static Disposable sendRoomTextMsg(long uid, long roomId, String data, DataCallback<String> dataCallback) {
        return RoomApi.sendRoomTextMsg(uid,roomId,data,dataCallback);
    }

    public static void getStarBoxConfigV2(DataCallback<StarBoxConfigBean> dataCallback){
        ConfigApi.getStarBoxConfigV2(dataCallback);
    }

    /**
     * Size comes before page here, the reverse of page-first methods such as getPersonRooms and
     * requestOnlineUsers.
     */
    public static void requestTodayKingList(int size, int page, DataCallback<KingRecord> dataCallback) {
        SeedBeanApi.requestTodayKingList(size,page,dataCallback);
    }

    /**
     * These seed bean calls are void, so none of them can be cancelled by the caller.
     */
    public static void requestMyBeans(long uid, DataCallback<List<Lottery>> dataCallback) {
        SeedBeanApi.requestMyBeans(uid,dataCallback);
    }

    public static void requestFortuneList(DataCallback<List<Fortune>> dataCallback) {
        SeedBeanApi.requestFortuneList(dataCallback);
    }

    public static void requestPopConfig(DataCallback<PopConfig> dataCallback) {
        SeedBeanApi.requestPopConfig(dataCallback);
    }

    public static Disposable requestChargeResult(String outTradeNo, String rechargeType, DataCallback<OrderInfo> dataCallback) {
        // Looks up an order by its trade number and recharge type and returns a cancellable
        // handle.
        return  UserApi.requestChargeResult(outTradeNo,rechargeType,dataCallback);
    }

    public static void requestCategoryRooms(String categoryId, int pageNum, int pageSize, DataCallback<List<HomeRoom>> dataCallback){
        // The category id is a String and is forwarded with the paging values to
        // HomeApi.requestCategoryList.
        HomeApi.requestCategoryList(categoryId,pageNum,pageSize,dataCallback);
    }

    public static void requestRoomIndex(DataCallback<RoomIndex> dataCallback){
        // Same RoomIndex result as getHomePage, but through HomeApi.requestHomeList and without a
        // Disposable.
        HomeApi.requestHomeList(dataCallback);
    }


    /**
     * Setting a manager takes no operator id, while removeRoomManager also sends operatorUid; the
     * ids keep the order they were received in.
     */
    public static void setRoomManager(long roomUid, String setUid, DataCallback<String> dataCallback) {
        RoomApi.setRoomManager(roomUid, setUid, dataCallback);
    }

    public static void removeRoomManager(long roomUid, String removeUid, long operatorUid, DataCallback<String> dataCallback) {
        RoomApi.removeRoomManager(roomUid, removeUid, operatorUid, dataCallback);
    }

    public static void getRoomManagerList(long roomUid, DataCallback<List<UserInfo>> dataCallback){
        RoomApi.getRoomManagerList(roomUid, dataCallback);
    }

    public static void upMic(long roomId, long roomUid, long uid, int micPosition, DataCallback<List<GetMicsResponse>> dataCallback) {
        RoomMicApi.upMic(roomId, roomUid, uid, micPosition, dataCallback);
    }

    /**
     * state is a String and type an int, both forwarded untouched to RoomMicApi.
     */
    public static void micLockAndForbid(long roomId, int micPosition, String state, int type, DataCallback<List<GetMicsResponse>> dataCallback) {
        RoomMicApi.micLockAndForbid(roomId, micPosition, state, type, dataCallback);
    }

    /**
     * getUserRoomGet and getRoomGet both yield a RoomInfo, from different RoomApi calls.
     */
    public static Disposable getUserRoomGet(String queryUid, DataCallback<RoomInfo> dataCallback) {
        return RoomApi.getUserRoomGet(queryUid,dataCallback);
    }

    public static Disposable requestPkRoomTop(long roomUid, DataCallback<FindPkRankingListBean> dataCallback) {
        return RoomApi.requestPkRoomTop(roomUid,dataCallback);
    }

    public static Disposable findPkSwitch(long roomUid, DataCallback<FindPkSwitchBean> dataCallback) {
        return RoomApi.findPkSwitch(roomUid,dataCallback);
    }

    /**
     * micPosition is a long here but an int in upMic and micLockAndForbid.
     */
    public static void downMic(long roomId, long micPosition, long uid, DataCallback<List<GetMicsResponse>> dataCallback) {
        RoomMicApi.downMic(roomId,micPosition,uid,dataCallback);
    }

    public static Disposable getRoomGet(String uid, DataCallback<RoomInfo> dataCallback) {
        return RoomApi.getRoomGet(uid,dataCallback);
    }

    /**
     * The room notice update goes through RoomMicApi, with micPosition and uid sent alongside the
     * content.
     */
    public static void updateRoomNotice(long roomId, long micPosition, long uid, String content,DataCallback<String> dataCallback) {
        RoomMicApi.updateRoomNotice(roomId, micPosition,uid, content , dataCallback);
    }

    public static Disposable requestPlatformMsg(int pageNum, int pageSize, DataCallback<PlatformMsgResponse> dataCallback) {
        return ImApi.requestPlatformMsg(pageNum,pageSize,dataCallback);
    }

    public static Disposable roomOwnerSetPkSwitch(DataCallback<String> dataCallback) {
        return RoomApi.roomOwnerSetPkSwitch(dataCallback);
    }

    public static Disposable getHotRoomInfo(String queryUid, DataCallback<HomeHotRoomBean> dataCallback) {
        return HomeApi.getHotRoomInfo(queryUid,dataCallback);
    }

    public static Disposable getNewComerStatus(DataCallback<NewComerBean> dataCallback) {
        return HomeApi.getNewComerStatus(dataCallback);
    }

    public static Disposable roomOwnerInfinitePkSwitchPk(String type, DataCallback<String> dataCallback) {
        return RoomApi.roomOwnerInfinitePkSwitchPk(type,dataCallback);
    }

    /**
     * The token and the change flag go to ImApi as given.
     */
    public static Disposable umengDeviceToken(String token, boolean change, DataCallback<String> dataCallback) {
        return ImApi.umengDeviceToken(token,change,dataCallback);
    }

    public static Disposable roomOwnerCancelOrder(DataCallback<String> dataCallback) {
        return RoomApi.roomOwnerCancelOrder(dataCallback);
    }

    public static Disposable roomCharmList(long roomUid, long charmTab, DataCallback<List<RoomCharmResponse>> dataCallback) {
        return RoomMicApi.roomCharmList(roomUid,charmTab,dataCallback);
    }

    /**
     * Returns the Disposable so a caller polling repeatedly can stop the current request.
     */
    public static Disposable pollingMics(long roomId, DataCallback<PollingMicsResponse> dataCallback) {
        return RoomMicApi.pollingMics(roomId,dataCallback);
    }

    /**
     * The path and params go to ConfigApi, which replies with the decrypted data field as a raw
     * String rather than a typed bean. ConfigApi.reactNativeGet decides between onSuccess and
     * onFail.
     */
    public static void reactNativeGet(String path, Map<String, Object> params, DataCallback<String> dataCallback) {
        ConfigApi.reactNativeGet(path,params,dataCallback);
    }

    public static void reactNativePost(String path, Map<String, Object> params, DataCallback<String>  dataCallback) {
        ConfigApi.reactNativePost(path,params,dataCallback);
    }

    public static Disposable roomAndUserSearch(String key, DataCallback<SearchResultBean> dataCallback) {
        return ConfigApi.roomAndUserSearch(key,dataCallback);
    }

    /**
     *  @Description 查询当前仓库中的 商品信息接口
     */
    public static void findTradingGoods(long goodsId, DataCallback<PodInfo> dataCallback) {
        // Void, so this goods lookup cannot be cancelled.
        SeedBeanApi.findTradingGoods(goodsId, dataCallback);
    }
    /**
     *  @Description 获取购物类型列表
     */
    public static Disposable getDecorationList(String uid, int type, DataCallback<List<Decoration>> dataCallback) {
        return HomeApi.getDecorationList(uid,type,dataCallback);
    }

    /**
     *  @Description 用户麦上特殊礼物状态
     */
    public static Disposable getUserMicHatGift(List<String> users, DataCallback<List<MicUserHatGiftBean>> dataCallback) {
        return UserApi.getUserMicHatGift(users,dataCallback);
    }

    /**
     * The room id is a String here, unlike the long room ids elsewhere.
     */
    public static Disposable boxLuckRecord(String roomId, int type, int pageNo, DataCallback<List<BoxLuckBean>> dataCallback) {
        return RoomApi.boxLuckRecord(roomId,type,pageNo,dataCallback);
    }


    public static Disposable getImMsg(List<String> uids, DataCallback<List<String>> dataCallback) {
        return ImApi.getImMsg(uids,dataCallback);
    }

    public static void checkCharacter(String content, int type, DataCallback<CharacterBean> dataCallback) {
        ImApi.checkCharacter(content,type,dataCallback);
    }

    /**
     * This overload returns a UserHallRoomStatusBean, not a CharacterBean, so it is a separate
     * request despite sharing the name.
     */
    public static void checkCharacter(DataCallback<UserHallRoomStatusBean> dataCallback) {
        ImApi.checkCharacter(dataCallback);
    }

    /**
     *  @Description 请求已拥有装饰
     */
    public static Disposable getMineAllDecorationList(String uid, DataCallback<MineDecorationResponse> dataCallback) {
        return HomeApi.getMineAllDecorationList(uid,dataCallback);
    }

    /**
     *  @Description 请求已拥有装饰
     */
    public static Disposable getMineClassifyDecorationList(String uid, int type, DataCallback<List<Decoration>> dataCallback) {
        return HomeApi.getMineClassifyDecorationList(uid,type,dataCallback);
    }

    /**
     *  @Description 请求大厅配置接口
     */
    public static void getChatHallConfig(DataCallback<ChatHallConfig> dataCallback) {
        ConfigApi.getChatHallConfig(dataCallback);
    }

    /**
     * Both uids are Strings and are passed in sponsor, then receiver, order.
     */
    public static Disposable roomOwnerPkSubscribe(String sponsorUid, String receiverUid, DataCallback<String> stringDataCallback) {
        return RoomApi.roomOwnerPkSubscribe(sponsorUid,receiverUid,stringDataCallback);
    }
}
