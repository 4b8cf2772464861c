/*
 * Glide disk cache factory that ignores its stored module and builds each cache through the static
 * XchatGlideModule.createDiskCache.
 */
package com.evdeza.papa.base;

import com.bumptech.glide.load.engine.cache.DiskCache;

class GlideDiskCacheFactory implements DiskCache.Factory {

    final XchatGlideModule module;

    GlideDiskCacheFactory(XchatGlideModule module) {
        this.module = module;
    }

    @Override
    public DiskCache build() {
        return XchatGlideModule.createDiskCache();
    }
}
