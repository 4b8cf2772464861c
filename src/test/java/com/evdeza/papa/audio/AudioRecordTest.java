/*
 * Robolectric test of the voice-introduction recorder. It signs up and signs in a fresh account,
 * grants the microphone permission, opens AudioRecordActivity from a bare activity, and clicks the
 * record button twice, two seconds apart. Because no microphone data arrives under the test, it
 * expects the recording-failed toast, the record-again button text, and a save that is refused
 * while the screen stays open.
 */
package com.evdeza.papa.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.R;
import com.evdeza.papa.ui.setting.SettingTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J57: recording a voice introduction (record, stop, save). */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    /**
     * The record button starts and stops the microphone; here (no microphone data under the test) the
     * recording is reported as failed and there is nothing to save.
     */
    @Test
    public void aRecordingWithoutMicrophoneDataIsRefusedAndNothingIsSaved() throws Exception {
        SettingTest.signUp("13977700031");
        SettingTest.signIn("13977700031", "123456");
        // A bare Activity is the caller for start, and the recorder is taken from AppRun.next.
        Activity from = AppRun.launch(Activity.class, new Intent());
        // The permission is granted on the application before the recorder opens, so the record
        // click is not met by a permission request.
        shadowOf(from.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioRecordActivity.start(from);
        AudioRecordActivity record = (AudioRecordActivity) AppRun.next(from);
        record.findViewById(R.id.tv_record).performClick();
        AppRun.idle();
        assertTrue(AppRun.texts(record).contains("停止录制"));
        // Two seconds of looper time pass between starting and stopping the recording.
        AppRun.idleFor(2000);
        record.findViewById(R.id.tv_record).performClick();
        AppRun.idle();
        assertTrue(AppRun.texts(record).contains("重新录制"));
        assertEquals("录音失败，请检查麦克风权限", ShadowToast.getTextOfLatestToast());
        // Nothing was recorded, so save shows a toast asking the user to record first, and the
        // screen stays open.
        record.findViewById(R.id.tv_save).performClick();
        assertEquals("请先录制声音", ShadowToast.getTextOfLatestToast());
        assertFalse(record.isFinishing());
    }
}
