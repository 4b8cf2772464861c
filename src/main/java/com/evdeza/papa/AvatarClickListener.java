/*
 * Handles avatar taps in chat for the main activity: a tap on a message avatar opens that sender's
 * profile, and the other overload toggles a HallMsgDialog kept in the activity's hallClient field.
 * A tap on the signed-in user's own avatar does nothing, and long presses are ignored.
 */
package com.evdeza.papa;

import android.content.Context;

import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.evdeza.papa.hall.dialog.HallMsgDialog;
import com.evdeza.papa.ui.user.UserInfoByNewActivity;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.utils.EvnImUIdParseUtil;
import com.evdeza.xchat_framework.coremanager.CoreManager;

class AvatarClickListener implements SessionEventListener {
    final OriginalMainActivity activity;

    AvatarClickListener(OriginalMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAvatarLongClicked(Context context, IMMessage msg) {


    }

    @Override
    public void onAvatarClicked(final Context context, IMMessage msg) {
        // The sender uid is read from the message; when it equals the current uid the tap is
        // dropped, so this listener never opens the user's own profile.
        long uid = EvnImUIdParseUtil.getMessageMyPlatefromUidToLong(msg);
        if (uid == CoreManager.getCore(IAuthCore.class).getCurrentUid()) {
            return;
        }
        UserInfoByNewActivity.start(activity, uid);
    }

    @Override
    public void onAvatarClicked(Context context, String sessionText, long uId, float width, float height) {
        // A tap while the dialog is showing only closes it, and the next tap builds a fresh one.
        if (activity.hallClient != null && activity.hallClient.isShowing()) {
            activity.hallClient.dismiss();
            return;
        }
        if (CoreManager.getCore(IAuthCore.class).getCurrentUid() == uId) {
            return;
        }
        activity.hallClient = null;
        // The float sizes are truncated, so 120.7f becomes 120.
        activity.hallClient = new HallMsgDialog(context, (int) width, (int) height, uId, sessionText);
        activity.hallClient.show();
    }
}
