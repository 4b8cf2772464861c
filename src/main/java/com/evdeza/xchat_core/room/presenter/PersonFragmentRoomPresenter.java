/*
 * Forwards the shared mic, charm and box hooks to IPersonFragmentRoomView and adds the charm tab
 * query. Unlike the party room, avatar taps keep the base class's argument order and the owner
 * dialog receives from. The charm tab request reports only a boolean to the view.
 */
package com.evdeza.xchat_core.room.presenter;

import android.util.SparseArray;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.papa.libcommon.widget.ActionItem;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.bean.RoomMicInfo;
import com.evdeza.xchat_core.home.bean.BoxInfo;
import com.evdeza.xchat_core.room.bean.CharmValueBean;
import com.evdeza.xchat_core.room.bean.MicUserInfoBean;
import com.evdeza.xchat_core.room.bean.RequestCharmSwitch;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.view.IPersonFragmentRoomView;

import java.util.List;

/**
 * 个人房 房间页: mic seats, charm values and the charm tab.
 */
public class PersonFragmentRoomPresenter extends BaseRoomMicPresenter<IPersonFragmentRoomView> {

    /**
     * 魅力值开关: the charm tab shows while the room's charm value is open.
     */
    public void showCharmValueTab(long roomUid) {
        // Sent with the owner's uid and the current uid. A null reply counts as closed and passes
        // false, while a failure makes no view call, so the tab stays as it was.
        ApiManage.requestCharmInfo(roomUid, currentUid(), new DataCallback<CharmValueBean>() {
            @Override
            public void onSuccess(CharmValueBean data) {
                if (getMvpView() != null) {
                    getMvpView().showCharmValueTabSuccess(data != null && data.isOpen());
                }
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }

    @Override
    protected void onRoomInfo(IPersonFragmentRoomView view, RoomInfo roomInfo) {
        view.requestRoomInfoSuccess(roomInfo);
    }

    @Override
    protected void onBoxSwitchInfo(IPersonFragmentRoomView view, BoxInfo boxInfo) {
        view.requestBoxSwitchInfoSuccess(boxInfo);
    }

    @Override
    protected void onCharmValue(IPersonFragmentRoomView view) {
        view.requestCharmValueSuccess();
    }

    @Override
    protected void onClearCharm(IPersonFragmentRoomView view, RequestCharmSwitch bean, int code, String error) {
        // A null bean, including a success that returned no data, goes to the failure method with
        // the code from clearCharmValue, which is 0 in that case.
        if (bean != null) {
            view.clearCharmValueSuccess(bean);
        } else {
            view.clearCharmValueFaile(code, error);
        }
    }

    @Override
    protected void onMicChanged(IPersonFragmentRoomView view) {
        view.refreshMicPosition();
    }

    @Override
    protected void showAvatarDialog(IPersonFragmentRoomView view, List<ActionItem> items, String uid, int micPosition) {
        // The last value is avatarClick's from, passed under the name micPosition.
        view.showMicAvatarClickDialog(items, uid, micPosition);
    }

    @Override
    protected void showOwnerDialog(IPersonFragmentRoomView view, int from, RoomMicInfo roomMicInfo, int micPosition, long currentUid) {
        // from reaches this view's owner dialog, unlike the party room's.
        view.showOwnerClickDialog(from, roomMicInfo, micPosition, currentUid);
    }

    @Override
    protected SparseArray<ActionItem> avatarItems(IPersonFragmentRoomView view, int micPosition, MicUserInfoBean user, RoomInfo roomInfo) {
        // Returns the view's full item map; the base class picks and orders the entries by key.
        return view.getAvatarButtonItemList(micPosition, user, roomInfo);
    }
}
