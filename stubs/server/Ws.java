// Stand-in for the app's backend server: the websocket at /ws (RFC 6455 handshake and frames) that the magic-bean
// game connects to with its ticket. The game's own messages are not served yet: the socket opens, answers pings and
// closes as asked.
package server;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

import static server.Server.store;

final class Ws {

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
        while (true) {
            int b0 = in.read(), b1 = in.read();
            if (b0 < 0 || b1 < 0) {
                return;
            }
            long len = b1 & 0x7f;
            if (len == 126) {
                len = (in.read() << 8) | in.read();
            } else if (len == 127) {
                len = 0;
                for (int i = 0; i < 8; i++) {
                    len = (len << 8) | in.read();
                }
            }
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
            }
        }
    }

    /** Writes one unmasked frame (server to client). */
    static synchronized void frame(OutputStream out, int op, byte[] data) throws Exception {
        out.write(0x80 | op);
        if (data.length < 126) {
            out.write(data.length);
        } else {
            out.write(126);
            out.write(data.length >> 8);
            out.write(data.length & 0xff);
        }
        out.write(data);
        out.flush();
    }
}
