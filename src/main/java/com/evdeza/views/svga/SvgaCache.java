/*
 * Process-wide singleton that hands out one SVGAParser and keeps parsed SVGA entities in memory,
 * keyed by URL. loadSvga and loadSvgaCached look up entityCache or recentCache. On a hit they call
 * the callback's onComplete, on a miss its onCacheMiss, and the fetch is left to the callback.
 * download separately stores the raw file under the app cache directory on a background thread and
 * reports its file: URL on the main thread.
 */
package com.evdeza.views.svga;

import android.os.Handler;
import android.os.Looper;

import com.evdeza.papa.utils.ActivityStack;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.WeakHashMap;

/**
 * Svga 解析缓存封装
 */
public class SvgaCache {

    private static SvgaCache instance;

    private SVGAParser parser;

    /**
     * Looked up by loadSvgaCached. Entries sit in a WeakHashMap, so the map itself does not keep
     * its keys alive.
     */
    private WeakHashMap<String, SVGAVideoEntity> recentCache;

    /**
     * Filled by putEntity after a download and read by loadSvga.
     */
    private WeakHashMap<String, SVGAVideoEntity> entityCache;

    private SvgaCache() {
        recentCache = new WeakHashMap<>(5);
        entityCache = new WeakHashMap<>(9);
    }

    public static SvgaCache getInstance() {
        if (instance == null) {
            synchronized (SvgaCache.class) {
                if (instance == null) {
                    instance = new SvgaCache();
                }
            }
        }
        return instance;
    }

    /**
     * 获取近期被使用的 SVGA 文件实体。
     */
    private SVGAVideoEntity getRecent(String url) {
        return recentCache.get(url);
    }

    public void loadSvga(String url, SvgaCallback callback) {
        SVGAVideoEntity entity = getEntity(url);
        // A hit calls onComplete synchronously on the caller's thread.
        if (entity != null) {
            callback.onComplete(entity);
        } else {
            callback.onCacheMiss(url);
        }
    }

    /**
     * 取得 SVGA Parser
     */
    public SVGAParser getParser() {
        // Created lazily on first use with the context from ActivityStack, then reused.
        if (parser == null) {
            parser = new SVGAParser(ActivityStack.getContext());
        }
        return parser;
    }

    public SVGAVideoEntity getEntity(String url) {
        return entityCache.get(url);
    }

    public void putEntity(String url, SVGAVideoEntity entity) {
        entityCache.put(url, entity);
    }

    /**
     * 加载最近使用的SVGA缓存。
     */
    public void loadSvgaCached(String url, SvgaCallback callback) {
        SVGAVideoEntity entity = getRecent(url);
        if (entity != null) {
            Logger.e("card svga used cache");
            callback.onComplete(entity);
        } else {
            callback.onCacheMiss(url);
        }
    }

    public interface SvgaCacheTaskFinishListener {
        /**
         * @param path the cached file as a file: URL
         */
        void onFileDownloadFinish(String path);
    }

    /**
     * Keeps the file in the cache directory (fetched once per url) and reports it on the main
     * thread. A failed download reports nothing.
     */
    public void download(String url, SvgaCacheTaskFinishListener listener) {
        // The file name is the URL's hashCode, so the same URL maps to the same file and is
        // fetched only while that file does not exist.
        File file = new File(new File(ActivityStack.getContext().getCacheDir(), "svga"), String.valueOf(url.hashCode()));
        new Thread(() -> {
            if (!file.exists()) {
                // Bytes go to a .part file that is renamed on success, so the exists check never
                // sees a half-written download.
                File part = new File(file.getPath() + ".part");
                file.getParentFile().mkdirs();
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    Logger.e("svga download failed: " + url);
                    part.delete();
                    return;
                }
                part.renameTo(file);
            }
            new Handler(Looper.getMainLooper()).post(() -> listener.onFileDownloadFinish(file.toURI().toString()));
        }).start();
    }
}
