// Stand-in for the app's backend server: the decoration shop (buy, give, wear, records), treasure boxes (keys, draws,
// prizes, luck list) and the magic-bean pods (records, exchange of pods for gifts).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Server.ROUTES;
import static server.Server.store;
import static server.Store.obj;
import static server.Store.str;

final class ShopApi {

    static void register() {
        ROUTES.put("ornaments/list", r -> {
            long me = r.l("uid");
            JsonArray out = Store.filter(store.seed.getAsJsonArray("decorations"),
                    d -> d.get("classify").getAsInt() == r.i("classify") && !(d.has("status") && d.get("status").getAsInt() == 1));
            out.forEach(d -> mark(d.getAsJsonObject(), me));
            return out;
        });
        ROUTES.put("ornaments/my/v2", r -> {
            long uid = r.l("user") != 0 ? r.l("user") : r.l("uid");
            if (!r.p.containsKey("classify")) {
                JsonObject all = new JsonObject();
                String[] names = {"drive", "head", "taillight", "nameplate"};
                for (int c = 1; c <= 4; c++) {
                    all.add(names[c - 1], owned(uid, c, false));
                }
                return all;
            }
            if (!r.p.containsKey("expire")) {
                return owned(uid, r.i("classify"), false);
            }
            // the dress-up wall: UserDressUpInfoBean, with expired ones only when "expire" is set
            JsonArray wall = new JsonArray();
            for (JsonElement e : owned(uid, r.i("classify"), r.b("expire"))) {
                JsonObject d = e.getAsJsonObject(), rec = d.getAsJsonObject("ornamentsRecord");
                wall.add(obj("id", d.get("id"), "name", d.get("name"), "days", d.get("days"), "svgUrl", str(d, "svgaUrl", ""),
                        "bgUrl", str(d, "bgUrl", str(d, "webpUrl", "")), "desc", str(d, "desc", ""), "systemTime", MoneyApi.now(),
                        "current", d.get("isUsed").getAsBoolean() ? d.get("id").getAsLong() : 0,
                        "ornamentsRecord", obj("id", rec.get("id").getAsString(), "uid", rec.get("uid"), "startAt", rec.get("startAt"),
                                "endAt", rec.get("endAt"), "updatedAt", rec.get("startAt"))));
            }
            return wall;
        });
        ROUTES.put("ornaments/my/someone", r -> owned(r.l("user"), r.i("classify"), false));
        ROUTES.put("ornaments/use", r -> {
            long me = r.me();
            JsonObject mine = null;
            for (JsonObject o : store.ornaments) {
                if (o.get("uid").getAsLong() == me && o.get("ornamentsId").getAsLong() == r.l("id")) {
                    mine = o;
                }
            }
            if (mine == null || store.expired(mine)) {
                throw new Server.Fail(1601, mine == null ? "你还没有该装扮" : "该装扮已过期");
            }
            boolean use = r.i("type") == 0;
            int classify = store.decoration(r.l("id")).get("classify").getAsInt();
            for (JsonObject o : store.ornaments) {
                if (use && o.get("uid").getAsLong() == me && store.decoration(o.get("ornamentsId").getAsLong()).get("classify").getAsInt() == classify) {
                    o.addProperty("used", false);
                }
            }
            mine.addProperty("used", use);
            return store.userView(me);
        });
        ROUTES.put("ornaments/pay", r -> {
            long me = r.me(), target = r.l("targetUid") != 0 ? r.l("targetUid") : me;
            JsonObject d = store.decoration(r.l("ornamentsId"));
            if (d.has("status") && d.get("status").getAsInt() == 1) {
                throw new Server.Fail(1602, "该装扮已下架");
            }
            JsonObject to = store.user(target);
            store.pay(me, "goldNum", -d.get("goldNum").getAsLong());
            JsonObject rec = null;
            for (JsonObject o : store.ornaments) {
                if (o.get("uid").getAsLong() == target && o.get("ornamentsId").getAsLong() == d.get("id").getAsLong()) {
                    rec = o;
                }
            }
            long now = MoneyApi.now(), days = d.get("days").getAsLong();
            if (rec == null) {
                rec = obj("id", store.newId(), "uid", target, "ornamentsId", d.get("id"), "startAt", now, "endAt", now, "target", target,
                        "used", false);
                store.ornaments.add(rec);
            }
            rec.addProperty("endAt", days < 0 ? 0 : Math.max(now, rec.get("endAt").getAsLong()) + days * 86400000L);
            store.decorationBills.add(0, obj("uid", me, "nickName", str(store.user(me), "nick", ""), "targetUid", target,
                    "targetName", str(to, "nick", ""), "classify", d.get("classify"), "goldNum", d.get("goldNum"), "propName", d.get("name"),
                    "propBgUrl", str(d, "webpUrl", str(d, "svgaUrl", "")), "createTime", now));
            store.bill(me, MoneyApi.GIFT_OUT, "goldNum", d.get("goldNum").getAsLong(), "targetNick", str(to, "nick", ""),
                    "giftName", d.get("name").getAsString(), "giftNum", 1, "showStr", target == me ? "购买装扮" : "赠送装扮");
            Store.Room room = store.rooms.get(r.l("roomUid"));
            if (room != null && target != me) {
                // the receiver alone is told in the room (35/353, DecorationReceivedAttachment) and offered to wear it
                String id = RoomApi.event(room, me, obj("first", 35, "second", 353, "data", obj("nick", str(store.user(me), "nick", ""),
                        "propName", d.get("name"), "propId", d.get("id"))));
                room.eventIds.remove(id);
                room.personal.computeIfAbsent(target, k -> new ArrayList<>()).add(id);
            }
            return target == me ? "购买成功" : "赠送成功";
        });
        ROUTES.put("ornaments/bill", r -> {
            long me = r.me();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : store.decorationBills) {
                boolean received = b.get("targetUid").getAsLong() == me && b.get("uid").getAsLong() != me;
                if (r.i("type") == 0 ? received : b.get("uid").getAsLong() == me) { // 0 received, 1 sent
                    l.add(b);
                }
            }
            JsonArray a = new JsonArray();
            Store.page(l, r.i("page"), r.i("pageNum")).forEach(a::add);
            return a;
        });
        ROUTES.put("box/userkey", r -> keyInfo(r.me(), r));
        ROUTES.put("box/buykey", r -> {
            long me = r.me();
            // the keys are the box's: containerId 1 takes gold keys, 2 diamond keys ("type" is sent in two ways by the callers)
            int n = r.i("keyNum"), slot = r.i("containerId") == 2 ? 1 : 0;
            JsonObject box = box(r);
            if (n <= 0) {
                throw new Server.Fail(1701, "请选择钥匙数量");
            }
            if (slot == 1) {
                store.pay(me, "diamondNum", -n * box.get("diamondsKeyPrice").getAsDouble());
            } else {
                store.pay(me, "goldNum", -n * box.get("keyPrice").getAsDouble());
            }
            store.keys.computeIfAbsent(me, k -> new int[2])[slot] += n;
            return keyInfo(me, r);
        });
        ROUTES.put("box/draw", r -> {
            long me = r.me();
            int n = Math.max(1, r.i("keyNum")), slot = r.i("containerId") == 2 ? 1 : 0;
            int[] keys = store.keys.computeIfAbsent(me, k -> new int[2]);
            JsonObject box = box(r);
            if (keys[slot] < n) { // too few keys: the opening is paid in gold at the key price (as the app counts it)
                store.pay(me, "goldNum", -n * box.get(slot == 1 ? "diamondsKeyPrice" : "keyPrice").getAsDouble());
            } else {
                keys[slot] -= n;
            }
            LinkedHashMap<Integer, JsonObject> won = new LinkedHashMap<>();
            for (int i = 0; i < n; i++) {
                JsonObject p = draw(box);
                int giftId = p.get("giftId").getAsInt();
                store.backpack.computeIfAbsent(me, k -> new LinkedHashMap<>()).merge(giftId, 1, Integer::sum);
                JsonObject w = won.computeIfAbsent(giftId, k -> prize(p, 0));
                w.addProperty("prizeNum", w.get("prizeNum").getAsInt() + 1);
            }
            JsonArray list = new JsonArray();
            Store.Room room = r.b("sendMessage") ? store.rooms.get(r.l("roomUid")) : null;
            for (Map.Entry<Integer, JsonObject> e : won.entrySet()) {
                JsonObject w = e.getValue();
                list.add(w);
                store.draws.add(0, obj("id", String.valueOf(store.newId()), "uid", me, "containerId", box.get("containerId"),
                        "containerName", box.get("name"), "keyNum", n, "prize", w, "createTime", MoneyApi.now()));
                if (room != null) {
                    // the room's public screen tells of the prize (RoomBoxPrizeAttachment)
                    RoomApi.event(room, me, obj("first", 26, "second", 261, "data", obj("uid", me, "nick", str(store.user(me), "nick", ""),
                            "openBoxName", box.get("name"), "prizeNum", w.get("prizeNum"), "gift", store.gift(e.getKey()))));
                }
            }
            return obj("remainKeyNum", keys[slot], "prizeItemList", list);
        });
        ROUTES.put("box/prizes", r -> {
            JsonArray a = new JsonArray();
            box(r).getAsJsonArray("prizes").forEach(p -> a.add(prize(p.getAsJsonObject(), 1)));
            return a;
        });
        ROUTES.put("box/drawrecord", r -> {
            long me = r.me();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject d : store.draws) {
                if (d.get("uid").getAsLong() == me && (r.i("containerId") == 0 || d.get("containerId").getAsInt() == r.i("containerId"))) {
                    JsonObject p = d.getAsJsonObject("prize").deepCopy();
                    p.addProperty("createTime", d.get("createTime").getAsString()); // millis: the record list formats them
                    mine.add(p);
                }
            }
            if ("value".equals(r.s("sortType"))) {
                mine.sort((a, b) -> b.get("prizeLevel").getAsInt() - a.get("prizeLevel").getAsInt());
            }
            JsonArray a = new JsonArray();
            Store.page(mine, r.i("page"), r.i("pageSize")).forEach(a::add);
            return a;
        });
        ROUTES.put("luck/record", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject d : store.draws) {
                JsonObject p = d.getAsJsonObject("prize"), u = store.user(d.get("uid").getAsLong());
                if (p.get("prizeLevel").getAsInt() >= 3) {
                    l.add(obj("id", d.get("id"), "nick", str(u, "nick", ""), "url", str(u, "avatar", ""), "experUrl",
                            u.has("userLevelVo") ? str(u.getAsJsonObject("userLevelVo"), "experUrl", "") : "", "containerName", d.get("containerName"), "keyNum", d.get("keyNum"), "prizeName", p.get("prizeName"),
                            "prizeImgUrl", p.get("prizeImgUrl"), "prizeNum", p.get("prizeNum"), "createTime", d.get("createTime")));
                }
            }
            // the next page starts after the record of "id" (the last one shown), the first one at the top
            int size = r.i("pageSize") <= 0 ? 20 : r.i("pageSize"), from = 0;
            for (int i = 0; i < l.size(); i++) {
                from = str(l.get(i), "id", "").equals(r.s("id", "-")) ? i + 1 : from;
            }
            JsonArray a = new JsonArray();
            l.subList(from, Math.min(l.size(), from + size)).forEach(a::add);
            return a;
        });
        ROUTES.put("box/configimgurl", r -> obj("ruleUrl", store.base + "/img/box_rule.png"));
        ROUTES.put("starbox/config/v2", r -> store.seed.get("starBox"));
        ROUTES.put("box/switch", r -> {
            JsonObject info = store.room(r.l("roomUid")).info;
            JsonObject b = store.seed.getAsJsonObject("boxSwitch").deepCopy();
            b.addProperty("hatGameBol", info.has("hatGameBol") && info.get("hatGameBol").getAsBoolean());
            b.addProperty("hatSealGift", info.has("hatSealGift") && info.get("hatSealGift").getAsBoolean());
            return b;
        });
        ROUTES.put("game/hat/giftPop", r -> store.seed.get("popConfig"));
        ROUTES.put("game/hat/findTradingGoods", r -> {
            long uid = r.l("uid") != 0 ? r.l("uid") : r.me();
            int[] b = beans(uid);
            return obj("uid", uid, "magicNum", b[0], "podNum", b[1]);
        });
        ROUTES.put("gift/beans/list", r -> store.seed.get("podGifts"));
        ROUTES.put("gift/pod/buy", r -> {
            long me = r.me();
            int n = Math.max(1, r.i("giftNum"));
            JsonObject g = store.gift(r.i("giftId"));
            int cost = g.get("podNum").getAsInt() * n;
            int[] b = beans(me);
            if (b[1] < cost) {
                throw new Server.Fail(1801, "豆荚不足");
            }
            b[1] -= cost;
            store.backpack.computeIfAbsent(me, k -> new LinkedHashMap<>()).merge(r.i("giftId"), n, Integer::sum);
            store.bill(me, MoneyApi.GIFT_OUT, "goldNum", 0, "giftName", g.get("giftName").getAsString(), "giftNum", n, "type", 4,
                    "showStr", cost + "豆荚兑换");
            return "兑换成功";
        });
        ROUTES.put("game/hat/findWinRecord", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject w : store.hatWins) {
                if (w.get("uid").getAsLong() == r.l("uid")) {
                    a.add(obj("lotteryTime", w.get("lotteryTime"), "hatName", w.get("hatName"), "lotteryCount", w.get("podCount")));
                }
            }
            return a;
        });
        ROUTES.put("game/hat/todayKing", r -> {
            long today = MoneyApi.dayStart(MoneyApi.now());
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject w : store.hatWins) {
                if (w.get("time").getAsLong() >= today) {
                    JsonObject u = store.user(w.get("uid").getAsLong());
                    l.add(obj("lotteryTime", w.get("lotteryTime"), "hatName", w.get("hatName"), "userNick", str(u, "nick", ""),
                            "userPapano", str(u, "papaNo", ""), "podCount", w.get("podCount")));
                }
            }
            l.sort((a, b) -> b.get("podCount").getAsInt() - a.get("podCount").getAsInt());
            JsonArray a = new JsonArray();
            Store.page(l, r.i("page"), r.i("pageSize")).forEach(a::add);
            return obj("result", a);
        });
        ROUTES.put("game/hat/findFortune", r -> {
            long today = MoneyApi.dayStart(MoneyApi.now());
            JsonArray a = new JsonArray();
            for (JsonElement h : store.seed.getAsJsonArray("hats")) {
                String name = h.getAsString();
                int t = 0, y = 0;
                for (JsonObject w : store.luckyHats) {
                    if (name.equals(w.get("hatName").getAsString())) {
                        t += w.get("time").getAsLong() >= today ? 1 : 0;
                        y += w.get("time").getAsLong() >= today - 86400000L && w.get("time").getAsLong() < today ? 1 : 0;
                    }
                }
                a.add(obj("serialNum", name, "todayCount", t, "yesterdayCount", y));
            }
            return a;
        });
    }

    /** The decoration as a shop item for uid: with the ids uid wears ("current") and the server's time. */
    private static JsonObject mark(JsonObject d, long uid) {
        JsonArray current = new JsonArray();
        for (JsonObject o : store.ornaments) {
            if (o.get("uid").getAsLong() == uid && o.get("used").getAsBoolean() && !store.expired(o)) {
                current.add(o.get("ornamentsId"));
            }
        }
        d.add("current", current);
        d.addProperty("systemTime", MoneyApi.now());
        d.addProperty("isSend", false);
        return d;
    }

    /** The decorations uid owns of a classify (unexpired, or expired ones too), each with its ornamentsRecord. */
    private static JsonArray owned(long uid, int classify, boolean withExpired) {
        JsonArray a = new JsonArray();
        for (JsonObject o : store.ornaments) {
            JsonObject d = store.decoration(o.get("ornamentsId").getAsLong());
            if (o.get("uid").getAsLong() == uid && d.get("classify").getAsInt() == classify && (withExpired || !store.expired(o))) {
                JsonObject item = mark(d.deepCopy(), uid);
                item.add("ornamentsRecord", obj("id", o.get("id"), "uid", uid, "ornamentsId", o.get("ornamentsId"),
                        "startAt", o.get("startAt"), "endAt", o.get("endAt"), "target", o.get("target")));
                item.addProperty("isUsed", o.get("used").getAsBoolean());
                a.add(item);
            }
        }
        return a;
    }

    /** A prize of the box's pool, drawn by the weights. */
    static JsonObject draw(JsonObject box) {
        JsonArray pool = box.getAsJsonArray("prizes");
        int x = 0;
        for (JsonElement p : pool) {
            x += p.getAsJsonObject().get("weight").getAsInt();
        }
        x = store.random.nextInt(x);
        for (JsonElement p : pool) {
            x -= p.getAsJsonObject().get("weight").getAsInt();
            if (x < 0) {
                return p.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no prize drawn");
    }

    /** The box config of param containerId (or the first). */
    static JsonObject box(Server.Req r) {
        JsonArray boxes = store.seed.getAsJsonArray("boxes");
        for (JsonElement b : boxes) {
            if (b.getAsJsonObject().get("containerId").getAsInt() == r.i("containerId")) {
                return b.getAsJsonObject();
            }
        }
        return boxes.get(0).getAsJsonObject();
    }

    /** keyNum and keyPrice are the asked box's (containerId), as each box screen reads them. */
    private static JsonObject keyInfo(long uid, Server.Req r) {
        int[] k = store.keys.computeIfAbsent(uid, x -> new int[2]);
        JsonObject box = box(r), diamond = store.seed.getAsJsonArray("boxes").get(1).getAsJsonObject();
        return obj("keyNum", k[r.i("containerId") == 2 ? 1 : 0], "keyPrice", box.get("keyPrice"), "diamondsKeyNum", k[1],
                "diamondsKeyPrice", diamond.get("diamondsKeyPrice"),
                "goldNum", store.wallet(uid).get("goldNum").getAsLong());
    }

    /** PrizeInfo of a pool entry: its gift's name and picture, value and level. */
    private static JsonObject prize(JsonObject p, int num) {
        JsonObject g = store.gift(p.get("giftId").getAsInt());
        return obj("prizeName", g.get("giftName"), "prizeImgUrl", g.get("picUrl"), "prizeNum", num, "prizeLevel", p.get("level"),
                "platformValue", g.get("goldPrice").getAsString());
    }

    /** Magic beans and pods of a user: {magicNum, podNum}. */
    static int[] beans(long uid) {
        return store.beans.computeIfAbsent(uid, k -> {
            JsonObject a = store.acc.get(k);
            return new int[]{a != null && a.has("beans") ? a.get("beans").getAsInt() : 0, a != null && a.has("pods") ? a.get("pods").getAsInt() : 0};
        });
    }
}
