package com.evdeza.xchat_core.manager;


public class RoomEvent {
}
