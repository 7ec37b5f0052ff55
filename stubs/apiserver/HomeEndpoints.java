// A stand-in for the app's server: HomeService and the social lists of CenterService (banners, feeds, search, experts, interest users).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import apiserver.DiaryEndpoints.Diary;
import apiserver.Store.User;

public class HomeEndpoints implements Routes.Endpoints {
    /** This group's data. */
    static class Home {
        /** Search words to how often they were searched. */
        final Map<String, Integer> searches = new LinkedHashMap<>();
        /** Device to the time of the newest feed item it was given. */
        final Map<String, Long> seen = new HashMap<>();
        /** User to the users marked "not interested". */
        final Map<String, Set<String>> notLike = new HashMap<>();
    }

    /** Made on start: the seed's diaries go into the diary group's data as public diaries of the seed users. */
    static Home home() {
        Map<String, Diary> diaries = DiaryEndpoints.data().diaries;
        return Store.part("home", () -> {
            List<User> users = new ArrayList<>(Store.users.values());
            long now = System.currentTimeMillis();
            for (JsonElement element : Store.seed.getAsJsonObject("home").getAsJsonArray("diaries")) {
                JsonObject json = element.getAsJsonObject();
                Diary diary = new Diary();
                diary.id = Store.newId();
                diary.userId = users.get(json.get("user").getAsInt()).id;
                diary.title = json.get("title").getAsString();
                diary.renderimg = Server.file(json.get("img").getAsString());
                diary.pageWidth = json.get("width").getAsInt();
                diary.pageHeight = json.get("height").getAsInt();
                diary.totalHeight = diary.pageHeight;
                diary.addTime = now - 3600_000L * (json.get("hoursAgo").getAsInt());
                diaries.put(diary.id, diary);
            }
            return new Home();
        });
    }

    /** The diaries anyone may see, newest first. */
    static List<Diary> diaries() {
        List<Diary> list = new ArrayList<>();
        for (Diary diary : DiaryEndpoints.data().diaries.values()) {
            if (diary.deletedAt == 0 && DiaryEndpoints.canSee(diary, null)) {
                list.add(diary);
            }
        }
        list.sort(Comparator.comparingLong((Diary d) -> d.addTime).reversed());
        return list;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(ms));
    }

    @Override
    public void register(Routes routes) {
        home();
        square(routes);
        search(routes);
        people(routes);
    }

    private void square(Routes routes) {
        routes.post("/diary-web/diary/get_pageban_list.do", req -> {
            JsonArray data = new JsonArray();
            List<CenterEndpoints.Tribe> tribes = CenterEndpoints.center().tribes;
            for (JsonElement element : Store.seed.getAsJsonObject("home").getAsJsonArray("banners")) {
                JsonObject json = element.getAsJsonObject();
                String id = json.has("tribe") ? tribes.get(json.get("tribe").getAsInt()).id : json.get("id").getAsString();
                data.add(Reply.obj("id", id, "pic", Server.file(json.get("pic").getAsString()), "cate", json.get("cate"),
                        "title", json.get("title"), "html", json.get("html"), "showtype", json.get("showtype"), "diaryid", "",
                        "tips", "", "comtype", "0", "webtype", "", "usertype", "", "path", "", "h5Type", "", "shareUrl", "",
                        "isfinish", 0, "clicknum", 0, "fullScreen", 0));
            }
            return Reply.ok("data", data, "total", data.size());
        });
        routes.post("/diary-web/diary/recom_diary.do", req -> {
            User me = req.user();
            List<Diary> all = diaries(), list = new ArrayList<>();
            long last = home().seen.getOrDefault(req.device(), 0L);
            if ("dw".equals(req.param("type"))) {
                all.stream().filter(diary -> diary.addTime > last).forEach(list::add);
            } else {
                int[] page = req.page(all.size(), 20);
                list.addAll(all.subList(page[0], page[1]));
            }
            if (!all.isEmpty()) {
                home().seen.put(req.device(), Math.max(last, all.get(0).addTime));
            }
            JsonArray recomList = new JsonArray();
            list.forEach(diary -> recomList.add(recomItem(me, diary)));
            return Reply.ok("data", Reply.obj("recomList", recomList));
        });
        routes.post("/memcenterlk/care/querystate.do", req -> {
            User me = req.needUser();
            List<Diary> list = new ArrayList<>();
            for (Diary diary : diaries()) {
                if (me.cares.contains(diary.userId)) {
                    list.add(diary);
                }
            }
            int[] page = req.page(list.size(), 20);
            JsonArray data = new JsonArray();
            for (Diary diary : list.subList(page[0], page[1])) {
                User author = Store.users.get(diary.userId);
                JsonArray praiseList = new JsonArray();
                for (String id : diary.zans) {
                    User user = Store.users.get(id);
                    praiseList.add(Reply.obj("userid", user.id, "userimg", user.img, "username", user.nick, "iscare", me.cares.contains(id)));
                }
                data.add(Reply.obj("diaryid", diary.id, "userid", author.id, "username", author.nick, "userimg", author.img,
                        "vip", author.vip, "addtime", time(diary.addTime), "cate", "diary", "title", diary.title,
                        "renderimg", diary.renderimg, "pagewidth", diary.pageWidth, "pageheight", diary.pageHeight,
                        "praisenum", diary.zans.size(), "ispraise", diary.zans.contains(me.id), "favoritenum", diary.favs.size(),
                        "isfavorite", diary.favs.contains(me.id), "downnum", diary.downloads, "commentnum", 0,
                        "commentlist", new JsonArray(), "praiseList", praiseList, "tasteList", DiaryEndpoints.tastes(diary, false),
                        "honorList", UserEndpoints.honors(author)));
            }
            return Reply.ok("data", data, "total", list.size());
        });
    }

    private static JsonObject recomItem(User me, Diary diary) {
        User author = Store.users.get(diary.userId);
        JsonObject item = Reply.obj("jumpId", diary.id, "title", diary.title, "pic", diary.renderimg, "picWidth", diary.pageWidth,
                "picHeight", diary.pageHeight, "showType", "DS", "showCate", "diary", "h5Type", "", "shareUrl", "", "icon", author.img,
                "userId", author.id, "userName", author.nick, "userImg", author.img, "honorList", UserEndpoints.honors(author),
                "isPraise", DiaryEndpoints.has(diary.zans, me), "praiseNum", diary.zans.size(), "effectCode", diary.effectCode,
                "isVip", author.vip);
        JsonObject effect = DiaryEndpoints.effect(diary.effectCode);
        if (effect != null) {
            item.add("dynamicEffect", effect);
        }
        return item;
    }

    private void search(Routes routes) {
        routes.post("/diary-web/search/get_hot_list.do", req -> {
            List<String> words = new ArrayList<>(home().searches.keySet());
            words.sort((a, b) -> home().searches.get(b) - home().searches.get(a));
            for (JsonElement word : Store.seed.getAsJsonObject("home").getAsJsonArray("hotWords")) {
                if (!words.contains(word.getAsString())) {
                    words.add(word.getAsString());
                }
            }
            JsonArray data = new JsonArray();
            for (String word : words.subList(0, Math.min(10, words.size()))) {
                data.add(Reply.obj("cate", "", "relaname", word, "showType", "KW", "h5Type", "", "relaid", ""));
            }
            return Reply.ok("data", data);
        });
        routes.post("/diary-web/search/get_result_list.do", req -> {
            User me = req.user();
            String word = req.param("searchname").trim();
            List<Diary> found = new ArrayList<>();
            if (!word.isEmpty()) {
                home().searches.merge(word, 1, Integer::sum);
                for (Diary diary : diaries()) {
                    if (matches(word, diary.title, Store.users.get(diary.userId).nick)) {
                        found.add(diary);
                    }
                }
            }
            int[] page = req.page(found.size(), 20);
            JsonArray data = new JsonArray();
            for (Diary diary : found.subList(page[0], page[1])) {
                User author = Store.users.get(diary.userId);
                data.add(Reply.obj("diaryid", diary.id, "renderimg", diary.renderimg, "praisenum", diary.zans.size(),
                        "userid", author.id, "username", author.nick, "userimg", author.img, "title", diary.title,
                        "cate", "diary", "pagewidth", diary.pageWidth, "pageheight", diary.pageHeight,
                        "ispraise", DiaryEndpoints.has(diary.zans, me)));
            }
            return Reply.ok("data", data, "total", found.size());
        });
        routes.post("/memcenterlk/search/user.do", req -> {
            User me = req.user();
            String word = req.param("searchname").trim();
            List<User> found = new ArrayList<>();
            for (User user : Store.users.values()) {
                if (user != me && !word.isEmpty() && matches(word, user.nick)) {
                    found.add(user);
                }
            }
            return interestUsers(req, me, found);
        });
    }

    private static boolean matches(String word, String... texts) {
        for (String text : texts) {
            if (text != null && text.toLowerCase().contains(word.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private void people(Routes routes) {
        Routes.Handler guests = req -> {
            User me = req.needUser();
            Set<String> notLike = home().notLike.getOrDefault(me.id, new LinkedHashSet<>());
            List<User> list = new ArrayList<>();
            for (User user : Store.users.values()) {
                if (user != me && !me.cares.contains(user.id) && !notLike.contains(user.id) && !user.nick.isEmpty()) {
                    list.add(user);
                }
            }
            list.sort((a, b) -> score(b) - score(a));
            return interestUsers(req, me, list);
        };
        routes.post("/memcenterlk/recmem/guest.do", guests);
        routes.post("/memcenterlk/recmem/more.do", guests);
        routes.post("/memcenterlk/recmem/resp.do", req -> {
            User me = req.needUser();
            if (!Store.users.containsKey(req.param("queryuser"))) {
                throw new Reply.Fail("用户不存在");
            }
            home().notLike.computeIfAbsent(me.id, k -> new LinkedHashSet<>()).add(req.param("queryuser"));
            return Reply.ok();
        });
        routes.post("/memcenterlk/diary/get_doyen_tag_list.do", req -> {
            JsonArray tags = Store.seed.getAsJsonObject("home").getAsJsonArray("starTags");
            return Reply.ok("data", tags, "total", tags.size());
        });
        routes.post("/memcenterlk/diary/get_doyen_user_list.do", req -> {
            User me = req.user();
            Map<String, Long> newest = new LinkedHashMap<>();
            for (Diary diary : diaries()) {
                newest.putIfAbsent(diary.userId, diary.addTime);
            }
            List<User> list = new ArrayList<>();
            for (String id : newest.keySet()) {
                list.add(Store.users.get(id));
            }
            if (!"new".equals(req.param("type"))) {
                list.sort((a, b) -> score(b) - score(a));
            }
            int[] page = req.page(list.size(), 10);
            JsonArray data = new JsonArray();
            for (User user : list.subList(page[0], page[1])) {
                JsonArray diaries = new JsonArray();
                for (Diary diary : diariesOf(user, 3)) {
                    diaries.add(Reply.obj("diaryid", diary.id, "renderimg", diary.renderimg, "pagewidth", diary.pageWidth,
                            "pageheight", diary.pageHeight, "totalheight", String.valueOf(diary.totalHeight), "cate", "diary",
                            "title", diary.title, "userid", user.id));
                }
                data.add(Reply.obj("userid", user.id, "userimg", user.img, "username", user.nick, "vip", user.vip,
                        "likenum", user.zanNum, "iscare", me != null && me.cares.contains(user.id),
                        "userhor", UserEndpoints.honors(user), "diarylist", diaries));
            }
            return Reply.ok("data", data, "total", list.size());
        });
    }

    /** How much a user stands out: fans, then likes received. */
    private static int score(User user) {
        return user.fans().size() * 10 + user.zanNum;
    }

    private static List<Diary> diariesOf(User user, int max) {
        List<Diary> list = new ArrayList<>();
        for (Diary diary : diaries()) {
            if (diary.userId.equals(user.id) && list.size() < max) {
                list.add(diary);
            }
        }
        return list;
    }

    /** A page of users as InterestUserEntity reads them. */
    private static JsonObject interestUsers(Req req, User me, List<User> users) {
        int[] page = req.page(users.size(), 20);
        JsonArray data = new JsonArray();
        for (User user : users.subList(page[0], page[1])) {
            JsonArray diaries = new JsonArray();
            for (Diary diary : diariesOf(user, 3)) {
                diaries.add(Reply.obj("diaryid", diary.id, "renderimg", diary.renderimg, "pagewidth", diary.pageWidth,
                        "pageheight", diary.pageHeight));
            }
            data.add(Reply.obj("userid", user.id, "userimg", user.img, "username", user.nick, "likenum", user.zanNum,
                    "iscare", me != null && me.cares.contains(user.id), "diarylist", diaries, "honorList", UserEndpoints.honors(user)));
        }
        return Reply.ok("data", data, "total", users.size());
    }
}
