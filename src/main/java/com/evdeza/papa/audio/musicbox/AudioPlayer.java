/*
 * A floating music-box control that shows a popup with play/pause, next, playlist and volume
 * controls and keeps them in step with the shared IPlayerCore. Construction registers the view
 * with CoreManager, builds the popup and fills it from the core's current track and state. The
 * four player callbacks all call refreshMusicInfo, which sets the song name, the play/pause icon
 * and the spin of an outside anchor view. setRotateView must be called to show the popup and give
 * the spin a target, and release to unregister and stop the spin.
 */
package com.evdeza.papa.audio.musicbox;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.evdeza.papa.audio.activity.AddMusicListActivity;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.xchat_core.player.IPlayerCore;
import com.evdeza.xchat_core.player.IPlayerCoreClient;
import com.evdeza.xchat_core.player.bean.LocalMusicInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.zyyoona7.lib.EasyPopup;

import java.util.List;

public class AudioPlayer extends FrameLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    private EasyPopup popupWindow;
    private ImageView playPauseView;
    private SeekBar volumeSeekBar;
    private ImageView playNextView;
    private ImageView moreView;
    private View rotateView;
    private TextView musicNameView;
    private String imageBg;

    public AudioPlayer(Context context) {
        super(context);
        init();
    }

    /**
     * Do initialization.
     */
    private void init() {
        // Registration comes first so player events reach the annotated callbacks below;
        // refreshMusicInfo must follow initPopup because it writes into the popup's views.
        CoreManager.addClient(this);
        initPopup();
        refreshMusicInfo();
    }

    /**
     * Init popupWindow.
     */
    private void initPopup() {
        // The fields stay unset until createPopup has built the content; the child views are
        // looked up only after that.
        EasyPopup popupWindow = new EasyPopup(getContext());
        popupWindow.setContentView(R.layout.popup_music_box);
        popupWindow.setFocusAndOutsideEnable(true);
        popupWindow.setAnimationStyle(R.style.anim_right_scale);
        popupWindow.createPopup();

        this.popupWindow = popupWindow;

        moreView = (ImageView) popupWindow.getView(R.id.music_list_more);
        playPauseView = (ImageView) popupWindow.getView(R.id.music_play_pause);
        volumeSeekBar = (SeekBar) popupWindow.getView(R.id.voice_seek);
        musicNameView = (TextView) popupWindow.getView(R.id.music_name);
        playNextView = (ImageView) popupWindow.getView(R.id.music_play_next);

        // Progress values go to and come from the core unscaled, so the seek bar and the core
        // volume share this 0 to 100 range.
        volumeSeekBar.setMax(100);
        // Set before the listener is attached, so this first fill does not echo back to the core
        // through onProgressChanged.
        volumeSeekBar.setProgress(CoreManager.getCore(IPlayerCore.class).getCurrentVolume());

        playNextView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        volumeSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Start rotate animation.
     */
    private void startRotateAnimation() {
        Animation rotate = AnimationUtils.loadAnimation(getContext(),
                R.anim.rotate_quick_anim);
        LinearInterpolator lir = new LinearInterpolator();
        rotate.setInterpolator(lir);
        // rotateView is null until setRotateView runs, so spinning before that does nothing.
        if (null != rotateView) rotateView.startAnimation(rotate);
    }

    /**
     * Stop rotate animation.
     */
    private void stopRotateAnimation() {
        if (null != rotateView) rotateView.clearAnimation();
    }

    /**
     * Refresh music info.
     */
    private void refreshMusicInfo() {
        // The state is read again on each refresh. For example, state 1 shows icon_music_play and
        // spins the anchor, while state 2 or any other value shows icon_music_pause and stops it.
        LocalMusicInfo currMusicInfo = CoreManager.getCore(IPlayerCore.class).getCurrent();
        if (null != currMusicInfo) {
            musicNameView.setText(currMusicInfo.getSongName());
            musicNameView.setSelected(true);
            // state 1: playing
            if (CoreManager.getCore(IPlayerCore.class).getState() == 1) {
                playPauseView.setImageResource(R.drawable.icon_music_play);
                startRotateAnimation();
            } else {
                playPauseView.setImageResource(R.drawable.icon_music_pause);
                stopRotateAnimation();
            }
        } else {
            // With no current track, a placeholder text and the paused look are shown.
            musicNameView.setText("暂无歌曲播放");
            playPauseView.setImageResource(R.drawable.icon_music_pause);
            stopRotateAnimation();
        }
    }

    /**
     * Show the popup anchored at v; v rotates while music plays.
     */
    public void setRotateView(View v) {
        // Stored before showing so later refreshes can animate it; the spin itself starts only on
        // the next refresh or playing callback.
        rotateView = v;
        popupWindow.showAtAnchorView(v, 0, 1);
    }

    /**
     * Refresh volume.
     */
    public void refreshVolume() {
        // The listener is attached by now, so this also sends the same value back to the core
        // through seekVolume.
        volumeSeekBar.setProgress(CoreManager.getCore(IPlayerCore.class).getCurrentVolume());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_play_pause:
                List<LocalMusicInfo> localMusicInfos = CoreManager.getCore(IPlayerCore.class)
                        .getPlayerListMusicInfos();
                // A null or empty playlist opens the add-music screen instead of touching
                // playback, and the popup closes.
                if (null == localMusicInfos || localMusicInfos.size() <= 0) {
                    AddMusicListActivity.start(getContext(), imageBg);
                    if (null != popupWindow) popupWindow.dismiss();
                    return;
                }

                // state 1: playing, 2: paused
                int state = CoreManager.getCore(IPlayerCore.class).getState();
                // State 1 pauses, state 2 resumes with play(null), and any other state starts the
                // next track.
                if (state == 1) {
                    CoreManager.getCore(IPlayerCore.class).pause();
                } else if (state == 2) {
                    CoreManager.getCore(IPlayerCore.class).play(null);
                } else {
                    int code = CoreManager.getCore(IPlayerCore.class).playNext();
                    // A negative code is a failure: -3 shows the empty-list toast, and any other
                    // negative shows the file-error toast. The cast needs the host context to be a
                    // BaseMvpActivity.
                    if (code < 0) {
                        if (code == -3) {
                            ((BaseMvpActivity) getContext()).toast("播放列表中还没有歌曲哦！");
                        } else {
                            ((BaseMvpActivity) getContext()).toast("播放失败，文件异常");
                        }
                    }
                }
                break;
            case R.id.music_play_next:
                List<LocalMusicInfo> localMusicInfoList = CoreManager.getCore(IPlayerCore.class)
                        .getPlayerListMusicInfos();
                if (null == localMusicInfoList || localMusicInfoList.size() <= 0) {
                    AddMusicListActivity.start(getContext(), imageBg);
                    if (null != popupWindow) popupWindow.dismiss();
                    return;
                }
                // playNext has the same empty-playlist guard and the same error-code handling as
                // the play branch.
                int code = CoreManager.getCore(IPlayerCore.class).playNext();
                if (code < 0) {
                    if (code == -3) {
                        ((BaseMvpActivity) getContext()).toast("播放列表中还没有歌曲哦！");
                    } else {
                        ((BaseMvpActivity) getContext()).toast("播放失败，文件异常");
                    }
                }
                break;
            case R.id.music_list_more:
                // The more button opens the add-music screen whatever the playlist holds.
                AddMusicListActivity.start(getContext(), imageBg);
                if (null != popupWindow) popupWindow.dismiss();
                break;
        }
    }

    @CoreClient(coreClientClass = IPlayerCoreClient.class)
    public void onCurrentMusicUpdate(LocalMusicInfo info) {
        refreshMusicInfo();
    }

    @CoreClient(coreClientClass = IPlayerCoreClient.class)
    public void onMusicPause(LocalMusicInfo info) {
        refreshMusicInfo();
    }

    @CoreClient(coreClientClass = IPlayerCoreClient.class)
    public void onMusicPlaying(LocalMusicInfo info) {
        // refreshMusicInfo already spins the anchor when state is 1; this call restarts the spin
        // whatever state the core reports.
        refreshMusicInfo();
        startRotateAnimation();
    }

    @CoreClient(coreClientClass = IPlayerCoreClient.class)
    public void onMusicStop() {
        refreshMusicInfo();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so changes made in code also set the core volume.
        CoreManager.getCore(IPlayerCore.class).seekVolume(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setImageBg(String imageBg) {
        // Passed to AddMusicListActivity on each launch, and null until set.
        this.imageBg = imageBg;
    }

    public void release() {
        // Stops event delivery and the spin; the popup is not dismissed here.
        CoreManager.removeClient(this);
        stopRotateAnimation();
    }
}
