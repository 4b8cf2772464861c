package com.evdeza.xchat_core.bean.attachmsg;

import com.evdeza.xchat_core.im.custom.bean.CustomAttachment;

public class RoomQueueMsgAttachment extends CustomAttachment {
}
