// Stand-in for the app's backend server: the state it keeps (accounts, users, rooms, wallets, relations, goods),
// loaded from seed.json at start and changed by the requests.
package server;

import com.evdeza.papa.utils.DesUtil;
import com.evdeza.xchat_core.Constants;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.LocalNim;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

final class Store {
    /** The secretary's account: a user of the seed, outside the ids given to new users and the lists of people to meet. */
    static final long SECRETARY = Long.parseLong(Constants.SERVER_SECRETARY_ID);
    final String base;
    final JsonObject seed;
    final Random random = new Random();
    /** UserInfo fields by uid. */
    final Map<Long, JsonObject> users = new LinkedHashMap<>();
    /** Account secrets by uid: phone, password, payPwd, tokenAfter (tokens issued earlier are void), openid. */
    final Map<Long, JsonObject> acc = new HashMap<>();
    /** WalletInfo fields by uid. */
    final Map<Long, JsonObject> wallets = new HashMap<>();
    final Map<Long, Room> rooms = new LinkedHashMap<>();
    /** uid to the uids they follow. */
    final Map<Long, Set<Long>> follows = new HashMap<>();
    /** Received gifts (gift wall) and backpack gifts: uid to giftId to count. */
    final Map<Long, Map<Integer, Integer>> giftWall = new HashMap<>(), backpack = new HashMap<>();
    /** Owned decorations (Ornament records) and purchase records. */
    final List<JsonObject> ornaments = new ArrayList<>(), decorationBills = new ArrayList<>();
    /** Money records: {uid, type, recordTime, ...} (types in MoneyApi). */
    final List<JsonObject> bills = new ArrayList<>();
    final Map<String, JsonObject> orders = new HashMap<>();
    /** Box keys {gold, diamond}, magic beans and pods {magicNum, podNum}, seal gifts worn {giftId, until} by uid. */
    final Map<Long, int[]> keys = new HashMap<>(), beans = new HashMap<>();
    final Map<Long, List<long[]>> seals = new HashMap<>();
    /** Magic-bean wins: {uid, hatName, podCount, lotteryTime, time}; the lucky hat of each round: {hatName, time}. */
    final List<JsonObject> hatWins = new ArrayList<>(), luckyHats = new ArrayList<>();
    /** The magic-bean game's current round (Ws). */
    Ws.Round round;
    final Set<String> usedCodes = new java.util.HashSet<>();
    final List<JsonObject> draws = new ArrayList<>();
    /** Room messages kept for event/msg, by event id. */
    final Map<String, JsonArray> events = new HashMap<>();
    final Map<String, String> sms = new HashMap<>(), pages = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    long nextId = 1000;

    /** A room by its owner's uid. */
    static final class Room {
        final JsonObject info;
        /** Seat position (-1 is the owner's) to {uid, micLock, micMute}. */
        final Map<Integer, JsonObject> mics = new LinkedHashMap<>();
        final Set<Long> online = new LinkedHashSet<>(), admins = new LinkedHashSet<>(), black = new LinkedHashSet<>();
        /** Charm per uid on the mics, and gold given in the room: {uid, gold, time}. */
        final Map<Long, Long> charm = new HashMap<>();
        final List<long[]> gifts = new ArrayList<>();
        final JsonObject pk = new JsonObject();
        /** The room's message event ids in order, and per uid how many of them its polls have given. */
        final List<String> eventIds = new ArrayList<>();
        final Map<Long, Integer> polled = new HashMap<>();
        /** Message event ids meant for one uid only, given by its next poll. */
        final Map<Long, List<String>> personal = new HashMap<>();

        Room(JsonObject info, int seats) {
            this.info = info;
            for (int i = -1; i < seats - 1; i++) {
                JsonObject m = new JsonObject();
                m.addProperty("uid", 0L);
                m.addProperty("micLock", false);
                m.addProperty("micMute", false);
                mics.put(i, m);
            }
        }
    }

    Store(String base) {
        this.base = base;
        String text;
        try {
            text = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(seedFile())), StandardCharsets.UTF_8).replace("{base}", base);
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not found", e);
        }
        seed = JsonParser.parseString(text).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            long uid = u.get("uid").getAsLong();
            JsonObject a = new JsonObject();
            for (String k : new String[]{"password", "payPwd", "gold", "diamond", "beans", "pods"}) {
                if (u.has(k)) {
                    a.add(k, u.remove(k));
                }
            }
            a.addProperty("phone", u.has("phone") ? u.get("phone").getAsString() : "");
            a.addProperty("tokenAfter", 0L);
            users.put(uid, u);
            acc.put(uid, a);
            wallet(uid).addProperty("goldNum", a.has("gold") ? a.get("gold").getAsDouble() : 0);
            wallet(uid).addProperty("diamondNum", a.has("diamond") ? a.get("diamond").getAsDouble() : 0);
            imProfile(uid);
            if (uid != SECRETARY) {
                nextId = Math.max(nextId, uid + 1);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("rooms")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            Room room = new Room(r, seed.get("micCount").getAsInt());
            rooms.put(r.get("uid").getAsLong(), room);
            for (JsonElement m : r.has("onMic") ? r.remove("onMic").getAsJsonArray() : new JsonArray()) {
                long uid = m.getAsLong();
                room.online.add(uid);
                room.mics.values().stream().filter(x -> x.get("uid").getAsLong() == 0).findFirst()
                        .ifPresent(x -> x.addProperty("uid", uid));
            }
            nextId = Math.max(nextId, r.get("roomId").getAsLong() + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            follows(e.getAsJsonArray().get(0).getAsLong()).add(e.getAsJsonArray().get(1).getAsLong());
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("ornaments")) {
            JsonObject o = e.getAsJsonObject();
            long days = decoration(o.get("ornamentsId").getAsLong()).get("days").getAsLong();
            ornaments.add(obj("id", newId(), "uid", o.get("uid"), "ornamentsId", o.get("ornamentsId"), "startAt", now,
                    "endAt", days < 0 ? 0 : now + days * 86400000L, "target", o.get("uid"), "used", o.get("used")));
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("backpack").entrySet()) {
            e.getValue().getAsJsonObject().entrySet().forEach(g -> backpack.computeIfAbsent(Long.parseLong(e.getKey()), k -> new LinkedHashMap<>())
                    .put(Integer.parseInt(g.getKey()), g.getValue().getAsInt()));
        }
        for (JsonElement e : seed.getAsJsonArray("roomGifts")) {
            JsonArray g = e.getAsJsonArray();
            long from = g.get(0).getAsLong(), to = g.get(1).getAsLong();
            int giftId = g.get(3).getAsInt(), n = g.get(4).getAsInt();
            rooms.get(g.get(2).getAsLong()).gifts.add(new long[]{from, to, gift(giftId).get("goldPrice").getAsLong() * n, now});
            giftWall.computeIfAbsent(to, k -> new LinkedHashMap<>()).merge(giftId, n, Integer::sum);
        }
        for (JsonElement e : seed.getAsJsonArray("hatWins")) {
            JsonObject w = e.getAsJsonObject().deepCopy();
            w.addProperty("time", now);
            w.addProperty("lotteryTime", new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(now)));
            hatWins.add(w);
            luckyHats.add(obj("hatName", w.get("hatName"), "time", now));
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pages").entrySet()) {
            pages.put(e.getKey(), e.getValue().getAsString());
        }
    }

    /** The seed file: -Dxchat.server.seed, or stubs/server/seed.json from the project directory. */
    private static String seedFile() {
        String p = System.getProperty("xchat.server.seed");
        if (p != null) {
            return p;
        }
        return new java.io.File("stubs/server/seed.json").exists() ? "stubs/server/seed.json" : "../stubs/server/seed.json";
    }

    /** The user's nick and avatar as their IM profile, which the backend registers and updates on NIM's server. */
    void imProfile(long uid) {
        LocalNim.updateUser(String.valueOf(uid), str(users.get(uid), "nick", ""), str(users.get(uid), "avatar", ""));
    }

    long newId() {
        return ++nextId;
    }

    JsonObject wallet(long uid) {
        return wallets.computeIfAbsent(uid, k -> {
            JsonObject w = new JsonObject();
            w.addProperty("uid", k);
            for (String f : new String[]{"goldNum", "diamondNum", "depositNum", "chargeGoldNum", "nobleGoldNum"}) {
                w.addProperty(f, 0.0);
            }
            return w;
        });
    }

    Set<Long> follows(long uid) {
        return follows.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    long fans(long uid) {
        return follows.values().stream().filter(s -> s.contains(uid)).count();
    }

    /** A sealed token of a kind ("token" or "ticket") for a uid: DES of "kind:uid:time", in hex so it needs no escaping. */
    String token(String kind, long uid) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : Base64.getDecoder().decode(DesUtil.encrypt(kind + ":" + uid + ":" + System.currentTimeMillis()))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The uid a token of this kind was issued to, or 0 when it is not one of ours, or was issued before the account's last password change. */
    long uidOf(String kind, String token) {
        try {
            byte[] b = new byte[token.length() / 2];
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) Integer.parseInt(token.substring(2 * i, 2 * i + 2), 16);
            }
            String[] t = DesUtil.decrypt(Base64.getEncoder().encodeToString(b)).split(":");
            long uid = Long.parseLong(t[1]);
            JsonObject a = acc.get(uid);
            return t[0].equals(kind) && a != null && Long.parseLong(t[2]) >= a.get("tokenAfter").getAsLong() ? uid : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    JsonObject user(long uid) {
        JsonObject u = users.get(uid);
        if (u == null) {
            throw new Server.Fail(1404, "用户不存在");
        }
        return u;
    }

    /** The UserInfo a reply carries: the stored fields plus what is computed (relations, worn decorations). */
    JsonObject userView(long uid) {
        JsonObject u = user(uid).deepCopy();
        JsonObject a = acc.get(uid);
        u.addProperty("fansNum", fans(uid));
        u.addProperty("followNum", follows(uid).size());
        u.addProperty("phone", a.get("phone").getAsString());
        if (u.has("birth")) {
            u.addProperty("birthStr", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(u.get("birth").getAsLong())));
        }
        u.addProperty("bindPasswd", a.has("password"));
        u.addProperty("bindPaymentPwd", a.has("payPwd"));
        JsonObject prop = new JsonObject();
        JsonArray plates = new JsonArray();
        for (JsonObject o : ornaments) {
            if (o.get("uid").getAsLong() != uid || !o.get("used").getAsBoolean() || expired(o)) {
                continue;
            }
            JsonObject d = decoration(o.get("ornamentsId").getAsLong());
            int c = d.get("classify").getAsInt();
            String pic = str(d, "webpUrl", str(d, "svgaUrl", ""));
            if (c == 1) {
                u.addProperty("driverUrl", str(d, "svgaUrl", pic));
                u.addProperty("ornamentsId", d.get("id").getAsInt());
            } else if (c == 2) {
                JsonObject h = new JsonObject();
                h.addProperty("headwearId", d.get("id").getAsInt());
                h.addProperty("headwearName", d.get("name").getAsString());
                h.addProperty("name", d.get("name").getAsString());
                h.addProperty("pic", pic);
                h.addProperty("effect", str(d, "svgaUrl", ""));
                h.addProperty("used", true);
                u.add("userHeadwear", h);
                u.addProperty("ornamentsUrl", pic);
            } else if (c == 3) {
                prop.addProperty("taillightUrl", pic);
                prop.addProperty("shortTailLight", d.has("layout") && d.get("layout").getAsInt() == 2);
            } else {
                plates.add(pic);
            }
        }
        prop.add("nameplateUrl", plates);
        u.add("propInfo", prop);
        return u;
    }

    JsonArray users(Iterable<Long> uids) {
        JsonArray a = new JsonArray();
        for (long uid : uids) {
            if (users.containsKey(uid)) {
                a.add(userView(uid));
            }
        }
        return a;
    }

    Room room(long roomUid) {
        Room r = rooms.get(roomUid);
        if (r == null) {
            throw new Server.Fail(1500, "房间不存在");
        }
        return r;
    }

    /** The room a user is in (among the online members), or null. */
    Room roomOf(long uid) {
        return rooms.values().stream().filter(r -> r.online.contains(uid)).findFirst().orElse(null);
    }

    /** The RoomInfo a reply carries, as seen by uid "viewer". */
    JsonObject roomView(Room r, long viewer) {
        JsonObject o = r.info.deepCopy();
        long owner = o.get("uid").getAsLong();
        o.addProperty("roomUid", owner);
        o.addProperty("onlineNum", r.online.size());
        o.addProperty("hasPassword", !str(o, "roomPwd", "").isEmpty());
        o.addProperty("labelUrl", str(o, "tagPict", "")); // the room lists' label is its tag's picture
        o.addProperty("manager", r.admins.contains(viewer));
        // every room has the charm feature (the settings show its switch only then); room/charm tells whether it is on
        o.addProperty("isCharm", true);
        if (users.containsKey(owner)) {
            JsonObject u = users.get(owner);
            o.addProperty("papaNo", u.get("papaNo").getAsLong());
            o.addProperty("avatar", str(u, "avatar", ""));
            o.addProperty("nick", str(u, "nick", ""));
            o.addProperty("gender", u.has("gender") ? u.get("gender").getAsInt() : 0);
            if (!o.has("coverUrl") || str(o, "coverUrl", "").isEmpty()) {
                o.addProperty("coverUrl", str(u, "avatar", ""));
            }
        }
        if (owner != viewer && !r.admins.contains(viewer)) {
            o.remove("roomPwd");
        }
        return o;
    }

    JsonArray mics(Room r) {
        JsonArray a = new JsonArray();
        for (Map.Entry<Integer, JsonObject> e : r.mics.entrySet()) {
            JsonObject m = new JsonObject();
            long uid = e.getValue().get("uid").getAsLong();
            m.addProperty("position", e.getKey());
            m.addProperty("micLock", e.getValue().get("micLock").getAsBoolean());
            m.addProperty("micMute", e.getValue().get("micMute").getAsBoolean());
            if (uid != 0 && users.containsKey(uid)) {
                m.add("user", userView(uid));
            }
            a.add(m);
        }
        return a;
    }

    JsonObject decoration(long id) {
        for (JsonElement e : seed.getAsJsonArray("decorations")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new Server.Fail(1600, "装扮不存在");
    }

    boolean expired(JsonObject ornament) {
        long end = ornament.get("endAt").getAsLong();
        return end > 0 && end < System.currentTimeMillis();
    }

    JsonObject gift(int giftId) {
        for (String list : new String[]{"gifts", "sealGifts", "podGifts", "giftBoxes"}) {
            for (JsonElement e : seed.getAsJsonArray(list)) {
                if (e.getAsJsonObject().get("giftId").getAsInt() == giftId) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new Server.Fail(8000, "礼物已下架");
    }

    /** Adds to a wallet field; fails with 2103 when the balance would go below zero. */
    void pay(long uid, String field, double amount) {
        JsonObject w = wallet(uid);
        double now = w.get(field).getAsDouble() + amount;
        if (now < 0) {
            throw new Server.Fail(2103, "goldNum".equals(field) ? "金币不足，请充值" : "余额不足");
        }
        w.addProperty(field, now);
    }

    JsonObject bill(long uid, int type, Object... kv) {
        JsonObject b = obj(kv);
        b.addProperty("uid", uid);
        b.addProperty("type", type);
        b.addProperty("recordTime", System.currentTimeMillis());
        bills.add(0, b);
        return b;
    }

    /** A page (1-based) of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * (size <= 0 ? 20 : size));
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + (size <= 0 ? 20 : size)));
    }

    static JsonArray filter(JsonArray a, Predicate<JsonObject> p) {
        JsonArray out = new JsonArray();
        a.forEach(e -> {
            if (p.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject().deepCopy());
            }
        });
        return out;
    }

    static String str(JsonObject o, String k, String def) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : def;
    }

    /** A JsonObject from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[i], (Boolean) v);
            } else if (v != null) {
                o.addProperty((String) kv[i], v.toString());
            }
        }
        return o;
    }

    static <K, V> Map<K, V> map() {
        return new HashMap<>();
    }
}
