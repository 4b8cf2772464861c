// Stand-in for the app's backend server: start-up data (init, splash, web pages, update), the home page and its room
// lists, play-with recommendations, popups, the hall chat checks, youth mode, platform messages, room sharing.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.Server.ROUTES;
import static server.Server.store;
import static server.Store.obj;
import static server.Store.str;

final class HomeApi {

    static void register() {
        ROUTES.put("client/init", r -> {
            JsonObject pages = new JsonObject();
            store.seed.getAsJsonObject("webPage").entrySet().forEach(e -> pages.addProperty(e.getKey(), store.base + "/" + e.getValue().getAsString()));
            return obj("splashVo", store.seed.get("splash"), "webPage", pages, "tax", store.seed.get("tax"), "contact", store.seed.get("contact"),
                    "serverTime", MoneyApi.now());
        });
        ROUTES.put("client/update", r -> {
            int latest = store.seed.get("latestVersionCode").getAsInt();
            return obj("hasUpdate", r.i("appVersionCode") < latest, "forceUpdate", false, "version", store.seed.get("latestVersion"),
                    "versionCode", latest, "updateUrl", store.base + "/modules/download/index.html");
        });
        Server.Handler page = r -> {
            long me = store.uidOf("ticket", r.s("ticket", ""));
            JsonArray follows = new JsonArray();
            for (long uid : store.follows(me)) {
                Store.Room room = store.roomOf(uid);
                if (room != null) {
                    JsonObject u = store.user(uid);
                    follows.add(obj("userId", uid, "nickName", str(u, "nick", ""), "headUrl", str(u, "avatar", ""), "roomUid", RoomApi.owner(room)));
                }
            }
            JsonArray recommend = new JsonArray();
            for (JsonElement e : hotRooms(6)) {
                recommend.add(e.getAsJsonObject().get("uid").getAsString());
            }
            JsonArray day = hotRooms(4);
            return obj("banners", store.seed.get("banners"), "actionBar", store.seed.get("actionBar"), "labels", store.seed.get("labels"),
                    "rankings", store.seed.get("rankings"), "followInRoom", obj("title", "关注的人在玩", "follows", follows), "recommend", recommend,
                    "dayRecommend", obj("tagId", "0", "type", 1, "title", "今日推荐", "icon", store.base + "/img/recommend.png", "roomList", day));
        };
        ROUTES.put("home/page", page);
        ROUTES.put("home/getConfig", page);
        Server.Handler tag = r -> {
            int label = r.i("labelId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : hotRooms(Integer.MAX_VALUE)) {
                // -2 is the PK label: the rooms with PK on
                if (label == 0 || (label == -2 ? e.getAsJsonObject().get("pkSwitch").getAsInt() == 2 : e.getAsJsonObject().get("tagId").getAsInt() == label)) {
                    l.add(e.getAsJsonObject());
                }
            }
            JsonArray a = new JsonArray();
            Store.page(l, r.i("page"), r.i("pageSize")).forEach(a::add);
            return a;
        };
        ROUTES.put("home/page/tag", tag);
        ROUTES.put("home/getLabelRoom", tag);
        ROUTES.put("home/play/with/tag", tag);
        ROUTES.put("home/personal/hall", r -> {
            List<JsonObject> l = new ArrayList<>();
            hotRooms(Integer.MAX_VALUE).forEach(e -> {
                if (e.getAsJsonObject().get("isPermitRoom").getAsInt() == 2) {
                    l.add(e.getAsJsonObject());
                }
            });
            JsonArray a = new JsonArray();
            Store.page(l, r.i("page"), r.i("pageSize")).forEach(a::add);
            return a;
        });
        ROUTES.put("room/RoomRecommend", r -> Store.filter(hotRooms(10), o -> o.get("uid").getAsLong() != r.l("uid")));
        ROUTES.put("room/info", r -> {
            Store.Room room = store.room(r.l("roomUid"));
            JsonArray msgs = new JsonArray();
            for (String id : room.eventIds) {
                JsonObject m = store.events.get(id).get(0).getAsJsonObject(), data = m.getAsJsonObject("attach").getAsJsonObject("data");
                if (data.has("content")) {
                    long uid = m.get("fromAccount").getAsLong();
                    msgs.add(obj("uid", uid, "nickname", str(store.user(uid), "nick", ""), "msg", data.get("content").getAsString()));
                }
            }
            while (msgs.size() > 20) {
                msgs.remove(0);
            }
            return obj("roomInfo", store.roomView(room, 0), "mics", store.mics(room), "messageList", msgs);
        });
        ROUTES.put("api/newcomer/home/page", r -> {
            long me = store.uidOf("ticket", r.s("ticket", ""));
            int gender = r.i("gender");
            JsonArray guess = new JsonArray(), recommend = new JsonArray();
            for (JsonObject u : store.users.values()) {
                long uid = u.get("uid").getAsLong();
                if (uid == me || uid == Store.SECRETARY || str(u, "nick", "").isEmpty() || (gender != 0 && u.get("gender").getAsInt() != gender)) {
                    continue;
                }
                Store.Room room = store.roomOf(uid);
                JsonObject item = obj("userInfo", store.userView(uid), "score", String.valueOf(store.fans(uid)),
                        "roomInfo", room != null ? store.roomView(room, me) : null);
                (room != null ? guess : recommend).add(item);
            }
            return obj("bannerList", store.seed.get("banners"), "guess", guess, "recommend", recommend);
        });
        ROUTES.put("api/newcomer/home/status", r -> {
            JsonObject a = store.acc.get(r.me());
            boolean newcomer = a.has("created") && MoneyApi.now() - a.get("created").getAsLong() < 7 * 86400000L;
            return obj("display", newcomer, "status", newcomer ? 1 : 3, "name", "新人任务", "duration", 7 * 86400L,
                    "url", store.base + "/modules/newcomer/index.html");
        });
        ROUTES.put("activity/strongPush", r -> {
            JsonObject a = store.acc.get(r.me());
            int seen = a.has("pushSeen") ? a.get("pushSeen").getAsInt() : 0;
            JsonArray pushes = store.seed.getAsJsonArray("strongPush");
            if (seen >= pushes.size()) {
                return null;
            }
            a.addProperty("pushSeen", seen + 1);
            return pushes.get(seen);
        });
        ROUTES.put("hall/conf/find", r -> store.seed.get("hallConfig"));
        ROUTES.put("hall/chacracterStatus", r -> {
            JsonObject a = store.acc.get(r.me());
            long until = a.has("forbiddenUntil") ? a.get("forbiddenUntil").getAsLong() : 0;
            return obj("status", until > MoneyApi.now() ? 1 : 0, "forbiddenEndTime", until, "currentTimeMillis", MoneyApi.now(),
                    "forbiddenTimeDifference", Math.max(0, until - MoneyApi.now()));
        });
        ROUTES.put("hall/checkCharacter", r -> {
            JsonObject a = store.acc.get(r.me());
            String words = r.s("checkWords", ""), replaced = words;
            for (JsonElement w : store.seed.getAsJsonArray("sensitiveWords")) {
                replaced = replaced.replace(w.getAsString(), "*".repeat(w.getAsString().length()));
            }
            boolean bad = !replaced.equals(words);
            int strikes = (a.has("strikes") ? a.get("strikes").getAsInt() : 0) + (bad ? 1 : 0);
            a.addProperty("strikes", strikes);
            JsonObject conf = store.seed.getAsJsonObject("hallConfig");
            if (bad && strikes >= conf.get("sendSensitiveNum").getAsInt()) {
                a.addProperty("forbiddenUntil", MoneyApi.now() + conf.get("sensitiveWaitTime").getAsLong() * 60000);
                a.addProperty("strikes", 0);
            }
            long until = a.has("forbiddenUntil") ? a.get("forbiddenUntil").getAsLong() : 0;
            return obj("sendStatus", bad ? 0 : 1, "replace", replaced, "status", until > MoneyApi.now() ? 1 : 0, "forbiddenEndTime", until,
                    "currentTimeMillis", MoneyApi.now());
        });
        ROUTES.put("api/v1/teenagers/switch/conf", r -> {
            // isOpen: whether this user's youth mode is on (the app keeps it as its state); start and end: the hours of the tips
            JsonObject conf = store.seed.getAsJsonObject("youth").deepCopy();
            JsonObject a = store.acc.get(r.me());
            conf.addProperty("isOpen", a.has("youthPwd"));
            conf.addProperty("isOk", a.has("youthPwd"));
            conf.addProperty("agreementUrl", store.base + "/modules/youth/agreement.html");
            return conf;
        });
        ROUTES.put("api/v1/teenagers/switch", r -> {
            JsonObject a = store.acc.get(r.me());
            String pwd = r.s("password", "");
            if (pwd.isEmpty()) {
                throw new Server.Fail(1901, "请输入密码");
            }
            // "newPassword" carries what is asked: "1" to turn the mode on with this password, "0" to turn it off
            if ("1".equals(r.s("newPassword"))) {
                a.addProperty("youthPwd", pwd);
                return "青少年模式已开启";
            }
            if (!pwd.equals(str(a, "youthPwd", ""))) {
                throw new Server.Fail(1902, "密码错误");
            }
            a.remove("youthPwd");
            return "青少年模式已关闭";
        });
        ROUTES.put("api/v1/msg/push", r -> {
            List<JsonElement> l = new ArrayList<>();
            store.seed.getAsJsonArray("platformMsgs").forEach(l::add);
            JsonArray a = new JsonArray();
            Store.page(l, r.i("page"), r.i("pageSize")).forEach(a::add);
            return obj("list", a);
        });
        ROUTES.put("app/share/room", r -> {
            Store.Room room = store.room(r.l("roomUid"));
            JsonObject v = store.roomView(room, 0);
            return obj("title", str(v, "title", ""), "content", str(v, "nick", "") + "的房间，快来一起玩吧",
                    "url", store.base + "/modules/share/room.html?roomUid=" + RoomApi.owner(room), "image", str(v, "coverUrl", ""));
        });
    }

    /** The open rooms, most members first (the first n). */
    static JsonArray hotRooms(int n) {
        JsonArray a = new JsonArray();
        store.rooms.values().stream().filter(r -> r.info.get("valid").getAsBoolean())
                .sorted(Comparator.comparingInt((Store.Room r) -> -r.online.size())).limit(n)
                .forEach(r -> a.add(store.roomView(r, 0)));
        return a;
    }
}
