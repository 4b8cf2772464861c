package com.evdeza.xchat_core.player;

import com.evdeza.xchat_core.player.bean.LocalMusicInfo;
import com.evdeza.xchat_framework.coremanager.IBaseCore;

import io.realm.L;

import java.util.List;

public interface IPlayerDbCore extends IBaseCore {

    void replaceAllLocalMusics(List<LocalMusicInfo> localMusicInfos);

    L<LocalMusicInfo> queryAllLocalMusicInfos();

    void addToPlayerList(long localId);

    L<LocalMusicInfo> queryPlayerListLocalMusicInfos();

    void deleteFromPlayerList(long localId);

    LocalMusicInfo requestLocalMusicInfoByLocalId(long localId);
}
