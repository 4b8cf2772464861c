/*
 * Chronometer tick handler that counts recording seconds in the activity's shared recordTime
 * field, shows them as 00:SS and stops the recorder once the count passes 10.
 */
package com.evdeza.papa.audio;

import android.widget.Chronometer;

class RecordTimerListener implements Chronometer.OnChronometerTickListener {
    final AudioRecordActivity activity;

    RecordTimerListener(AudioRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // -1 marks a fresh recording, so the first tick takes the chronometer base.
        if (activity.recordTime == -1) {
            activity.recordTime = chronometer.getBase();
        } else {
            activity.recordTime++;
        }
        // Recording stops once the time passes 10
        if (activity.recordTime > 10) {
            activity.audioRecorder.stopRecord(false);
            // Returning skips the text update, so at 11 the display stays at 00:10.
            return;
        }
        // 7 shows as 00:07 and 10 as 00:10.
        chronometer.setText(activity.recordTime < 10 ? "00:0" + activity.recordTime : "00:" + activity.recordTime);
    }
}
