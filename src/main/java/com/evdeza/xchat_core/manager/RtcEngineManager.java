/*
 * Wraps one process-wide Agora RtcEngine that puts the current user into a voice room's channel,
 * switches between broadcaster and audience roles, mutes local or remote audio and plays mixed
 * audio files. The join methods create the engine lazily in enterChannel and join the channel
 * named by the room id; leaveChannel and resetChannel drop the engine, so the next join builds a
 * new one. EngineEventHandler receives the engine callbacks and forwards join success and volume
 * reports as messages to RtcEngineHandler. That handler marks the room as joined, may start
 * recording, and turns volume reports into a list of speaking mic positions, which it publishes as
 * a room event. Connection loss or failure, poor network quality and the end of mixing are
 * published straight to the chat room event observable.
 */
package com.evdeza.xchat_core.manager;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.config.BasicConfig;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Agora 音频引擎管理：加入/离开频道、扬声器切换、混流、角色切换、远端静音等
 */
public final class RtcEngineManager {

    /**
     * The JVM initialises this holder class, and so the singleton, only on the first call to
     * get(), and it runs that initialisation once.
     */
    private static final class Helper {
        private static final RtcEngineManager INSTANCE = new RtcEngineManager();
    }

    public static RtcEngineManager get() {
        return Helper.INSTANCE;
    }

    private RtcEngineManager() {
    }

    /**
     * Null until enterChannel creates it, and null again after leaveChannel or resetChannel; every
     * wrapper method checks it first and then does nothing or returns -1.
     */
    private RtcEngine mRtcEngine;
    /**
     * Set true by leaveChannel and false by startRtcEngine; checkCloseRtc reads it to decide
     * whether the engine must be started again.
     */
    private boolean isCloseRtc = false;

    /**
     * Changed only after setClientRole returns 0 in setMute, so a failed call leaves the old
     * value.
     */
    public boolean isMute;
    public boolean isRemoteMute;
    public boolean isAudienceRole;

    /**
     * Read when the join-success message is handled, so it must be set before the join starts.
     */
    private boolean needRecord;
    /**
     * Makes joinAvRoom run only on the first successful join; only leaveChannel clears it,
     * resetChannel does not.
     */
    private boolean inRoom;
    /**
     * The numeric uid is kept as a decimal string and parsed back when a volume report uses uid 0
     * for the local user.
     */
    private String uid;

    private static final String AGORA_KEY = "YOUR_AGORA_APP_ID";

    /**
     * Clears both mute flags before joining, so a fresh join never inherits mute state from an
     * earlier session.
     */
    private void initRtcEngine(long roomId, long uid, int audioProfile, int audioScenario) {
        this.uid = uid + "";
        isMute = false;
        isRemoteMute = false;
        enterChannel(roomId, (int) uid, audioProfile, audioScenario);
    }

    private void joinChannel(long roomId, long uid) {
        // Uses audio profile 0 with scenario 1, the same pair reJoinChannel passes.
        initRtcEngine(roomId, uid, 0, 1);
    }

    /**
     * The profile and scenario are applied only when the engine is created; if an engine already
     * exists, the call only joins, and the arguments are ignored.
     */
    private void enterChannel(long roomId, int uid, int audioProfile, int audioScenario) {
        if (mRtcEngine == null) {
            try {
                mRtcEngine = RtcEngine.create(BasicConfig.INSTANCE.getAppContext(), AGORA_KEY,
                        new EngineEventHandler(this));
            } catch (Exception e) {
                //If an exception occurs, you need to check whether the SDK loads or not
                throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
            }
            // live broadcasting channel profile
            mRtcEngine.setChannelProfile(1);
            mRtcEngine.setAudioProfile(audioProfile, audioScenario);
            // Asks for volume reports every 1500 ms; these reports drive onAudioVolumeIndication
            // and the speaking-position list.
            mRtcEngine.enableAudioVolumeIndication(1500, 3, false);
            mRtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
            mRtcEngine.setLogFile(Environment.getExternalStorageDirectory() + File.separator
                    + BasicConfig.INSTANCE.getAppContext().getPackageName() + "/log/agora-rtc.log");
        }
        // Joins without a token, on a channel named by the room id in decimal.
        mRtcEngine.joinChannel(null, String.valueOf(roomId), null, uid);
    }

    /**
     * Full teardown. It also removes pending handler messages, so a queued join or volume message
     * is not handled after leaving, and it resets every state flag.
     */
    public void leaveChannel() {
        if (mRtcEngine != null) {
            stopAudioMixing();
            mRtcEngine.leaveChannel();
            mRtcEngine = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        isAudienceRole = true;
        isMute = false;
        isRemoteMute = false;
        needRecord = false;
        inRoom = false;
        isCloseRtc = true;
    }

    /**
     * Drops the engine and pending messages like leaveChannel but keeps all flags; inRoom stays
     * true, so the next join success does not call joinAvRoom again.
     */
    public void resetChannel() {
        if (mRtcEngine != null) {
            stopAudioMixing();
            mRtcEngine.leaveChannel();
            mRtcEngine = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Joins the current room's channel and sets the client role
     *
     * @param uid    user id
     */
    public void startRtcEngine(long uid) {
        // Requires mCurrentRoomInfo to be set; a null room throws NullPointerException on the next
        // line.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        joinChannel(roomInfo.getRoomId(), uid);
        // Only the room owner becomes broadcaster, and only in rooms whose type is not 3. For
        // example, owner uid 100 in a type 1 room gets broadcaster, while the same owner in a type
        // 3 room gets audience.
        if (roomInfo.getUid() == uid && roomInfo.getType() != 3) {
            setRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
        } else {
            setRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE);
        }
        isCloseRtc = false;
    }

    /**
     * Keeps the engine only while some audio is muted: with local or remote mute on, a closed
     * engine is started again; with neither on, the channel is left.
     */
    private void checkCloseRtc() {
        if (isMute || isRemoteMute) {
            if (isCloseRtc) {
                startRtcEngine(CoreManager.getCore(IAuthCore.class).getCurrentUid());
            }
        } else {
            leaveChannel();
        }
    }

    public void setRole(int role) {
        if (mRtcEngine != null) {
            // While muted locally, the engine stays audience even if broadcaster is asked for, but
            // isAudienceRole still records the requested role. For example, with isMute true and
            // broadcaster requested, the engine gets audience and isAudienceRole becomes false.
            int clientRole = isMute ? IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE : role;
            mRtcEngine.setClientRole(clientRole);
            isAudienceRole = role != IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER;
        }
    }

    public int startAudioMixing(String filePath, boolean loopback, int cycle) {
        if (mRtcEngine != null) {
            // Stops any current mix first, so only one file plays at a time.
            mRtcEngine.stopAudioMixing();
            int result;
            try {
                result = mRtcEngine.startAudioMixing(filePath, loopback, false, cycle);
            } catch (Exception e) {
                // An engine exception is reported as -1, the same value returned when there is no
                // engine.
                result = -1;
            }
            return result;
        } else {
            return -1;
        }
    }

    public int stopAudioMixing() {
        if (mRtcEngine != null) {
            return mRtcEngine.stopAudioMixing();
        } else {
            return -1;
        }
    }

    public int pauseAudioMixing() {
        if (mRtcEngine != null) {
            return mRtcEngine.pauseAudioMixing();
        } else {
            return -1;
        }
    }

    public int resumeAudioMixing() {
        if (mRtcEngine != null) {
            return mRtcEngine.resumeAudioMixing();
        } else {
            return -1;
        }
    }

    public int adjustAudioMixingVolume(int volume) {
        if (mRtcEngine != null) {
            return mRtcEngine.adjustAudioMixingVolume(volume);
        } else {
            return -1;
        }
    }

    public void adjustRecordingSignalVolume(int volume) {
        if (mRtcEngine != null) {
            mRtcEngine.adjustRecordingSignalVolume(volume);
        }
    }

    public void setLocalAudio(boolean enable) {
        if (mRtcEngine != null) {
            mRtcEngine.enableLocalAudio(enable);
        }
    }

    /**
     * Muting works by switching the client role to audience rather than muting the mic stream;
     * isAudienceRole is not updated here.
     */
    public void setMute(boolean mute) {
        if (mRtcEngine != null) {
            int role = mute ? IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE : IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER;
            if (mRtcEngine.setClientRole(role) == 0) {
                isMute = mute;
            }
        }
    }

    public void setMuteClick(boolean mute) {
        setMute(mute);
    }

    public void setRemoteMute(boolean mute) {
        if (mRtcEngine != null) {
            // Mutes or unmutes every remote stream at once; the flag follows only a successful
            // call.
            if (mRtcEngine.muteAllRemoteAudioStreams(mute) == 0) {
                isRemoteMute = mute;
            }
        }
    }

    public void setRemoteMuteClick(boolean mute) {
        setRemoteMute(mute);
    }

    /**
     * set remote mic mute
     *
     * @param position
     * @param mute
     */
    public void setRemoteMute(int position, boolean mute) {
        // The first argument goes to the engine as a remote user id; the volume handler passes a
        // user id here.
        if (mRtcEngine != null) {
            mRtcEngine.muteRemoteAudioStream(position, mute);
        }
    }

    public void setRemoteMute(int position) {
        // Position 0 is skipped; any other value unmutes that stream.
        if (position != 0) {
            get().setRemoteMute(position, false);
        }
    }


    public void joinHighQualityChannel(long roomId, long uid, boolean needRecord) {
        // Set before joining, so the join-success handler sees the recording choice.
        this.needRecord = needRecord;
        // Uses the high-quality profile 5 with scenario 4.
        initRtcEngine(roomId, uid, 5, 4);
    }

    public void reJoinChannel(long roomId, long uid) {
        // Skips initRtcEngine, so the mute flags and the stored uid string keep their earlier
        // values.
        enterChannel(roomId, (int) uid, 0, 1);
        // Applies the stored remote-mute flag again to the engine, which may be newly created.
        setRemoteMute(RtcEngineManager.get().isRemoteMute);
    }

    public void reJoinHighQualityChannel(long roomId, long uid, boolean needRecord) {
        this.needRecord = needRecord;
        enterChannel(roomId, (int) uid, 5, 3);
        setRemoteMute(RtcEngineManager.get().isRemoteMute);
    }

    /**
     * Created during the singleton's construction; its no-argument Handler constructor binds it to
     * the looper of the thread that first calls get().
     */
    private RtcEngineHandler handler = new RtcEngineHandler(this);
    /**
     * Holds the manager only weakly and hands callback data to the manager's handler instead of
     * touching manager state directly.
     */
    private static class EngineEventHandler extends IRtcEngineEventHandler {

        private WeakReference<RtcEngineManager> mReference;

        EngineEventHandler(RtcEngineManager instance) {
            this.mReference = new WeakReference<>(instance);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            if (mReference.get() != null) {
                // Message 0 marks a successful join.
                mReference.get().handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            // Publishes room event 39, the same code sent when the connection state becomes
            // failed.
            IMNetEaseManager.get().getChatRoomEventObservable()
                    .onNext(new RoomEvent().setEvent(39));
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            // no action need
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            // no action need
        }

        @Override
        public void onLastmileQuality(int quality) {
            super.onLastmileQuality(quality);
            // Quality values of 3 or higher publish room event 38; lower values are ignored.
            if (quality >= 3) {
                IMNetEaseManager.get().getChatRoomEventObservable()
                        .onNext(new RoomEvent().setEvent(38));
            }
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            if (state == 5) {  //CONNECTION_STATE_FAILED
                IMNetEaseManager.get().getChatRoomEventObservable()
                        .onNext(new RoomEvent().setEvent(39));
            }
        }

        @Override
        public void onAudioMixingFinished() {
            super.onAudioMixingFinished();
            // Publishes room event 40 when a mixed file finishes playing.
            IMNetEaseManager.get().getChatRoomEventObservable()
                    .onNext(new RoomEvent().setEvent(40));

        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            RtcEngineManager manager = mReference.get();
            if (manager != null) {
                Message message = manager.handler.obtainMessage();
                message.what = 1;
                // Passes the speakers array as the message object, which case 1 of handleMessage
                // casts back.
                message.obj = speakers;
                manager.handler.sendMessage(message);
            }
        }

        @Override
        public void onActiveSpeaker(int uid) {
            super.onActiveSpeaker(uid);
        }
    }

    private List<Integer> speakMembersPosition = new ArrayList<>();

    public boolean isSpeaking(int position) {
        return speakMembersPosition != null && speakMembersPosition.contains(position);
    }

    /**
     * Rebuilt on each volume report. The same list instance is sent with event 13, so receivers
     * see it change on the next report.
     */
    private List<Integer> speakQueueMembersPosition = new ArrayList<>();

    public boolean isQueueSpeaking(int position) {
        return speakQueueMembersPosition != null && speakQueueMembersPosition.contains(position);
    }

    private static class RtcEngineHandler extends Handler {
        private WeakReference<RtcEngineManager> mReference;

        RtcEngineHandler(RtcEngineManager instance) {
            this.mReference = new WeakReference<>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RtcEngineManager manager = mReference.get();
            if (manager == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Reaches the singleton through get(), which is the same instance that manager
                    // refers to.
                    if (!RtcEngineManager.get().inRoom) {
                        IMNetEaseManager.get().joinAvRoom();
                    }
                    RtcEngineManager.get().inRoom = true;

                    if (manager.needRecord) {
                        // The recording file sits under the package's audio folder on external
                        // storage, named by the current time in milliseconds.
                        String fileName = Environment.getExternalStorageDirectory() + File.separator
                                + BasicConfig.INSTANCE.getAppContext().getPackageName()
                                + "/audio/" + System.currentTimeMillis() + ".aac";
                        manager.mRtcEngine.startAudioRecording(fileName, 32000, 1);
                    }
                    break;
                case 1:
                    IRtcEngineEventHandler.AudioVolumeInfo[] speakers = (IRtcEngineEventHandler.AudioVolumeInfo[]) msg.obj;
                    // Reports that arrive when no room is set are dropped, and the previous list
                    // is kept.
                    if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                        return;
                    }
                    if (manager.speakQueueMembersPosition.size() > 0) {
                        manager.speakQueueMembersPosition.clear();
                    }
                    for (IRtcEngineEventHandler.AudioVolumeInfo speaker : speakers) {
                        int value = speaker.uid;
                        // uid 0 stands for the local user
                        if (value == 0) {
                            // Replaces 0 with the uid string stored by initRtcEngine.
                            value = Integer.valueOf(manager.uid);
                        }
                        int micPosition = -1;
                        long uid = value;
                        // Integer.MIN_VALUE is treated below as not being on a mic.
                        micPosition = AvRoomDataManager.get().getMicPosition(uid);
                        // In a type 2 room, the owner counts as speaking even when off-mic. For
                        // example, owner uid 100 gets MIN_VALUE, which becomes -1, so -1 is added
                        // to the list and the owner is neither demoted nor muted.
                        if (uid == AvRoomDataManager.get().mCurrentRoomInfo.getUid() &&
                                AvRoomDataManager.get().mCurrentRoomInfo.getType() == 2
                                && micPosition == Integer.MIN_VALUE) {
                            micPosition = -1;
                        }
                        // A local user who is off-mic is moved to audience, and a remote user who
                        // is off-mic has their stream muted.
                        if (micPosition == Integer.MIN_VALUE && uid == CoreManager.getCore(IAuthCore.class)
                                .getCurrentUid()) {
                            RtcEngineManager.get().setRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE);
                        } else if (micPosition == Integer.MIN_VALUE && uid != CoreManager
                                .getCore(IAuthCore.class)
                                .getCurrentUid()) {
                            RtcEngineManager.get().setRemoteMute(value, true);
                        }

                        if (micPosition != Integer.MIN_VALUE) {
                            manager.speakQueueMembersPosition.add(micPosition);
                        }
                    }
                    // Publishes room event 13 carrying the rebuilt list of mic positions.
                    IMNetEaseManager.get().getChatRoomEventObservable()
                            .onNext(new RoomEvent().setEvent(13)
                                    .setMicPositionList(manager.speakQueueMembersPosition));

                    break;
            }
        }
    }

}
