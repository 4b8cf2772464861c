/*
 * Reads the egg_shake_frames typed array into an int array of drawable ids, in array order.
 * Entries that are not resource references come out as 0.
 */
package com.evdeza.papa.drawable.frame;

import android.content.Context;
import android.content.res.TypedArray;

import com.bytedance.signal.R;

/**
 * Loads the frames of the egg-shake animation, as drawable ids in the order of the
 * egg_shake_frames array.
 */
public class FrameLoader {

    public static int[] load(Context context) {
        TypedArray array = context.getResources().obtainTypedArray(R.array.egg_shake_frames);
        int[] frames = new int[array.length()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = array.getResourceId(i, 0);
        }
        // The TypedArray is recycled after all ids are copied, since none of its values may be
        // read after recycle.
        array.recycle();
        return frames;
    }
}
