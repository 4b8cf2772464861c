package com.evdeza.xchat_core.room.bean;


public class CharmValueByRoomListBean {
}
