/*
 * A React activity delegate that supplies the launch options Bundle given to the root JS component
 * as initial properties. It builds a fresh Bundle holding one "entrance" string on each call.
 */
package com.evdeza.papa.reactnative;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

class RNActivityDelegate extends ReactActivityDelegate {

    final RNBaseActivity activity;

    RNActivityDelegate(RNBaseActivity activity, ReactActivity reactActivity, String str) {
        super(reactActivity, str);
        this.activity = activity;
    }

    @Override
    protected Bundle getLaunchOptions() {
        Bundle bundle = new Bundle();
        bundle.putString("entrance", "下小雨");
        return bundle;
    }
}
