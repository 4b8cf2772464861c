/*
 * Forwards the user picked from a mic seat to the person room fragment, which opens the gift
 * dialog for that user.
 */
package com.evdeza.papa.avroom.fragment;

import com.evdeza.papa.avroom.MicUserInfoCallback;
import com.evdeza.xchat_core.room.bean.MicUserInfoBean;

class PersonRoomMicListener implements MicUserInfoCallback {
    final PersonRoomFragment fragment;

    PersonRoomMicListener(PersonRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMicUserInfo(MicUserInfoBean micUserInfoBean) {
        fragment.showGiftDialog(micUserInfoBean);
    }
}
