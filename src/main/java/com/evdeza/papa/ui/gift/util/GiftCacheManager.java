/*
 * One lazily created instance whose release empties Glide's memory cache for the given context.
 */
package com.evdeza.papa.ui.gift.util;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * 礼物图片与动画的缓存，内存紧张或界面不可见时释放
 */
public class GiftCacheManager {

    private static GiftCacheManager instance;

    private GiftCacheManager() {
    }

    public static GiftCacheManager getInstance() {
        // The second check under the lock keeps two first callers from both creating an instance.
        if (instance == null) {
            synchronized (GiftCacheManager.class) {
                if (instance == null) {
                    instance = new GiftCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 释放内存中的礼物图片缓存（磁盘缓存保留），须在主线程调用
     */
    public void release(Context context) {
        Glide.get(context).clearMemory();
    }
}
