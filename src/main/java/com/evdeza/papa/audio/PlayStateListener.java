/*
 * Player callback that keeps the activity's try-listen button icon in step with playback events,
 * logging each event under the activity's tag.
 */
package com.evdeza.papa.audio;

import android.util.Log;

import com.bytedance.signal.R;
import com.netease.nimlib.sdk.media.player.OnPlayListener;

class PlayStateListener implements OnPlayListener {
    private static final String TAG = "AudioRecordActivity";

    final AudioRecordActivity activity;

    PlayStateListener(AudioRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared() {
        Log.d(TAG, "onPrepared");
        // onPrepared, onPlaying and onInterrupt all set the pause icon while playback is under
        // way.
        activity.tryListenView.setImageResource(R.drawable.icon_try_listen_pause);
    }

    @Override
    public void onCompletion() {
        Log.d(TAG, "onCompletion");
        // Completion and error both put back the plain try-listen icon.
        activity.tryListenView.setImageResource(R.drawable.icon_try_listen);
    }

    @Override
    public void onPlaying(long curPosition) {
        Log.d(TAG, "onPlaying :" + curPosition);
        // Each playing-position report sets the pause icon again.
        activity.tryListenView.setImageResource(R.drawable.icon_try_listen_pause);
    }

    @Override
    public void onInterrupt() {
        Log.d(TAG, "onInterrupt");
        activity.tryListenView.setImageResource(R.drawable.icon_try_listen_pause);
    }

    @Override
    public void onError(String error) {
        Log.d(TAG, "onError :" + error);
        activity.tryListenView.setImageResource(R.drawable.icon_try_listen);
    }
}
