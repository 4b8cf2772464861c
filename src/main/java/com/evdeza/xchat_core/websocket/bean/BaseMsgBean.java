package com.evdeza.xchat_core.websocket.bean;


public class BaseMsgBean {
}
