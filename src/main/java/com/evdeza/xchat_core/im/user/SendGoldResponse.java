package com.evdeza.xchat_core.im.user;


public class SendGoldResponse {
}
