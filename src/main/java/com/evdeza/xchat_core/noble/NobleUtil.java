/*
 * Turns a noble level into its title and badge address, and reads per-user decoration addresses
 * out of chat-room extension maps. The getResource and getLevel overloads all end in get. get
 * finds the account's inner map in a message's remote extension or a member's extension, then
 * returns the value under a key, or "" when anything along the way is missing. The load helpers
 * hand addresses to Glide, and getResourceType tells an SVGA animation from a plain image by the
 * file ending.
 */
package com.evdeza.xchat_core.noble;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evdeza.xchat_core.UriProvider;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.Map;

/**
 * 贵族资源: 爵位名、勋章，以及聊天室扩展字段里用户带的资源 (勋章、头饰、气泡、等级图标)。
 * 扩展字段按账号存放: {account: {"badge": url, "headwear": url, "bubble": url, "experUrl": url, "charmUrl": url}}
 */
public class NobleUtil {

    /**
     * Index 0 is level 1, so only levels 1 to 7 have a title.
     */
    private static final String[] NOBLE_NAMES = {"骑士", "男爵", "子爵", "伯爵", "侯爵", "公爵", "国王"};

    /**
     * 爵位名, 没有该爵位时为 ""
     */
    public static String getNobleName(int level) {
        // For example, level 3 reads index 2, while level 0 or 8 falls outside the array and
        // returns an empty string.
        return level > 0 && level <= NOBLE_NAMES.length ? NOBLE_NAMES[level - 1] : "";
    }

    /**
     * 爵位勋章图, level 0 没有勋章
     */
    public static String getBadgeByLevel(int level) {
        // For example, level 2 becomes the server URL followed by /noble/badge_2.png. Unlike
        // getNobleName there is no upper bound, so level 9 still gets an address.
        return level > 0 ? UriProvider.getServerUrl() + "/noble/badge_" + level + ".png" : "";
    }

    /**
     * 服务器只给了爵位时补上勋章
     */
    public static void setCompletedNobleInfo(UserInfo userInfo) {
        // The badge is filled in place, and only when missing, so a badge the server sent stays
        // untouched. A null user, or one without noble info, is ignored.
        NobleInfo nobleInfo = userInfo == null ? null : userInfo.getNobleInfo();
        if (nobleInfo != null && TextUtils.isEmpty(nobleInfo.getBadge())) {
            nobleInfo.setBadge(getBadgeByLevel(nobleInfo.getLevel()));
        }
    }

    public static String getResource(String key, ChatRoomMessage message) {
        // Looks up the sender's own entry in the message's extension. A null message throws.
        return getResource(key, message, message.getFromAccount());
    }

    public static String getResource(String key, ChatRoomMessage message, String account) {
        return get(message.getRemoteExtension(), account, key);
    }

    public static String getResource(String key, ChatRoomMember member) {
        return get(member.getExtension(), member.getAccount(), key);
    }

    /**
     * 等级图标, key 见 UserLevelResourceType
     */
    public static String getLevel(String key, ChatRoomMessage message) {
        return getResource(key, message);
    }

    public static String getLevel(String key, ChatRoomMember member) {
        return getResource(key, member);
    }

    private static String get(Map<String, Object> extension, String account, String key) {
        // The extension is keyed by account. A missing map or a null account gives no entry rather
        // than an error.
        Object user = extension == null || account == null ? null : extension.get(account);
        // Only a nested Map is searched. Any other value stored under the account, such as a
        // string, counts as missing.
        Object value = user instanceof Map ? ((Map) user).get(key) : null;
        // Values come back as text through toString, and every miss becomes "", so callers test
        // for empty rather than null.
        return value == null ? "" : value.toString();
    }

    /**
     * 2 图片, 4 svga 动画, 0 没有资源
     */
    public static int getResourceType(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        // The check ignores case, so "a.SVGA" is an animation. Any other non-empty address counts
        // as an image, whatever its ending.
        return url.toLowerCase().endsWith(".svga") ? 4 : 2;
    }

    /**
     * 资源都放在服务器上, 地址可以直接加载
     */
    public static String getLocalResourcePath(String resource) {
        return resource;
    }

    public static void loadResource(String url, ImageView imageView) {
        // The request is tied to the view's context and targets imageView directly.
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void loadResource(String url, ImageView imageView, int placeholder) {
        Glide.with(imageView.getContext()).load(url).placeholder(placeholder).into(imageView);
    }

    public static void loadHeadWear(String url, ImageView imageView) {
        loadResource(url, imageView);
    }

    /**
     * 气泡做文字背景
     */
    public static void loadResource(Context context, String url, TextView textView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A custom target is used because the drawable has to become the TextView's background,
        // and Glide's plain into(View) only accepts an ImageView.
        Glide.with(context).load(url).into(new CustomViewTarget<TextView, Drawable>(textView) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }

            // A failed load leaves the current background as it is.
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            // Nothing is removed when Glide clears the request, so the last bubble stays as the
            // background.
            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
