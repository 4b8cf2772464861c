// Stand-in for React Native's com.facebook.react.uimanager.ViewManager: makes the native views a JS
// tag (getName) stands for, and sets their @ReactProp props.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;

public abstract class ViewManager<T extends View, C> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    /** Calls the setter whose @ReactProp has this name. */
    public void updateProperty(T view, String propName, Object value) {
        for (Method m : getClass().getMethods()) {
            ReactProp prop = m.getAnnotation(ReactProp.class);
            if (prop != null && prop.name().equals(propName)) {
                try {
                    m.invoke(this, view, value);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("cannot set " + propName, e);
                }
                return;
            }
        }
    }
}
