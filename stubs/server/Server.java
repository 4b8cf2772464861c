// Stand-in for the app's own backend server, which cannot be had: a small HTTP server on this machine (loopback) that
// speaks the app's request protocol and keeps its state in memory (Store, seeded from seed.json).
package server;

import com.evdeza.papa.utils.DesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Requests: every param (query, form body, and the DES-encrypted JSON in "papa-param", checked against "papa-sign")
 * is read into one map. Replies: {code, message, data} with code 200 for success, plus "papa-result", the same
 * object DES-encrypted, for the callers that decrypt it. A bad or missing ticket gets HTTP 401.
 */
public final class Server {

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Path (without a leading slash) to handler; each *Api class adds its own. */
    static final Map<String, Handler> ROUTES = new HashMap<>();
    static final Gson GSON = new Gson();
    /** The server address; the app reads it from the same system property (UriProvider). */
    public static final String URL_PROPERTY = "xchat.server.url";

    private static ServerSocket socket;
    private static ExecutorService pool;
    private static final Set<Socket> conns = ConcurrentHashMap.newKeySet();
    static Store store;

    static {
        AuthApi.register();
        UserApi.register();
        RoomApi.register();
        MoneyApi.register();
        ShopApi.register();
        HomeApi.register();
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("server stand-in at " + url() + " (the app reads it from -D" + URL_PROPERTY + "=" + url() + ")");
        Thread.currentThread().join();
    }

    /** Starts on the given port of this machine (0 for a free one), with fresh state from seed.json. */
    public static synchronized void start(int port) throws IOException {
        stop();
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        store = new Store(url());
        ExecutorService p = pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "server-stand-in");
            t.setDaemon(true);
            return t;
        });
        System.setProperty(URL_PROPERTY, url());
        p.execute(Ws::run);
        ServerSocket s = socket;
        p.execute(() -> {
            while (!s.isClosed()) {
                try {
                    Socket c = s.accept();
                    p.execute(() -> serve(c));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    public static synchronized void stop() {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        for (Socket c : conns) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
        pool.shutdownNow();
        socket = null;
    }

    public static String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostName() + ":" + socket.getLocalPort();
    }

    /** The last SMS code sent to a phone (the stand-in sends no SMS; it prints the code too). */
    public static String smsCode(String phone) {
        synchronized (store) {
            return store.sms.get(phone);
        }
    }

    /** The channel an account was signed up with (a room link's), "" for none. */
    public static String channel(String phone) {
        synchronized (store) {
            return Store.str(store.acc.get(AuthApi.byPhone(phone)), "linkedmeChannel", "");
        }
    }

    /** Marks a charge order paid, as the pay provider's callback would; nothing else pays. */
    public static void pay(String orderId) {
        synchronized (store) {
            MoneyApi.paid(store, orderId);
        }
    }

    private static void serve(Socket c) {
        conns.add(c);
        try (Socket conn = c) {
            InputStream in = new BufferedInputStream(conn.getInputStream());
            OutputStream out = conn.getOutputStream();
            for (String line; (line = readLine(in)) != null && !line.isEmpty(); ) {
                String[] rl = line.split(" ");
                Map<String, String> h = new HashMap<>();
                for (String l; !(l = readLine(in)).isEmpty(); ) {
                    int i = l.indexOf(':');
                    h.put(l.substring(0, i).trim().toLowerCase(), l.substring(i + 1).trim());
                }
                byte[] body = readBody(in, h);
                int q = rl[1].indexOf('?');
                String path = (q < 0 ? rl[1] : rl[1].substring(0, q)).replaceAll("^/+", "");
                String query = q < 0 ? "" : rl[1].substring(q + 1);
                if ("websocket".equalsIgnoreCase(h.get("upgrade"))) {
                    Ws.serve(conn, in, out, h, params(query, Map.of(), new byte[0]));
                    return;
                }
                Object[] rep = handle(rl[0], path, query, h, body);
                out.write(("HTTP/1.1 " + rep[0] + (rep[0].equals(200) ? " OK" : " Error") + "\r\nContent-Type: " + rep[1] + "\r\nContent-Length: "
                        + ((byte[]) rep[2]).length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.write((byte[]) rep[2]);
                out.flush();
                if ("close".equalsIgnoreCase(h.get("connection"))) {
                    return;
                }
            }
        } catch (Exception ignored) {
        } finally {
            conns.remove(c);
        }
    }

    /** Returns {status, content type, body}. */
    static Object[] handle(String method, String path, String query, Map<String, String> h, byte[] body) {
        if (path.startsWith("img/")) {
            return new Object[]{200, "image/png", image(path)};
        }
        if (path.startsWith("svga/")) {
            // animations from the app's own assets
            java.io.File f = new java.io.File("src/main/assets", path.substring(5));
            try {
                return new Object[]{200, "application/octet-stream", java.nio.file.Files.readAllBytes((f.exists() ? f : new java.io.File("..", f.getPath())).toPath())};
            } catch (IOException e) {
                return new Object[]{404, "text/plain", new byte[0]};
            }
        }
        byte[] file;
        String t;
        synchronized (store) {
            file = store.files.get(path);
            t = store.pages.get(path);
        }
        if (file != null) {
            return new Object[]{200, "application/octet-stream", file};
        }
        if (t != null) {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>"
                    + t + "</h1><p>" + t + "（服务端替身页面）</p></body></html>";
            return new Object[]{200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)};
        }
        Handler hd = ROUTES.get(path);
        int status = 200;
        JsonObject res;
        if (hd == null) {
            status = 404;
            res = result(404, "接口不存在: " + path, null);
        } else {
            try {
                Req r = new Req(method, path, h, params(query, h, body), body);
                Object data;
                synchronized (store) {
                    data = hd.handle(r);
                }
                res = result(200, "success", data);
            } catch (Fail f) {
                status = f.http;
                res = result(f.code, f.getMessage(), null);
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                res = result(500, String.valueOf(e), null);
            }
        }
        try {
            res.addProperty("papa-result", DesUtil.encrypt(res.toString()));
        } catch (Exception ignored) {
        }
        return new Object[]{status, "application/json; charset=utf-8", res.toString().getBytes(StandardCharsets.UTF_8)};
    }

    static JsonObject result(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return o;
    }

    /** Query, form body and the decrypted papa-param in one map; "name[]" params become lists under "name". */
    static Map<String, Object> params(String query, Map<String, String> h, byte[] body) throws Exception {
        Map<String, Object> m = new HashMap<>();
        form(m, query);
        if (h.getOrDefault("content-type", "").startsWith("application/x-www-form-urlencoded")) {
            form(m, new String(body, StandardCharsets.UTF_8));
        }
        Object pp = m.remove("papa-param");
        if (pp instanceof String) {
            String json = (String) pp;
            if ("papa1".equals(h.get("papa-encryption"))) {
                if (!md5("papa-param=" + json + "&secretKey=" + DesUtil.getKey()).equalsIgnoreCase(h.get("papa-sign"))) {
                    throw new Fail(401, 401, "签名错误");
                }
                json = DesUtil.decrypt(json);
            }
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonArray()) {
                    List<String> l = new ArrayList<>();
                    v.getAsJsonArray().forEach(x -> l.add(x.getAsString()));
                    m.put(e.getKey(), l);
                } else if (!v.isJsonNull()) {
                    m.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    private static void form(Map<String, Object> m, String s) throws Exception {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (k.endsWith("[]")) {
                ((List<String>) m.computeIfAbsent(k.substring(0, k.length() - 2), x -> new ArrayList<String>())).add(v);
            } else {
                m.put(k, v);
            }
        }
    }

    static String md5(String s) {
        StringBuilder hex = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return hex.toString();
    }

    /** A plain square placeholder picture, its colour taken from the name. */
    private static byte[] image(String name) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new Color(name.hashCode() | 0x404040));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException ignored) {
        }
        return out.toByteArray();
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                return b.size() == 0 ? null : b.toString("UTF-8");
            }
            if (c != '\r') {
                b.write(c);
            }
        }
        return b.toString("UTF-8");
    }

    private static byte[] readBody(InputStream in, Map<String, String> h) throws IOException {
        if (h.containsKey("content-length")) {
            return in.readNBytes(Integer.parseInt(h.get("content-length")));
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                b.write(in.readNBytes(n));
            }
            readLine(in);
        }
        return b.toByteArray();
    }

    /** One request: its params by name, and who sent it (the ticket's user). */
    public static final class Req {
        final String method;
        final String path;
        final Map<String, String> headers;
        final Map<String, Object> p;
        final byte[] body;

        Req(String method, String path, Map<String, String> headers, Map<String, Object> p, byte[] body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.p = p;
            this.body = body;
        }

        @SuppressWarnings("unchecked")
        String s(String k) {
            Object v = p.get(k);
            return v instanceof List ? String.join(",", (List<String>) v) : (String) v;
        }

        String s(String k, String def) {
            String v = s(k);
            return v == null || v.isEmpty() ? def : v;
        }

        long l(String k) {
            try {
                return (long) Double.parseDouble(s(k).trim());
            } catch (Exception e) {
                return 0;
            }
        }

        int i(String k) {
            return (int) l(k);
        }

        boolean b(String k) {
            return "true".equals(s(k)) || "1".equals(s(k));
        }

        @SuppressWarnings("unchecked")
        List<String> list(String k) {
            Object v = p.get(k);
            if (v instanceof List) {
                return (List<String>) v;
            }
            List<String> l = new ArrayList<>();
            if (v != null) {
                for (String x : ((String) v).split(",")) {
                    if (!x.trim().isEmpty()) {
                        l.add(x.trim());
                    }
                }
            }
            return l;
        }

        /** The signed-in user: the uid of the request's ticket; HTTP 401 without a valid one. */
        long me() {
            long uid = store.uidOf("ticket", s("ticket"));
            if (uid == 0) {
                throw new Fail(401, 401, "ticket失效，请重新登录");
            }
            return uid;
        }
    }

    /** A failed request: code and message go into the reply; http is the HTTP status (200 for business errors). */
    static final class Fail extends RuntimeException {
        final int code;
        final int http;

        Fail(int code, int http, String message) {
            super(message);
            this.code = code;
            this.http = http;
        }

        Fail(int code, String message) {
            this(code, 200, message);
        }
    }
}
