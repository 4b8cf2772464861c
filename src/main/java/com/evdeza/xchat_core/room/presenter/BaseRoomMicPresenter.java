/*
 * Shared presenter logic for the room screens' mic seats, charm values, box switch and hats.
 * Requests go through ApiManage or HomePartyModel, and results are stored in shared
 * AvRoomDataManager, CharmValueManager or MicApiInfoManager state. Every view hook first checks
 * that a view is still attached, so a late reply is dropped silently. Mic changes all end in
 * MicCallback, which replaces the mic queue with the server's reply and switches the RTC role only
 * when the change targets the current user. roomUid() returning 0 stops mic requests outside a
 * room.
 */
package com.evdeza.xchat_core.room.presenter;

import android.util.SparseArray;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.papa.libcommon.widget.ActionItem;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.bean.RoomMicInfo;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.bean.response.GetMicsResponse;
import com.evdeza.xchat_core.bean.response.RoomCharmResponse;
import com.evdeza.xchat_core.home.bean.BoxInfo;
import com.evdeza.xchat_core.im.custom.bean.UpdateUserAttachment;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.CharmValueManager;
import com.evdeza.xchat_core.manager.MicApiInfoManager;
import com.evdeza.xchat_core.manager.MicUserManager;
import com.evdeza.xchat_core.manager.RtcEngineManager;
import com.evdeza.xchat_core.room.bean.MicUserInfoBean;
import com.evdeza.xchat_core.room.bean.RequestCharmSwitch;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.model.HomePartyModel;
import com.evdeza.xchat_core.user.bean.MicUserHatGiftBean;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.orhanobut.logger.Logger;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Mic seats, charm values, box switch and hats of the room fragments (party, personal and PK
 * room). The three room views have the same callbacks under different interfaces, so each
 * presenter passes them on through the hooks below.
 */
public abstract class BaseRoomMicPresenter<V extends MvpView> extends BaseMvpPresenter<V> {

    /**
     * setMicInfo: type "up" sets the state, "down" clears it; value names the state.
     */
    private static final int MIC_LOCK = 1;
    private static final int MIC_FORBID = 2;

    /**
     * Used only for the room info and box switch requests; every other request here goes straight
     * to ApiManage.
     */
    private final HomePartyModel mHomePartyModel = new HomePartyModel();

    protected abstract void onRoomInfo(V view, RoomInfo roomInfo);

    protected abstract void onBoxSwitchInfo(V view, BoxInfo boxInfo);

    protected abstract void onCharmValue(V view);

    protected abstract void onClearCharm(V view, RequestCharmSwitch bean, int code, String error);

    protected abstract void onMicChanged(V view);

    /** The last value is the tapped seat view's mode: MicroPersonalInfoDialog hides its buttons for the compact mode 4. */
    protected abstract void showAvatarDialog(V view, List<ActionItem> items, String uid, int from);

    protected abstract void showOwnerDialog(V view, int from, RoomMicInfo roomMicInfo, int micPosition, long currentUid);

    protected abstract SparseArray<ActionItem> avatarItems(V view, int micPosition, MicUserInfoBean user, RoomInfo roomInfo);

    /**
     * Read on every call rather than cached, so the uid always belongs to whoever is signed in at
     * that moment.
     */
    protected long currentUid() {
        return CoreManager.getCore(IAuthCore.class).getCurrentUid();
    }

    protected long roomUid() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // 0 means there is no current room. setMicState, upMicroPhone, downMicroPhone and
        // HomePartyPresenter.sendTextMsg return on it before sending anything.
        return roomInfo == null ? 0 : roomInfo.getUid();
    }

    public void requestRoomInfo(long roomUid) {
        mHomePartyModel.requestRoomInfo(roomUid, new DataCallback<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo data) {
                if (getMvpView() != null) {
                    onRoomInfo(getMvpView(), data);
                }
            }

            @Override
            public void onFail(int code, String error) {
                // A failure only reaches the log; the view is never told.
                Logger.e("requestRoomInfo fail: " + error);
            }
        });
    }

    public void requestBoxSwitchInfo(long roomUid) {
        // The pair holds either a result or a throwable. A throwable, a null result or a result
        // whose isSuccess() is false is ignored without notice.
        mHomePartyModel.requestBoxSwitchInfo(roomUid).compose(bindToLifecycle()).subscribe((result, throwable) -> {
            if (result != null && result.isSuccess() && getMvpView() != null) {
                onBoxSwitchInfo(getMvpView(), result.getData());
            }
        });
    }

    /**
     * 魅力值: the list replaces the cached values, then the seats show them.
     */
    public void requestRoomCharmValue(long roomUid) {
        ApiManage.roomCharmList(roomUid, currentUid(), new DataCallback<List<RoomCharmResponse>>() {
            @Override
            public void onSuccess(List<RoomCharmResponse> data) {
                // The cache is replaced before the view check, so it stays current even when no
                // view is attached.
                CharmValueManager.getInstance().setCharmValue(data);
                if (getMvpView() != null) {
                    onCharmValue(getMvpView());
                }
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }

    public void clearCharmValue(long roomUid, long roomId) {
        ApiManage.requestCharmSwitch(roomUid, currentUid(), roomId, new DataCallback<RequestCharmSwitch>() {
            @Override
            public void onSuccess(RequestCharmSwitch data) {
                if (getMvpView() != null) {
                    // Success passes the reply with code 0, and failure passes a null bean with
                    // the server's code. The subclasses choose the branch by bean == null, so a
                    // success that carries null data shows as a failure with code 0 and a null
                    // error.
                    onClearCharm(getMvpView(), data, 0, null);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    onClearCharm(getMvpView(), null, code, error);
                }
            }
        });
    }

    public void openMicroPhone(int micPosition) {
        // Opening the mic clears MIC_FORBID ("down") and closing sets it ("up"); lock and unlock
        // below do the same with MIC_LOCK.
        setMicState(micPosition, "down", MIC_FORBID);
    }

    public void closeMicroPhone(int micPosition) {
        setMicState(micPosition, "up", MIC_FORBID);
    }

    public void lockMicroPhone(int micPosition, long currentUid) {
        setMicState(micPosition, "up", MIC_LOCK);
    }

    public void unLockMicroPhone(int micPosition) {
        setMicState(micPosition, "down", MIC_LOCK);
    }

    private void setMicState(int micPosition, String type, int state) {
        if (roomUid() == 0) {
            return;
        }
        // There is no target uid, so MicCallback never touches the RTC role here. It only replaces
        // the queue with the reply and redraws the seats.
        ApiManage.micLockAndForbid(roomUid(), micPosition, type, state, new MicCallback(null, false));
    }

    /**
     * @param isInviteUpMic put on the mic by a manager: the mic stays closed (mIsNeedOpenMic was cleared)
     */
    public void upMicroPhone(int micPosition, String uid, boolean isInviteUpMic) {
        if (roomUid() == 0) {
            return;
        }
        // Parsed only after the room check. A non-numeric uid throws NumberFormatException here
        // and no request goes out.
        long targetUid = Long.parseLong(uid);
        // The current uid is the operator and targetUid is the user going up, so an invite and a
        // self up-mic differ only in these values. When targetUid is the current user, MicCallback
        // makes them a broadcaster.
        ApiManage.upMic(roomUid(), currentUid(), targetUid, micPosition, new MicCallback(targetUid, true));
    }

    /**
     * The owner takes the owner's seat on entering the room.
     */
    public void upMicroRoomOwner(int micPosition, long uid) {
        // Position -1 is the owner's seat, the same value microPhonePositionClick uses.
        upMicroPhone(micPosition, String.valueOf(uid), false);
    }

    /**
     * 抱人上麦
     */
    public void inviteMicroPhone(long uid, int micPosition) {
        upMicroPhone(micPosition, String.valueOf(uid), true);
    }

    /**
     * @param isKick taken off by a manager or on leaving, rather than by the user
     */
    public void downMicroPhone(long uid, int micPosition, boolean isKick) {
        if (roomUid() == 0) {
            return;
        }
        // If uid is the current user, MicCallback sets RTC back to audience after the reply;
        // otherwise only the queue is redrawn.
        ApiManage.downMic(roomUid(), currentUid(), uid, new MicCallback(uid, false));
    }

    /**
     * 点击麦上用户: the items the view offers are picked by who taps whom.
     */
    public void avatarClick(int micPosition, int from) {
        RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // The seat must exist in the queue, a room must be current and a view attached; otherwise
        // the tap does nothing.
        if (queueInfo == null || roomInfo == null || getMvpView() == null) {
            return;
        }
        MicUserInfoBean user = queueInfo.userInfoBean;
        if (user == null) {
            // An empty seat is handled as a tap on an empty position, with the same from value.
            microPhonePositionClick(micPosition, from);
            return;
        }
        SparseArray<ActionItem> items = avatarItems(getMvpView(), micPosition, user, roomInfo);
        // The view supplies every possible item keyed by number; a null map means no dialog is
        // shown.
        if (items == null) {
            return;
        }
        AvRoomDataManager manager = AvRoomDataManager.get();
        boolean self = String.valueOf(currentUid()).equals(user.userId);
        boolean targetAdmin = isManager(user.userId);
        // Manage rights never apply to oneself. The owner manages everyone else, while an admin
        // manages only targets that are neither owner nor in the manager list. Example: an admin
        // tapping the owner gets false, and an admin tapping a plain user gets true.
        boolean manage = !self && (manager.isRoomOwner()
                || (manager.isRoomAdmin() && !manager.isOwner(user.userId) && !targetAdmin));
        // Keys are added in display order and then filtered against the view's map, so a key the
        // map lacks is skipped. Example: the owner tapping another, muted admin builds 1, 15, 4,
        // 2, 8, 6, 11, while a plain user tapping someone else gets only 1, 15, 4.
        List<Integer> keys = new ArrayList<>();
        if (!self) {
            keys.add(1);
        }
        keys.add(15);
        keys.add(4);
        if (self) {
            keys.add(5);
        }
        if (manage) {
            keys.add(2);
            keys.add(8);
        }
        // This item appears for a manager acting on another user, and for the owner or an admin on
        // their own seat. It is 6 when the seat's mic is muted and 10 otherwise; a null
        // mRoomMicInfo counts as not muted.
        if (manage || (self && (manager.isRoomOwner() || manager.isRoomAdmin()))) {
            boolean mute = queueInfo.mRoomMicInfo != null && queueInfo.mRoomMicInfo.isMicMute();
            keys.add(mute ? 6 : 10);
        }
        // Only the owner tapping someone else gets one more key: 11 for a target in
        // mRoomManagerList, 7 otherwise.
        if (!self && manager.isRoomOwner()) {
            keys.add(targetAdmin ? 11 : 7);
        }
        List<ActionItem> list = new ArrayList<>();
        for (int key : keys) {
            if (items.get(key) != null) {
                list.add(items.get(key));
            }
        }
        // from is passed on unchanged as the dialog's last argument.
        showAvatarDialog(getMvpView(), list, user.userId, from);
    }

    /**
     * 点击空麦位: managers get the seat menu, the owner's seat takes only the owner, anyone else
     * goes up unless the seat is locked.
     */
    public void microPhonePositionClick(int micPosition, int from) {
        RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        // Unlike avatarClick, this also needs mRoomMicInfo, because the lock check and the owner
        // dialog depend on it.
        if (queueInfo == null || queueInfo.mRoomMicInfo == null || getMvpView() == null) {
            return;
        }
        AvRoomDataManager manager = AvRoomDataManager.get();
        // On the owner's seat only the room owner goes up; a tap by anyone else does nothing.
        if (micPosition == -1) {
            if (manager.isRoomOwner()) {
                upMicroRoomOwner(micPosition, currentUid());
            }
        } else if (manager.isRoomOwner() || manager.isRoomAdmin()) {
            // For every other position the owner and admins get the seat menu instead of going up
            // themselves.
            showOwnerDialog(getMvpView(), from, queueInfo.mRoomMicInfo, micPosition, currentUid());
        } else if (!queueInfo.mRoomMicInfo.isMicLock()) {
            upMicroPhone(micPosition, String.valueOf(currentUid()), false);
        }
    }

    /**
     * 点击被锁的麦位: only managers can open it.
     */
    public void lockMicroClick(int micPosition, int from) {
        RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        if (queueInfo == null || queueInfo.mRoomMicInfo == null || getMvpView() == null) {
            return;
        }
        // Anyone who is neither owner nor admin gets no response on a locked seat.
        if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
            showOwnerDialog(getMvpView(), from, queueInfo.mRoomMicInfo, micPosition, currentUid());
        }
    }

    public void updateMicUserInfo(UpdateUserAttachment attachment) {
        if (attachment == null || attachment.userInfo == null) {
            return;
        }
        // The shared queue's user data is updated before the seats redraw; a null attachment or
        // null userInfo leaves both as they were.
        MicUserManager.getInstance().updateQueueUserInfo(attachment.userInfo);
        if (getMvpView() != null) {
            onMicChanged(getMvpView());
        }
    }

    /**
     * 麦上用户的热度礼物帽子
     */
    public void refreshHatGiftInfo() {
        SparseArray<RoomQueueInfo> queue = AvRoomDataManager.get().mMicQueueMemberMap;
        List<String> uids = new ArrayList<>();
        // The SparseArray is walked by index because seat positions are its keys; empty seats are
        // skipped.
        for (int i = 0; i < queue.size(); i++) {
            if (queue.valueAt(i) != null && queue.valueAt(i).userInfoBean != null) {
                uids.add(queue.valueAt(i).userInfoBean.userId);
            }
        }
        // No request is made when no seat is occupied.
        if (uids.isEmpty()) {
            return;
        }
        ApiManage.getUserMicHatGift(uids, new DataCallback<List<MicUserHatGiftBean>>() {
            @Override
            public void onSuccess(List<MicUserHatGiftBean> data) {
                if (data == null) {
                    return;
                }
                for (MicUserHatGiftBean bean : data) {
                    // Entries are matched back by the string form of the uid. A user who has left
                    // the mic since the request finds no entry and is skipped, and seats missing
                    // from the reply keep their previous hatGiftList.
                    RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(bean.uid));
                    if (info != null) {
                        // This writes into the shared queue entry, so every reader of
                        // AvRoomDataManager sees the new hats.
                        info.hatGiftList = bean.hatGiftList;
                    }
                }
                if (getMvpView() != null) {
                    onMicChanged(getMvpView());
                }
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }

    private boolean isManager(String account) {
        // Checks only the cached mRoomManagerList, which this class never fills.
        for (ChatRoomMember member : AvRoomDataManager.get().mRoomManagerList) {
            if (account.equals(member.getAccount())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A mic change: the reply's seats replace the queue, and the current user's own seat switches
     * the RTC role.
     */
    private class MicCallback implements DataCallback<List<GetMicsResponse>> {
        /**
         * Null for lock and forbid changes, which never touch the RTC role; otherwise it is the
         * user who moved up or down.
         */
        private final Long targetUid;
        /**
         * True after an up-mic request; false after a down-mic or a seat-state change.
         */
        private final boolean up;

        MicCallback(Long targetUid, boolean up) {
            this.targetUid = targetUid;
            this.up = up;
        }

        @Override
        public void onSuccess(List<GetMicsResponse> data) {
            // targetUid is unboxed for the comparison. Only a change to the current user's own
            // seat switches the RTC role.
            if (targetUid != null && targetUid == currentUid()) {
                if (up) {
                    // On going up, the local mic stays muted unless mIsNeedOpenMic is set, and the
                    // role becomes broadcaster; on going down it drops back to audience.
                    RtcEngineManager.get().setMute(!AvRoomDataManager.get().mIsNeedOpenMic);
                    RtcEngineManager.get().setRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
                } else {
                    RtcEngineManager.get().setRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE);
                }
            }
            // The reply replaces the whole queue for every change, whoever it targets, before the
            // view redraws.
            MicApiInfoManager.getInstance().updateMicQueue(data);
            if (getMvpView() != null) {
                onMicChanged(getMvpView());
            }
        }

        @Override
        public void onFail(int code, String error) {
            // On failure nothing local changes: no role switch and no queue update.
            Logger.e("mic change fail: " + error);
        }
    }
}
