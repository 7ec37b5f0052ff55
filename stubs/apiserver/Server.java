// A stand-in for the app's server: a small HTTP server on a loopback port that answers the app's API calls from memory.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melratec.mate.utils.security.AesUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Start: {@code java apiserver.Server [port]} (or -Dmate.api.port=...; default 8089), then run the app
 * with -Dmate.api.server=http://127.0.0.1:PORT. Tests call start(0) and read the port off the result.
 */
public class Server {
    /** The endpoint groups; a new group is one more entry here. */
    static final Routes.Endpoints[] GROUPS = {new PublicEndpoints(), new UserEndpoints(), new CommonEndpoints(), new HomeEndpoints(), new CenterEndpoints(),
            new DiaryEndpoints(), new DiaryBookEndpoints(), new CommunityEndpoints(),
            new MaterialEndpoints(), new VipEndpoints(), new ShopEndpoints(), new ArtistEndpoints(), new GuideEndpoints()};
    /** Key and IV of the data protocol of RetrofitHelperNew (see EncryptResponseBodyConverterNew). */
    static final String KEY = "bmpsZW1lbmcyMDE4MjAxNw==", IV = "MTIzNDU2NzgxMjM0NTY3OA==";
    /** This server as the app reaches it, e.g. http://127.0.0.1:8089. */
    public static String base;
    private static final Routes routes = new Routes();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("mate.api.port", 8089);
        System.out.println("apiserver: " + base(start(port)));
    }

    /** Starts on 127.0.0.1:port (0 picks a free one) with fresh seed data. */
    public static synchronized HttpServer start(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = base(server);
        Store.reset();
        for (Routes.Endpoints group : GROUPS) {
            group.register(routes);
        }
        server.createContext("/", Server::serve);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return server;
    }

    private static String base(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The URL of a file this server serves: an upload or, under "seed/", a placeholder image. */
    public static String file(String key) {
        return key.isEmpty() || key.startsWith("http") ? key : base + "/files/" + key;
    }

    private static void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
                headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
            byte[] body = readAll(exchange.getRequestBody());
            Req req = new Req(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), headers, body, json(headers, body));
            Routes.Handler handler = routes.find(req.method, path);
            Object answer;
            if (handler == null) {
                System.out.println("apiserver: no endpoint " + req.method + " " + path);
                send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            synchronized (Store.class) {
                if (Store.users.containsKey(req.query.getOrDefault("userid", ""))) {
                    Store.sessions.put(req.device(), req.query.get("userid"));
                }
                try {
                    answer = handler.handle(req);
                } catch (Reply.Fail fail) {
                    answer = Reply.fail(fail.getMessage());
                }
            }
            if (answer instanceof Reply.Raw) {
                send(exchange, 200, ((Reply.Raw) answer).contentType, ((Reply.Raw) answer).bytes);
                return;
            }
            JsonObject reply = answer instanceof JsonObject ? (JsonObject) answer : Reply.GSON.toJsonTree(answer).getAsJsonObject();
            if (req.isNew() && "0".equals(reply.get("reCode").getAsString())) {
                reply = Reply.obj("reCode", "0", "reMsg", reply.get("reMsg").getAsString(), "encode", "true", "data", encrypt(reply.toString()));
            }
            send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                exchange.close();
            }
        }
    }

    /** A JSON body; RetrofitHelperNew's {"data": text} gives the parameters in text, decoded if encoded. */
    private static JsonObject json(Map<String, String> headers, byte[] body) throws Exception {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (!headers.getOrDefault("content-type", "").contains("json") || !text.startsWith("{")) {
            return null;
        }
        JsonObject json = JsonParser.parseString(text).getAsJsonObject();
        JsonElement data = json.get("data");
        if (data == null || !data.isJsonPrimitive()) {
            return json;
        }
        String inner = data.getAsString().trim();
        if (!inner.startsWith("{")) {
            inner = new String(AesUtils.decrypt(inner, KEY, IV), StandardCharsets.UTF_8);
        }
        return JsonParser.parseString(inner).getAsJsonObject();
    }

    /** The inverse of AesUtils.decrypt: AES/CBC/PKCS5Padding, Base64 text. */
    static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(KEY), "AES"),
                new IvParameterSpec(Base64.getDecoder().decode(IV)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
