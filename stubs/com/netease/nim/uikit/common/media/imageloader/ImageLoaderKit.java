// Stand-in for NIM UIKit's com.netease.nim.uikit.common.media.imageloader.ImageLoaderKit: warms
// Glide's cache with the logged-in account's avatar.
package com.netease.nim.uikit.common.media.imageloader;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class ImageLoaderKit {
    private final Context context;

    public ImageLoaderKit(Context context) {
        this.context = context;
    }

    public void buildImageCache() {
        NimUserInfo self = NimUserInfoCache.getInstance().getUserInfo(NimUIKit.getAccount());
        if (self != null && !TextUtils.isEmpty(self.getAvatar())) {
            Glide.with(context).load(self.getAvatar()).preload();
        }
    }
}
