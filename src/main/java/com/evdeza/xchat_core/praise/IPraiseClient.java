/*
 * Callback interface for like requests: liking a user, cancelling a like, checking whether a user
 * is liked and fetching all fans. Each request has a success method and a failure method carrying
 * an error string.
 */
package com.evdeza.xchat_core.praise;

import com.evdeza.xchat_framework.coremanager.ICoreClient;

/**
 * PraiseCoreImpl notifies these by name.
 */
public interface IPraiseClient extends ICoreClient {

    void onPraise(long uid);

    void onPraiseFaith(String error);

    void onCanceledPraise(long uid);

    void onCanceledPraiseFaith(String error);

    void onIsLiked(boolean praised, long uid);

    void onIsLikedFail(String error);

    /**
     * data is the raw data of the fans reply.
     */
    void onGetAllFans(Object data);

    void onGetAllFansFaith(String error);
}
