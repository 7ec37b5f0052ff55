// A stand-in for the app's server: the table of its endpoints, by HTTP method and path.
package apiserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Endpoint groups register their handlers here. A path is matched exactly; a path ending in "/*"
 * matches everything under it.
 */
public class Routes {
    /** Answers one request: a JsonObject (or any Gson-serialisable object) or a Reply.Raw. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** One group of endpoints, listed in Server.GROUPS. */
    public interface Endpoints {
        void register(Routes routes);
    }

    private final Map<String, Handler> handlers = new HashMap<>();

    public void get(String path, Handler handler) {
        handlers.put("GET " + path, handler);
    }

    public void post(String path, Handler handler) {
        handlers.put("POST " + path, handler);
    }

    public void put(String path, Handler handler) {
        handlers.put("PUT " + path, handler);
    }

    Handler find(String method, String path) {
        Handler handler = handlers.get(method + " " + path);
        for (int i = path.lastIndexOf('/'); handler == null && i >= 0; i = path.lastIndexOf('/', i - 1)) {
            handler = handlers.get(method + " " + path.substring(0, i) + "/*");
        }
        return handler;
    }
}
