/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method's annotations fix the
 * verb, the path and where each argument travels, and Retrofit generates the implementation.
 * Nearly every method returns an RxJava Observable of ServiceResult wrapping the payload, but
 * getKeyInfo, buyKey and openBox return a Single. The two reactNative methods return the raw
 * ResponseBody from a URL that the caller passes whole through @Url, with the map entries sent as
 * query parameters even for the POST. HomeApi and ImApi wrap some of these Observables and add the
 * scheduler switching, since nothing here chooses threads.
 */
package com.evdeza.xchat_core.api;

import com.evdeza.xchat_core.bean.response.GetMicsResponse;
import com.evdeza.xchat_core.bean.response.PollingMicsResponse;
import com.evdeza.xchat_core.bean.response.QiNiuTokenResponse;
import com.evdeza.xchat_core.bean.response.RoomBlackResponse;
import com.evdeza.xchat_core.bean.response.RoomCharmResponse;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.bean.setting.YouthModelBean;
import com.evdeza.xchat_core.car.UserDressUpInfoBean;
import com.evdeza.xchat_core.hall.bean.CharacterBean;
import com.evdeza.xchat_core.hall.bean.ChatHallConfig;
import com.evdeza.xchat_core.hall.bean.UserHallRoomStatusBean;
import com.evdeza.xchat_core.home.bean.HomeHotRoomBean;
import com.evdeza.xchat_core.home.bean.HomeRoom;
import com.evdeza.xchat_core.home.bean.NewComerBean;
import com.evdeza.xchat_core.home.bean.PlayWithIndex;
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
import com.evdeza.xchat_core.room.bean.KeyInfo;
import com.evdeza.xchat_core.room.bean.KingRecord;
import com.evdeza.xchat_core.room.bean.Lottery;
import com.evdeza.xchat_core.room.bean.OnlineChatMember;
import com.evdeza.xchat_core.room.bean.OpenBoxResult;
import com.evdeza.xchat_core.room.bean.PopConfig;
import com.evdeza.xchat_core.room.bean.RequestCharmSwitch;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.bean.StarBoxConfigBean;
import com.evdeza.xchat_core.search.SearchResultBean;
import com.evdeza.xchat_core.user.bean.GiftWallInfo;
import com.evdeza.xchat_core.user.bean.MicUserHatGiftBean;
import com.evdeza.xchat_core.user.bean.UserInfo;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface RequestService {

    /**
     * 获取ReactNative的GET请求
     */
    @GET
    Observable<ResponseBody> reactNativeGet(@Url String url, @QueryMap Map<String, Object> params);


    /**
     * 获取ReactNative的POST请求
     */
    @POST
    Observable<ResponseBody> reactNativePost(@Url String url, @QueryMap Map<String, Object> params);


    /****************************************Service*****************************************************************/

    /**
     * 获取七牛token
     *
     * @return QiNiuTokenResponse
     */
    @GET("api/qiniu/token")
    Observable<ServiceResult<QiNiuTokenResponse>> getQiNiuToken();

    /**
     * 获取短信验证码
     */
    @POST("acc/sms")
    Observable<ServiceResult<String>> requestSMSCode(@Query("params") String phone, @Query("sign") String sign);

    /**
     * 首页配置接口
     *
     * @return RoomIndex
     */
    @GET("/home/getConfig")
    Observable<ServiceResult<RoomIndex>> getRoomIndexConfig();


    /**
     * 获取房间信息
     */
    @GET("/room/get")
    Observable<ServiceResult<RoomInfo>> getRoomGet(@Query("uid") String uid);

    /**
     * 大厅接口
     *
     * @return RoomIndex
     */
    @GET("/home/page")
    Observable<ServiceResult<RoomIndex>> getHomePage();

    /**
     * 首页热门房间信息
     */
    @GET("room/info")
    Observable<ServiceResult<HomeHotRoomBean>> getHomePageHotRoomInfo(@Query("roomUid") String roomUid);

    /**
     * 获取是否关注
     */
    @GET("/fans/islike")
    Observable<ServiceResult<Boolean>> isFollow(@Query("uid") String uid, @Query("isLikeUid") String isLikeUid);

    /**
     * 关注接口
     */
    @POST("/fans/like")
    @FormUrlEncoded
    Observable<ServiceResult<String>> updateFollowStatus(@Field("uid") String uid, @Field("likedUid") String likedUid, @Field("type") String type);

    /**
     * 全局搜索
     */
    @GET("search/userOrRoom")
    Observable<ServiceResult<SearchResultBean>> roomAndUserSearch(
            @Query("key") String key);

    @POST("/charge/status")
    Observable<ServiceResult<OrderInfo>> requestChargeResult(@Query("uid") String uid, @Query("orderId") String orderId);

    /**
     * Retrofit writes the long roomUid as decimal text, so 10086 becomes roomUid=10086. As with
     * every Observable here, creating it sends nothing: each subscription performs its own HTTP
     * call, so subscribing twice requests /room/findPkData twice. The result is a
     * FindPkRankingListBean, and this declaration sets no limit on how many entries it holds.
     */
    @GET("/room/findPkData")
    Observable<ServiceResult<FindPkRankingListBean>> requestRoomTopThree(@Query("roomUid") long roomUid);

    /**
     * Takes the same roomUid query as requestRoomTopThree and only reads state through GET
     * /room/findPkSwitch. Among the PK calls declared here, only this read and the ranking call
     * name a room in the URL; the owner actions that follow carry no room id.
     */
    @GET("/room/findPkSwitch")
    Observable<ServiceResult<FindPkSwitchBean>> findPkSwitch(@Query("roomUid") long roomUid);

    @GET("/room/roomOwnerSetPkSwitch")
    Observable<ServiceResult<String>> roomOwnerSetPkSwitch();

    /**
     * Same shape as roomOwnerSetPkSwitch: a parameterless GET under the host root whose
     * ServiceResult carries a String. Because neither of these owner calls carries a room or user
     * id, nothing in this declaration picks which room the server acts on.
     */
    @GET("/room/roomOwnerCancelOrder")
    Observable<ServiceResult<String>> roomOwnerCancelOrder();

    @POST("/room/roomOwnerPkSubscribe")
    Observable<ServiceResult<String>> roomOwnerPkSubscribe(@Query("num") String num, @Query("start") String start);

    /**
     * Unlike the neighbouring PK paths this one has no leading slash, so Retrofit resolves it
     * against the base URL's path. With a base path of /v1/ it becomes
     * /v1/room/roomOwnerInfinitePkSwitchPk, while /room/roomOwnerPkSubscribe stays at
     * /room/roomOwnerPkSubscribe. With a base URL at the host root, both forms land in the same
     * place. num follows the same String rules as in roomOwnerPkSubscribe.
     */
    @POST("room/roomOwnerInfinitePkSwitchPk")
    Observable<ServiceResult<String>> roomOwnerInfinitePkSwitchPk(@Query("num") String num);

    /****************************************获取用户并关注ta的房间信息*****************************************************/
    @POST("get/into/room")
    Observable<ServiceResult<RoomInfo>> followUserRoomIn(@Query("uid") long uid,
                                                 @Query("roomUid") long roomUid,
                                                 @Query("pwd") String pwd,
                                                 @Query("followUid") long followUid);

    /****************************************用户房间快速接口*****************************************************/
    @POST("/userroom/inV2")
    Observable<ServiceResult<RoomInfo>> userRoomIn(@Query("uid") long uid,
                                            @Query("roomUid") long roomUid,
                                            @Query("pwd") String pwd);

    /**
     * 退出房间
     */
    @POST("userroom/outV2")
    @FormUrlEncoded
    Observable<ServiceResult<String>> quitUserRoom(@Field("uid") long uid, @Field("roomUid") long roomUid);

    /****************************************Socket*****************************************************************/

    /**
     * 获取公屏相关信息
     *
     * @param roomUid 房间uid
     */
    @POST("room/polling")
    Observable<ServiceResult<PollingMicsResponse>> pollingMics(@Query("roomUid") long roomUid);

    /**
     * 获取麦位相关信息
     *
     * @param roomUid 房间uid
     * @param uid     用户uid
     */
    @POST("room/getMics")
    Observable<ServiceResult<List<GetMicsResponse>>> getMics(@Query("roomUid") long roomUid, @Query("uid") long uid);

    /**
     * 上麦接口socket
     *
     * @param roomUid 房间uid
     * @param uid     用户uid
     * @param index   麦位坐标
     */
    @POST("room/upMic")
    Observable<ServiceResult<List<GetMicsResponse>>> upMic(@Query("roomUid") long roomUid, @Query("uid") long uid, @Query("targetUid") long targetUid, @Query("index") int index);


    /**
     * 下麦接口socket
     *
     * @param roomUid 房间uid
     * @param uid     用户uid
     */
    @POST("room/downMic")
    Observable<ServiceResult<List<GetMicsResponse>>> downMic(@Query("roomUid") long roomUid, @Query("uid") long uid, @Query("targetUid") long targetUid);

    /**
     * 房间锁麦接口socket
     *
     * @param roomUid 房间uid
     * @param type    up:枷锁，down: 解锁
     * @param value   麦位坐标
     */
    @POST("room/setMicInfo")
    Observable<ServiceResult<List<GetMicsResponse>>> micLockAndForbid(@Query("roomUid") long roomUid, @Query("index") int value, @Query("type") String type, @Query("value") int value1);

    /**
     * 添加房管
     *
     * @param annotation 用户ID
     */
    @POST("room/setManager")
    Observable<ServiceResult<String>> setRoomManager(@Query("roomUid") long roomUid, @Query("target") String annotation);

    /**
     * 删除房管
     *
     * @param annotation 用户ID
     */
    @POST("room/delManager")
    Observable<ServiceResult<String>> removeRoomManager(@Query("roomUid") long roomUid, @Query("target") String annotation, @Query("uid") long uid);

    /**
     * 房管列表
     */
    @GET("room/manager/list")
    Observable<ServiceResult<List<UserInfo>>> getRoomManagerList(@Query("roomUid") long roomUid);

    /**
     * 房间黑名单
     */
    @GET("api/roomblack/page")
    Observable<ServiceResult<RoomBlackResponse>> getRoomBlackList(@Query("roomUid") long roomUid,
                                                         @Query("page") int page,
                                                         @Query("pageSize") int pageSize);


    /**
     * 拉入房间黑名单
     */

    @POST("api/roomblack/add")
    Observable<ServiceResult<String>> roomAddBlack(@Query("roomUid") long roomUid, @Query("uid") long uid);

    /**
     * 移除房间黑名单
     */

    @POST("api/roomblack/delete")
    Observable<ServiceResult<String>> roomRemoveBlack(@Query("roomUid") long roomUid, @Query("uid") long uid);


    /**
     * 房间内发送房间消息 react 聊天室输入框
     */

    @POST("room/sendRoomTextMsg")
    Observable<ServiceResult<String>> sendRoomTextMsg(@Query("roomUid") long roomUid, @Query("uid") long uid, @Query("content") String message);

    /**
     * 房间内获取用户头上的礼物
     *
     * @param userIds 用户id
     */
    @POST("gift/seal/unexpire")
    @FormUrlEncoded
    Observable<ServiceResult<List<MicUserHatGiftBean>>> getUserMicHatGift(@Field("userIds[]") List<String> userIds);

    /**
     * 用户房间信息
     */
    @GET("/userroom/get")
    Observable<ServiceResult<RoomInfo>> getUserRoomGet(@Query("uid") String uid);

    /**
     * 用户信息请求
     *
     * @param uid 用户uid
     * @return UserInfo
     */
    @GET("/user/get")
    Observable<ServiceResult<UserInfo>> getUserInfo(@Query("uid") String uid);

    /**
     * 获取聊天室配置
     */
    @GET("hall/conf/find")
    Observable<ServiceResult<ChatHallConfig>> getChatHallConfig();

    /**
     * 获取聊天室在线人数
     */
    @POST("room/getOnlineUsers")
    Observable<ServiceResult<List<OnlineChatMember>>> getOnlineUsers(@Query("roomUid") long roomUid,
                                                            @Query("page") int page,
                                                            @Query("pageSize") int pageSize);

    /**
     * 羞涩值特效开关
     *
     * @param roomUid 房间id
     * @param uid     用户id
     */
    @GET("room/charmSwitch")
    Observable<ServiceResult<RequestCharmSwitch>> requestOperationCharmSwitch(@Query("roomUid")
                                                                             long roomUid, @Query("uid") long uid, @Query("roomId") long roomId
    );

    /**
     * 请求魅力值
     *
     * @param roomUid 房间uid
     * @param uid     当前用户是否这个坐标
     */
    @GET("room/charm")
    Observable<ServiceResult<CharmValueBean>> requestCharmInfo(@Query("roomUid") long roomUid, @Query("uid") long uid);

    /**
     * Sends the same roomUid and uid pair as requestCharmInfo, but reads a List of
     * RoomCharmResponse from GET room/charmList instead of a single CharmValueBean. Both ids are
     * primitive longs, so they can never be omitted the way a null String query can, and a zero
     * uid is sent as uid=0. The path has no leading slash, so it resolves under the base URL's
     * path.
     */
    @GET("room/charmList")
    Observable<ServiceResult<List<RoomCharmResponse>>> roomCharmList(@Query("roomUid") long roomUid, @Query("uid") long uid);

    /**
     * 更新房间公告
     *
     * @param uid    房间uid
     * @param roomId 房间id
     * @param notice 公告内容
     */
    @POST("room/updateRoomNotice")
    Observable<ServiceResult<String>> updateRoomNotice(@Query("roomId") long roomId, @Query("roomUid") long uid, @Query("uid") long uid1, @Query("homeowner") String notice);


    /**
     * 请求房间信息
     *
     * @param uid 用户uid
     */
    @GET("room/get")
    Observable<ServiceResult<RoomInfo>> requestRoomInfo(@Query("uid") long uid);

    /**
     * 修改支付密码
     */
    @POST("user/paymentPasswd/forget")
    Observable<ServiceResult<String>> requestResetPayPsw(@Query("phone") String phone, @Query("smsCode") String smsCode, @Query("newPwd") String newPwd);

    /**
     * 批量查询用户信息
     *
     * @param uids 用户id
     */
    @POST("user/getUsers")
    @FormUrlEncoded
    Observable<ServiceResult<List<UserInfo>>> getUsersInfo(@Field("uids[]") List<String> uids);


    /**
     * 青少年模式开关
     */
    @POST("api/v1/teenagers/switch")
    Observable<ServiceResult<String>> youthModelSwitch(@Query("password") String pwd, @Query("newPassword") String newPwd);

    /**
     * 获取玩配配置
     */
    @GET("api/newcomer/home/page")
    Observable<ServiceResult<PlayWithIndex>> getHomePlayWith(@Query("gender") int gender);

    /**
     * 获取新人状态
     */
    @GET("api/newcomer/home/status")
    Observable<ServiceResult<NewComerBean>> getNewComerStatus();


    /**
     * 根据标签获取标签房间  首页点击更多“标签玩配”
     *
     * @param labelId  房间标签ID
     * @param page     page
     * @param pageSize pageSize
     */
    @GET("home/play/with/tag")
    Observable<ServiceResult<List<HomeRoom>>> getPlayWithTagRooms(@Query("labelId") String labelId,
                                                         @Query("page") int page,
                                                         @Query("pageSize") int pageSize);

    /**
     * 根据标签获取标签房间
     *
     * @param labelId  房间标签ID
     * @param page     page
     * @param pageSize pageSize
     */
    @GET("home/page/tag")
    Observable<ServiceResult<List<HomeRoom>>> getHomePageTagRooms(@Query("labelId") String labelId,
                                                         @Query("page") int page,
                                                         @Query("pageSize") int pageSize);

    /**
     * 获取首页标签房间
     */
    @GET("home/getLabelRoom")
    Observable<ServiceResult<List<HomeRoom>>> getCategoryRooms(@Query("labelId") String labelId,
                                                      @Query("page") int page,
                                                      @Query("pageSize") int pageSize);

    /**
     * 个人中心大厅
     */
    @GET("home/personal/hall")
    Observable<ServiceResult<List<HomeRoom>>> getPersonRooms(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 大厅开关
     */
    @POST("hall/chacracterStatus")
    Observable<ServiceResult<UserHallRoomStatusBean>> chacracterStatus();

    /**
     * 校验文字内容
     */
    @POST("hall/checkCharacter")
    Observable<ServiceResult<CharacterBean>> checkCharacter(@Query("checkWords") String checkWords, @Query("wordsType") int wordsType);

    /**
     * 查询im事件
     */
    @FormUrlEncoded
    @POST("event/msg")
    Observable<ServiceResult<List<String>>> getImMsg(@Field("eventId[]") List<String> eventId);

    /**
     * 用户  首页 装扮
     */

    @GET("ornaments/my/v2")
    Observable<ServiceResult<List<UserDressUpInfoBean>>> getUserDressUpWall(@Query("uid") String uid, @Query("user") String user, @Query("classify") int classify, @Query("expire") boolean expire);

    /**
     * 获取装扮 - 全网所有的装扮
     */
    @GET("ornaments/list")
    Observable<ServiceResult<List<Decoration>>> getDecorationList(@Query("uid") String uid, @Query("classify") int classify);

    /**
     * 获取装扮 - 我的
     */
    @GET("ornaments/my/v2")
    Observable<ServiceResult<MineDecorationResponse>> getMineAllDecorationList(@Query("user") String user);

    /**
     * 根据种类获取装扮 - 某个人的
     */
    @GET("ornaments/my/someone")
    Observable<ServiceResult<List<Decoration>>> getMineClassifyDecorationList(@Query("user") String user, @Query("classify") int classify);

    /**
     * 查询礼物墙
     */
    @GET("giftwall/get")
    Observable<ServiceResult<List<GiftWallInfo>>> getUserGiftWall(@Query("uid") String user,
                                                         @Query("orderType") String type);

    /**
     * 查询用户投注配置
     */
    @GET("game/hat/findFortune")
    Observable<ServiceResult<List<Fortune>>> requestFortuneList();

    /**
     * 今日王者榜
     */
    @GET("game/hat/todayKing")
    Observable<ServiceResult<KingRecord>> requestTodayKingList(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 查询今日中奖记录
     */
    @POST("game/hat/findWinRecord")
    Observable<ServiceResult<List<Lottery>>> requestMyBeans(@Query("uid") long uid);

    /**
     * 查询Pop配置
     */
    @GET("game/hat/giftPop")
    Observable<ServiceResult<PopConfig>> requestPopConfig();

    /**
     * 获取装扮 - 集市
     */
    @GET("game/hat/findTradingGoods")
    Observable<ServiceResult<PodInfo>> findTradingGoods(@Query("uid") long uid);


    /**
     * 大厅平台消息
     */
    @GET("api/v1/msg/push")
    Observable<ServiceResult<PlatformMsgResponse>> requestPlatformMsg(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 赠送钻石
     */
    @POST("give/gold")
    Observable<ServiceResult<SendGoldResponse>> sendGold(@Query("targetUid") long targetUid, @Query("goldNum") int goldNum);

    /**
     * 是否可以赠送钻石
     */
    @GET("api/big/package/status")
    Observable<ServiceResult<SendGoldStatusBean>> sendGoldStatus();

    /**
     * 上报推送设备token
     */
    @POST("user/device/token")
    Observable<ServiceResult<String>> umengDeviceToken(@Query("deviceTokens") String deviceTokens, @Query("isSet") boolean isSet);


    /**
     * 获取钥匙信息
     */
    @GET("box/userkey")
    Single<ServiceResult<KeyInfo>> getKeyInfo(@Query("uid") long uid, @Query("type") int type, @Query("containerId") int containerId);

    /**
     * 购买钥匙
     */
    @FormUrlEncoded
    @POST("box/buykey")
    Single<ServiceResult<KeyInfo>> buyKey(@Field("keyNum") int keyNum, @Field("uid") long uid, @Field("type") int type, @Query("containerId") int containerId);

    /**
     * 开箱子
     */
    @FormUrlEncoded
    @POST("box/draw")
    Single<ServiceResult<OpenBoxResult>> openBox(@Field("keyNum") int keyNum,
                                            @Field("sendMessage") boolean sendMessage,
                                            @Field("uid") long uid,
                                            @Field("roomUid") long roomUid,
                                            @Field("type") int type,
                                            @Field("giftEffect") int giftEffect,
                                            @Query("containerId") int containerId);

    /**
     * 获取当前箱子配置
     */
    @GET("starbox/config/v2")
    Observable<ServiceResult<StarBoxConfigBean>> getStarBoxConfigV2();

    /**
     * 用户周幸运中奖记录
     */
    @GET("luck/record")
    Observable<ServiceResult<List<BoxLuckBean>>> boxLuckRecord(
            @Query("id") String uid,
            @Query("page") int startTime,
            @Query("pageSize") int endTime
    );

    /**
     * 获取青少年模式配置(是否开启)
     */
    @GET("api/v1/teenagers/switch/conf")
    Observable<ServiceResult<YouthModelBean>> getYouthModelConfig();
}
