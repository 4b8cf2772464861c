/*
 * Keeps the scanned local music library in Realm and marks the play list with a flag on each song
 * instead of a separate table. replaceAllLocalMusics replaces the library as a whole and carries
 * the flag over by localId. The add and delete methods only flip that flag, and the queries return
 * live Realm results.
 */
package com.evdeza.xchat_core.player;

import com.evdeza.xchat_core.player.bean.LocalMusicInfo;
import com.evdeza.xchat_core.realm.IRealmCore;
import com.evdeza.xchat_framework.coremanager.BaseCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

/**
 * 本地音乐库和播放列表，存在 Realm 里；播放列表是 inPlayerList 为 true 的歌
 */
public class PlayerDbCoreImpl extends BaseCore implements IPlayerDbCore {

    /**
     * One Realm instance is opened at construction and used for every query and transaction of
     * this core, so its results belong to the thread that created it.
     */
    private final Realm realm;

    public PlayerDbCoreImpl() {
        // RealmCoreImpl sets up the default configuration when it is created.
        CoreManager.getCore(IRealmCore.class);
        realm = Realm.getDefaultInstance();
    }

    /**
     * Songs that were in the play list stay there when they are found again.
     */
    @Override
    public void replaceAllLocalMusics(List<LocalMusicInfo> localMusicInfos) {
        realm.executeTransaction(r -> {
            for (LocalMusicInfo info : localMusicInfos) {
                // The stored copy is read before anything is deleted; without this read, the
                // delete that follows would lose the play list flag.
                LocalMusicInfo old = r.where(LocalMusicInfo.class).equalTo("localId", info.getLocalId()).findFirst();
                info.setInPlayerList(old != null && old.isInPlayerList());
            }
            // Deletes every stored song, so songs missing from the new list disappear, including
            // their play list entries.
            r.delete(LocalMusicInfo.class);
            r.insertOrUpdate(localMusicInfos);
        });
    }

    @Override
    public RealmResults<LocalMusicInfo> queryAllLocalMusicInfos() {
        return realm.where(LocalMusicInfo.class).findAll();
    }

    @Override
    public void addToPlayerList(long localId) {
        setInPlayerList(localId, true);
    }

    @Override
    public RealmResults<LocalMusicInfo> queryPlayerListLocalMusicInfos() {
        // These are live results: a later flag change shows up in them without running a new
        // query.
        return realm.where(LocalMusicInfo.class).equalTo("inPlayerList", true).findAll();
    }

    @Override
    public void deleteFromPlayerList(long localId) {
        setInPlayerList(localId, false);
    }

    @Override
    public LocalMusicInfo requestLocalMusicInfoByLocalId(long localId) {
        return realm.where(LocalMusicInfo.class).equalTo("localId", localId).findFirst();
    }

    private void setInPlayerList(long localId, boolean inPlayerList) {
        realm.executeTransaction(r -> {
            LocalMusicInfo info = r.where(LocalMusicInfo.class).equalTo("localId", localId).findFirst();
            // An unknown localId is ignored without an error.
            if (info != null) {
                info.setInPlayerList(inPlayerList);
            }
        });
    }
}
