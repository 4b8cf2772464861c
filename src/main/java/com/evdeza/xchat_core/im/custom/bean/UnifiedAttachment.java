package com.evdeza.xchat_core.im.custom.bean;


public class UnifiedAttachment extends CustomAttachment {
}
