// Stand-in for NIM UIKit's com.netease.nim.uikit.api.model.session.SessionEventListener (this
// customised UIKit adds the chat-room form with the sender's uid and where the tap was).
package com.netease.nim.uikit.api.model.session;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface SessionEventListener {
    void onAvatarClicked(Context context, IMMessage message);

    void onAvatarLongClicked(Context context, IMMessage message);

    void onAvatarClicked(Context context, String sessionText, long uid, float x, float y);
}
