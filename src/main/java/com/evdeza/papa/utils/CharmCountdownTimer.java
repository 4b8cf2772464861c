/*
 * One Runnable on the main-thread Handler drives both modes. Each run reports the current seconds,
 * then steps them by one up or down and reposts itself a second later. The mode comes from
 * whichever listener setter was called last, so it must be chosen before start. seconds is kept
 * across cancel, so a later start resumes from where it stopped.
 */
package com.evdeza.papa.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/**
 * 秒级计时器，每秒把时间（mm:ss，满一小时为HH:mm:ss）交给监听。
 * setListener/setOnCountdownListener：从给定秒数倒数到0，到0时finished为true并停止；
 * setOnFinishListener（魅力值开关）：从给定的已开启秒数往上计时，直到cancel。
 */
public class CharmCountdownTimer {

    public interface CountdownListener {
        void onSwitchOn(String time, boolean opened);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long seconds;
    private boolean countUp;
    private boolean running;
    private CountdownListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Only counting down can finish, and 0 itself is reported with finished true; e.g.
            // starting from 2 gives 00:02, 00:01, then 00:00 finished.
            boolean finished = !countUp && seconds <= 0;
            if (listener != null) {
                // Negative seconds, as from a negative start value, are shown as 00:00.
                listener.onSwitchOn(format(Math.max(seconds, 0)), finished);
            }
            if (finished) {
                running = false;
                return;
            }
            seconds += countUp ? 1 : -1;
            handler.postDelayed(this, 1000);
        }
    };

    public CharmCountdownTimer(long seconds) {
        this.seconds = seconds;
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
        this.countUp = false;
    }

    public void setOnCountdownListener(CountdownListener listener) {
        setListener(listener);
    }

    public void setOnFinishListener(CountdownListener listener) {
        this.listener = listener;
        this.countUp = true;
    }

    /**
     * The first value is reported at once, then one per second.
     */
    public void start() {
        // A second start while running is ignored, so only one tick chain is ever queued.
        if (running) {
            return;
        }
        running = true;
        handler.post(tick);
    }

    public void cancel() {
        running = false;
        // Removing the pending tick stops the chain, and the listener stays set.
        handler.removeCallbacks(tick);
    }

    /**
     * For example, 3725 s gives 01:02:05 and 125 s gives 02:05.
     */
    private static String format(long total) {
        long hours = total / 3600;
        long minutes = total % 3600 / 60;
        long secs = total % 60;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs)
                : String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
