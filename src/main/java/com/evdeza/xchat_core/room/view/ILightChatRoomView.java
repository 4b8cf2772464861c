/*
 * Callbacks for kicking a user off the mic and for the result of a praise aimed at a uid.
 */
package com.evdeza.xchat_core.room.view;

import com.evdeza.papa.libcommon.base.MvpView;

public interface ILightChatRoomView extends MvpView {

    void kickDownMicroPhoneSuccess();

    void praiseSuccess(int praiseNum,long uid);

    void praiseFail(int code, long uid);
}
