// A stand-in for the app's server: one request as the app sends it, already parsed.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Req {
    public final String method;
    public final String path;
    /** URL query: RetrofitHelper adds userid, imei, sign, version, ... to every request. */
    public final Map<String, String> query;
    /** Form fields of a form-encoded body. */
    public final Map<String, String> form;
    /** A JSON body; for RetrofitHelperNew the parameters inside its "data" text. */
    public final JsonObject json;
    /** Header names in lower case. */
    public final Map<String, String> headers;
    public final byte[] body;

    Req(String method, String path, String rawQuery, Map<String, String> headers, byte[] body, JsonObject json) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        this.query = decode(rawQuery);
        String type = headers.getOrDefault("content-type", "");
        this.form = type.startsWith("application/x-www-form-urlencoded") ? decode(new String(body, StandardCharsets.UTF_8)) : new HashMap<>();
        this.json = json;
    }

    /** True for requests of RetrofitHelperNew, whose answers go back encoded. */
    public boolean isNew() {
        return headers.containsKey("nonce");
    }

    /** A parameter from the form, the JSON body or the query, in that order; "" when absent. */
    public String param(String name) {
        String value = form.get(name);
        if (value == null && json != null && json.has(name) && !json.get(name).isJsonNull()) {
            JsonElement element = json.get(name);
            value = element.isJsonPrimitive() ? element.getAsString() : element.toString();
        }
        if (value == null) {
            value = query.get(name);
        }
        return value == null ? "" : value;
    }

    public int intParam(String name, int defaultValue) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The device: RetrofitHelper sends it in the query, RetrofitHelperNew in a header. */
    public String device() {
        String imei = query.get("imei");
        return imei != null ? imei : headers.getOrDefault("imei", "");
    }

    /**
     * The calling user, null if none: the userid RetrofitHelper sends; for RetrofitHelperNew the uid
     * in the body, else the user logged in on this device (Store.sessions).
     */
    public Store.User user() {
        String id = param("userid");
        if (id.isEmpty() && !query.containsKey("userid")) {
            id = param("uid");
            if (id.isEmpty()) {
                id = Store.sessions.getOrDefault(device(), "");
            }
        }
        return Store.users.get(id);
    }

    /** The calling user, or a refusal asking to log in. */
    public Store.User needUser() {
        Store.User user = user();
        if (user == null) {
            throw new Reply.Fail("请先登录");
        }
        return user;
    }

    /** The page slice [from, to) of a list of size total, for page (from 1) and count. */
    public int[] page(int total, int defaultCount) {
        int count = Math.max(1, intParam("count", intParam("pageSize", defaultCount)));
        int from = Math.min(total, (Math.max(1, intParam("page", 1)) - 1) * count);
        return new int[]{from, Math.min(total, from + count)};
    }

    private static Map<String, String> decode(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }
}
