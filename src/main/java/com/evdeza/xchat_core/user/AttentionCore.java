/*
 * Declares paged lookups of whom a user follows and who follows them; both answer with an RxJava
 * Single.
 */
package com.evdeza.xchat_core.user;

import com.evdeza.xchat_core.user.bean.AttentionInfo;
import com.evdeza.xchat_core.user.bean.FansListInfo;
import com.evdeza.xchat_framework.coremanager.IBaseCore;

import io.reactivex.Single;

import java.util.List;

/**
 * 关注与粉丝列表
 */
public interface AttentionCore extends IBaseCore {

    Single<List<AttentionInfo>> getAttentionList(long uid, int page, int pageSize);

    Single<FansListInfo> getFansList(long uid, int page, int pageSize);
}
