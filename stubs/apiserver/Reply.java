// A stand-in for the app's server: builds its answers in the shape the app's entities read.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Reply {
    public static final Gson GSON = new Gson();

    /** An object from key/value pairs; values go through Gson. */
    public static JsonObject obj(Object... keysAndValues) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            json.add((String) keysAndValues[i], value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        }
        return json;
    }

    public static JsonArray list(Iterable<?> items) {
        JsonArray array = new JsonArray();
        for (Object item : items) {
            array.add(item instanceof JsonElement ? (JsonElement) item : GSON.toJsonTree(item));
        }
        return array;
    }

    /** reCode "0" and the given fields, e.g. ok("data", x, "total", n). */
    public static JsonObject ok(Object... keysAndValues) {
        JsonObject json = obj("reCode", "0", "reMsg", "成功");
        for (java.util.Map.Entry<String, JsonElement> e : obj(keysAndValues).entrySet()) {
            json.add(e.getKey(), e.getValue());
        }
        return json;
    }

    /** Success with busCode/busMsg both at the top and inside data, where the entities look for them. */
    public static JsonObject done(Object... dataKeysAndValues) {
        JsonObject data = obj("busCode", "0", "busMsg", "成功");
        for (java.util.Map.Entry<String, JsonElement> e : obj(dataKeysAndValues).entrySet()) {
            data.add(e.getKey(), e.getValue());
        }
        return ok("busCode", "0", "busMsg", "成功", "data", data);
    }

    /** A refusal the app shows by its message: reCode and busCode "1", no data. */
    public static JsonObject fail(String message) {
        return obj("reCode", "1", "reMsg", message, "busCode", "1", "busMsg", message);
    }

    /** Thrown by a handler to answer fail(message). */
    public static class Fail extends RuntimeException {
        public Fail(String message) {
            super(message);
        }
    }

    /** Bytes sent as they are, e.g. an image. */
    public static class Raw {
        final byte[] bytes;
        final String contentType;

        public Raw(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }
}
