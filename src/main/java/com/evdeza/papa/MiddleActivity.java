package com.evdeza.papa;

import android.net.Uri;
import android.os.Bundle;

import com.evdeza.papa.base.BaseActivity;
import com.evdeza.xchat_core.linked.ILinkedCore;
import com.evdeza.xchat_core.linked.LinkedInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

public class MiddleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Opens and then closes at once, showing no content.
        super.onCreate(savedInstanceState);

        Uri link = getIntent().getData();
        if (link != null) { // a room link (README); the screen the sign-in opens carries none
            CoreManager.getCore(ILinkedCore.class).setLinkedInfo(
                    new LinkedInfo(link.getQueryParameter("channel"), link.getQueryParameter("roomUid")));
        }
        finish();
    }

}
