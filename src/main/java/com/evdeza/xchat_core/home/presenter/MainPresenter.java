/*
 * Coordinates app-wide work for the main screen: leaving voice rooms through AvRoomModel,
 * registering the push token, loading popup, newcomer and youth-mode data for IMainView, and
 * joining the public hall chat room. getChatHallConfig is the entry point to the hall. It stores
 * the config in HallChatRoomManage, enterHallRoom then reads the hall id from that same singleton,
 * and getCheckCharacter can follow to apply mute timers. requestRoomInfoToIn keeps its
 * subscription so that only the latest room lookup is delivered. Several requests ignore their
 * outcome entirely, and every callback that touches the view checks it for null first.
 */
package com.evdeza.xchat_core.home.presenter;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.papa.utils.AppPaths;
import com.evdeza.papa.utils.ChannelUtils;
import com.evdeza.xchat_core.OldHttpObserver;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.bean.response.RequestError;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.bean.setting.YouthModelBean;
import com.evdeza.xchat_core.config.AppEventBusBean;
import com.evdeza.xchat_core.hall.bean.ChatHallConfig;
import com.evdeza.xchat_core.hall.bean.UserHallRoomStatusBean;
import com.evdeza.xchat_core.home.bean.NewComerBean;
import com.evdeza.xchat_core.home.bean.PopupInfo;
import com.evdeza.xchat_core.home.model.MainModel;
import com.evdeza.xchat_core.home.view.IMainView;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.HallChatRoomManage;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.model.AvRoomModel;
import com.evdeza.xchat_core.statistic.StatisticManager;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class MainPresenter extends BaseMvpPresenter<IMainView> {

    /**
     * Shared by exitRecommend and exitRoom, which both end the current voice room session.
     */
    private final AvRoomModel roomModel;
    /**
     * Used only by getPopupInfo.
     */
    private MainModel mainModel;
    /**
     * Holds the pending lookup from requestRoomInfoToIn so that a newer call can cancel it.
     */
    private Disposable roomInfoDisposable;

    public MainPresenter() {
        roomModel = new AvRoomModel();
        mainModel = new MainModel();
    }

    private void enterHallRoom() {
        // The hall id comes from HallChatRoomManage. Zero or a negative id means nothing is
        // entered and nothing is logged.
        if (HallChatRoomManage.getInstance().getHallRoomId() > 0) {
            Logger.d("公聊房间id="+ HallChatRoomManage.getInstance().getHallRoomId());
            // The numeric hall id is sent as its decimal string, the form the chat room SDK takes
            // as a room id.
            EnterChatRoomData enterChatRoomData = new EnterChatRoomData(String.valueOf(HallChatRoomManage.getInstance().getHallRoomId()));
            NIMClient.getService(ChatRoomService.class).enterChatRoomEx(enterChatRoomData, 3)
                    .setCallback(new RequestCallback() {

                        @Override
                        public void onSuccess(Object o) {
                            Logger.d("公聊房间---进入成功");
                            // The flag is set before the event is posted, so anything reacting to
                            // the event already sees the hall as entered.
                            HallChatRoomManage.getInstance().setEnterHallRoom(true);
                            EventBus.getDefault().post(new AppEventBusBean("tag_enter_hall_room_success_bus_key","tag_enter_hall_room_success_bus_key"));

                        }

                        @Override
                        public void onFailed(int i) {
                            // Failure and exception only log. The entered flag is left unchanged,
                            // no event is posted, and nothing here retries.
                            Logger.e("公聊房间---进入失败 code=" + i);

                        }

                        @Override
                        public void onException(Throwable throwable) {
                            Logger.e("公聊房间---进入异常");

                        }
                    });
        }

    }


    public void addUmengPushToken(String deviceToken) {
        // Both outcomes are ignored, so the view never learns whether the token was registered.
        ApiManage.umengDeviceToken(deviceToken, true, new DataCallback<String>() {
            @Override
            public void onFail(int code, String error) {
            }

            @Override
            public void onSuccess(String data) {
            }
        });
    }


    /**
     * 退推荐语音房
     */
    public void exitRecommend() {
        Logger.e("exitRecommend----退出房间---");
        // Both outcomes call view.exitRecommend, so the screen moves on even when the server exit
        // fails. exitRoom, by contrast, reacts only to success.
        roomModel.exitRoom(new DataCallback<String>() {
            @Override
            public void onFail(int code, String s) {
                if (getMvpView() != null)
                    getMvpView().exitRecommend();
            }

            @Override
            public void onSuccess(String data) {
                if (getMvpView() != null)
                    getMvpView().exitRecommend();
            }
        });
    }

    /**
     * 退语音房
     */
    public void exitRoom() {
        Logger.e("MainPresenter----exitRoom---");
        // Only success reaches view.exitRoom. A failed exit leaves the view untouched.
        roomModel.exitRoom(new DataCallback<String>() {
            @Override
            public void onFail(int code, String s) {
            }

            @Override
            public void onSuccess(String data) {
                if (getMvpView() != null) {
                    getMvpView().exitRoom();
                }
            }
        });
    }


    public void getCheckCharacter(){
        ApiManage.checkCharacter(new DataCallback<UserHallRoomStatusBean>() {

            @Override
            public void onFail(int code, String error) {
            }

            @Override
            public void onSuccess(UserHallRoomStatusBean data) {

                // 公屏检测
                if (data.isForbidden()){
                    HallChatRoomManage.getInstance().startNoSpeakTimer(data.getForbiddenEndTime(),"您已被禁言~");
                    HallChatRoomManage.getInstance().setmForbiddenEndTime(data.forbiddenEndTime);
                }else {
                    if(data.isCheckWords()) {
                        // The timer runs for sensitiveSecond and shows the text built by
                        // sensitiveTpisStr.
                        HallChatRoomManage.getInstance().startNoSpeakTimer(data.sensitiveSecond, data.sensitiveTpisStr());
                    }
                }

            }
        });
    }

    /**
     * 是否需要通过新人引导界面 查询新人引导状态
     */
    public void getNewComerStatus() {
        ApiManage.getNewComerStatus(new DataCallback<NewComerBean>() {
            @Override
            public void onSuccess(NewComerBean data) {
                if (getMvpView()!=null) {
                    getMvpView().requestNewComerSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }


    public void getPopupInfo() {
        // No schedulers are applied here, so the callback thread is whatever
        // MainModel.getPopupInfo sets up. A failure is ignored.
        mainModel.getPopupInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid()).subscribe(new OldHttpObserver<ServiceResult<PopupInfo>>() {
            @Override
            public void onSuccess(ServiceResult<PopupInfo> data) {
                if (getMvpView() != null) {
                    getMvpView().getPopupInfoSuccess(data.getData());
                }
            }

            @Override
            public void onFail(RequestError error) {
            }
        });
    }

    public void getChatHallConfig(boolean loadUserHallInfo) {
        ApiManage.getChatHallConfig(new DataCallback<ChatHallConfig>() {
            @Override
            public void onFail(int code, String error) {
            }

            @Override
            public void onSuccess(ChatHallConfig data) {
                // Order matters: the config must be stored before enterHallRoom, because that
                // method reads the hall id from HallChatRoomManage. On failure none of these steps
                // run.
                HallChatRoomManage.getInstance().setChatHallConfig(data);
                enterHallRoom();
                // Entering the hall is asynchronous, so with true the mute check may finish before
                // the hall entry does.
                if (loadUserHallInfo) getCheckCharacter();
            }
        });
    }

    public void quitUserRoom() {
        // Returns at once when there is no current room, because the owner uid below comes from
        // mCurrentRoomInfo.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) return;
        // Sends the current uid first and the room owner's uid second, and ignores the outcome.
        ApiManage.quitUserRoom(CoreManager.getCore(IAuthCore.class).getCurrentUid(), AvRoomDataManager.get().mCurrentRoomInfo.getUid(), new DataCallback<String>() {
            @Override
            public void onFail(int code, String error) {

            }

            @Override
            public void onSuccess(String data) {

            }
        });
    }

    public void requestRoomInfoToIn(long uid, long firendUid) {
        // Disposes an unfinished earlier lookup, so two quick calls deliver only the second room.
        // An already disposed lookup is simply replaced.
        if (roomInfoDisposable != null && !roomInfoDisposable.isDisposed()) {
            roomInfoDisposable.dispose();
            roomInfoDisposable = null;
        }
        roomInfoDisposable = ApiManage.requestRoomInfo(uid, new DataCallback<RoomInfo>() {
            @Override
            public void onFail(int code, String message) {
                if (getMvpView() != null) {
                    getMvpView().requestRoomInfoFaile(code, message);
                }

            }

            @Override
            public void onSuccess(RoomInfo data) {
                if (getMvpView() != null) {
                    // The statistic is sent only when a view is attached, and before the view is
                    // told. firendUid is passed back unchanged alongside the room.
                    StatisticManager.getInstance().sendUmeng("follow_in_success", null);
                    getMvpView().requestRoomInfoSuccess(data, firendUid);
                }
            }
        });
    }

    /**
     * 请求青少年模式配置
     */
    public void requestYouthModelConfig() {
        ApiManage.getYouthModelConfig(new DataCallback<YouthModelBean>() {
            @Override
            public void onFail(int code, String error) {
                // Failure is only logged, and the view is not told.
                Logger.e("请求青少年模式配置接口失败 code="+code+"  error="+error);
            }

            @Override
            public void onSuccess(YouthModelBean data) {
                if (getMvpView() != null) {
                    getMvpView().requestYouthModelConfigSuccess(data);
                }

            }
        });
    }

    /**
     * 申请存储权限，获取后保存渠道数据
     */
    public void saveChannelData() {
        PermissionUtils permission = PermissionUtils.permission(new String[]{"STORAGE"});

        // The callback is attached before request() so that the permission result is handled.
        permission.callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onDenied() {
                LogUtils.d("存储权限已被拒绝");
            }

            @Override
            public void onGranted() {
                LogUtils.d("已获取存储权限");
                // The channel string is written only when the permission is granted. A denial just
                // logs, and no file is written.
                com.blankj.utilcode.util.FileIOUtils.writeFileFromString(AppPaths.channelFilePath, ChannelUtils.getChannel());
            }
        });
        permission.request();
    }


}
