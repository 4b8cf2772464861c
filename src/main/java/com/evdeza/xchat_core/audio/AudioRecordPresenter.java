/*
 * MVP presenter for IAudioRecordView that builds its own AvRoomModel in the constructor and uses
 * it to leave the current room.
 */
package com.evdeza.xchat_core.audio;

import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.room.model.AvRoomModel;
import com.orhanobut.logger.Logger;

public class AudioRecordPresenter extends BaseMvpPresenter<IAudioRecordView> {

    private final AvRoomModel mAvRoomModel;

    public AudioRecordPresenter() {
        mAvRoomModel = new AvRoomModel();
    }


    /**
     * 退出房间
     */
    public void exitRoom() {
        Logger.t("AudioRecordPresenter").d("---AudioRecordPresenter退出房间--");
        // Passes null as exitRoom's only argument.
        mAvRoomModel.exitRoom(null);
    }


}
