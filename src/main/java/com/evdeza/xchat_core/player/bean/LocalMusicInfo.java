/*
 * Realm model for one local song, found in queries by localId, holding its display data, its file
 * path and the play list flag.
 */
package com.evdeza.xchat_core.player.bean;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * 本地音乐, 存在 Realm 里
 */
public class LocalMusicInfo extends RealmObject {
    /**
     * This is the match key used by the player and its database: songs are compared and looked up
     * by this value, not by object identity.
     */
    private long localId;
    private String songName;
    private long duration; // 毫秒
    private RealmList<String> artistNames;
    private String localUri; // 文件路径
    private boolean inPlayerList; // 是否在播放列表里

    public long getLocalId() {
        return localId;
    }

    public String getSongName() {
        return songName;
    }

    public long getDuration() {
        return duration;
    }

    public RealmList<String> getArtistNames() {
        return artistNames;
    }

    public String getLocalUri() {
        return localUri;
    }

    public boolean isInPlayerList() {
        return inPlayerList;
    }

    /**
     * The database calls this inside Realm transactions on managed objects, and before insert on
     * unmanaged ones to carry the flag over.
     */
    public void setInPlayerList(boolean inPlayerList) {
        this.inPlayerList = inPlayerList;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }
}
