/*
 * Glide module that puts Glide's disk cache in a folder inside the app's cache directory, with
 * Glide's default size limit. applyOptions records the folder in a static field and installs
 * GlideDiskCacheFactory; createDiskCache reads that field, so it needs applyOptions to have run
 * first.
 */
package com.evdeza.papa.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

/**
 * The app's Glide options. Declared in the manifest as a GlideModule meta-data entry, which Glide reads
 * when it is first used: images are cached on disk in the app's cache directory.
 */
public class XchatGlideModule implements GlideModule {

    /**
     * Static so that createDiskCache can reach it without a module instance.
     */
    private static File cacheDir;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        cacheDir = new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
        builder.setDiskCache(new GlideDiskCacheFactory(this));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    }

    static DiskCache createDiskCache() {
        return DiskLruCacheWrapper.create(cacheDir, DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE);
    }
}
