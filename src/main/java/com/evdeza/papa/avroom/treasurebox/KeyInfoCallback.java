/*
 * Receives a non-null KeyInfo once a key operation returns one.
 */
package com.evdeza.papa.avroom.treasurebox;

import androidx.annotation.NonNull;

import com.evdeza.xchat_core.room.bean.KeyInfo;

interface KeyInfoCallback {

    void onKeyInfo(@NonNull KeyInfo keyInfo);
}
