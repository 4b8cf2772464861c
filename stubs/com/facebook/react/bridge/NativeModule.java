// Stand-in for React Native's com.facebook.react.bridge.NativeModule (a Java module JS can call).
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
