package com.evdeza.papa;

import android.net.Uri;
import android.os.Bundle;

import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.utils.ActivityStack;
import com.evdeza.xchat_core.linked.ILinkedCore;
import com.evdeza.xchat_core.linked.LinkedInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

public class MiddleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate puts this screen on the stack: no other screen of the app is open.
        boolean noScreenOpen = ActivityStack.getTopActivity() == null;
        // Opens and then closes at once, showing no content.
        super.onCreate(savedInstanceState);

        ILinkedCore linkedCore = CoreManager.getCore(ILinkedCore.class);
        Uri link = getIntent().getData();
        if (link == null) { // the screen each sign-in opens: a link kept until then is handed on
            linkedCore.handOnKeptLinkedInfo();
        } else { // a room link (README)
            LinkedInfo linkedInfo = new LinkedInfo(link.getQueryParameter("channel"), link.getQueryParameter("roomUid"));
            if (noScreenOpen) { // the app's start, as its icon would open it; the sign-in there hands the link on
                linkedCore.keepLinkedInfo(linkedInfo);
                startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
            } else {
                linkedCore.setLinkedInfo(linkedInfo);
            }
        }
        finish();
    }

}
