// A stand-in for the app's server: the data it keeps in memory, started from seed.json.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

/** All access runs under the server's one lock (see Server), so nothing here synchronises. */
public class Store {
    public static final Map<String, User> users = new LinkedHashMap<>();
    /** Device (the imei the app sends) to the id of the user logged in there. */
    public static final Map<String, String> sessions = new HashMap<>();
    /** Mobile to the SMS code last issued for it. */
    static final Map<String, String> codes = new HashMap<>();
    /** Messages to users; see message(). */
    public static final List<JsonObject> messages = new ArrayList<>();
    /** The points history, oldest first: {user id, day yyyyMMdd, points (below 0 when spent), desc, type}. */
    public static final List<String[]> scores = new ArrayList<>();
    /** Uploaded files by key, served under /files/. */
    public static final Map<String, Reply.Raw> files = new HashMap<>();
    /** The whole seed file; each group reads its own part. */
    public static JsonObject seed;
    private static final Map<String, Object> parts = new HashMap<>();
    private static int lastId;

    public static class User {
        public String id;
        public String mobile = "";
        /** As the app sends it (already hashed). */
        public String pwd = "";
        /** Empty until set: the app then asks a newly logged-in user for one. */
        public String nick;
        public String img = "";
        public String sex = "";
        public String birth = "";
        public String sign = "";
        public String locate = "";
        public String email = "";
        public int age;
        /** Bound third-party accounts: bind type (qq, weixin, weibo) to {login id, name}. */
        public final Map<String, String[]> binds = new LinkedHashMap<>();
        /** Ids of the users this one follows, oldest first. */
        public final Set<String> cares = new LinkedHashSet<>();
        /** Visits to this user's page, oldest first: {visitor id, epoch seconds}. */
        public final List<String[]> visitors = new ArrayList<>();
        /** Kept by other groups: points; diaries liked; sign-in days in a row, works and likes received (grades). */
        public int score, favNum, signNum, workNum, zanNum;
        /** Code of the grade this user wears, "" for none. */
        public String grade = "";
        public boolean vip, art;
        public String realName = "", idCode = "";

        public List<User> fans() {
            List<User> fans = new ArrayList<>();
            for (User other : users.values()) {
                if (other.cares.contains(id)) {
                    fans.add(other);
                }
            }
            return fans;
        }
    }

    public static User newUser() {
        User user = new User();
        user.id = newId();
        user.nick = "";
        users.put(user.id, user);
        return user;
    }

    public static String newId() {
        return String.valueOf(++lastId);
    }

    public static User byMobile(String mobile) {
        for (User user : users.values()) {
            if (!mobile.isEmpty() && mobile.equals(user.mobile)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Leaves a message for user `to` under a message-centre key (fans, lovediary, reply, praise,
     * system, comalbum). fields are the MessageListEntity fields (userid, nick, userimg, msg,
     * messtype, msgtype, jumpid, ...); id and addtime are filled in here.
     */
    public static JsonObject message(String to, String key, JsonObject fields) {
        JsonObject message = fields.deepCopy();
        message.addProperty("id", messages.size() + 1);
        message.addProperty("addtime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
        message.addProperty("to", to);
        message.addProperty("key", key);
        message.addProperty("read", false);
        messages.add(message);
        return message;
    }

    /** Adds points to a user (spends them when below 0) and writes the change into the points history. */
    public static void score(User user, int points, String desc, String type) {
        user.score += points;
        scores.add(new String[]{user.id, new SimpleDateFormat("yyyyMMdd").format(new Date()), String.valueOf(points), desc, type});
    }

    /** A group's own data, made on first use and dropped by reset(). */
    @SuppressWarnings("unchecked")
    public static <T> T part(String name, Supplier<T> make) {
        return (T) parts.computeIfAbsent(name, k -> make.get());
    }

    /** Back to the seed: the seed users and nothing else. */
    static void reset() throws Exception {
        users.clear();
        sessions.clear();
        codes.clear();
        messages.clear();
        scores.clear();
        files.clear();
        parts.clear();
        lastId = 10000;
        seed = readSeed();
        for (JsonElement element : seed.getAsJsonArray("users")) {
            JsonObject json = element.getAsJsonObject();
            User user = newUser();
            user.nick = json.get("nick").getAsString();
            user.img = Server.file(json.get("img").getAsString());
            user.sign = json.get("sign").getAsString();
            user.sex = json.get("sex").getAsString();
            user.workNum = json.get("workNum").getAsInt();
            user.zanNum = json.get("zanNum").getAsInt();
        }
    }

    private static JsonObject readSeed() throws Exception {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        String path = System.getProperty("mate.api.seed", "stubs/apiserver/seed.json");
        try (Reader reader = new InputStreamReader(in != null ? in : Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
