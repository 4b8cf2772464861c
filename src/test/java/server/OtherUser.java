/*
 * Signs a seed phone in by calling Server.handle directly in the same process, first at
 * oauth/token and then at oauth/ticket, and keeps the first ticket. call appends that ticket to
 * every later request, so the server treats it as coming from this user. request decodes the UTF-8
 * reply body as JSON and returns its data, throwing unless the code is 200.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Another user's phone, for the tests: signs in to the server stand-in and sends it requests as that user. */
public final class OtherUser {
    private final String ticket;

    public OtherUser(String phone) {
        // Every seed phone used in the tests has the password 123456.
        String token = request("oauth/token", "username=" + phone + "&password=123456").getAsJsonObject().get("access_token").getAsString();
        ticket = request("oauth/ticket", "access_token=" + token).getAsJsonObject().getAsJsonArray("tickets")
                .get(0).getAsJsonObject().get("ticket").getAsString();
    }

    /** Sends {@code query} (form-encoded params) to {@code path} and returns the reply's data. */
    public JsonElement call(String path, String query) {
        // query should hold at least one form parameter; an empty one yields a leading "&".
        return request(path, query + "&ticket=" + ticket);
    }

    private static JsonElement request(String path, String query) {
        // Element 2 of the array that handle returns is the reply body. The request is a POST with
        // no headers and an empty body, so all parameters travel in the query string.
        JsonObject reply = JsonParser.parseString(new String((byte[]) Server.handle("POST", path, query, Map.of(), new byte[0])[2],
                StandardCharsets.UTF_8)).getAsJsonObject();
        // Any code other than 200 throws with the path and the server's message, which fails the
        // test at the call that went wrong.
        if (reply.get("code").getAsInt() != 200) {
            throw new IllegalStateException(path + ": " + reply.get("message"));
        }
        return reply.get("data");
    }
}
