// Stand-in for the app's backend server: users and profiles, photos, search, gift walls, following and fans, uploads.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static server.Server.ROUTES;
import static server.Server.store;
import static server.Store.obj;
import static server.Store.str;

final class UserApi {
    private static final String[] EDITABLE = {"birth", "nick", "avatar", "gender", "signture", "emotion", "userVoice", "voiceDura",
            "region", "userDesc"};
    private static final List<String> NUMERIC = List.of("birth", "gender", "emotion", "voiceDura");

    static void register() {
        ROUTES.put("user/get", r -> store.userView(store.user(r.l("uid")).get("uid").getAsLong()));
        ROUTES.put("user/list", r -> store.users(ids(r.list("uids"))));
        ROUTES.put("user/getUsers", r -> store.users(ids(r.list("uids"))));
        ROUTES.put("user/update", r -> {
            long uid = r.me();
            JsonObject u = store.user(uid);
            for (String f : EDITABLE) {
                String v = r.s(f);
                if (v != null && !v.isEmpty() && !("emotion".equals(f) && "0".equals(v))) {
                    if ("birth".equals(f) && (v.contains("-") || v.contains("."))) {
                        // the app sends the birthday as yyyy-MM-dd, or as its picker shows it (yyyy.M.d)
                        u.addProperty(f, new java.text.SimpleDateFormat("yyyy-MM-dd").parse(v.replace('.', '-')).getTime());
                    } else if (NUMERIC.contains(f)) {
                        u.addProperty(f, r.l(f));
                    } else {
                        u.addProperty(f, v);
                    }
                }
            }
            store.imProfile(uid);
            return store.userView(uid);
        });
        ROUTES.put("photo/upload", r -> {
            JsonObject u = store.user(r.me());
            if (!u.has("privatePhoto")) {
                u.add("privatePhoto", new JsonArray());
            }
            u.getAsJsonArray("privatePhoto").add(obj("pid", store.newId(), "photoUrl", r.s("photoStr", "")));
            return null;
        });
        ROUTES.put("photo/delPhoto", r -> {
            JsonObject u = store.user(r.me());
            JsonArray kept = Store.filter(u.has("privatePhoto") ? u.getAsJsonArray("privatePhoto") : new JsonArray(),
                    p -> !str(p, "pid", "").equals(r.s("pid", "-")));
            u.add("privatePhoto", kept);
            return null;
        });
        ROUTES.put("search/user", r -> {
            List<Long> found = search(r.s("key", ""));
            if (found.isEmpty()) {
                throw new Server.Fail(1404, "没有找到该用户");
            }
            return store.userView(found.get(0));
        });
        ROUTES.put("search/room", r -> store.users(Store.page(search(r.s("key", "")), r.i("pageNo"), r.i("pageSize"))));
        ROUTES.put("search/userOrRoom", r -> {
            String key = r.s("key", "");
            JsonArray rooms = new JsonArray();
            for (Store.Room room : store.rooms.values()) {
                JsonObject v = store.roomView(room, 0);
                if (v.get("valid").getAsBoolean() && (str(v, "title", "").contains(key) || str(v, "nick", "").contains(key)
                        || String.valueOf(v.get("papaNo")).equals(key))) {
                    rooms.add(v);
                }
            }
            return obj("users", store.users(search(key)), "rooms", rooms, "hotRooms", HomeApi.hotRooms(3));
        });
        ROUTES.put("giftwall/get", r -> {
            JsonArray wall = new JsonArray();
            store.giftWall.getOrDefault(r.l("uid"), Store.map()).entrySet().stream()
                    .sorted((a, b) -> "2".equals(r.s("orderType")) ? b.getKey() - a.getKey() : b.getValue() - a.getValue())
                    .forEach(e -> {
                        JsonObject g = store.gift(e.getKey());
                        wall.add(obj("giftId", e.getKey(), "giftName", str(g, "giftName", ""), "picUrl", str(g, "picUrl", ""),
                                "reciveCount", e.getValue()));
                    });
            return wall;
        });
        ROUTES.put("fans/like", r -> {
            long me = r.me(), liked = r.l("likedUid");
            store.user(liked);
            if (liked == me) {
                throw new Server.Fail(1011, "不能关注自己");
            }
            if ("2".equals(r.s("type"))) {
                store.follows(me).remove(liked);
            } else {
                store.follows(me).add(liked);
            }
            return "2".equals(r.s("type")) ? "已取消关注" : "关注成功";
        });
        ROUTES.put("fans/fdelete", r -> {
            store.follows(r.me()).remove(r.l("likedUid"));
            return null;
        });
        ROUTES.put("fans/islike", r -> store.follows(r.l("uid")).contains(r.l("isLikeUid")));
        ROUTES.put("fans/following", r -> {
            long uid = r.l("uid");
            List<Long> l = matching(new ArrayList<>(store.follows(uid)), r.s("keyword", ""));
            JsonArray users = liked(uid, store.users(Store.page(l, r.i("pageNo"), r.i("pageSize"))));
            for (JsonElement e : users) { // AttentionInfo.userInRoom: the room a followed user is in
                Store.Room room = store.roomOf(e.getAsJsonObject().get("uid").getAsLong());
                if (room != null) {
                    e.getAsJsonObject().add("userInRoom", store.roomView(room, uid));
                }
            }
            return users;
        });
        ROUTES.put("fans/fanslist", r -> {
            long uid = r.l("uid");
            List<Long> fans = store.follows.entrySet().stream().filter(e -> e.getValue().contains(uid)).map(Map.Entry::getKey)
                    .collect(Collectors.toList());
            fans = matching(fans, r.s("keyword", ""));
            int size = r.i("pageSize") <= 0 ? 20 : r.i("pageSize");
            return obj("fansList", liked(uid, store.users(Store.page(fans, r.i("pageNo"), size))),
                    "pageCount", (fans.size() + size - 1) / size);
        });
        ROUTES.put("feedback", r -> {
            store.feedback.add(obj("uid", r.me(), "feedbackDesc", r.s("feedbackDesc", ""), "contact", r.s("contact", ""),
                    "time", System.currentTimeMillis()));
            return null;
        });
        ROUTES.put("api/qiniu/token", r -> obj("token", store.token("upload", r.me()), "uploadUrl", store.base + "/upload",
                "domain", store.base + "/files/"));
        ROUTES.put("upload", UserApi::upload);
    }

    /** Stores a file sent as multipart/form-data (the part with a file name) or as the raw body; data is its URL. */
    private static Object upload(Server.Req r) {
        byte[] data = r.body;
        String name = "file";
        String ct = r.headers.getOrDefault("content-type", "");
        if (ct.startsWith("multipart/")) {
            String s = new String(r.body, StandardCharsets.ISO_8859_1);
            String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : s.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n"), fn = part.indexOf("filename=\"");
                if (head > 0 && fn > 0 && fn < head) {
                    name = part.substring(fn + 10, part.indexOf('"', fn + 10));
                    data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                    break;
                }
            }
        }
        String path = "files/" + store.newId() + "_" + name.replaceAll("[^\\w.]", "");
        store.files.put(path, data);
        return obj("url", store.base + "/" + path, "key", path);
    }

    static List<Long> ids(List<String> l) {
        List<Long> out = new ArrayList<>();
        for (String s : l) {
            try {
                out.add(Long.parseLong(s));
            } catch (NumberFormatException ignored) {
            }
        }
        return out;
    }

    /** Users whose nick contains the key or whose number is the key. */
    private static List<Long> search(String key) {
        List<Long> out = new ArrayList<>();
        for (JsonObject u : store.users.values()) {
            if (!key.isEmpty() && u.get("uid").getAsLong() != Store.SECRETARY
                    && (str(u, "nick", "").contains(key) || str(u, "papaNo", "").equals(key))) {
                out.add(u.get("uid").getAsLong());
            }
        }
        return out;
    }

    private static List<Long> matching(List<Long> uids, String keyword) {
        return uids.stream().filter(u -> store.users.containsKey(u) && str(store.users.get(u), "nick", "").contains(keyword))
                .collect(Collectors.toList());
    }

    /** Marks each user whom uid follows too ("like"). */
    private static JsonArray liked(long uid, JsonArray users) {
        for (JsonElement e : users) {
            e.getAsJsonObject().addProperty("like", store.follows(uid).contains(e.getAsJsonObject().get("uid").getAsLong()));
        }
        return users;
    }
}
