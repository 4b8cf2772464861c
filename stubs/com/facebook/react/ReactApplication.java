// Stand-in for React Native's com.facebook.react.ReactApplication (an Application holding the host).
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
