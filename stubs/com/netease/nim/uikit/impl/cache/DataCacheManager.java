// Stand-in for NIM UIKit's com.netease.nim.uikit.impl.cache.DataCacheManager: (re)builds the
// UIKit's caches after IM login, off the main thread.
package com.netease.nim.uikit.impl.cache;

public class DataCacheManager {

    public static void buildDataCacheAsync() {
        new Thread(() -> {
            NimUserInfoCache.getInstance().clear();
            NimUserInfoCache.getInstance().buildCache();
        }, "DataCacheManager").start();
    }
}
