package com.evdeza.xchat_core.websocket.bean.msg;


public class CheckBetsBean {
}
