// A stand-in for the app's server: CenterService's topics, black list, private chat, sign-in, tasks and points.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import apiserver.Store.User;

public class CenterEndpoints implements Routes.Endpoints {
    /** The app's own messages (R.string.toady_signed, tips_receive_score; TASK_TOAST holds task_toast_<type> by type). */
    static final String SIGNED = "Signed in today", CLAIMED = "Points claimed";
    static final JsonObject TASK_TOAST = Reply.obj("comment", "Comment on a diary to finish this task",
            "diary", "Write a diary to finish this task", "praise", "Like a diary to finish this task",
            "share", "Share a diary to finish this task");

    static class Tribe {
        String id, desc, img, sub, subImg;
    }

    static class Topic {
        String id, tribeid, userid, content, img;
        long time;
        int shares;
        final Set<String> praises = new LinkedHashSet<>();
    }

    static class Room {
        String id, a, b;
        /** {sender id, content as the app encodes it, addtime, message id}; a message's index is its place here, from 1. */
        final List<String[]> messages = new ArrayList<>();
        /** User to the index of the last message of the other user handed to them. */
        final Map<String, Integer> delivered = new HashMap<>();
        final Set<String> hidden = new HashSet<>();
    }

    /** This group's data. */
    static class Center {
        final List<Tribe> tribes = new ArrayList<>();
        /** Newest first. */
        final List<Topic> topics = new ArrayList<>();
        final Map<String, Set<String>> blacks = new HashMap<>();
        final Map<String, Room> rooms = new LinkedHashMap<>();
        /** User to their sign-in days (yyyyMMdd) and the points of each; a doubled day is marked in [1]. */
        final Map<String, TreeMap<String, int[]>> signs = new HashMap<>();
        /** "user/day/task type" to how often it was done that day; "user/day/task id" once claimed. */
        final Map<String, Integer> done = new HashMap<>();
        final Set<String> claimed = new HashSet<>();
        /** "user/day/id" of shares that earned points. */
        final Set<String> shared = new HashSet<>();
        /** User to the message kinds they switched off. */
        final Map<String, Set<String>> mutes = new HashMap<>();
    }

    /** The message kinds a user can switch, by the key their messages carry, with their names. */
    static final String[][] SWITCHES = {{"reply", "评论和回复"}, {"praise", "点赞"}, {"fans", "新粉丝"},
            {"lovediary", "收藏"}, {"comalbum", "共享日记本"}, {"system", "系统通知"}};

    static Center center() {
        return Store.part("center", () -> {
            Center center = new Center();
            JsonObject seed = Store.seed.getAsJsonObject("center");
            for (JsonElement element : seed.getAsJsonArray("tribes")) {
                JsonObject json = element.getAsJsonObject();
                Tribe tribe = new Tribe();
                tribe.id = Store.newId();
                tribe.desc = json.get("desc").getAsString();
                tribe.img = Server.file(json.get("img").getAsString());
                tribe.sub = json.get("sub").getAsString();
                tribe.subImg = Server.file(json.get("subImg").getAsString());
                center.tribes.add(tribe);
            }
            List<User> users = new ArrayList<>(Store.users.values());
            long now = System.currentTimeMillis();
            for (JsonElement element : seed.getAsJsonArray("topics")) {
                JsonObject json = element.getAsJsonObject();
                Topic topic = new Topic();
                topic.id = Store.newId();
                topic.tribeid = center.tribes.get(json.get("tribe").getAsInt()).id;
                topic.userid = users.get(json.get("user").getAsInt()).id;
                topic.content = json.get("content").getAsString();
                topic.img = Server.file(json.get("img").getAsString());
                topic.time = now - 1800_000L * (center.topics.size() + 1);
                center.topics.add(topic);
            }
            return center;
        });
    }

    static Topic topic(String id) {
        for (Topic topic : center().topics) {
            if (topic.id.equals(id)) {
                return topic;
            }
        }
        return null;
    }

    static String today() {
        return day(0);
    }

    /** The day (yyyyMMdd) that many days from today. */
    static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
    }

    /** Counts a daily-task action (a seed task type: share, praise, comment, incentive) done by a user today. */
    public static void did(User user, String type) {
        center().done.merge(user.id + "/" + today() + "/" + type, 1, Integer::sum);
    }

    @Override
    public void register(Routes routes) {
        topics(routes);
        chat(routes);
        signs(routes);
        points(routes);
        messageSwitches(routes);
    }

    /** Whether a user switched off this kind of message. */
    public static boolean muted(User user, String type) {
        return center().mutes.getOrDefault(user.id, Collections.emptySet()).contains(type);
    }

    private void messageSwitches(Routes routes) {
        routes.post("/memcenterlk/message/switch_list.do", req -> {
            User me = req.needUser();
            JsonArray data = new JsonArray();
            for (String[] kind : SWITCHES) {
                data.add(Reply.obj("type", kind[0], "name", kind[1], "sw", muted(me, kind[0]) ? 0 : 1));
            }
            return Reply.ok("data", data);
        });
        routes.post("/memcenterlk/message/switch.do", req -> {
            Set<String> muted = center().mutes.computeIfAbsent(req.needUser().id, k -> new HashSet<>());
            if ("0".equals(req.param("sw"))) {
                muted.add(req.param("type"));
            } else {
                muted.remove(req.param("type"));
            }
            return Reply.ok();
        });
    }

    private void topics(Routes routes) {
        routes.post("/communitylk/topic/get_tribe_list.do", req -> {
            List<Tribe> tribes = center().tribes;
            int[] page = req.page(tribes.size(), 10);
            JsonArray data = new JsonArray();
            for (Tribe tribe : tribes.subList(page[0], page[1])) {
                data.add(Reply.obj("tribeid", tribe.id, "img", tribe.img, "desc", tribe.desc, "actnum", topicsOf(tribe.id).size()));
            }
            return Reply.ok("data", data, "total", tribes.size());
        });
        routes.post("/communitylk/topic/get_tribe_detail.do", req -> {
            Tribe tribe = tribe(req.param("tribeid"));
            return Reply.ok("data", Reply.obj("tribeid", tribe.id, "img", tribe.img, "desc", tribe.desc,
                    "actnum", topicsOf(tribe.id).size(), "sub", tribe.sub, "subImg", tribe.subImg));
        });
        routes.post("/communitylk/topic/get_topic_tag.do", req -> Reply.ok("data", Store.seed.getAsJsonObject("center").get("topicTags")));
        routes.post("/communitylk/topic/get_topic_list.do", req -> {
            User me = req.user();
            List<Topic> list = topicsOf(tribe(req.param("tribeid")).id);
            if ("hot".equals(req.param("ordertype"))) {
                list.sort((a, b) -> b.praises.size() - a.praises.size());
            }
            int[] page = req.page(list.size(), 10);
            JsonArray data = new JsonArray();
            for (Topic topic : list.subList(page[0], page[1])) {
                data.add(topicJson(topic, me));
            }
            return Reply.ok("tag", Store.seed.getAsJsonObject("center").get("topicTags"), "data", data, "total", list.size());
        });
        routes.post("/communitylk/topic/get_topic_detail.do", req -> Reply.ok("data", topicJson(existing(req.param("topicid")), req.user())));
        routes.post("/communitylk/topic/add_topic.do", req -> {
            User me = req.needUser();
            Tribe tribe = tribe(req.param("tribeid"));
            if (req.param("content").trim().isEmpty()) {
                throw new Reply.Fail("内容不能为空");
            }
            Topic topic = new Topic();
            topic.id = Store.newId();
            topic.tribeid = tribe.id;
            topic.userid = me.id;
            topic.content = req.param("content");
            topic.img = req.param("img");
            topic.time = System.currentTimeMillis();
            center().topics.add(0, topic);
            return Reply.ok("data", Reply.obj("topicid", topic.id, "addtime", HomeEndpoints.time(topic.time)));
        });
        routes.post("/communitylk/topic/remove_topic.do", req -> {
            User me = req.needUser();
            Topic topic = existing(req.param("topicid"));
            if (!topic.userid.equals(me.id)) {
                throw new Reply.Fail("只能删除自己的话题");
            }
            center().topics.remove(topic);
            return Reply.ok();
        });
        routes.post("/communitylk/topic/praise_topic.do", req -> {
            User me = req.needUser();
            Topic topic = existing(req.param("topicid"));
            Set<String> praises = topic.praises;
            User author = Store.users.get(topic.userid);
            if ("1".equals(req.param("status"))) {
                author.zanNum -= praises.remove(me.id) ? 1 : 0;
            } else if (praises.add(me.id)) {
                author.zanNum++;
                did(me, "praise");
                if (author != me) {
                    Store.message(author.id, "lovediary", Reply.obj("userid", me.id, "nick", me.nick, "userimg", me.img,
                            "honorList", UserEndpoints.honors(me), "msg", "喜欢了你的动态", "messtype", "topic", "msgtype", "topic",
                            "jumpid", topic.id, "parentmsg", topic.content));
                }
            }
            return Reply.ok();
        });
        routes.post("/communitylk/topic/share_topic.do", req -> {
            existing(req.param("topicid")).shares++;
            return Reply.ok();
        });
    }

    private static Tribe tribe(String id) {
        for (Tribe tribe : center().tribes) {
            if (tribe.id.equals(id)) {
                return tribe;
            }
        }
        throw new Reply.Fail("该话题不存在");
    }

    private static Topic existing(String id) {
        Topic topic = topic(id);
        if (topic == null) {
            throw new Reply.Fail("该动态已被删除");
        }
        return topic;
    }

    private static List<Topic> topicsOf(String tribeid) {
        List<Topic> list = new ArrayList<>();
        for (Topic topic : center().topics) {
            if (topic.tribeid.equals(tribeid)) {
                list.add(topic);
            }
        }
        return list;
    }

    /** A topic as TopicDetailEntity and DetailTopicEntity read it. */
    private static JsonObject topicJson(Topic topic, User me) {
        User author = Store.users.get(topic.userid);
        Set<String> praises = topic.praises;
        return Reply.obj("topicid", topic.id, "tribeid", topic.tribeid, "content", topic.content, "img", topic.img,
                "addtime", HomeEndpoints.time(topic.time), "commentnum", CommunityEndpoints.count(topic.id), "praisenum", praises.size(),
                "sharenum", topic.shares, "ispraise", me != null && praises.contains(me.id),
                "iscare", me != null && me.cares.contains(author.id), "fansnum", author.fans().size(),
                "userid", author.id, "userimg", author.img, "username", author.nick, "userhor", UserEndpoints.honors(author));
    }

    private void chat(Routes routes) {
        routes.post("/memcenterlk/chat/add_black.do", req -> {
            User me = req.needUser();
            other(me, req.param("black"));
            blacks(me).add(req.param("black"));
            return Reply.ok();
        });
        routes.post("/memcenterlk/chat/remove_black.do", req -> {
            blacks(req.needUser()).remove(req.param("black"));
            return Reply.ok();
        });
        routes.post("/memcenterlk/chat/query_black.do", req -> {
            List<String> ids = new ArrayList<>(blacks(req.needUser()));
            Collections.reverse(ids);
            int[] page = req.page(ids.size(), 20);
            JsonArray data = new JsonArray();
            for (String id : ids.subList(page[0], page[1])) {
                User user = Store.users.get(id);
                data.add(Reply.obj("userid", user.id, "userimg", user.img, "username", user.nick));
            }
            return Reply.ok("data", data, "total", ids.size());
        });
        routes.post("/memcenterlk/chat/create_room.do", req -> {
            User me = req.needUser(), other = other(me, req.param("chatuser"));
            Room room = null;
            for (Room each : center().rooms.values()) {
                if (each.a.equals(me.id) && each.b.equals(other.id) || each.a.equals(other.id) && each.b.equals(me.id)) {
                    room = each;
                }
            }
            if (room == null) {
                room = new Room();
                room.id = Store.newId();
                room.a = me.id;
                room.b = other.id;
                center().rooms.put(room.id, room);
            }
            return Reply.ok("data", Reply.obj("roomid", room.id, "lastindex", room.messages.size(),
                    "retcode", blacks(me).contains(other.id) ? "1" : "0", "retmsg", ""));
        });
        routes.post("/memcenterlk/chat/send_mess.do", req -> {
            User me = req.needUser();
            Room room = room(req, me);
            String to = room.a.equals(me.id) ? room.b : room.a;
            String now = HomeEndpoints.time(System.currentTimeMillis());
            if (blacks(me).contains(to) || blacks(Store.users.get(to)).contains(me.id)) {
                return Reply.ok("data", Reply.obj("messid", "", "index", req.intParam("index", 0), "addtime", now,
                        "retcode", "1", "retmsg", blacks(me).contains(to) ? "你已将对方加入黑名单" : "对方已将你加入黑名单",
                        "lastindex", room.messages.size()));
            }
            String messid = Store.newId();
            room.messages.add(new String[]{me.id, req.param("mess"), now, messid});
            room.hidden.clear();
            return Reply.ok("data", Reply.obj("messid", messid, "index", room.messages.size(), "addtime", now,
                    "retcode", "0", "retmsg", "", "lastindex", room.messages.size()));
        });
        routes.post("/memcenterlk/chat/get_mess_list.do", req -> {
            User me = req.needUser();
            Room room = room(req, me);
            JsonArray data = new JsonArray();
            int from = room.delivered.getOrDefault(me.id, 0);
            for (int i = from; i < room.messages.size(); i++) {
                String[] message = room.messages.get(i);
                if (!message[0].equals(me.id)) {
                    data.add(Reply.obj("roomid", room.id, "index", i + 1, "content", message[1], "addtime", message[2], "messid", message[3]));
                }
            }
            room.delivered.put(me.id, room.messages.size());
            return Reply.ok("data", data, "total", data.size());
        });
        routes.post("/memcenterlk/chat/get_room_list.do", req -> {
            User me = req.needUser();
            List<Room> rooms = new ArrayList<>();
            for (Room room : center().rooms.values()) {
                if ((room.a.equals(me.id) || room.b.equals(me.id)) && !room.messages.isEmpty() && !room.hidden.contains(me.id)) {
                    rooms.add(room);
                }
            }
            rooms.sort((x, y) -> y.messages.get(y.messages.size() - 1)[2].compareTo(x.messages.get(x.messages.size() - 1)[2]));
            JsonArray data = new JsonArray();
            for (Room room : rooms) {
                User other = Store.users.get(room.a.equals(me.id) ? room.b : room.a);
                String[] last = room.messages.get(room.messages.size() - 1);
                int unread = 0;
                for (int i = room.delivered.getOrDefault(me.id, 0); i < room.messages.size(); i++) {
                    unread += room.messages.get(i)[0].equals(me.id) ? 0 : 1;
                }
                data.add(Reply.obj("roomid", room.id, "lasttime", last[2], "content", last[1], "userid", other.id,
                        "userimg", other.img, "username", other.nick, "messnum", unread));
            }
            return Reply.ok("data", data, "total", data.size());
        });
        routes.post("/memcenterlk/chat/close_room.do", req -> {
            room(req, req.needUser());
            return Reply.ok();
        });
        routes.post("/memcenterlk/chat/remove_room.do", req -> {
            User me = req.needUser();
            room(req, me).hidden.add(me.id);
            return Reply.ok();
        });
    }

    private static Set<String> blacks(User user) {
        return center().blacks.computeIfAbsent(user.id, k -> new LinkedHashSet<>());
    }

    private static User other(User me, String id) {
        User other = Store.users.get(id);
        if (other == null || other == me) {
            throw new Reply.Fail("用户不存在");
        }
        return other;
    }

    private static Room room(Req req, User me) {
        Room room = center().rooms.get(req.param("roomid"));
        if (room == null || !room.a.equals(me.id) && !room.b.equals(me.id)) {
            throw new Reply.Fail("会话不存在");
        }
        return room;
    }

    private void signs(Routes routes) {
        routes.post("/memcenterlk/member/sign_score.do", req -> {
            User me = req.needUser();
            TreeMap<String, int[]> signs = signs(me);
            int[] sign = signs.get(today());
            boolean twice = "double".equals(req.param("doubleFlag"));
            int score;
            if (sign == null) {
                score = signScore(streak(me, -1) + 1) * (twice ? 2 : 1);
                signs.put(today(), new int[]{score, twice ? 1 : 0});
                me.signNum = streak(me, 0);
                Store.score(me, score, "每日签到", "sign");
            } else if (twice && sign[1] == 0) {
                score = sign[0];
                sign[0] += score;
                sign[1] = 1;
                Store.score(me, score, "签到翻倍", "sign");
            } else {
                JsonObject data = Reply.obj("busCode", "1", "busMsg", SIGNED, "day", today(), "img", signImg(today()),
                        "score", 0, "context", "");
                return Reply.ok("data", data);
            }
            return Reply.done("day", today(), "img", signImg(today()), "score", score, "context", "");
        });
        routes.post("/memcenterlk/member/score_day.do", req -> {
            User me = req.needUser();
            int[] sign = signs(me).get(today());
            return Reply.ok("busCode", "0", "busMsg", "成功", "data",
                    Reply.obj("score", sign != null ? sign[0] : signScore(streak(me, -1) + 1), "points", 0));
        });
        // The day's pictures up to today: the signed days and today, signed or not, newest first.
        routes.post("/memcenterlk/member/review_sign.do", req -> {
            TreeSet<String> shown = new TreeSet<>(signs(req.needUser()).keySet());
            shown.add(today());
            List<String> days = new ArrayList<>(shown.descendingSet());
            int[] page = req.page(days.size(), 10);
            JsonArray data = new JsonArray();
            for (String day : days.subList(page[0], page[1])) {
                data.add(Reply.obj("img", signImg(day)));
            }
            return Reply.ok("data", data, "total", days.size());
        });
        routes.post("/memcenterlk/member/sign_month.do", req -> {
            User me = req.needUser();
            List<String> month = new ArrayList<>();
            for (String day : signs(me).keySet()) {
                if (day.startsWith(today().substring(0, 6))) {
                    month.add(day);
                }
            }
            return Reply.ok("data", Reply.obj("signnum", streakNow(me), "score", me.score, "day", today(),
                    "totalsign", signs(me).size(), "signlist", month));
        });
        routes.post("/memcenterlk/member/sign_week.do", req -> {
            User me = req.needUser();
            int fromMonday = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
            JsonArray list = new JsonArray();
            for (int i = -fromMonday; i < 7 - fromMonday; i++) {
                int[] sign = signs(me).get(day(i));
                int n = sign != null ? streak(me, i) : i >= 0 ? streak(me, -1) + 1 + i : 0;
                int score = sign != null ? sign[0] : signScore(Math.max(1, n));
                list.add(Reply.obj("day", day(i), "issign", sign != null, "isdouble", sign != null && sign[1] == 1,
                        "score", score, "isgift", n > 0 && isGift(n), "content", "+" + score));
            }
            return Reply.ok("data", Reply.obj("day", today(), "signnum", streakNow(me), "totalsign", signs(me).size(),
                    "score", me.score, "signlist", list));
        });
    }

    private static TreeMap<String, int[]> signs(User user) {
        return center().signs.computeIfAbsent(user.id, k -> new TreeMap<>());
    }

    /** The days in a row signed, counting back from today + offset (0 or -1). */
    private static int streak(User user, int offset) {
        int days = 0;
        while (signs(user).containsKey(day(offset - days))) {
            days++;
        }
        return days;
    }

    /** The days in a row up to today, or up to yesterday while today is not signed yet. */
    private static int streakNow(User user) {
        return Math.max(streak(user, 0), streak(user, -1));
    }

    /** The points of the n-th day in a row, from the seed's weekly table. */
    private static int signScore(int n) {
        JsonArray table = Store.seed.getAsJsonObject("center").getAsJsonArray("signScores");
        return table.get((n - 1) % table.size()).getAsInt();
    }

    private static boolean isGift(int n) {
        JsonArray table = Store.seed.getAsJsonObject("center").getAsJsonArray("signScores");
        return n % table.size() == 0;
    }

    private static String signImg(String day) {
        JsonArray images = Store.seed.getAsJsonObject("center").getAsJsonArray("signImgs");
        return Server.file(images.get(Integer.parseInt(day) % images.size()).getAsString());
    }

    private void points(Routes routes) {
        routes.post("/memcenterlk/member/score_grain.do", req -> history(req, true));
        routes.post("/memcenterlk/member/score_consume.do", req -> history(req, false));
        routes.post("/memcenterlk/score/convert_list.do", req -> {
            User me = req.needUser();
            JsonObject seed = Store.seed.getAsJsonObject("center");
            JsonArray tasks = new JsonArray();
            for (JsonElement element : seed.getAsJsonArray("tasks")) {
                tasks.add(task(me, element.getAsJsonObject()));
            }
            return Reply.done("convertList", seed.get("convertList"), "taskList", tasks);
        });
        routes.post("/memcenterlk/score/task_score.do", req -> {
            User me = req.needUser();
            for (JsonElement element : Store.seed.getAsJsonObject("center").getAsJsonArray("tasks")) {
                JsonObject task = task(me, element.getAsJsonObject());
                if (!task.get("id").getAsString().equals(req.param("tid")) || "incentive".equals(task.get("type").getAsString())) {
                    continue;
                }
                if ("2".equals(task.get("complete").getAsString())) {
                    return Reply.ok("data", Reply.obj("busCode", "1", "busMsg", CLAIMED));
                }
                if ("0".equals(task.get("complete").getAsString())) {
                    return Reply.ok("data", Reply.obj("busCode", "1", "busMsg", TASK_TOAST.get(task.get("type").getAsString())));
                }
                center().claimed.add(me.id + "/" + today() + "/" + task.get("id").getAsString());
                Store.score(me, task.get("score").getAsInt(), task.get("desc").getAsString(), "task");
                return Reply.done();
            }
            throw new Reply.Fail("任务不存在");
        });
        routes.post("/diary/mem/score/obtain/byad", req -> {
            User me = req.needUser();
            for (JsonElement element : Store.seed.getAsJsonObject("center").getAsJsonArray("tasks")) {
                JsonObject task = task(me, element.getAsJsonObject());
                if ("incentive".equals(task.get("type").getAsString())) {
                    if ("2".equals(task.get("complete").getAsString())) {
                        return Reply.ok("retCode", "0", "retMsg", "成功", "busCode", "1", "busMsg", "今日观看次数已用完");
                    }
                    did(me, "incentive");
                    Store.score(me, task.get("score").getAsInt(), task.get("desc").getAsString(), "incentive");
                    return Reply.ok("retCode", "0", "retMsg", "成功", "busCode", "0", "busMsg", "成功", "msg", task.get("score").getAsString());
                }
            }
            throw new Reply.Fail("任务不存在");
        });
        routes.post("/memcenterlk/member/share_score.do", req -> {
            User me = req.needUser();
            JsonObject seed = Store.seed.getAsJsonObject("center");
            String key = me.id + "/" + today() + "/";
            int today = 0;
            for (String shared : center().shared) {
                today += shared.startsWith(key) ? 1 : 0;
            }
            did(me, "share");
            int score = 0;
            if (today < seed.get("shareTimes").getAsInt() && center().shared.add(key + req.param("type") + req.param("id"))) {
                score = seed.get("shareScore").getAsInt();
                Store.score(me, score, "分享", "share");
            }
            return Reply.ok("data", Reply.obj("score", score));
        });
    }

    /** A seed task with this user's progress today; complete is 0 not done, 1 to claim, 2 claimed. */
    private static JsonObject task(User me, JsonObject seed) {
        JsonObject task = seed.deepCopy();
        String type = task.get("type").getAsString(), key = me.id + "/" + today() + "/";
        int full = task.get("fullNum").getAsInt();
        int count = center().done.getOrDefault(key + type, 0);
        if ("diary".equals(type)) {
            count = DiaryEndpoints.mine(me.id, d -> d.deletedAt == 0 && DiaryEndpoints.format(d.addTime, "yyyyMMdd").equals(today())).size();
        }
        count = Math.min(full, count);
        boolean claimed = "incentive".equals(type) ? count >= full : center().claimed.contains(key + task.get("id").getAsString());
        task.addProperty("comNum", count);
        task.addProperty("complete", claimed ? "2" : count >= full && !"incentive".equals(type) ? "1" : "0");
        return task;
    }

    /** The points history of the caller: income (points above 0) or spending, newest first. */
    private static JsonObject history(Req req, boolean income) {
        User me = req.needUser();
        List<JsonObject> list = new ArrayList<>();
        for (String[] entry : Store.scores) {
            int points = Integer.parseInt(entry[2]);
            if (entry[0].equals(me.id) && points != 0 && points > 0 == income) {
                list.add(0, Reply.obj("day", entry[1], "score", Math.abs(points), "desc", entry[3], "type", entry[4]));
            }
        }
        int[] page = req.page(list.size(), 20);
        return Reply.ok("data", Reply.list(list.subList(page[0], page[1])), "total", list.size());
    }
}
