/*
 * setGifts replaces the list and runs turn at once. turn shows the current url and, while there is
 * more than one, moves the index and reposts itself every TURN_MS.
 */
package com.evdeza.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.evdeza.papa.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The hat gifts a mic user wears: one picture at a time, turning to the next every 2 seconds.
 */
public class HatImageView extends AppCompatImageView {
    private static final long TURN_MS = 2000;

    private final List<String> gifts = new ArrayList<>();
    private int current;
    /**
     * With three gifts, picture 0 shows at once, 1 after 2 s, 2 after 4 s, then 0 again. A single
     * gift shows once and the loop stops; an empty list shows nothing.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            showCurrent();
            if (gifts.size() > 1) {
                current = (current + 1) % gifts.size();
                postDelayed(this, TURN_MS);
            }
        }
    };

    public HatImageView(Context context) {
        this(context, null);
    }

    public HatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifts(List<String> urls) {
        gifts.clear();
        if (urls != null) gifts.addAll(urls);
        current = 0;
        // Removing any pending turn first keeps a single loop running however often setGifts is
        // called.
        removeCallbacks(turn);
        turn.run();
    }

    private void showCurrent() {
        if (!gifts.isEmpty()) {
            ImageLoader.loadOriginal(getContext(), gifts.get(current), this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop; it only starts again on the next setGifts call.
        removeCallbacks(turn);
    }
}
