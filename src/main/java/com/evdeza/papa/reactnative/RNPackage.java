/*
 * Registers the React Native bridge additions: one view manager and three native modules, each
 * reachable from JavaScript by the name its getName returns.
 */
package com.evdeza.papa.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class RNPackage implements ReactPackage {
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> viewManagers = new ArrayList<>();
        // RNImageView is the only view manager, exposed to JS under the name it returns.
        viewManagers.add(new RNImageView());
        return viewManagers;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The modules are registered as IntentModule, HTTPRequest and androidConstantsToExport,
        // taken from each module's getName.
        List<com.facebook.react.bridge.NativeModule> list = new ArrayList<>();
        list.add(new JsIntentModule(reactContext));
        list.add(new JsApiModule(reactContext));
        list.add(new RnConstantsToExport(reactContext));
        return list;
    }
}
