/*
 * Passes server answers and BaseRoomMicPresenter hooks on to an IPkFragmentRoomView. The three
 * request methods each start one ApiManage call keyed by the room uid. When a call returns, they
 * call the view only if getMvpView() is not null at that moment, so an answer that arrives with no
 * view is dropped. The overridden hooks receive a view from the base class and forward straight to
 * the matching view method, returning its value where one is needed. The class keeps no fields, so
 * each call depends only on its arguments and the current view.
 */
package com.evdeza.xchat_core.room.presenter;

import android.util.SparseArray;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.papa.libcommon.widget.ActionItem;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.bean.RoomMicInfo;
import com.evdeza.xchat_core.home.bean.BoxInfo;
import com.evdeza.xchat_core.room.bean.CharmValueBean;
import com.evdeza.xchat_core.room.bean.FindPkRankingListBean;
import com.evdeza.xchat_core.room.bean.FindPkSwitchBean;
import com.evdeza.xchat_core.room.bean.MicUserInfoBean;
import com.evdeza.xchat_core.room.bean.RequestCharmSwitch;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.view.IPkFragmentRoomView;

import java.util.List;

/**
 * PK房 房间页: mic seats, charm values, the PK switch and the PK scores.
 */
public class PkFragmentRoomPresenter extends BaseRoomMicPresenter<IPkFragmentRoomView> {

    /**
     * 魅力值开关: the charm tab shows while the room's charm value is open.
     */
    public void showCharmValueTab(long roomUid) {
        // The viewer's uid from currentUid() is sent along with the room uid.
        ApiManage.requestCharmInfo(roomUid, currentUid(), new DataCallback<CharmValueBean>() {
            @Override
            public void onSuccess(CharmValueBean data) {
                if (getMvpView() != null) {
                    // A null body counts as closed, so the tab is hidden rather than the answer
                    // being treated as an error.
                    getMvpView().showCharmValueTabSuccess(data != null && data.isOpen());
                }
            }

            // A failure leaves the tab as it was; the view gets no call at all.
            @Override
            public void onFail(int code, String error) {
            }
        });
    }

    public void requestFindPkSwitch(long roomUid) {
        ApiManage.findPkSwitch(roomUid, new DataCallback<FindPkSwitchBean>() {
            @Override
            public void onSuccess(FindPkSwitchBean data) {
                if (getMvpView() != null) {
                    // data is passed on unchecked, so the view must cope with a null body.
                    getMvpView().requestFindPkSwitchSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().requestFindPkSwitchFaile(code, error);
                }
            }
        });
    }

    /**
     * PK 数据: the two teams' scores and top senders.
     */
    public void requestPkRoomTopInfo(long roomUid) {
        ApiManage.requestPkRoomTop(roomUid, new DataCallback<FindPkRankingListBean>() {
            @Override
            public void onSuccess(FindPkRankingListBean data) {
                if (getMvpView() != null) {
                    getMvpView().requestPkRoomTopInfoSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().requestPkRoomTopInfoFaile(code, error);
                }
            }
        });
    }

    @Override
    protected void onRoomInfo(IPkFragmentRoomView view, RoomInfo roomInfo) {
        view.requestRoomInfoSuccess(roomInfo);
    }

    @Override
    protected void onBoxSwitchInfo(IPkFragmentRoomView view, BoxInfo boxInfo) {
        view.requestBoxSwitchInfoSuccess(boxInfo);
    }

    @Override
    protected void onCharmValue(IPkFragmentRoomView view) {
        view.requestCharmValueSuccess();
    }

    @Override
    protected void onClearCharm(IPkFragmentRoomView view, RequestCharmSwitch bean, int code, String error) {
        // The base class signals the outcome through bean. Non-null means the charm was cleared,
        // and then code and error are ignored; null sends code and error to the failure method.
        if (bean != null) {
            view.clearCharmValueSuccess(bean);
        } else {
            view.clearCharmValueFaile(code, error);
        }
    }

    @Override
    protected void onMicChanged(IPkFragmentRoomView view) {
        view.refreshMicPosition();
    }

    @Override
    protected void showAvatarDialog(IPkFragmentRoomView view, List<ActionItem> items, String uid, int micPosition) {
        view.showMicAvatarClickDialog(items, uid, micPosition);
    }

    @Override
    protected void showOwnerDialog(IPkFragmentRoomView view, int from, RoomMicInfo roomMicInfo, int micPosition, long currentUid) {
        view.showOwnerClickDialog(from, roomMicInfo, micPosition, currentUid);
    }

    @Override
    protected SparseArray<ActionItem> avatarItems(IPkFragmentRoomView view, int micPosition, MicUserInfoBean user, RoomInfo roomInfo) {
        // The view, not the presenter, decides which actions the avatar menu offers for this seat,
        // user and room.
        return view.getAvatarButtonItemList(micPosition, user, roomInfo);
    }
}
