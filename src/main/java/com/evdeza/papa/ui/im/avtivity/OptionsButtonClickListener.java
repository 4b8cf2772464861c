/*
 * Adapts a SessionCustomization options button to a plain click listener for the chat screen.
 */
package com.evdeza.papa.ui.im.avtivity;

import android.view.View;

import com.netease.nim.uikit.api.model.session.SessionCustomization;

/**
 * A toolbar button of the session customisation, handed the chat's account.
 */
class OptionsButtonClickListener implements View.OnClickListener {
    final BaseMessageActivity activity;
    final SessionCustomization.OptionsButton optionsButton;

    OptionsButtonClickListener(BaseMessageActivity activity, SessionCustomization.OptionsButton optionsButton) {
        this.activity = activity;
        this.optionsButton = optionsButton;
    }

    @Override
    public void onClick(View v) {
        // activity.account is read at click time, so the button gets the account the chat holds
        // then.
        optionsButton.onClick(activity, v, activity.account);
    }
}
