/*
 * Presenter for the room-settings screen. Each public method sends one asynchronous request
 * through the shared RoomSettingModel and passes the outcome to the attached IRoomSettingView as a
 * success or failure call. The signed-in account's uid and ticket are read from the auth core on
 * every call and are not stored. Every result handler first checks that a view is still attached,
 * so a result that arrives after the view has gone is discarded.
 */
package com.evdeza.xchat_core.room.presenter;

import android.text.TextUtils;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.OldHttpObserver;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.bean.response.RequestError;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.home.bean.TabInfo;
import com.evdeza.xchat_core.room.bean.CharmValueBean;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.model.RoomSettingModel;
import com.evdeza.xchat_core.room.view.IRoomSettingView;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.reactivex.functions.BiConsumer;

import java.util.List;

public class RoomSettingPresenter extends BaseMvpPresenter<IRoomSettingView> {

    /**
     * The one model instance that every request method in this presenter goes through.
     */
    private final RoomSettingModel model;

    public RoomSettingPresenter() {
        model = new RoomSettingModel();
    }

    /**
     * Saves room settings as the signed-in user. A null or empty title is replaced by the cached
     * nickname plus a fixed suffix, so nick "Amy" becomes "Amy" followed by that suffix. If no
     * cached profile exists, the empty title is sent unchanged.
     */
    public void updateRoomInfo(String title, String imgUrl, String notice, String tags,
                               int type, boolean isPermitRoom, int roomMode, String roomPwd) {
        long currentUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();

        if (TextUtils.isEmpty(title)) {
            UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(currentUid);
            if (userInfo != null) {
                title = userInfo.getNick() + "的房间";
            }
        }
        model.updateRoomInfo(title, imgUrl, notice, tags, type, currentUid, isPermitRoom,
                roomMode, roomPwd).subscribe(new BiConsumer<RoomInfo, Throwable>() {
            @Override
            public void accept(RoomInfo roomInfo, Throwable throwable) throws Exception {
                IRoomSettingView roomSettingView = getMvpView();
                // The view may have detached while the request was running, so the result is
                // dropped.
                if (roomSettingView == null) {
                    return;
                }
                // A non-null throwable marks failure and only its message reaches the view.
                // Otherwise the returned RoomInfo is passed on as success.
                if (throwable != null) {
                    roomSettingView.updateRoomInfoFail(throwable.getMessage());
                } else {
                    roomSettingView.updateRoomInfoSuccess(roomInfo);
                }
            }
        });
    }

    //上传封面
    public void updateCoverUrl(long roomUid, String coverUrl) {
        // On success the view receives the response's message string, not a data payload. On
        // failure it receives RequestError's error text.
        model.updateRoomCover(roomUid, coverUrl).subscribe(new OldHttpObserver<ServiceResult<String>>() {
            @Override
            public void onFail(RequestError requestError) {
                if (getMvpView() != null) {
                    getMvpView().updateRoomCoverFail(requestError.getErrorStr());
                }
            }

            @Override
            public void onSuccess(ServiceResult<String> result) {
                if (getMvpView() != null) {
                    getMvpView().updateRoomCoverSuccess(result.getMessage());
                }
            }
        });
    }

    /**
     * Fetches every tag using the current auth ticket. The view gets either the list or the error
     * message.
     */
    public void requestTagAll() {
        model.requestTagAll(CoreManager.getCore(IAuthCore.class).getTicket())
                .subscribe(new BiConsumer<List<TabInfo>, Throwable>() {
                    @Override
                    public void accept(List<TabInfo> tabInfoList, Throwable throwable) throws Exception {
                        IRoomSettingView settingView = getMvpView();
                        if (settingView == null) {
                            return;
                        }
                        if (throwable != null) {
                            settingView.onResultRequestTagAllFail(throwable.getMessage());
                        } else {
                            settingView.onResultRequestTagAllSuccess(tabInfoList);
                        }
                    }
                });
    }

    /**
     * Follows the same flow as updateRoomInfo, but for the room identified by uid, and also sends
     * the caller's uid and auth ticket. Only the exact empty string triggers the nickname default
     * here, so a null title is passed through unchanged.
     */
    public void updateByAdmin(long uid, String title, String imgUrl, String notice, String tags,
                              int type, boolean isPermitRoom, int roomMode, String roomPwd) {
        long currentUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();

        if ("".equals(title)) {
            UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(currentUid);
            if (userInfo != null) {
                title = userInfo.getNick() + "的房间";
            }
        }
        model.updateByAdmin(uid, title, imgUrl, notice, tags, type, currentUid,
                CoreManager.getCore(IAuthCore.class).getTicket(), isPermitRoom,roomMode,roomPwd)
                .subscribe(new BiConsumer<RoomInfo, Throwable>() {
            @Override
            public void accept(RoomInfo roomInfo, Throwable throwable) throws Exception {
                IRoomSettingView roomSettingView = getMvpView();
                if (roomSettingView == null) {
                    return;
                }
                if (throwable != null) {
                    roomSettingView.updateRoomInfoFail(throwable.getMessage());
                } else {
                    roomSettingView.updateRoomInfoSuccess(roomInfo);
                }
            }
        });
    }

    /**
     * Asks for charm data of uid within roomUid. On failure only the error text reaches the view
     * and the numeric code is dropped.
     */
    public void requestCharmInfo(long roomUid, long uid) {
        model.requestCharmInfo(roomUid, uid, new DataCallback<CharmValueBean>() {
            @Override
            public void onSuccess(CharmValueBean data) {
                if(getMvpView() != null) {
                    getMvpView().requestCharmInfoSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if(getMvpView() != null) {
                    getMvpView().requestCharmInfoFailed(error);
                }
            }
        });
    }

    public void requestRoomInfo(long roomUid) {
        // roomUid is sent as its decimal string, so 1024 becomes "1024".
        model.requestRoomInfoFromService(roomUid + "", new DataCallback<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo data) {
                if (getMvpView() != null) {
                    getMvpView().reQuestRoomInfo(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }

}
