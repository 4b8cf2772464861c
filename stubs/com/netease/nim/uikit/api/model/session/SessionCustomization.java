// Stand-in for NIM UIKit's com.netease.nim.uikit.api.model.session.SessionCustomization: the
// actions under a P2P chat's input and the buttons on its toolbar.
package com.netease.nim.uikit.api.model.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionCustomization implements Serializable {
    public ArrayList<BaseAction> actions;
    public boolean withSticker;
    public ArrayList<OptionsButton> buttons;

    public abstract static class OptionsButton implements Serializable {
        public int iconId;

        public abstract void onClick(Context context, View view, String sessionId);
    }

    /** Results of activities the session screen started; nothing to do by default. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
