/*
 * Loads pages of users the current user can send a decoration to, then pays for the decoration for
 * the chosen user. The three list methods differ only in the request they build. Each passes a
 * Single already mapped to List<UserInfo> to load, with a type code (0 fans, 1 followed, 2 search)
 * and whether a keyword was given. load echoes page, type and isSearch back to the view so it can
 * tell which list a result belongs to.
 */
package com.evdeza.xchat_core.market.presenter;

import android.text.TextUtils;

import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.market.bean.FansListInfo;
import com.evdeza.xchat_core.market.model.SearchModel;
import com.evdeza.xchat_core.market.model.ShoppingModel;
import com.evdeza.xchat_core.market.view.SearchFriendView;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.utils.net.RxHelper;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.reactivex.Single;

import java.util.List;

/**
 * 选择赠送装扮的好友: fans (type 0), followed users (type 1) or a user search (type 2), ten a
 * page; then the decoration is paid for the chosen user.
 */
public class SearchFriendPresent extends BaseMvpPresenter<SearchFriendView> {

    /**
     * Passed as text because every paging argument to the SearchModel calls here is a string, as
     * is the page number.
     */
    private static final String PAGE_SIZE = "10";

    private final SearchModel searchModel = new SearchModel();
    private final ShoppingModel shoppingModel = new ShoppingModel();

    /**
     * Read on every call, so each request uses whoever is logged in at the moment it is made.
     */
    private String uid() {
        return String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());
    }

    public void getFansList(int page, String keyword) {
        // Fans arrive wrapped in FansListInfo, so one extra map unwraps the list. An empty or null
        // keyword marks the result as a plain list rather than a search.
        load(searchModel.getFansList(uid(), keyword, PAGE_SIZE, String.valueOf(page))
                .compose(RxHelper.singleMainResult()).map(FansListInfo::getFansList), page, 0, !TextUtils.isEmpty(keyword));
    }

    public void getAttentionList(int page, String keyword) {
        load(searchModel.getAttentions(uid(), keyword, PAGE_SIZE, String.valueOf(page))
                .compose(RxHelper.singleMainResult()), page, 1, !TextUtils.isEmpty(keyword));
    }

    public void getTargetUserList(int page, String keyword) {
        // Always reported as a search, whatever the keyword.
        load(searchModel.searchUsers(uid(), keyword, PAGE_SIZE, String.valueOf(page))
                .compose(RxHelper.singleMainResult()), page, 2, true);
    }

    private void load(Single<List<UserInfo>> request, int page, int type, boolean isSearch) {
        request.compose(bindToLifecycle()).subscribe(list -> {
            // Replies that arrive after the view has gone are dropped here rather than delivered.
            if (getMvpView() != null) {
                getMvpView().getListSuccess(page, list, type, isSearch);
            }
        }, throwable -> {
            if (getMvpView() != null) {
                getMvpView().getListFail(type, isSearch);
            }
        });
    }

    /**
     * @param roomUid the room told about the gift, 0 for none
     * @param state   1 when sent from the hall room
     */
    public void sendDecoration(long decorationId, UserInfo targetUser, long roomUid, int state) {
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        // The logged-in user pays and targetUser receives. A null targetUser throws here, because
        // getUid is read before any request is made.
        shoppingModel.payForDecoration(uid, targetUser.getUid(), decorationId, roomUid, state).subscribe((result, throwable) -> {
            if (getMvpView() == null) {
                return;
            }
            // A failure carries the server's code and message. If no result arrived at all, the
            // code is -1 and the message comes from the throwable.
            if (result != null && result.isSuccess()) {
                getMvpView().sendDecorationSuccess(targetUser);
            } else {
                getMvpView().sendDecorationFail(result != null ? result.getCode() : -1,
                        result != null ? result.getMessage() : throwable.getMessage());
            }
        });
    }
}
