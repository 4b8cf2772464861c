/*
 * Configures React Native for this app: developer support is always off, the packages are the
 * autolinked list plus RNPackage, and the JavaScript entry module is "index".
 */
package com.bytedance.signal;

import android.app.Application;

import com.facebook.react.PackageList;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.evdeza.papa.reactnative.RNPackage;

import java.util.List;

class MainReactNativeHost extends ReactNativeHost {
    final MainApplication application;

    MainReactNativeHost(MainApplication application, Application hostApplication) {
        super(hostApplication);
        this.application = application;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        List<ReactPackage> packages = new PackageList(this).getPackages();

        // Added after the autolinked packages, to the list PackageList returns.
        packages.add(new RNPackage());

        return packages;
    }

    @Override
    protected String getJSMainModuleName() {
        return "index";
    }
}
