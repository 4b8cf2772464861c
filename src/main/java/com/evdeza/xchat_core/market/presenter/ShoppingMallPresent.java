/*
 * Drives the mall screen. It fetches the profile the mall is shown for, and buys, sends or puts on
 * decorations for the logged-in user, reporting each outcome on the matching ShoppingMallView
 * callback. Buying and sending both call payForDecoration with payer, receiver, decoration, room
 * and state. Buying names the current user as receiver, with room 0 and state 0. Every callback
 * first checks that a view is still attached.
 */
package com.evdeza.xchat_core.market.presenter;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.market.model.ShoppingModel;
import com.evdeza.xchat_core.market.view.ShoppingMallView;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

/**
 * 商城: the user the mall is opened for, buying for oneself, sending to that user and putting
 * a bought decoration on. A failed result passes the server's code on, so 403 (not enough gold)
 * reaches the view.
 */
public class ShoppingMallPresent extends BaseMvpPresenter<ShoppingMallView> {

    private final ShoppingModel model = new ShoppingModel();

    public void getUserInfo(long uid) {
        // The uid goes out as text. The callback hands the view either the profile or the server's
        // code and message.
        ApiManage.getUserInfo(uid + "", new DataCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                if (getMvpView() != null) {
                    getMvpView().requestUserInfoSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().showErrorInfo(code, error);
                }
            }
        });
    }

    public void buyDecoration(Decoration decoration) {
        // A null decoration returns without any view callback, so the view hears nothing.
        if (decoration == null) {
            return;
        }
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        // Payer and receiver are both the current uid. Room 0 tells no room, and state 0 is not
        // the hall-room value 1.
        model.payForDecoration(uid, uid, decoration.id, 0, 0).subscribe((result, throwable) -> {
            if (getMvpView() == null) {
                return;
            }
            if (result != null && result.isSuccess()) {
                getMvpView().buyDecorationSuccess(decoration);
            } else {
                // With no result, the code falls back to -1 and the message to the throwable's.
                getMvpView().buyDecorationFailed(result != null ? result.getCode() : -1,
                        result != null ? result.getMessage() : throwable.getMessage());
            }
        });
    }

    /**
     * @param roomUid the room told about the gift, 0 for none
     * @param state   1 when sent from the hall room
     */
    public void sendDecoration(long decorationId, UserInfo targetUser, long roomUid, int state) {
        // Unlike SearchFriendPresent, a null target returns quietly with no view callback.
        if (targetUser == null) {
            return;
        }
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        model.payForDecoration(uid, targetUser.getUid(), decorationId, roomUid, state).subscribe((result, throwable) -> {
            if (getMvpView() == null) {
                return;
            }
            if (result != null && result.isSuccess()) {
                getMvpView().sendDecorationSuccess(targetUser);
            } else {
                getMvpView().sendDecorationFailed(result != null ? result.getCode() : -1,
                        result != null ? result.getMessage() : throwable.getMessage());
            }
        });
    }

    public void useDecoration(long decorationId) {
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        model.useDecoration(uid, decorationId).subscribe((result, throwable) -> {
            if (getMvpView() == null) {
                return;
            }
            if (result != null && result.isSuccess()) {
                // On success the server's updated UserInfo goes to the view with state 0, which
                // MyDecorationsView documents as put on.
                getMvpView().changeDecorationStateSuccess(result.getData(), 0);
            } else {
                // This failure path passes only a message, never a code.
                getMvpView().changeDecorationStateFailed(result != null ? result.getMessage() : throwable.getMessage());
            }
        });
    }
}
