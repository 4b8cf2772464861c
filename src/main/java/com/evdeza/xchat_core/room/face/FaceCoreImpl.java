/*
 * Two paths feed the same onReceiveFace notification. Faces sent here are reported right after the
 * chat room message goes out, and faces from other users arrive through the message observer.
 * Loading runs on an IO thread while lookups run on the callers' threads, so both maps are read
 * and written only under the faceInfos lock. A send draws random result indexes for each receiver,
 * packs them with uid and nick into a custom attachment for the current room, and sets
 * showingUntil to the end of the local animation.
 */
package com.evdeza.xchat_core.room.face;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.im.custom.bean.FaceAttachment;
import com.evdeza.xchat_core.im.room.IIMRoomCore;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.room.bean.MicUserInfoBean;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.utils.Logger;
import com.evdeza.xchat_framework.coremanager.BaseCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.http.GET;

/**
 * 房间表情。The face list comes from the server with the url of each face's picture directory; the
 * pictures are downloaded once into the app's files, and only faces whose pictures are all there are
 * offered. Each face config also names the range its results are drawn from (resultIndexStart..End)
 * and whether it is the play-together face.
 */
public class FaceCoreImpl extends BaseCore implements IFaceCore {

    private static final String TAG = "FaceCoreImpl";

    /**
     * Faces ready to offer, keyed by id; an entry is added only after all of that face's pictures
     * exist locally.
     */
    private final Map<Integer, FaceInfo> faceInfos = new HashMap<>();
    /**
     * The raw server config for each id, with path rewritten to the local directory. The result
     * range and the playTogether flag are read from this JSON.
     */
    private final Map<Integer, JsonObject> faceConfigs = new HashMap<>();
    /**
     * Shared source for result draws; each receiver of each send gets its own draws.
     */
    private final Random random = new Random();
    /**
     * Wall-clock time in ms until which the last local send counts as showing. It starts at 0, so
     * isShowingFace is false until the first send.
     */
    private long showingUntil;

    /**
     * Registered once in the constructor; messages without a FaceAttachment are ignored.
     */
    private final Observer<List<ChatRoomMessage>> receiveMessageObserver = messages -> {
        for (ChatRoomMessage message : messages) {
            // Own faces are shown when they are sent.
            if (message.getDirect() != MsgDirectionEnum.Out && message.getAttachment() instanceof FaceAttachment) {
                notifyClients(IFaceCoreClient.class, "onReceiveFace", ((FaceAttachment) message.getAttachment()).getFaceReceiveInfos());
            }
        }
    };

    public FaceCoreImpl() {
        // The list request runs on an IO thread, so the constructor returns before any face is
        // loaded. Until then findFaceInfoById returns null and getFaceInfos returns an empty list.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(receiveMessageObserver, true);
        ServiceFactory.create(Api.class).getFaceList()
                .subscribeOn(Schedulers.io())
                .subscribe(this::loadFaces, throwable -> Logger.error(TAG, "表情列表获取失败: " + throwable.getMessage()));
    }

    /**
     * Runs on an IO thread.
     */
    private void loadFaces(ServiceResult<JsonArray> result) {
        // A failed or empty reply leaves both maps empty, and the list is requested only once, in
        // the constructor.
        if (!result.isSuccess() || result.getData() == null) {
            Logger.error(TAG, "表情列表获取失败: " + result.getMessage());
            return;
        }
        // One client is reused for every download in this load.
        OkHttpClient client = new OkHttpClient();
        for (JsonElement element : result.getData()) {
            JsonObject config = element.getAsJsonObject();
            int id = config.get("id").getAsInt();
            // For example, the pictures of face id 7 go to face/7 under the app's files directory.
            File dir = new File(getContext().getFilesDir(), "face/" + id);
            // Here path is the remote base URL; it is replaced with the local directory once the
            // pictures are in place.
            String url = config.get("path").getAsString();
            String picture = config.get("picture").getAsString();
            // Both the animation frames and the result pictures are needed. With animation indexes
            // 1 to 3 and result indexes 4 to 6, the files picture + 1 + .png through picture + 6 +
            // .png are fetched.
            List<Integer> indexes = range(config, "animationIndexStart", "animationIndexEnd");
            indexes.addAll(range(config, "resultIndexStart", "resultIndexEnd"));
            try {
                for (int index : indexes) {
                    File file = new File(dir, picture + index + ".png");
                    // Existing files are skipped, so a later load fetches only what is missing.
                    if (!file.exists()) {
                        download(client, url + "/" + picture + index + ".png", file);
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "表情图片下载失败: " + e.getMessage());
                // One failed picture drops the whole face from this load; pictures already saved
                // stay on disk for next time.
                continue;
            }
            // The config is changed before it is stored and parsed, so both the stored JSON and
            // the parsed FaceInfo are built with the local directory instead of the remote URL.
            config.addProperty("path", dir.getAbsolutePath());
            // Both maps are updated under one lock, so a reader never finds a config without its
            // FaceInfo.
            synchronized (faceInfos) {
                faceConfigs.put(id, config);
                // A duplicate id in the list replaces the earlier entry.
                faceInfos.put(id, new Gson().fromJson(config, FaceInfo.class));
            }
        }
    }

    /**
     * Returns an empty list when either key is missing, and also when start is greater than end.
     */
    private static List<Integer> range(JsonObject config, String start, String end) {
        List<Integer> indexes = new ArrayList<>();
        if (config.has(start) && config.has(end)) {
            // Both bounds are inclusive: start 4 and end 6 give [4, 5, 6].
            for (int i = config.get(start).getAsInt(); i <= config.get(end).getAsInt(); i++) {
                indexes.add(i);
            }
        }
        return indexes;
    }

    /**
     * Throws on any unsuccessful reply, which makes the caller drop the face.
     */
    private static void download(OkHttpClient client, String url, File file) throws Exception {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new Exception(url + ": " + response.code());
            }
            // Creates the face directory the first time it is needed.
            file.getParentFile().mkdirs();
            // The body is written to a .part file first and renamed only after the write finishes,
            // so an interrupted download leaves no file under the final name for the exists check
            // to accept.
            File part = new File(file.getPath() + ".part");
            try (OutputStream out = new FileOutputStream(part)) {
                // The whole body is read into memory before it is written.
                out.write(response.body().bytes());
            }
            part.renameTo(file);
        }
    }

    @Override
    public FaceInfo findFaceInfoById(int faceId) {
        synchronized (faceInfos) {
            return faceInfos.get(faceId);
        }
    }

    @Override
    public boolean isShowingFace() {
        // Compares against the end time set by the last local send; faces received from others do
        // not set it.
        return System.currentTimeMillis() < showingUntil;
    }

    @Override
    public FaceInfo getPlayTogetherFace() {
        synchronized (faceInfos) {
            // Map iteration order is unspecified, so with several playTogether faces any one of
            // them may be returned; the result is null when none is loaded.
            for (JsonObject config : faceConfigs.values()) {
                if (config.has("playTogether") && config.get("playTogether").getAsBoolean()) {
                    return faceInfos.get(config.get("id").getAsInt());
                }
            }
        }
        return null;
    }

    @Override
    public List<FaceInfo> getFaceInfos() {
        synchronized (faceInfos) {
            List<FaceInfo> list = new ArrayList<>(faceInfos.values());
            // Returns a new list sorted by ascending id, so callers may change it freely.
            Collections.sort(list, (a, b) -> a.getId() - b.getId());
            return list;
        }
    }

    /**
     * Every user on a mic shows the face at once, each with own random results.
     */
    @Override
    public void sendAllFace(FaceInfo faceInfo) {
        JSONArray receiveInfos = new JSONArray();
        // Walks every mic position. Empty positions and users without an id are skipped, so when
        // no one is on a mic nothing is sent.
        SparseArray<RoomQueueInfo> micMembers = AvRoomDataManager.get().mMicQueueMemberMap;
        for (int i = 0; i < micMembers.size(); i++) {
            MicUserInfoBean user = micMembers.valueAt(i).userInfoBean;
            if (user != null && !TextUtils.isEmpty(user.userId)) {
                // userId is parsed as a long, and each receiver gets its own random draw.
                receiveInfos.add(receiveInfo(Long.parseLong(user.userId), user.nickName, faceInfo));
            }
        }
        send(faceInfo, receiveInfos);
    }

    @Override
    public void sendFace(FaceInfo faceInfo) {
        // The sender is both the message uid and the only receiver; when no cached user is found,
        // the nick is empty.
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        JSONArray receiveInfos = new JSONArray();
        receiveInfos.add(receiveInfo(uid, userInfo == null ? "" : userInfo.getNick(), faceInfo));
        send(faceInfo, receiveInfos);
    }

    private JSONObject receiveInfo(long uid, String nick, FaceInfo faceInfo) {
        JsonObject config;
        synchronized (faceInfos) {
            // A face that is not loaded has no config, which gives an empty result list.
            config = faceConfigs.get(faceInfo.getId());
        }
        List<Integer> results = config == null ? new ArrayList<>() : range(config, "resultIndexStart", "resultIndexEnd");
        JSONArray resultIndexes = new JSONArray();
        // Draws getResultCount indexes with repeats allowed: a result count of 2 over the range 4
        // to 6 could give [6, 6]. With no range, the array stays empty.
        for (int i = 0; i < faceInfo.getResultCount() && !results.isEmpty(); i++) {
            resultIndexes.add(results.get(random.nextInt(results.size())));
        }
        JSONObject receiveInfo = new JSONObject();
        receiveInfo.put("uid", uid);
        receiveInfo.put("nick", nick);
        receiveInfo.put("faceId", faceInfo.getId());
        receiveInfo.put("resultIndexes", resultIndexes);
        return receiveInfo;
    }

    /**
     * Sends the faces to the current room and shows them here at once.
     */
    private void send(FaceInfo faceInfo, JSONArray receiveInfos) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // When not in a room or when there are no receivers, nothing is sent, shown or timed.
        if (roomInfo == null || receiveInfos.isEmpty()) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("uid", CoreManager.getCore(IAuthCore.class).getCurrentUid());
        data.put("faceReceiveInfos", receiveInfos);
        FaceAttachment attachment = new FaceAttachment(9, 91);
        // Fills the attachment from this JSON, so the local notification below reads its receive
        // infos from the same attachment that was sent.
        attachment.fromJson(data);
        // The result callback is null, so a failed send is not reported here.
        CoreManager.getCore(IIMRoomCore.class).sendMessage(
                ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), attachment), null);
        // For example, animationDuration 1000, repeatCount 0 and resultDuration 1500 give now +
        // 1000 × 1 + 1500 = now + 2500 ms, since a repeat count below 1 counts as 1. The cast to
        // long comes before the multiply, so large durations do not overflow int.
        showingUntil = System.currentTimeMillis()
                + (long) faceInfo.getAnimationDuration() * Math.max(1, faceInfo.getRepeatCount()) + faceInfo.getResultDuration();
        // Local listeners are told right away instead of waiting for an echo; the observer skips
        // outgoing messages, so the face is not reported twice.
        notifyClients(IFaceCoreClient.class, "onReceiveFace", attachment.getFaceReceiveInfos());
    }

    /**
     * Retrofit interface created through ServiceFactory; the list path is resolved against that
     * factory's base URL.
     */
    interface Api {
        /**
         * 表情列表
         */
        @GET("face/list")
        Single<ServiceResult<JsonArray>> getFaceList();
    }
}
