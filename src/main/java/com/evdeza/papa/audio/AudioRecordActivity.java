/*
 * Records a short voice clip, plays it back on request and saves it to the logged-in profile. Taps
 * go through onClick: the record button starts or stops the AudioRecorder, and its callbacks run
 * the on-screen timer and keep the finished file and its length. The listen button plays that
 * file, and save uploads it before requesting a profile update. The page closes only when the user
 * core answers through onRequestUserInfoUpdate, which also dismisses the progress dialog opened by
 * saveVoice.
 */
package com.evdeza.papa.audio;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.xchat_core.audio.AudioRecordPresenter;
import com.evdeza.xchat_core.audio.IAudioRecordView;
import com.evdeza.xchat_core.file.IFileCore;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.user.IUserClient;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 录制声音介绍: record up to 10 seconds, listen to it, then save it as the user's voice
 * (userVoice, voiceDura). The microphone is taken by the room, so recording inside a room first
 * offers to leave it.
 */
@PresenterBinding(AudioRecordPresenter.class)
public class AudioRecordActivity extends BaseMvpActivity<IAudioRecordView, AudioRecordPresenter>
        implements IAudioRecordView, IAudioRecordCallback, View.OnClickListener {

    ImageView tryListenView;
    /**
     * Reset to -1 in onRecordStart and not otherwise read in this class.
     */
    long recordTime = -1;
    AudioRecorder audioRecorder;
    private Chronometer recordTimer;
    private TextView recordView;
    private AudioPlayer audioPlayer;
    /**
     * Null until a recording succeeds. Playback and saving both refuse to run while it is null.
     */
    private File audioFile;
    /**
     * Length in whole seconds, set together with audioFile and saved as voiceDura.
     */
    private int audioDuration;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AudioRecordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_record);
        initTitleBar("声音介绍");
        tryListenView = findViewById(R.id.iv_try_listen);
        recordTimer = findViewById(R.id.record_time);
        recordView = findViewById(R.id.tv_record);
        recordTimer.setOnChronometerTickListener(new RecordTimerListener(this));
        recordView.setOnClickListener(this);
        tryListenView.setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        // AAC format, a 10-second cap and this activity as callback. Reaching the cap arrives at
        // onRecordReachedMaxTime.
        audioRecorder = new AudioRecorder(this, RecordType.AAC, 10, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_record:
                // One button toggles: a recording in progress is stopped here.
                if (audioRecorder.isRecording()) {
                    audioRecorder.stopRecord(false);
                } else if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                    getDialogManager().showOkCancelDialog("录音需要先退出房间，是否退出？", true, new ExitRoomListener(this));
                } else {
                    // Recording starts only through the permission check's callback.
                    checkPermission(() -> audioRecorder.startRecord(), R.string.ask_again, Manifest.permission.RECORD_AUDIO);
                }
                break;
            case R.id.iv_try_listen:
                if (audioFile == null) {
                    toast("请先录制声音");
                } else if (audioPlayer != null && audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                } else {
                    // The player is created once and reused; later taps only reset its source.
                    if (audioPlayer == null) {
                        audioPlayer = new AudioPlayer(this, audioFile.getPath(), new PlayStateListener(this));
                    }
                    // The source is set again on every play, so the newest recording plays even
                    // after re-recording with an existing player.
                    audioPlayer.setDataSource(audioFile.getPath());
                    audioPlayer.start(AudioManager.STREAM_MUSIC);
                }
                break;
            case R.id.tv_save:
                saveVoice();
                break;
            default:
                break;
        }
    }

    private void saveVoice() {
        if (audioFile == null) {
            toast("请先录制声音");
            return;
        }
        // Without a cached logged-in user nothing happens, not even a toast.
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (userInfo == null) {
            return;
        }
        // Stays open through both the upload and the profile update. It is dismissed on upload
        // failure below, or by onRequestUserInfoUpdate or onRequestUserInfoUpdateError.
        getDialogManager().showProgressDialog(this, "请稍后");
        // Results are moved to the main thread because both handlers touch dialogs and toasts.
        CoreManager.getCore(IFileCore.class).uploadFile(audioFile.getPath())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(url -> {
                    // Only the voice fields of the cached user object are changed before that
                    // whole object is passed for update.
                    userInfo.setUserVoice(url);
                    userInfo.setVoiceDura(audioDuration);
                    CoreManager.getCore(IUserCore.class).requestUpdateUserInfo(userInfo);
                }, throwable -> {
                    getDialogManager().dismissDialog();
                    toast("上传失败");
                });
    }

    private void stopTimer() {
        recordTimer.stop();
        // The label switches to re-record after success, failure or cancel alike.
        recordView.setText("重新录制");
    }

    @Override
    public void onRecordReady() {
        // Playback is stopped just before recording, so the two never run together.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
    }

    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        // RecordTimerListener counts from the base on the first tick, so 0 starts at 00:00.
        recordTime = -1;
        recordTimer.setBase(0);
        recordTimer.start();
        recordView.setText("停止录制");
    }

    /**
     * Example: 2500 ms gives 2 seconds and 400 ms is raised to 1, so a saved clip never has length
     * 0.
     */
    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        stopTimer();
        this.audioFile = audioFile;
        // Whole seconds, at least one.
        audioDuration = Math.max(1, (int) (audioLength / 1000));
    }

    @Override
    public void onRecordFail() {
        stopTimer();
        toast("录音失败，请检查麦克风权限");
    }

    @Override
    public void onRecordCancel() {
        stopTimer();
    }

    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        // Stops at the cap the same way a manual tap on the record button does.
        audioRecorder.stopRecord(false);
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onRequestUserInfoUpdate(UserInfo userInfo) {
        // Ends the save flow started in saveVoice by closing the progress dialog and then the
        // page.
        getDialogManager().dismissDialog();
        toast("保存成功");
        finish();
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onRequestUserInfoUpdateError(String error) {
        getDialogManager().dismissDialog();
        // The page stays open so the user can try to save again.
        toast(error);
    }

    @Override
    protected void onDestroy() {
        // Releases the recorder and stops any playback and the timer before the base class tears
        // down.
        audioRecorder.destroyAudioRecorder();
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        recordTimer.stop();
        super.onDestroy();
    }
}
