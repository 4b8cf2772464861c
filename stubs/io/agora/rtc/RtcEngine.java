// Stand-in for Agora RTC's io.agora.rtc.RtcEngine. There is no audio device or Agora service here:
// the engine keeps what the app sets (channel, role, mutes, volumes, mixing, recording) and answers
// the calls and callbacks as the service would for a channel with only this user in it. Callbacks
// arrive on the main thread. Calls return 0 for success, negative for errors.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class RtcEngine {
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_REFUSED = -5;
    private static final int ERR_NOT_IN_CHANNEL = -113;
    private static final int CONNECTION_STATE_DISCONNECTED = 1;
    private static final int CONNECTION_STATE_CONNECTED = 3;

    private final IRtcEngineEventHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int channelProfile;
    private int audioProfile;
    private int audioScenario;
    private int volumeIndicationInterval;
    private boolean speakerphone;
    private String logFile;
    private String channel;
    private int uid;
    private long joinTime;
    private int clientRole = IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE;
    private boolean localAudioEnabled = true;
    private boolean allRemoteMuted;
    private final Set<Integer> remoteMuted = new HashSet<>();
    private int recordingVolume = 100;
    private String mixingFile;
    private boolean mixingPaused;
    private int mixingVolume = 100;
    private String recordingFile;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * The context and appId are ignored here; no service is contacted to check the app id.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        audioProfile = profile;
        audioScenario = scenario;
        return 0;
    }

    /** interval <= 0 turns the volume reports off. */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        // The interval is only stored: this stub never calls onAudioVolumeIndication or
        // onActiveSpeaker, while Agora reports volumes at that interval once it is above 0.
        volumeIndicationInterval = interval;
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        speakerphone = defaultToSpeaker;
        return 0;
    }

    public int setLogFile(String filePath) {
        logFile = filePath;
        return 0;
    }

    /** uid 0 lets the service pick one; the join result arrives in onJoinChannelSuccess. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) return ERR_INVALID_ARGUMENT;
        if (channel != null) return ERR_REFUSED;
        channel = channelName;
        // Agora's service assigns the uid when 0 is passed; here it is taken from
        // System.nanoTime(), masked to a non-negative int.
        uid = optionalUid != 0 ? optionalUid : (int) (System.nanoTime() & 0x7fffffff);
        joinTime = System.currentTimeMillis();
        final String joined = channel;
        final int joinedUid = uid;
        main.post(() -> {
            handler.onConnectionStateChanged(CONNECTION_STATE_CONNECTED, 1);
            handler.onJoinChannelSuccess(joined, joinedUid, (int) (System.currentTimeMillis() - joinTime));
        });
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) return 0;
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((System.currentTimeMillis() - joinTime) / 1000);
        // Fixed at 1, since no other user ever joins in this stub.
        stats.users = 1;
        channel = null;
        mixingFile = null;
        recordingFile = null;
        main.post(() -> {
            handler.onConnectionStateChanged(CONNECTION_STATE_DISCONNECTED, 5);
            handler.onLeaveChannel(stats);
        });
        return 0;
    }

    public int setClientRole(int role) {
        if (role != IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER
                && role != IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE) {
            return ERR_INVALID_ARGUMENT;
        }
        clientRole = role;
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        localAudioEnabled = enabled;
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        allRemoteMuted = muted;
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        if (muted) remoteMuted.add(uid);
        else remoteMuted.remove(uid);
        return 0;
    }

    /** volume 0-400, 100 = as recorded */
    public int adjustRecordingSignalVolume(int volume) {
        if (volume < 0 || volume > 400) return ERR_INVALID_ARGUMENT;
        recordingVolume = volume;
        return 0;
    }

    /** Mixes a local file into what this user sends; the file must exist. */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        if (channel == null) return ERR_NOT_IN_CHANNEL;
        if (filePath == null || !new File(filePath).isFile()) return ERR_INVALID_ARGUMENT;
        // No audio is played, and onAudioMixingFinished is never called here, while Agora calls it
        // when the file has finished playing.
        mixingFile = filePath;
        mixingPaused = false;
        return 0;
    }

    public int stopAudioMixing() {
        mixingFile = null;
        mixingPaused = false;
        return 0;
    }

    public int pauseAudioMixing() {
        if (mixingFile == null) return ERR_REFUSED;
        mixingPaused = true;
        return 0;
    }

    public int resumeAudioMixing() {
        if (mixingFile == null) return ERR_REFUSED;
        mixingPaused = false;
        return 0;
    }

    /** volume 0-100 */
    public int adjustAudioMixingVolume(int volume) {
        if (volume < 0 || volume > 100) return ERR_INVALID_ARGUMENT;
        mixingVolume = volume;
        return 0;
    }

    public int startAudioRecording(String filePath, int sampleRate, int quality) {
        if (channel == null) return ERR_NOT_IN_CHANNEL;
        // Only the path is kept: no file is written, unlike Agora, which records the call's audio
        // to it.
        recordingFile = filePath;
        return 0;
    }
}
