/*
 * Reacts to the lab's environment radio group. Choosing local only reveals the address panel and
 * stores nothing here. Any other choice maps the checked id to an index, writes it to preferences,
 * then re-reads Env, clears core info, rebuilds the network client on UriProvider.JAVA_WEB_URL and
 * resets the account, in that order.
 */
package com.evdeza.papa.ui.setting;

import android.view.View;
import android.widget.RadioGroup;

import com.bytedance.signal.R;
import com.evdeza.papa.application.XChatApplication;
import com.evdeza.xchat_core.CoreRegisterCenter;
import com.evdeza.xchat_core.Env;
import com.evdeza.xchat_core.UriProvider;
import com.evdeza.xchat_framework.util.config.BasicConfig;
import com.evdeza.xchat_framework.util.util.pref.SharedPrefUtils;

/**
 * Switches the server environment under "enviroment" (Env.UriSetting order: product 0, dev 1,
 * local 2, uat 3), then rebuilds the network and starts over signed out. Local waits for its
 * address and the confirm button.
 */
class EnvironmentCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final LabActivity activity;

    EnvironmentCheckedListener(LabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.local) {
            activity.localLayout.setVisibility(View.VISIBLE);
            return;
        }
        activity.localLayout.setVisibility(View.GONE);
        // The test id maps to 1 and uat to 3; product and any other id fall to 0.
        int index = checkedId == R.id.test ? 1 : checkedId == R.id.uat ? 3 : 0;
        SharedPrefUtils.getInstance(BasicConfig.INSTANCE.getAppContext()).putInt(Env.PREF_URI_SETTING, index);
        Env.instance().init();
        CoreRegisterCenter.clearCoreInfo();
        XChatApplication.initNetwork(BasicConfig.INSTANCE.getAppContext(), UriProvider.JAVA_WEB_URL);
        activity.resetAccount();
    }
}
