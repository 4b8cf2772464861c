/*
 * Serves the profile page: checking whether the current user follows a target, loading the
 * target's user info and current room, and changing the follow status. Each method sends one
 * request and forwards the outcome to IMineFragmentView. Failures go to showErrorInfo with the
 * server's code and message. User ids travel as strings, and the current uid is converted by
 * concatenating it with an empty string.
 */
package com.evdeza.xchat_core.home.presenter;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.home.view.IMineFragmentView;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

public class MinePresenter extends BaseMvpPresenter<IMineFragmentView> {
    /**
     * Values for the followStatus argument of updateFollowStatus. The chosen value is echoed to
     * the view on success.
     */
    public static final String FOLLOW_STATUS_FOLLOW ="1";
    public static final String FOLLOW_STATUS_UNFOLLOW ="2";

    public void getIsfollow(String targetUid){
        // Sends the current uid first and the target uid second, and the Boolean answer is
        // forwarded as is.
        ApiManage.isFollow(CoreManager.getCore(IAuthCore.class).getCurrentUid() + "", targetUid, new DataCallback<Boolean>() {
            @Override
            public void onFail(int code, String error) {
                if(mMvpView!= null) {
                    mMvpView.showErrorInfo(code,error);
                }
            }

            @Override
            public void onSuccess(Boolean isFollow) {
                if(mMvpView!= null) {
                    mMvpView.requestIsFollowSuccess(isFollow);
                }
            }
        });

    }

    public void getUserInfo(String uid){
        ApiManage.getUserInfo(uid, new DataCallback<UserInfo>() {
            @Override
            public void onFail(int code, String error) {
                if(mMvpView!= null) {
                    mMvpView.showErrorInfo(code,error);
                }
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                if(mMvpView!= null) {
                    mMvpView.requestUserInfoSuccess(userInfo);
                }
            }
        });
    }

    public void updateFollowStatus(String mTargetUid, String followStatus) {
        // Sends the current uid, the target and the requested status, in that order.
        ApiManage.updateFollowStatus(CoreManager.getCore(IAuthCore.class).getCurrentUid() + "",mTargetUid,followStatus, new DataCallback<String>() {
            @Override
            public void onFail(int code, String error) {
                if(mMvpView!= null) {
                    mMvpView.showErrorInfo(code,error);
                }
            }

            @Override
            public void onSuccess(String data) {
                if(mMvpView!= null) {
                    // The view receives the status the caller asked for, not a value read back
                    // from the server, whose reply is only a string.
                    mMvpView.requestUpdateFollowStatusSuccess(followStatus);
                }
            }
        });

    }

    public void getUserInRoom(long mTagetUid) {
        // The long target uid is converted to a string for the request, and the room found is
        // passed to requestUserPlayingRoonSuccess.
        ApiManage.getUserRoomGet(mTagetUid + "", new DataCallback<RoomInfo>() {
            @Override
            public void onFail(int code, String error) {
                if(mMvpView!= null) {
                    mMvpView.showErrorInfo(code,error);
                }
            }

            @Override
            public void onSuccess(RoomInfo data) {
                if (getMvpView() != null) {
                    getMvpView().requestUserPlayingRoonSuccess(data);
                }
            }
        });
    }
}
