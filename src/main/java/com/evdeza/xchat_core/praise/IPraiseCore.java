/*
 * Declares the follow operations a core offers: follow, unfollow and remove a follow by user id,
 * page through fans, and check follow status.
 */
package com.evdeza.xchat_core.praise;

import com.evdeza.xchat_framework.coremanager.ICore;

public interface IPraiseCore extends ICore {

    /**
     * 关注用户
     */
    void praise(long likedUid);

    /**
     * 取消关注用户
     */
    void cancelPraise(long likeUid);

    void deleteLike(long likedUid);

    /**
     * 获取全部粉丝
     */
    void getAllFans(long uid, int pageSize, int pageNo);

    /**
     * 是否被关注
     */
    void isPraised(long uid, long isLikeUid);

}
