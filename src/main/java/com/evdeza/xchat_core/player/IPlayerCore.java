/*
 * Declares room music playback over a stored play list: reading the state, the current song and
 * the list, editing the list, playing, skipping, pausing and setting the volume. play and playNext
 * share result codes: 0 means a song was started or resumed, and a negative value means nothing
 * new is playing.
 */
package com.evdeza.xchat_core.player;

import com.evdeza.xchat_core.player.bean.LocalMusicInfo;
import com.evdeza.xchat_framework.coremanager.IBaseCore;

import java.util.List;

/**
 * 房间音乐播放。Changes of the playing song arrive through IPlayerCoreClient.
 */
public interface IPlayerCore extends IBaseCore {

    /**
     * 1 playing, 2 paused, other values stopped
     */
    int getState();

    LocalMusicInfo getCurrent();

    List<LocalMusicInfo> getPlayerListMusicInfos();

    void addMusicToPlayerList(LocalMusicInfo localMusicInfo);

    void deleteMusicFromPlayerList(LocalMusicInfo localMusicInfo);

    /**
     * Plays localMusicInfo, or resumes the current song when it is null. A negative result is a
     * failure (-3: empty play list).
     */
    int play(LocalMusicInfo localMusicInfo);

    int playNext();

    void pause();

    int getCurrentVolume();

    void seekVolume(int volume);
}
