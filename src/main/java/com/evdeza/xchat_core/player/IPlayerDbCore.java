/*
 * Storage contract for local music that returns Realm query results. It keeps a player list whose
 * entries are added, removed and looked up by localId.
 */
package com.evdeza.xchat_core.player;

import com.evdeza.xchat_core.player.bean.LocalMusicInfo;
import com.evdeza.xchat_framework.coremanager.IBaseCore;

import io.realm.RealmResults;

import java.util.List;

public interface IPlayerDbCore extends IBaseCore {

    void replaceAllLocalMusics(List<LocalMusicInfo> localMusicInfos);

    RealmResults<LocalMusicInfo> queryAllLocalMusicInfos();

    void addToPlayerList(long localId);

    RealmResults<LocalMusicInfo> queryPlayerListLocalMusicInfos();

    void deleteFromPlayerList(long localId);

    LocalMusicInfo requestLocalMusicInfoByLocalId(long localId);
}
