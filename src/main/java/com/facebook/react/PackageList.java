/*
 * Supplies React Native's package list. Both constructors only store their argument, and
 * getPackages returns a fresh list on each call.
 */
package com.facebook.react;

import android.app.Application;

import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * What React Native's autolinking generates: the packages of the app's linked npm modules. This
 * app links none, so the list holds only React Native's own MainReactPackage.
 */
public class PackageList {
    private Application application;
    private ReactNativeHost reactNativeHost;

    public PackageList(ReactNativeHost reactNativeHost) {
        this.reactNativeHost = reactNativeHost;
    }

    public PackageList(Application application) {
        this.reactNativeHost = null;
        this.application = application;
    }

    public ArrayList<ReactPackage> getPackages() {
        // A new ArrayList wraps the fixed-size Arrays.asList, so callers may add packages of their
        // own.
        return new ArrayList<>(Arrays.<ReactPackage>asList(
                new MainReactPackage()
        ));
    }
}
