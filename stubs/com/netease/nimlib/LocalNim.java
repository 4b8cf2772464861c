// Part of the NIM IM SDK stand-in: holds the in-process services of one application (a new
// application, as in a fresh start, gets fresh state) and runs callbacks on the main thread.
package com.netease.nimlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.uinfo.UserService;

public final class LocalNim {
    private static LocalNim current;

    final Context context;
    SDKOptions options;
    public final AuthImpl auth = new AuthImpl(this);
    final UserImpl user = new UserImpl(this);
    final MsgImpl msg = new MsgImpl(this);
    final ChatRoomImpl chatRoom = new ChatRoomImpl(this);

    private long lastTime;

    private LocalNim(Context context) {
        this.context = context;
    }

    public static synchronized LocalNim get() {
        if (current == null) current = new LocalNim(null);
        return current;
    }

    public static synchronized void init(Context context, LoginInfo info, SDKOptions options) {
        Context app = context.getApplicationContext();
        if (current == null || current.context != app) current = new LocalNim(app);
        current.options = options;
        if (info != null && info.getAccount() != null && info.getToken() != null) current.auth.login(info);
    }

    public Object service(Class<?> clazz) {
        if (clazz == AuthService.class || clazz == AuthServiceObserver.class) return auth;
        if (clazz == MsgService.class || clazz == MsgServiceObserve.class) return msg;
        if (clazz == ChatRoomService.class || clazz == ChatRoomServiceObserver.class) return chatRoom;
        if (clazz == UserService.class || clazz == FriendService.class) return user;
        return null;
    }

    /**
     * NIM's server API, as the app's backend calls it (the server stand-in, in this process): a chat room's admin set
     * or removed, which the room hears of as when a client marks it (no one to tell without the app in this process).
     */
    public static synchronized void markManager(String roomId, String account, boolean isAdd) {
        if (current != null) current.chatRoom.markChatRoomManager(isAdd, new MemberOption(roomId, account));
    }

    /** NIM's server API, as the app's backend calls it: an account's profile name and avatar registered or updated. */
    public static void updateUser(String account, String name, String avatar) {
        UserImpl.update(account, name, avatar);
    }

    /** Message time: the clock, but strictly increasing so history order is stable. */
    synchronized long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
