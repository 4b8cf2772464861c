/*
 * Keeps the set of blocked uids taken from the IM friend service and turns it into user profiles
 * or block changes. Every IM account goes through UidParser before it is stored, so lookups use
 * uids, while accountOf maps a uid back to the IM account that removal needs. addToBlacklist and
 * removeFromBlacklist wrap the IM futures in Singles that refresh the cached set before reporting
 * success. A refresh builds a new set and swaps it in, so the set is never edited in place.
 */
package com.evdeza.papa.ui.setting.blacklist.model;

import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.utils.net.RxHelper;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.UidParser;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Single;

/**
 * 个人黑名单（云信的黑名单）：拉黑的用户 uid 缓存在本地，用户资料从服务器取
 */
public class BlacklistManager {

    /**
     * Created on the first call to get.
     */
    private static BlacklistManager instance;

    /** 拉黑的用户 uid，首次使用时读取 */
    private Set<String> blackUids;

    private BlacklistManager() {
    }

    public static BlacklistManager get() {
        if (instance == null) {
            synchronized (BlacklistManager.class) {
                if (instance == null) {
                    instance = new BlacklistManager();
                }
            }
        }
        return instance;
    }

    /**
     * Same as get; both return the one shared instance.
     */
    public static BlacklistManager getInstance() {
        return get();
    }

    /**
     * 重新读取黑名单
     */
    public synchronized void refreshBlacklist() {
        Set<String> uids = new HashSet<>();
        // Two IM accounts that parse to the same uid end up as one entry.
        for (String account : NIMClient.getService(FriendService.class).getBlackList()) {
            uids.add(UidParser.parse(account));
        }
        blackUids = uids;
    }

    public synchronized boolean isInBlacklist(String uid) {
        // The first check loads the set, so callers need not refresh first; later checks use the
        // cached set until the next refresh.
        if (blackUids == null) {
            refreshBlacklist();
        }
        return blackUids.contains(uid);
    }

    /**
     * 当前登录用户 uid 的黑名单及其中每个人的资料（user/getUsers）
     */
    public Single<List<UserInfo>> getBlacklist(long uid) {
        // Refreshing first makes the list match the IM blacklist at call time; the set is then
        // copied into a list for the request.
        refreshBlacklist();
        List<String> uids = new ArrayList<>(blackUids);
        // An empty blacklist returns an empty list without a server call.
        if (uids.isEmpty()) {
            return Single.just(new ArrayList<>());
        }
        return ApiManage.getServiceInstance().getUsersInfo(uids).singleOrError().compose(RxHelper.singleMainResult());
    }

    /**
     * 黑名单里该用户 uid 的云信账号；不在黑名单时即 uid
     */
    public String accountOf(String uid) {
        // Scans the live IM list rather than the cached set, because the set holds only parsed
        // uids and no longer has the account.
        for (String account : NIMClient.getService(FriendService.class).getBlackList()) {
            if (UidParser.parse(account).equals(uid)) {
                return account;
            }
        }
        return uid;
    }

    /**
     * 把 targetUid 加入 uid（当前用户）的黑名单，成功时给出被拉黑的账号
     */
    public Single<String> addToBlacklist(long uid, long targetUid) {
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(targetUid);
        // Uses the cached user's IM account when known, else the uid as text; target 1001 with no
        // cached user blocks the account 1001.
        String account = userInfo != null && userInfo.getImUid() != null ? userInfo.getImUid() : String.valueOf(targetUid);
        return result(NIMClient.getService(FriendService.class).addToBlackList(account), account);
    }

    /**
     * 把账号移出黑名单，成功时给出该账号
     */
    public Single<String> removeFromBlacklist(String account) {
        return result(NIMClient.getService(FriendService.class).removeFromBlackList(account), account);
    }

    private Single<String> result(InvocationFuture<Void> future, String account) {
        // The future's callback drives the Single; success refreshes the cached set before
        // emitting, so subscribers already see the change.
        return Single.create(emitter -> future.setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                refreshBlacklist();
                emitter.onSuccess(account);
            }

            @Override
            public void onFailed(int code) {
                // A failure code becomes an Exception whose message is the code; tryOnError drops
                // the error if the subscriber is already gone.
                emitter.tryOnError(new Exception(String.valueOf(code)));
            }

            @Override
            public void onException(Throwable throwable) {
                emitter.tryOnError(throwable);
            }
        }));
    }
}
