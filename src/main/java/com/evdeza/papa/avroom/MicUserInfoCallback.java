/*
 * Receives the mic user info for the account that a gift item targets.
 */
package com.evdeza.papa.avroom;

import com.evdeza.xchat_core.room.bean.MicUserInfoBean;

public interface MicUserInfoCallback {
    void onMicUserInfo(MicUserInfoBean micUserInfoBean);
}
