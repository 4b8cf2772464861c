// Stand-in for the app's backend server: rooms (enter, leave, settings, notice, admins, blacklist, online members),
// mic seats, charm, contribution rankings, PK, room messages for event/msg.
package server;

import com.evdeza.papa.utils.DesUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.LocalNim;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.Server.ROUTES;
import static server.Server.store;
import static server.Store.obj;
import static server.Store.str;

final class RoomApi {
    private static final String[] SETTINGS = {"title", "roomDesc", "roomPwd", "roomTag", "tagId", "hasAnimationEffect", "audioQuality",
            "backPic"};

    static void register() {
        Server.Handler get = r -> {
            long uid = r.l("uid");
            Store.Room room = store.rooms.get(uid);
            return room == null ? obj("uid", uid, "valid", false) : store.roomView(room, viewer(r));
        };
        ROUTES.put("room/get", get);
        ROUTES.put("userroom/get", r -> {
            Store.Room room = store.roomOf(r.l("uid"));
            return room == null ? null : store.roomView(room, viewer(r));
        });
        ROUTES.put("userroom/inV2", RoomApi::enter);
        ROUTES.put("get/into/room", RoomApi::enter);
        ROUTES.put("userroom/outV2", r -> {
            leave(r.me(), store.room(r.l("roomUid")));
            return "已退出房间";
        });
        ROUTES.put("room/update", r -> update(r, store.room(r.me()), r.me()));
        ROUTES.put("room/updateByAdmin", r -> update(r, managed(r), r.me()));
        ROUTES.put("room/update/coverUrl", r -> {
            managed(r).info.addProperty("coverUrl", r.s("coverUrl", ""));
            return "修改成功";
        });
        ROUTES.put("room/update/colorUrl", r -> {
            managed(r).info.addProperty("colorUrl", r.s("colorUrlMax", ""));
            return "修改成功";
        });
        ROUTES.put("room/updateRoomNotice", r -> {
            managed(r).info.addProperty("homeowner", r.s("homeowner", ""));
            return "公告已更新";
        });
        ROUTES.put("room/tag/all", r -> store.seed.get("tags"));
        // the faces: each one's pictures are path/picture + frame index + ".png" (the placeholder pictures under img/)
        ROUTES.put("face/list", r -> store.seed.get("faces"));
        ROUTES.put("room/getOnlineUsers", r -> {
            Store.Room room = store.room(r.l("roomUid"));
            JsonArray a = new JsonArray();
            for (long uid : Store.page(new ArrayList<>(room.online), r.i("page"), r.i("pageSize"))) {
                JsonObject u = store.userView(uid);
                a.add(obj("uid", uid, "nick", str(u, "nick", ""), "avatar", str(u, "avatar", ""), "gender", u.get("gender"),
                        "nobleUsers", u.get("nobleUsers"), "isAdmin", room.admins.contains(uid), "isOwner", owner(room) == uid,
                        "isOnMic", seatOf(room, uid) != null, "itemType", 1));
            }
            return a;
        });
        ROUTES.put("room/getMics", r -> store.mics(store.room(r.l("roomUid"))));
        ROUTES.put("room/polling", r -> {
            Store.Room room = store.room(r.l("roomUid"));
            long me = viewer(r);
            // the ids of the room's messages since this user's last poll (event/msg gives their content)
            int seen = room.polled.getOrDefault(me, room.eventIds.size());
            room.polled.put(me, room.eventIds.size());
            List<String> ids = new ArrayList<>(room.eventIds.subList(seen, room.eventIds.size()));
            ids.addAll(room.personal.getOrDefault(me, List.of()));
            room.personal.remove(me);
            return obj("mics", store.mics(room), "onlineNum", room.online.size(), "roomInfo", store.roomView(room, me),
                    "eventIds", Server.GSON.toJsonTree(me == 0 ? List.of() : ids),
                    "timestamp", System.currentTimeMillis());
        });
        ROUTES.put("room/upMic", r -> {
            long me = r.me(), target = r.l("targetUid") != 0 ? r.l("targetUid") : me;
            Store.Room room = store.room(r.l("roomUid"));
            JsonObject seat = room.mics.get(r.i("index"));
            if (seat == null) {
                throw new Server.Fail(1501, "麦位不存在");
            }
            boolean manager = owner(room) == me || room.admins.contains(me);
            if (target != me && !manager) {
                throw new Server.Fail(1502, "没有权限");
            }
            if (seat.get("micLock").getAsBoolean() && !manager) {
                throw new Server.Fail(1503, "该麦位已被锁");
            }
            long on = seat.get("uid").getAsLong();
            if (on != 0 && on != target) {
                throw new Server.Fail(1504, "该麦位已有人");
            }
            if (r.i("index") == -1 && target != owner(room)) {
                throw new Server.Fail(1505, "房主位只能房主上麦");
            }
            JsonObject old = seatOf(room, target);
            if (old != null) {
                old.addProperty("uid", 0L);
            }
            seat.addProperty("uid", target);
            room.online.add(target);
            return store.mics(room);
        });
        ROUTES.put("room/downMic", r -> {
            long me = r.me(), target = r.l("targetUid") != 0 ? r.l("targetUid") : me;
            Store.Room room = store.room(r.l("roomUid"));
            if (target != me && owner(room) != me && !room.admins.contains(me)) {
                throw new Server.Fail(1502, "没有权限");
            }
            JsonObject seat = seatOf(room, target);
            if (seat != null) {
                seat.addProperty("uid", 0L);
            }
            return store.mics(room);
        });
        ROUTES.put("room/setMicInfo", r -> {
            Store.Room room = managed(r);
            JsonObject seat = room.mics.get(r.i("index"));
            if (seat == null) {
                throw new Server.Fail(1501, "麦位不存在");
            }
            // type "up" sets the state and "down" clears it; value 1 is the lock, 2 the mute
            seat.addProperty(r.i("value") == 1 ? "micLock" : "micMute", "up".equals(r.s("type")));
            return store.mics(room);
        });
        ROUTES.put("room/setManager", r -> {
            Store.Room room = store.room(r.l("roomUid"));
            ownerOnly(room, r.me());
            room.admins.add(store.user(r.l("target")).get("uid").getAsLong());
            LocalNim.markManager(room.info.get("roomId").getAsString(), r.s("target"), true);
            return "设置成功";
        });
        ROUTES.put("room/delManager", r -> {
            Store.Room room = store.room(r.l("roomUid"));
            ownerOnly(room, r.me());
            room.admins.remove(r.l("target"));
            LocalNim.markManager(room.info.get("roomId").getAsString(), r.s("target"), false);
            return "已取消管理员";
        });
        ROUTES.put("room/manager/list", r -> store.users(store.room(r.l("roomUid")).admins));
        ROUTES.put("api/roomblack/page", r -> {
            Store.Room room = store.room(r.l("roomUid"));
            return obj("list", store.users(Store.page(new ArrayList<>(room.black), r.i("page"), r.i("pageSize"))),
                    "total", room.black.size());
        });
        ROUTES.put("api/roomblack/add", r -> {
            Store.Room room = managed(r);
            long uid = store.user(r.l("uid")).get("uid").getAsLong();
            if (uid == owner(room)) {
                throw new Server.Fail(1506, "不能拉黑房主");
            }
            room.black.add(uid);
            leave(uid, room);
            return "已加入黑名单";
        });
        ROUTES.put("api/roomblack/delete", r -> {
            managed(r).black.remove(r.l("uid"));
            return "已移出黑名单";
        });
        ROUTES.put("room/charm", r -> {
            Store.Room room = store.room(r.l("roomUid"));
            boolean open = room.pk.has("charm") && room.pk.get("charm").getAsBoolean();
            return obj("open", open, "createAt", open ? room.pk.get("charmAt").getAsLong() : 0, "list", store.seed.get("charmGrades"));
        });
        // The settings screen (CharmValueSettigActivity) sends this to turn the charm values on or off, and the rooms' "clear"
        // (BaseRoomMicPresenter.clearCharmValue) sends the very same request: each switch starts the values from zero.
        ROUTES.put("room/charmSwitch", r -> {
            Store.Room room = managed(r);
            boolean open = !(room.pk.has("charm") && room.pk.get("charm").getAsBoolean());
            room.pk.addProperty("charm", open);
            room.pk.addProperty("charmAt", System.currentTimeMillis() / 1000);
            room.charm.clear();
            return obj("status", open ? 1 : 0, "message", open ? "魅力值已开启" : "魅力值已关闭");
        });
        ROUTES.put("room/charmList", r -> {
            Store.Room room = store.room(r.l("roomUid"));
            JsonArray a = new JsonArray();
            room.charm.entrySet().stream().sorted((x, y) -> Long.compare(y.getValue(), x.getValue())).forEach(e -> a.add(
                    obj("uid", e.getKey(), "charisma", e.getValue(), "crownUrl", a.size() == 0 ? store.base + "/img/crown.png" : "")));
            return a;
        });
        ROUTES.put("room/sendRoomTextMsg", r -> {
            long me = r.me();
            Store.Room room = store.room(r.l("roomUid"));
            if (!room.online.contains(me)) {
                throw new Server.Fail(1507, "你不在该房间");
            }
            event(room, me, obj("first", 28, "second", 283, "data", obj("content", r.s("content", ""))));
            return "发送成功";
        });
        ROUTES.put("event/msg", r -> {
            JsonArray a = new JsonArray();
            for (String id : r.list("eventId")) {
                if (store.events.containsKey(id)) {
                    a.add(DesUtil.encrypt(store.events.get(id).toString()));
                }
            }
            return a;
        });
        ROUTES.put("room/rankings/summary", r -> {
            Store.Room room = store.room(r.l("roomUid"));
            return obj("dayRankings", ranking(room, "day"), "weekRankings", ranking(room, "week"), "totalRankings", ranking(room, "total"));
        });
        ROUTES.put("room/rankings", r -> {
            JsonArray all = ranking(store.room(r.l("roomUid")), r.s("type", "total"));
            List<JsonElement> l = new ArrayList<>();
            all.forEach(l::add);
            JsonArray page = new JsonArray();
            Store.page(l, r.i("page"), r.i("pageSize")).forEach(page::add);
            return obj("rankings", page);
        });
        ROUTES.put("roomctrb/query", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : ranking(store.room(r.l("uid")), "total")) {
                JsonObject o = e.getAsJsonObject();
                o.addProperty("sumGold", o.get("goldAmount").getAsLong());
                o.addProperty("ctrbUid", o.get("uid").getAsLong());
                a.add(o);
            }
            return a;
        });
        ROUTES.put("room/findPkSwitch", r -> {
            JsonObject pk = store.room(r.l("roomUid")).pk;
            long start = pk.has("startTime") ? pk.get("startTime").getAsLong() : 0, end = pk.has("endTime") ? pk.get("endTime").getAsLong() : 0;
            long now = System.currentTimeMillis();
            return obj("status", start == 0 ? 0 : now < start ? 1 : now < end ? 2 : 3, "startTime", start, "endTime", end);
        });
        ROUTES.put("room/roomOwnerSetPkSwitch", r -> {
            JsonObject info = store.room(r.me()).info;
            boolean pk = info.has("pkSwitch") && info.get("pkSwitch").getAsInt() == 2;
            info.addProperty("pkSwitch", pk ? 1 : 2);
            pkChanged(store.room(r.me()));
            return pk ? "PK已关闭" : "PK已开启";
        });
        ROUTES.put("room/roomOwnerPkSubscribe", r -> {
            JsonObject pk = store.room(r.me()).pk;
            long start = r.l("start"), minutes = r.l("num");
            if (minutes <= 0 || start <= 0) {
                throw new Server.Fail(1508, "请选择PK时间");
            }
            pk.addProperty("startTime", start);
            pk.addProperty("endTime", start + minutes * 60000);
            pkChanged(store.room(r.me()));
            return "预约成功";
        });
        ROUTES.put("room/roomOwnerCancelOrder", r -> {
            JsonObject pk = store.room(r.me()).pk;
            pk.remove("startTime");
            pk.remove("endTime");
            pkChanged(store.room(r.me()));
            return "已取消预约";
        });
        ROUTES.put("room/roomOwnerInfinitePkSwitchPk", r -> {
            Store.Room room = store.room(r.me());
            // the owner of an infinite-PK room (the only one with this screen) ends the round: the next one starts now and
            // lasts the minutes chosen (num)
            if (room.info.has("infinitePkSwitch") && room.info.get("infinitePkSwitch").getAsBoolean()) {
                long now = System.currentTimeMillis();
                room.pk.addProperty("startTime", now);
                room.pk.addProperty("endTime", now + Math.max(0, r.l("num")) * 60000);
                pkChanged(room);
            }
            return "新一轮PK已开始";
        });
        ROUTES.put("room/findPkData", r -> {
            Store.Room room = store.room(r.l("roomUid"));
            long from = room.pk.has("startTime") ? room.pk.get("startTime").getAsLong() : Long.MAX_VALUE;
            // red team: seats 0-3, blue team: seats 4-7; a team scores the gold given to its members since the PK began
            Map<Long, Long> red = new HashMap<>(), blue = new HashMap<>();
            long redTotal = 0, blueTotal = 0;
            for (long[] g : room.gifts) {
                JsonObject seat = seatOf(room, g[1]);
                if (g[3] < from || seat == null) {
                    continue;
                }
                int pos = -2;
                for (Map.Entry<Integer, JsonObject> e : room.mics.entrySet()) {
                    pos = e.getValue() == seat ? e.getKey() : pos;
                }
                if (pos >= 0 && pos <= 3) {
                    redTotal += g[2];
                    red.merge(g[0], g[2], Long::sum);
                } else if (pos >= 4) {
                    blueTotal += g[2];
                    blue.merge(g[0], g[2], Long::sum);
                }
            }
            return obj("redTotal", redTotal, "blueTotal", blueTotal, "redRankList", top3(red), "blueRankList", top3(blue));
        });
    }

    private static long viewer(Server.Req r) {
        long uid = store.uidOf("ticket", r.s("ticket", ""));
        return uid != 0 ? uid : r.l("uid");
    }

    static long owner(Store.Room room) {
        return room.info.get("uid").getAsLong();
    }

    /** The room of param roomUid, when the caller is its owner or one of its admins. */
    private static Store.Room managed(Server.Req r) {
        long me = r.me();
        Store.Room room = store.room(r.l("roomUid") != 0 ? r.l("roomUid") : me);
        if (owner(room) != me && !room.admins.contains(me)) {
            throw new Server.Fail(1502, "没有权限");
        }
        return room;
    }

    private static void ownerOnly(Store.Room room, long me) {
        if (owner(room) != me) {
            throw new Server.Fail(1502, "只有房主可以操作");
        }
    }

    static JsonObject seatOf(Store.Room room, long uid) {
        return room.mics.values().stream().filter(m -> m.get("uid").getAsLong() == uid).findFirst().orElse(null);
    }

    /** Enters a room (opening one's own, creating it the first time); owner and admins need no password. */
    private static Object enter(Server.Req r) {
        long me = r.me(), roomUid = r.l("roomUid");
        Store.Room room = store.rooms.get(roomUid);
        if (room == null && roomUid == me) {
            JsonObject u = store.user(me);
            JsonObject info = obj("uid", me, "roomId", store.newId(), "type", 3, "title", str(u, "nick", "") + "的房间", "valid", true,
                    "tagId", 0, "roomTag", "", "roomPwd", "", "backPic", "", "hasAnimationEffect", true, "heartbeatTime", 5, "isPermitRoom", 1,
                    "pkSwitch", 1, "audioQuality", 1, "giftBoxEnable", true);
            room = new Store.Room(info, store.seed.get("micCount").getAsInt());
            store.rooms.put(me, room);
        }
        if (room == null) {
            throw new Server.Fail(1500, "房间不存在");
        }
        if (roomUid == me) {
            room.info.addProperty("valid", true);
        } else if (!room.info.get("valid").getAsBoolean()) {
            throw new Server.Fail(1509, "房间已关闭");
        }
        if (room.black.contains(me)) {
            throw new Server.Fail(1510, "你已被房主拉黑，无法进入");
        }
        String pwd = str(room.info, "roomPwd", "");
        if (!pwd.isEmpty() && roomUid != me && !room.admins.contains(me) && !pwd.equals(r.s("pwd", ""))) {
            throw new Server.Fail(1511, "房间密码错误");
        }
        Store.Room before = store.roomOf(me);
        if (before != null && before != room) {
            leave(me, before);
        }
        room.online.add(me);
        room.polled.put(me, room.eventIds.size());
        return store.roomView(room, me);
    }

    private static void leave(long uid, Store.Room room) {
        room.online.remove(uid);
        JsonObject seat = seatOf(room, uid);
        if (seat != null) {
            seat.addProperty("uid", 0L);
        }
    }

    private static Object update(Server.Req r, Store.Room room, long me) {
        for (String f : SETTINGS) {
            String v = r.s(f);
            if (v == null) {
                continue;
            }
            if (f.equals("tagId") || f.equals("audioQuality")) {
                room.info.addProperty(f, r.i(f));
            } else if (f.equals("hasAnimationEffect")) {
                room.info.addProperty(f, r.b(f));
            } else {
                room.info.addProperty(f, v);
            }
        }
        for (JsonElement t : store.seed.getAsJsonArray("tags")) {
            if (t.getAsJsonObject().get("id").getAsInt() == room.info.get("tagId").getAsInt()) {
                room.info.addProperty("roomTag", str(t.getAsJsonObject(), "name", ""));
                room.info.addProperty("tagPict", str(t.getAsJsonObject(), "pict", ""));
            }
        }
        return store.roomView(room, me);
    }

    /** Tells the room that its PK changed (37/371; the PK rooms fetch the PK state and scores again). */
    static void pkChanged(Store.Room room) {
        event(room, owner(room), obj("first", 37, "second", 371));
    }

    /** Keeps a room message for event/msg and returns its id: a JSON array of {roomId, fromAccount, attach}. */
    static String event(Store.Room room, long from, JsonObject attach) {
        String id = String.valueOf(store.newId());
        JsonArray a = new JsonArray();
        a.add(obj("roomId", room.info.get("roomId").getAsLong(), "fromAccount", String.valueOf(from), "attach", attach));
        store.events.put(id, a);
        room.eventIds.add(id);
        return id;
    }

    /** Givers of a room by gold given, for "day", "week" or "total". */
    static JsonArray ranking(Store.Room room, String type) {
        long since = "day".equals(type) ? System.currentTimeMillis() - 86400000L
                : "week".equals(type) ? System.currentTimeMillis() - 7 * 86400000L : 0;
        Map<Long, Long> sum = new HashMap<>();
        for (long[] g : room.gifts) {
            if (g[3] >= since) {
                sum.merge(g[0], g[2], Long::sum);
            }
        }
        JsonArray a = new JsonArray();
        sum.entrySet().stream().sorted((x, y) -> Long.compare(y.getValue(), x.getValue())).forEach(e -> {
            JsonObject u = store.userView(e.getKey());
            a.add(obj("uid", e.getKey(), "nick", str(u, "nick", ""), "avatar", str(u, "avatar", ""), "gender", u.get("gender"),
                    "goldAmount", e.getValue(), "experUrl", ""));
        });
        return a;
    }

    private static JsonArray top3(Map<Long, Long> givers) {
        JsonArray a = new JsonArray();
        givers.entrySet().stream().sorted((x, y) -> Long.compare(y.getValue(), x.getValue())).limit(3)
                .forEach(e -> a.add(str(store.user(e.getKey()), "avatar", "")));
        return a;
    }
}
