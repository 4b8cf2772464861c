package com.evdeza.xchat_core.im.custom.bean;


public class NobleAttachment extends CustomAttachment {
}
