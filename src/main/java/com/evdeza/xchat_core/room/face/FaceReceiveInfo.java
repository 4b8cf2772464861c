package com.evdeza.xchat_core.room.face;


public class FaceReceiveInfo {
}
