// Stand-in for TakePhoto 4.x (com.jph.takephoto:takephoto_library, jcenter only, not served here): model.TContextWrap, the activity that takes the picture.
package com.jph.takephoto.model;

import android.app.Activity;

/**
 * Holds only an activity; TakePhoto's also accepts a Fragment.
 */
public class TContextWrap {
    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
