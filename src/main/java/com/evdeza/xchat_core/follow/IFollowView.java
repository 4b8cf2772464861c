/*
 * Two callbacks, each reporting only whether the request succeeded, with no error detail.
 */
package com.evdeza.xchat_core.follow;

/**
 * Result of a follow or unfollow sent through FollowModel.
 */
public interface IFollowView {

    void onFollow(boolean isSuccess);

    void onUnFollow(boolean isSuccess);
}
