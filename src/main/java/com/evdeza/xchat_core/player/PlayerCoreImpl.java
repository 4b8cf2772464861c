/*
 * Keeps the playback state, the current song and the volume in memory, and drives the RTC engine's
 * audio mixing to match. play is the only method that starts a file; playNext picks the next list
 * entry and goes through play. The room event subscription calls playNext when a song finishes and
 * stop on exit or kick-out. Every change of state is announced to IPlayerCoreClient listeners.
 */
package com.evdeza.xchat_core.player;

import android.text.TextUtils;

import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.manager.RtcEngineManager;
import com.evdeza.xchat_core.player.bean.LocalMusicInfo;
import com.evdeza.xchat_framework.coremanager.BaseCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 房间音乐播放：播放列表里的本地歌曲经声网混音播放；一首放完接着放下一首，退出或被踢出房间时停止
 */
public class PlayerCoreImpl extends BaseCore implements IPlayerCore {

    /**
     * These are the only values ever assigned to state and returned by getState.
     */
    public static final int STATE_STOP = 0;
    public static final int STATE_PLAY = 1;
    public static final int STATE_PAUSE = 2;

    /**
     * state and current change together: STATE_STOP goes with a null current, and the play and
     * pause states go with a non-null one.
     */
    private int state = STATE_STOP;
    private LocalMusicInfo current;
    /**
     * The volume is kept across songs and applied again whenever a song starts, so a seekVolume
     * made before playing still takes effect.
     */
    private int volume = 50;

    public PlayerCoreImpl() {
        IMNetEaseManager.get().getChatRoomEventObservable().subscribe(event -> {
            if (event == null) {
                return;
            }
            // A finished song advances playback only while state is STATE_PLAY. If the next song
            // cannot start (empty list, missing file or engine failure), playback is stopped so
            // that state does not stay at play with nothing mixing.
            if (event.getEvent() == RoomEvent.MUSIC_FINISHED && state == STATE_PLAY) {
                if (playNext() < 0) {
                    stop();
                }
            } else if (event.getEvent() == RoomEvent.ROOM_EXIT || event.getEvent() == RoomEvent.KICK_OUT_ROOM) {
                stop();
            }
        });
    }

    private IPlayerDbCore db() {
        return CoreManager.getCore(IPlayerDbCore.class);
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public LocalMusicInfo getCurrent() {
        return current;
    }

    @Override
    public List<LocalMusicInfo> getPlayerListMusicInfos() {
        // Copies the live query results into a plain list, so the membership callers see does not
        // change under them when the play list is edited later.
        return new ArrayList<>(db().queryPlayerListLocalMusicInfos());
    }

    @Override
    public void addMusicToPlayerList(LocalMusicInfo localMusicInfo) {
        db().addToPlayerList(localMusicInfo.getLocalId());
    }

    @Override
    public void deleteMusicFromPlayerList(LocalMusicInfo localMusicInfo) {
        db().deleteFromPlayerList(localMusicInfo.getLocalId());
        // Removing the current song stops playback and clears current; removing any other song
        // leaves playback alone. Songs are matched by localId, so the argument need not be the
        // same object.
        if (current != null && current.getLocalId() == localMusicInfo.getLocalId()) {
            stop();
        }
    }

    @Override
    public int play(LocalMusicInfo localMusicInfo) {
        // With a null argument: if nothing is current, playback starts through playNext; if
        // paused, the song resumes in place without restarting the file; if playing, the current
        // song restarts from the beginning.
        if (localMusicInfo == null) {
            if (current == null) {
                return playNext();
            }
            if (state == STATE_PAUSE) {
                RtcEngineManager.get().resumeAudioMixing();
                state = STATE_PLAY;
                notifyClients(IPlayerCoreClient.class, "onMusicPlaying", current);
                return 0;
            }
            localMusicInfo = current;
        }
        // The list check runs before the file check, so an empty list returns -3 even for a valid
        // song passed in directly. The song itself does not have to be in the list.
        if (getPlayerListMusicInfos().isEmpty()) {
            return -3;
        }
        String path = localMusicInfo.getLocalUri();
        // -1 is returned when there is no path or the file no longer exists; state and current
        // stay unchanged.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return -1;
        }
        // Any negative result from the engine is reported as -2 and, like the other failures,
        // leaves state and current as they were.
        int result = RtcEngineManager.get().startAudioMixing(path, false, 1);
        if (result < 0) {
            return -2;
        }
        // The volume is applied after mixing starts. current and state are set before listeners
        // are told, so a listener that reads getCurrent or getState sees the new song.
        RtcEngineManager.get().adjustAudioMixingVolume(volume);
        current = localMusicInfo;
        state = STATE_PLAY;
        notifyClients(IPlayerCoreClient.class, "onCurrentMusicUpdate", current);
        notifyClients(IPlayerCoreClient.class, "onMusicPlaying", current);
        return 0;
    }

    /**
     * The song after the current one in the play list, the first one after the last or when
     * nothing is current.
     */
    @Override
    public int playNext() {
        List<LocalMusicInfo> list = getPlayerListMusicInfos();
        if (list.isEmpty()) {
            return -3;
        }
        // Index 0 is used when nothing is current or when the current song is no longer in the
        // list.
        int index = 0;
        if (current != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getLocalId() == current.getLocalId()) {
                    // Wraps around: with 3 songs and current at i = 2, index becomes (2 + 1) % 3 =
                    // 0, the first song.
                    index = (i + 1) % list.size();
                    break;
                }
            }
        }
        return play(list.get(index));
    }

    @Override
    public void pause() {
        if (state == STATE_PLAY) {
            RtcEngineManager.get().pauseAudioMixing();
            state = STATE_PAUSE;
            notifyClients(IPlayerCoreClient.class, "onMusicPause", current);
        }
    }

    private void stop() {
        // When already stopped with nothing current, it returns without touching the engine or
        // notifying, so repeated room events produce a single onMusicStop.
        if (state == STATE_STOP && current == null) {
            return;
        }
        RtcEngineManager.get().stopAudioMixing();
        state = STATE_STOP;
        current = null;
        notifyClients(IPlayerCoreClient.class, "onMusicStop");
    }

    @Override
    public int getCurrentVolume() {
        return volume;
    }

    @Override
    public void seekVolume(int volume) {
        // The value is stored even when nothing is playing; no range is enforced here.
        this.volume = volume;
        RtcEngineManager.get().adjustAudioMixingVolume(volume);
    }
}
