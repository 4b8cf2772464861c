package com.evdeza.xchat_core.room.queue.bean;


public class MicMemberInfo {
}
