/*
 * A static entry point for Glide requests: with passes the context straight to Glide.with, whose
 * RequestManager follows that context's lifecycle.
 */
package com.netease.nim.uikit.support.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The entry that Glide's annotation processor generates next to the UIKit's AppGlideModule. Request options
 * are set on the RequestBuilder that the returned RequestManager hands out.
 */
public final class GlideApp {

    /**
     * The class is used only through its static method.
     */
    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
