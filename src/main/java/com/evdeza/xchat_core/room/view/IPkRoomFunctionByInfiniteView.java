/*
 * Callbacks for the result of an infinite PK request. Success carries a message and failure
 * carries a code and a message.
 */
package com.evdeza.xchat_core.room.view;

import com.evdeza.papa.libcommon.base.MvpView;

public interface IPkRoomFunctionByInfiniteView extends MvpView {
    void infinitePkSuccess(String message);

    void infinitePkFaile(int code, String message);
}
