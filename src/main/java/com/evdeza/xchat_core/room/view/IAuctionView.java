/*
 * Merges the follow callbacks of IFollowView into an MVP view and declares nothing of its own.
 */
package com.evdeza.xchat_core.room.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.follow.IFollowView;

public interface IAuctionView extends MvpView, IFollowView {
}
