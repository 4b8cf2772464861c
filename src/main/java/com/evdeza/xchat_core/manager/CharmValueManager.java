/*
 * Keeps the latest room charm list keyed by the uid converted to a string, so callers holding a
 * string uid can look up one user's entry. Each update replaces the whole map. Every access is
 * synchronized on the single instance.
 */
package com.evdeza.xchat_core.manager;

import com.evdeza.xchat_core.bean.response.RoomCharmResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房间麦上用户的魅力值（room/charmList 的结果），按用户 uid 存放
 */
public class CharmValueManager {

    private static CharmValueManager instance;

    private final Map<String, RoomCharmResponse> charmValues = new HashMap<>();

    private CharmValueManager() {
    }

    public static CharmValueManager getInstance() {
        if (instance == null) {
            synchronized (CharmValueManager.class) {
                if (instance == null) {
                    instance = new CharmValueManager();
                }
            }
        }
        return instance;
    }

    /**
     * 用房间最新的魅力值列表替换原有的
     */
    public synchronized void setCharmValue(List<RoomCharmResponse> list) {
        // Clearing first means users missing from the new list lose their old entry, and a null
        // list simply leaves the map empty.
        charmValues.clear();
        if (list != null) {
            for (RoomCharmResponse response : list) {
                // If the list holds the same uid twice, the later entry overwrites the earlier
                // one.
                charmValues.put(String.valueOf(response.uid), response);
            }
        }
    }

    /**
     * 没有该用户的魅力值时为 null
     */
    public synchronized RoomCharmResponse getCharmValue(String uid) {
        return charmValues.get(uid);
    }

    public synchronized void clearCharmValue() {
        charmValues.clear();
    }
}
