/*
 * Listener for player changes: a new current song, playing or paused with that song, and stop,
 * which carries no song because the current one is cleared.
 */
package com.evdeza.xchat_core.player;

import com.evdeza.xchat_core.player.bean.LocalMusicInfo;
import com.evdeza.xchat_framework.coremanager.ICoreClient;

public interface IPlayerCoreClient extends ICoreClient {

    void onCurrentMusicUpdate(LocalMusicInfo localMusicInfo);

    void onMusicPlaying(LocalMusicInfo localMusicInfo);

    void onMusicPause(LocalMusicInfo localMusicInfo);

    void onMusicStop();
}
