package com.evdeza.xchat_core.im.custom.bean;


public class MicPositionChangeAttachment extends CustomAttachment {
}
