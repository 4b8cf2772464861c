// Stand-in for the app's backend server: gifts (lists, backpack, sending), wallets, charging (orders stay unpaid
// unless Server.pay is called), gold and diamond exchange, red packets, bills and withdrawal.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Server.ROUTES;
import static server.Server.store;
import static server.Store.obj;
import static server.Store.str;

final class MoneyApi {
    /** Bill types of billrecord/get: gift income, gift expense, chat income, charge, withdrawal; then red packets. */
    static final int GIFT_IN = 1, GIFT_OUT = 2, CHAT_IN = 3, CHARGE = 4, WITHDRAW = 5, RED_BAG = 6, RED_BAG_OUT = 7, NOBLE = 8;

    static void register() {
        ROUTES.put("gift/listV2", r -> obj("gift", store.seed.get("gifts")));
        ROUTES.put("gift/seal/list", r -> store.seed.get("sealGifts"));
        ROUTES.put("gift/box", r -> obj("list", store.seed.get("giftBoxes"), "explainUrl", store.base + "/modules/giftbox/index.html",
                "explainHtml", "<p>礼盒说明：送出礼盒，对方随机获得盒中礼物</p>"));
        ROUTES.put("notify/getList", r -> store.seed.get("giftNotify"));
        ROUTES.put("backpack/listUserBackpack", r -> {
            JsonArray a = new JsonArray();
            store.backpack.getOrDefault(r.l("uid"), Store.map()).forEach((id, n) -> {
                if (n > 0) {
                    JsonObject g = store.gift(id).deepCopy();
                    g.addProperty("count", n);
                    a.add(g);
                }
            });
            return a;
        });
        ROUTES.put("gift/sendV3", r -> send(r, List.of(r.l("targetUid")), r.i("giftId"), false).get(0));
        // the box (id) is paid at its price; the receiver gets a gift of its container (containerId), drawn by the weights
        ROUTES.put("gift/sendGiftBox", r -> send(r, List.of(r.l("targetUid")), ShopApi.draw(ShopApi.box(r)).get("giftId").getAsInt(), false,
                store.gift((int) r.l("id"))).get(0));
        ROUTES.put("gift/sendBackpackGift", r -> {
            long me = r.me();
            int n = store.backpack.getOrDefault(me, Store.map()).getOrDefault(r.i("giftId"), 0);
            if (r.b("isGiveAll") && n > 0) {
                r.p.put("giftNum", String.valueOf(n));
            }
            return send(r, List.of(r.l("targetUid")), r.i("giftId"), true);
        });
        ROUTES.put("gift/sendWholeMicroV3", r -> multi(r, false));
        ROUTES.put("gift/sendBackpackGiftToWholeMicro", r -> multi(r, true));
        ROUTES.put("gift/seal/give", r -> {
            List<Long> targets = UserApi.ids(r.list("targetUids"));
            send(r, targets, r.i("giftId"), false);
            long until = System.currentTimeMillis() + store.seed.get("sealMinutes").getAsLong() * 60000 * Math.max(1, r.i("giftNum"));
            for (long t : targets) {
                store.seals.computeIfAbsent(t, k -> new ArrayList<>()).add(new long[]{r.i("giftId"), until});
            }
            return "赠送成功";
        });
        ROUTES.put("gift/seal/unexpire", r -> {
            JsonArray a = new JsonArray();
            for (long uid : UserApi.ids(r.list("userIds"))) {
                JsonArray hats = new JsonArray();
                for (long[] s : store.seals.getOrDefault(uid, List.of())) {
                    if (s[1] > System.currentTimeMillis()) {
                        hats.add(str(store.gift((int) s[0]), "picUrl", ""));
                    }
                }
                a.add(obj("uid", uid, "hatGiftList", hats));
            }
            return a;
        });
        ROUTES.put("give/gold", r -> {
            long me = r.me(), target = store.user(r.l("targetUid")).get("uid").getAsLong();
            int gold = r.i("goldNum");
            if (gold <= 0 || target == me) {
                throw new Server.Fail(2104, "赠送金币数不正确");
            }
            store.pay(me, "goldNum", -gold);
            store.pay(target, "goldNum", gold);
            store.bill(me, RED_BAG, "typeStr", "赠送 " + str(store.user(target), "nick", ""), "packetNum", -gold, "createTime", now());
            store.bill(target, RED_BAG, "typeStr", "收到 " + str(store.user(me), "nick", ""), "packetNum", gold, "createTime", now());
            return obj("goldNum", store.wallet(me).get("goldNum").getAsDouble());
        });
        ROUTES.put("api/big/package/status", r -> {
            double gold = store.wallet(r.me()).get("goldNum").getAsDouble();
            return obj("status", gold >= store.seed.get("bigPackageMinGold").getAsDouble(), "minGold", store.seed.get("bigPackageMinGold"),
                    "maxGold", 100000);
        });
        ROUTES.put("purse/query", r -> store.wallet(r.me()));
        Server.Handler products = r -> store.seed.get("chargeProducts");
        ROUTES.put("charge/product/list", products);
        ROUTES.put("pay/allPayList", products);
        ROUTES.put("charge/apply/new", r -> {
            long me = r.me();
            JsonObject prod = null;
            for (JsonElement e : store.seed.getAsJsonArray("chargeProducts")) {
                if (e.getAsJsonObject().get("chargeProdId").getAsLong() == r.l("chargeProdId")) {
                    prod = e.getAsJsonObject();
                }
            }
            if (prod == null) {
                throw new Server.Fail(2201, "充值档位不存在");
            }
            String id = "CZ" + store.newId(), channel = r.s("payChannel", ""), nonce = Server.md5(id).substring(0, 16), time = String.valueOf(now() / 1000);
            JsonObject pay = obj("order_no", id, "order_amout", prod.get("money").getAsString(), "product_name", str(prod, "prodName", ""),
                    "nonceStr", nonce, "timeStamp", time);
            JsonObject order = obj("orderId", id, "uid", me, "payChannel", channel, "status", 1, "created", now(),
                    "money", prod.get("money"), "goldNum", prod.get("goldNum"), "prodName", prod.get("prodName"),
                    "url", store.base + "/modules/pay/index.html", "payInfo", pay);
            // what the channel's pay SDK takes for this order, signed with the merchant's key (seed "payMerchant")
            JsonObject m = store.seed.getAsJsonObject("payMerchant");
            if ("wx".equals(channel)) {
                String appId = str(m, "wxAppId", ""), partnerId = str(m, "wxPartnerId", ""), prepayId = "wx" + Server.md5(partnerId + id);
                pay.addProperty("appId", appId);
                pay.addProperty("partnerId", partnerId);
                pay.addProperty("prepayId", prepayId);
                pay.addProperty("package", "Sign=WXPay");
                pay.addProperty("paySign", Server.md5("appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partnerId
                        + "&prepayid=" + prepayId + "&timestamp=" + time + "&key=" + str(m, "key", "")).toUpperCase());
            } else if ("alipay".equals(channel)) {
                String biz = obj("out_trade_no", id, "total_amount", prod.get("money").getAsString(), "subject", str(prod, "prodName", ""),
                        "product_code", "QUICK_MSECURITY_PAY").toString();
                String content = "app_id=" + str(m, "alipayAppId", "") + "&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                        + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=MD5&timestamp=" + time + "&version=1.0";
                order.addProperty("result", content + "&sign=" + Server.md5(content + str(m, "key", "")));
            }
            store.orders.put(id, order);
            return order;
        });
        ROUTES.put("charge/status", r -> {
            JsonObject o = store.orders.get(r.s("orderId", ""));
            if (o == null || o.get("uid").getAsLong() != r.me()) {
                throw new Server.Fail(2202, "订单不存在");
            }
            if (o.get("status").getAsInt() == 1 && now() - o.get("created").getAsLong() > 15 * 60000) {
                o.addProperty("status", 4);
            }
            return o;
        });
        ROUTES.put("redeemcode/use", r -> {
            long me = r.me();
            String code = r.s("code", "");
            JsonObject codes = store.seed.getAsJsonObject("redeemCodes");
            if (!codes.has(code) || store.usedCodes.contains(code)) {
                throw new Server.Fail(2301, "兑换码无效或已使用");
            }
            store.usedCodes.add(code);
            store.pay(me, "goldNum", codes.get(code).getAsDouble());
            store.bill(me, CHARGE, "goldNum", codes.get(code).getAsLong(), "showStr", "兑换码充值");
            JsonObject w = store.wallet(me).deepCopy();
            w.addProperty("amount", codes.get(code).getAsInt());
            return w;
        });
        ROUTES.put("change/gold", r -> {
            long me = r.me();
            long diamonds = r.l("diamondNum");
            if (diamonds <= 0) {
                throw new Server.Fail(2302, "兑换数量不正确");
            }
            AuthApi.checkPayPwd(me, r.s("paymentPwd", ""));
            store.pay(me, "diamondNum", -diamonds);
            store.pay(me, "goldNum", diamonds * store.seed.get("diamondToGold").getAsDouble());
            return store.wallet(me);
        });
        ROUTES.put("billrecord/get", r -> bills(r, r.i("type")));
        ROUTES.put("packetrecord/get", r -> bills(r, RED_BAG));
        ROUTES.put("packetrecord/deposit", r -> bills(r, RED_BAG_OUT));
        ROUTES.put("noble/record/get", r -> bills(r, NOBLE));
        ROUTES.put("withDraw/findInfo", r -> {
            long me = r.me();
            JsonObject a = store.acc.get(me);
            return obj("bankAccount", str(a, "bankAccount", ""), "bankAccountName", str(a, "bankAccountName", ""),
                    "diamondNum", store.wallet(me).get("diamondNum"), "phone", str(a, "phone", ""), "taxInfo", store.seed.get("tax"));
        });
        // service orders between two users (seed "serviceOrders"): status 1 going on, 2 finished
        ROUTES.put("order/list", r -> Store.filter(store.seed.getAsJsonArray("serviceOrders"),
                o -> o.get("uid").getAsLong() == r.l("uid") || o.get("objUid").getAsLong() == r.l("uid")));
        ROUTES.put("order/get", r -> order(r.i("orderId")));
        ROUTES.put("order/finish", r -> {
            JsonObject o = order(r.i("orderId"));
            if (o.get("uid").getAsLong() != r.me()) {
                throw new Server.Fail(2203, "只能完成自己的订单");
            }
            o.addProperty("status", 2);
            o.addProperty("finishTime", now());
            return null;
        });
        ROUTES.put("withDraw/findList", r -> store.seed.get("withdrawProducts"));
        ROUTES.put("withDraw/bound", r -> {
            long me = r.me();
            JsonObject a = store.acc.get(me);
            AuthApi.checkCode(str(a, "phone", ""), r.s("code", ""));
            a.addProperty("bankAccount", r.s("bankCard", ""));
            a.addProperty("bankAccountName", r.s("bankCardName", r.s("name", "")));
            return "绑定成功";
        });
        ROUTES.put("withDraw/withDrawCash", r -> {
            long me = r.me();
            JsonObject prod = null;
            for (JsonElement e : store.seed.getAsJsonArray("withdrawProducts")) {
                if (e.getAsJsonObject().get("cashProdId").getAsLong() == r.l("pid")) {
                    prod = e.getAsJsonObject();
                }
            }
            if (prod == null) {
                throw new Server.Fail(2401, "提现档位不存在");
            }
            if (str(store.acc.get(me), "bankAccount", "").isEmpty()) {
                throw new Server.Fail(2402, "请先绑定提现账户");
            }
            AuthApi.checkPayPwd(me, r.s("paymentPwd", ""));
            store.pay(me, "diamondNum", -prod.get("diamondNum").getAsDouble());
            store.bill(me, WITHDRAW, "diamondNum", prod.get("diamondNum").getAsLong(), "money", prod.get("money").getAsDouble());
            return obj("diamondNum", store.wallet(me).get("diamondNum"));
        });
    }

    static List<JsonObject> send(Server.Req r, List<Long> targets, int giftId, boolean backpack) {
        return send(r, targets, giftId, backpack, new JsonObject());
    }

    /**
     * Sends a gift to each target: pays in gold (or from the backpack), fills their gift walls and diamonds, the room's charm and rankings, and the bills.
     * A gift box (else empty) is paid at its own price, and giftId is what it gave.
     */
    static List<JsonObject> send(Server.Req r, List<Long> targets, int giftId, boolean backpack, JsonObject box) {
        long me = r.me();
        int num = Math.max(1, r.i("giftNum"));
        JsonObject gift = store.gift(giftId);
        if (targets.isEmpty()) {
            throw new Server.Fail(2105, "请选择送礼对象");
        }
        long price = gift.get("goldPrice").getAsLong() * num;
        long paid = (box.has("goldPrice") ? box : gift).get("goldPrice").getAsLong() * num;
        if (backpack) {
            Map<Integer, Integer> bag = store.backpack.computeIfAbsent(me, k -> new LinkedHashMap<>());
            if (bag.getOrDefault(giftId, 0) < num * targets.size()) {
                throw new Server.Fail(2106, "背包礼物数量不足");
            }
            bag.merge(giftId, -num * targets.size(), Integer::sum);
        } else {
            store.pay(me, "goldNum", -paid * targets.size());
        }
        ShopApi.beans(me)[0] += (gift.has("magicBeanNum") ? gift.get("magicBeanNum").getAsInt() : 0) * num * targets.size();
        Store.Room room = store.rooms.get(r.l("roomUid"));
        JsonObject from = store.user(me);
        List<JsonObject> out = new ArrayList<>();
        for (long t : targets) {
            JsonObject to = store.user(t);
            store.giftWall.computeIfAbsent(t, k -> new LinkedHashMap<>()).merge(giftId, num, Integer::sum);
            double diamonds = price * store.seed.get("giftDiamondRate").getAsDouble();
            store.pay(t, "diamondNum", diamonds);
            if (room != null) {
                room.gifts.add(new long[]{me, t, price, now()});
                if (room.pk.has("charm") && room.pk.get("charm").getAsBoolean()) {
                    room.charm.merge(t, price, Long::sum);
                }
                // everyone in the room sees the gift (30/301, GiftSendAttachment) and takes the new charm values
                RoomApi.event(room, me, obj("first", 30, "second", 301, "data", obj("uid", me, "nick", str(from, "nick", ""),
                        "avatar", str(from, "avatar", ""), "targetUid", t, "targetNick", str(to, "nick", ""),
                        "targetAvatar", str(to, "avatar", ""), "giftNum", num, "gift", gift)));
            }
            if (!backpack) {
                store.bill(me, GIFT_OUT, "goldNum", paid, "targetNick", str(to, "nick", ""), "giftName", str(gift, "giftName", ""),
                        "giftNum", num, "giftPic", str(gift, "picUrl", ""), "giftBoxName", box.get("giftBoxName"), "giftBoxBgUrl", box.get("giftBoxBgUrl"));
            }
            store.bill(t, r.i("type") == 2 || r.i("type") == 4 ? CHAT_IN : GIFT_IN, "diamondNum", (long) diamonds,
                    "userNick", str(to, "nick", ""), "userAvatar", str(to, "avatar", ""), "targetNick", str(from, "nick", ""),
                    "targetAvatar", str(from, "avatar", ""), "giftName", str(gift, "giftName", ""),
                    "giftPic", str(gift, "picUrl", ""), "giftBoxName", box.get("giftBoxName"));
            out.add(obj("uid", me, "imUid", String.valueOf(me), "nick", str(from, "nick", ""), "avatar", str(from, "avatar", ""),
                    "targetUid", t, "targetImUid", String.valueOf(t), "targetNick", str(to, "nick", ""), "targetAvatar", str(to, "avatar", ""),
                    "giftId", giftId, "giftNum", num, "giftInfo", gift, "roomUid", r.l("roomUid"),
                    "useGiftPurseGold", store.wallet(me).get("goldNum").getAsDouble()));
        }
        return out;
    }

    private static Object multi(Server.Req r, boolean backpack) {
        List<JsonObject> each = send(r, UserApi.ids(r.list("targetUids")), r.i("giftId"), backpack);
        JsonArray targets = new JsonArray();
        JsonArray uids = new JsonArray();
        each.forEach(o -> {
            targets.add(obj("uid", o.get("targetUid"), "nick", o.get("targetNick"), "avatar", o.get("targetAvatar")));
            uids.add(o.get("targetUid"));
        });
        JsonObject first = each.get(0);
        return obj("uid", first.get("uid"), "nick", first.get("nick"), "avatar", first.get("avatar"), "giftId", first.get("giftId"),
                "giftNum", first.get("giftNum"), "giftInfo", first.get("giftInfo"), "roomUid", first.get("roomUid"), "targetUids", uids,
                "targets", targets, "useGiftPurseGold", first.get("useGiftPurseGold"));
    }

    /** The caller's records of one type, newest first, grouped by day: {billList: [{"dayMillis": [records]}]}. */
    private static Object bills(Server.Req r, int type) {
        long me = r.me();
        long until = r.l("date") > 0 ? dayStart(r.l("date")) + 86400000L : Long.MAX_VALUE;
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject b : store.bills) {
            if (b.get("uid").getAsLong() == me && b.get("type").getAsInt() == type && b.get("recordTime").getAsLong() < until) {
                mine.add(b);
            }
        }
        Map<Long, JsonArray> days = new LinkedHashMap<>();
        for (JsonObject b : Store.page(mine, r.i("pageNo"), r.i("pageSize") > 0 ? r.i("pageSize") : 50)) {
            days.computeIfAbsent(dayStart(b.get("recordTime").getAsLong()), k -> new JsonArray()).add(b);
        }
        JsonArray list = new JsonArray();
        days.forEach((day, items) -> list.add(obj(String.valueOf(day), items)));
        return obj("billList", list);
    }

    private static JsonObject order(int id) {
        for (JsonElement e : store.seed.getAsJsonArray("serviceOrders")) {
            if (e.getAsJsonObject().get("orderId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new Server.Fail(2202, "订单不存在");
    }

    /** Pays a charge order: its gold goes into the wallet. */
    static void paid(Store s, String orderId) {
        JsonObject o = s.orders.get(orderId);
        if (o != null && o.get("status").getAsInt() == 1) {
            o.addProperty("status", 2);
            long uid = o.get("uid").getAsLong();
            s.pay(uid, "goldNum", o.get("goldNum").getAsDouble());
            s.pay(uid, "chargeGoldNum", o.get("goldNum").getAsDouble());
            s.bill(uid, CHARGE, "goldNum", o.get("goldNum").getAsLong(), "showStr", o.get("prodName").getAsString());
        }
    }

    static long dayStart(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static long now() {
        return System.currentTimeMillis();
    }
}
