package com.evdeza.xchat_core.im.custom.bean;


public class NoticeAttachment extends CustomAttachment {
}
