// Stand-in for React Native's com.facebook.react.ReactNativeHost: the app's React settings
// (packages, JS entry) and the ReactInstanceManager made from them.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            // getUseDeveloperSupport and getJSMainModuleName are never consulted here; React
            // Native builds the manager with both.
            reactInstanceManager = new ReactInstanceManager(application, getPackages());
        }
        return reactInstanceManager;
    }

    public boolean hasInstance() {
        return reactInstanceManager != null;
    }

    protected final Application getApplication() {
        return application;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    /** Name of the JS entry file in the bundle (the bundle is not part of this port). */
    protected String getJSMainModuleName() {
        return "index.android";
    }
}
