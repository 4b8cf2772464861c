package com.evdeza.xchat_core.player.bean;


public class LocalMusicInfo {
}
