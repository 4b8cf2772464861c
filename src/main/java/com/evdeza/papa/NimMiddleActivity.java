/*
 * A pass-through screen opened from a messaging notification. It reads the serialized message list
 * from the intent and opens the room screen when the last message is a custom attachment of type 6
 * with a positive uid, then finishes itself.
 */
package com.evdeza.papa;

import android.os.Bundle;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.xchat_core.im.custom.bean.CustomAttachment;
import com.evdeza.xchat_core.im.custom.bean.OpenRoomNotiAttachment;

import java.util.ArrayList;

public class NimMiddleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //从云信点击过来的Intent
        if (getIntent() != null) {
            ArrayList arrayList = (ArrayList) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            if (arrayList != null && arrayList.size() > 0) {
                // Only the last element is examined; a null or empty list goes straight to finish.
                IMMessage imMessage = (IMMessage) arrayList.get(arrayList.size() - 1);
                if (imMessage.getMsgType() == MsgTypeEnum.custom) {
                    CustomAttachment customAttachment = (CustomAttachment) imMessage.getAttachment();
                    // A first value of 6 is the case this code treats as an
                    // OpenRoomNotiAttachment; other values open nothing.
                    if (customAttachment.getFirst() == 6) {
                        OpenRoomNotiAttachment attachmentSpecial = (OpenRoomNotiAttachment) customAttachment;
                        if (attachmentSpecial.getUid() > 0) {
                            AVRoomActivity.start(this, attachmentSpecial.getUid());
                        }
                    }
                }
            }
        }

        // Runs on every path, so this screen closes right after onCreate.
        finish();
    }

}
