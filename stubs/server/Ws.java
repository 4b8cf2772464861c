// Stand-in for the app's backend server: the websocket at /ws (RFC 6455 handshake and frames) that the magic-bean
// game connects to with its ticket. Messages are {"type", "data"} JSON in UTF-8 binary frames. One round for everyone:
// betting time (stopBetsTime each second), stop with the lucky hat drawn at random (stopBets), waiting (waitBetsTime),
// then the lottery: each winning bet pays its beans times the odds in pods (seed "seedGame" has the times and odds).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static server.Server.store;
import static server.Store.obj;
import static server.Store.str;

final class Ws {
    private static final String[] ODDS = {"singleOdds", "adjacentOdds", "columnOdds"};
    /** The open sockets: {uid, output}. */
    private static final Set<Object[]> open = ConcurrentHashMap.newKeySet();

    /** A round: status 1 betting, 2 drawn and waiting for the lottery, until "end"; bets by uid: {index, num, hat sorts...}. */
    static final class Round {
        int status = 1;
        long end;
        int lucky;
        final Map<Long, List<int[]>> bets = new LinkedHashMap<>();

        Round(long end) {
            this.end = end;
        }
    }

    static void serve(Socket c, InputStream in, OutputStream out, Map<String, String> h, Map<String, Object> query) throws Exception {
        String key = h.get("sec-websocket-key");
        long uid;
        synchronized (store) {
            uid = store.uidOf("ticket", String.valueOf(query.get("ticket")));
        }
        if (uid == 0 || key == null) {
            out.write("HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: " + accept
                + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        Object[] conn = {uid, out};
        open.add(conn);
        try {
            while (true) {
                int b0 = in.read(), b1 = in.read();
                if (b0 < 0 || b1 < 0) {
                    return;
                }
                // This loop ignores the FIN bit and drops continuation frames (opcode 0), so every
                // text or binary frame is parsed as a whole message. RFC 6455 instead requires a
                // server to join a fragmented message's frames before using it.
                long len = b1 & 0x7f;
                if (len == 126) {
                    len = (in.read() << 8) | in.read();
                } else if (len == 127) {
                    len = 0;
                    for (int i = 0; i < 8; i++) {
                        len = (len << 8) | in.read();
                    }
                }
                // A frame that arrives without a mask is read as it is. RFC 6455 requires every
                // frame from client to server to be masked, and the server to fail the connection
                // when one is not.
                byte[] mask = (b1 & 0x80) != 0 ? in.readNBytes(4) : null;
                byte[] data = in.readNBytes((int) len);
                for (int i = 0; mask != null && i < data.length; i++) {
                    data[i] ^= mask[i % 4];
                }
                int op = b0 & 0x0f;
                if (op == 8) {
                    frame(out, 8, data);
                    return;
                }
                if (op == 9) {
                    frame(out, 10, data);
                } else if (op == 1 || op == 2) {
                    synchronized (store) {
                        handle(conn, new String(data, StandardCharsets.UTF_8));
                    }
                }
            }
        } finally {
            open.remove(conn);
        }
    }

    private static void handle(Object[] c, String text) {
        JsonObject m = JsonParser.parseString(text).getAsJsonObject();
        JsonObject d = m.has("data") && m.get("data").isJsonObject() ? m.getAsJsonObject("data") : new JsonObject();
        long uid = (Long) c[0];
        Round g = round();
        switch (str(m, "type", "")) {
            case "heartbeat":
                send(c, "heartbeat", new JsonObject());
                break;
            case "init":
                JsonObject conf = conf();
                JsonArray hats = new JsonArray();
                for (int i = 1; i <= store.seed.getAsJsonArray("hats").size(); i++) {
                    hats.add(obj("hatUrl", hatUrl(i), "svgaInfo", conf.get("svgaInfo"), "hatSort", i));
                }
                String left = String.valueOf(Math.max(0, (g.end - System.currentTimeMillis() + 999) / 1000));
                send(c, "init", obj("singleOdds", conf.get("singleOdds"), "adjacentOdds", conf.get("adjacentOdds"), "columnOdds",
                        conf.get("columnOdds"), "status", g.status, "stopBetsTime", g.status == 1 ? left : "0", "lotteryTime",
                        g.status == 2 ? left : "0", "hatInfoList", hats));
                break;
            case "check":
                send(c, "check", obj("bets", g.bets.containsKey(uid)));
                break;
            case "purse":
                send(c, "purse", obj("magicBeanNumFromPurse", ShopApi.beans(uid)[0]));
                break;
            case "bottomPour":
                JsonObject res = pour(g, uid, d);
                send(c, "bottomPourResult", res);
                if (res.get("success").getAsBoolean()) {
                    hot(g);
                }
                break;
            default:
        }
    }

    /** A bet of num magic beans on 1 hat (index 1), 2 neighbouring hats (2) or a column of 3 (3). */
    private static JsonObject pour(Round g, long uid, JsonObject d) {
        int index = d.has("index") ? d.get("index").getAsInt() : 0, num = d.has("num") ? d.get("num").getAsInt() : 0;
        List<Integer> pos = new ArrayList<>();
        if (d.has("positions")) {
            d.getAsJsonArray("positions").forEach(p -> pos.add(p.getAsInt()));
        }
        int hats = store.seed.getAsJsonArray("hats").size();
        boolean valid = index >= 1 && index <= 3 && pos.size() == index && pos.stream().distinct().count() == index
                && pos.stream().allMatch(p -> p >= 1 && p <= hats);
        if (valid && index == 2) {
            int a = pos.get(0) - 1, b = pos.get(1) - 1;
            valid = Math.abs(a / 3 - b / 3) + Math.abs(a % 3 - b % 3) == 1;
        } else if (valid && index == 3) {
            valid = pos.stream().allMatch(p -> (p - 1) % 3 == (pos.get(0) - 1) % 3);
        }
        int[] beans = ShopApi.beans(uid);
        String err = g.status != 1 ? "本期已停止下注" : !valid ? "请选择正确的帽子" : num <= 0 || num > store.seed.getAsJsonObject("popConfig")
                .get("maxBetNum").getAsInt() ? "下注数量不正确" : beans[0] < num ? "魔豆不足" : null;
        if (err != null) {
            return obj("success", false, "msg", err);
        }
        beans[0] -= num;
        int[] bet = new int[index + 2];
        bet[0] = index;
        bet[1] = num;
        for (int i = 0; i < index; i++) {
            bet[i + 2] = pos.get(i);
        }
        List<int[]> mine = g.bets.computeIfAbsent(uid, k -> new ArrayList<>());
        mine.add(bet);
        int sum = 0, pods = 0;
        for (int[] b : mine) {
            sum += b[1];
            pods += b[1] * odds(b[0]);
        }
        return obj("success", true, "addUp", pods, "magicBeanNum", sum, "magicBeanNumFromPurse", beans[0], "msg", "下注成功");
    }

    /** Tells everyone the hats with the most beans on them (sorts from 1, the hottest first). */
    private static void hot(Round g) {
        Map<Integer, Integer> on = new LinkedHashMap<>();
        g.bets.values().forEach(l -> l.forEach(b -> {
            for (int i = 2; i < b.length; i++) {
                on.merge(b[i], b[1], Integer::sum);
            }
        }));
        JsonArray a = new JsonArray();
        on.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).forEach(e -> a.add(e.getKey()));
        broadcast("hotImage", obj("hotDistribution", a));
    }

    /** Runs the rounds, one step a second, until the server stops. */
    static void run() {
        try {
            while (true) {
                Thread.sleep(1000);
                synchronized (store) {
                    step();
                }
            }
        } catch (InterruptedException ignored) {
        }
    }

    private static void step() {
        Round g = round();
        long now = System.currentTimeMillis();
        if (g.status == 1 && now < g.end) {
            broadcast("stopBetsTime", obj("stopBetsTime", String.valueOf((g.end - now + 999) / 1000)));
        } else if (g.status == 1) {
            g.status = 2;
            g.lucky = 1 + store.random.nextInt(store.seed.getAsJsonArray("hats").size());
            g.end = now + conf().get("waitSeconds").getAsLong() * 1000;
            broadcast("stopBets", obj("svgaInfo", conf().get("svgaInfo")));
        } else if (now < g.end) {
            broadcast("waitBetsTime", new JsonObject());
        } else {
            broadcast("lottery", lottery(g));
            store.round = new Round(now + conf().get("betSeconds").getAsLong() * 1000);
        }
    }

    /** Pays the winning bets in pods and keeps the win records; the winners come most pods first, with the lucky hat. */
    private static JsonObject lottery(Round g) {
        String hat = store.seed.getAsJsonArray("hats").get(g.lucky - 1).getAsString();
        long now = System.currentTimeMillis();
        store.luckyHats.add(obj("hatName", hat, "time", now));
        List<JsonObject> winners = new ArrayList<>();
        g.bets.forEach((uid, bets) -> {
            int pods = 0;
            for (int[] b : bets) {
                for (int i = 2; i < b.length; i++) {
                    pods += b[i] == g.lucky ? b[1] * odds(b[0]) : 0;
                }
            }
            if (pods > 0) {
                ShopApi.beans(uid)[1] += pods;
                JsonObject u = store.user(uid);
                winners.add(obj("avatar", str(u, "avatar", ""), "nick", str(u, "nick", ""), "prizeNum", pods));
                store.hatWins.add(obj("uid", uid, "hatName", hat, "podCount", pods, "time", now,
                        "lotteryTime", new SimpleDateFormat("HH:mm").format(new Date(now))));
            }
        });
        winners.sort((a, b) -> b.get("prizeNum").getAsInt() - a.get("prizeNum").getAsInt());
        return obj("winnerList", Server.GSON.toJsonTree(winners), "kingInfo", obj("kingUrl", hatUrl(g.lucky)));
    }

    private static Round round() {
        if (store.round == null) {
            store.round = new Round(System.currentTimeMillis() + conf().get("betSeconds").getAsLong() * 1000);
        }
        return store.round;
    }

    private static JsonObject conf() {
        return store.seed.getAsJsonObject("seedGame");
    }

    private static int odds(int index) {
        return conf().get(ODDS[index - 1]).getAsInt();
    }

    private static String hatUrl(int sort) {
        return store.base + "/img/hat_" + sort + ".png";
    }

    private static void broadcast(String type, JsonElement data) {
        for (Object[] c : open) {
            send(c, type, data);
        }
    }

    private static void send(Object[] c, String type, JsonElement data) {
        try {
            frame((OutputStream) c[1], 2, obj("type", type, "data", data).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            open.remove(c);
        }
    }

    /** Writes one unmasked frame (server to client). */
    static void frame(OutputStream out, int op, byte[] data) throws Exception {
        synchronized (out) {
            out.write(0x80 | op);
            if (data.length < 126) {
                out.write(data.length);
            } else if (data.length < 65536) {
                out.write(126);
                out.write(data.length >> 8);
                out.write(data.length & 0xff);
            } else {
                out.write(127);
                for (int i = 7; i >= 0; i--) {
                    out.write(i > 3 ? 0 : data.length >>> (8 * i) & 0xff);
                }
            }
            out.write(data);
            out.flush();
        }
    }
}
