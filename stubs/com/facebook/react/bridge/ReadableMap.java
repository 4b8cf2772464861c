// Stand-in for React Native's com.facebook.react.bridge.ReadableMap (a JS object passed to Java).
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    HashMap<String, Object> toHashMap();
}
