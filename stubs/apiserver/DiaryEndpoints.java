// A stand-in for the app's server: DiaryService's diaries (save, lists, detail, copy, move, recycle bin, likes, collects), picture diaries, effects, fonts and login data.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import apiserver.Store.User;

public class DiaryEndpoints implements Routes.Endpoints {
    /** The app's own messages (MyDiarySecondActivity; R.string.please_input_title, please_choose_diary_book). */
    static final String NO_DIARY = "手帐不存在", NO_TITLE = "Please enter a title", NO_BOOK = "Please choose a diary book";
    static final long DAY = 24 * 3600 * 1000L;
    /** Days a deleted diary stays in the recycle bin (the app's text: 30 days unless VIP). */
    static final int RECYCLE_DAYS = 30;

    /** A diary book; a shared book also has members, the admin first. */
    public static class Book {
        public String id, userId, name = "", imgUrl = "", imgName = "", coverCode = "", textAlign = "center", isPublic = "1", musicId = "";
        public boolean shared;
        public String themeId = "", themeName = "";
        /** Shared books: 0 members only, 1 everyone; 1 lets members invite without the admin. */
        public int visibleDomain, ivtAuthority;
        public final List<String> members = new ArrayList<>();
    }

    public static class Diary {
        public String id, userId, albumId = "", title = "", showDate = "", content = "", renderimg = "", tempId = "",
                effectCode = "", campaignId = "";
        public double totalHeight;
        public int pageWidth, pageHeight, downloads;
        public boolean isPublic = true, recommended;
        /** Epoch ms; deletedAt is 0 unless the diary is in its owner's recycle bin. */
        public long addTime, deletedAt;
        public final Set<String> zans = new LinkedHashSet<>(), favs = new LinkedHashSet<>(), tastes = new LinkedHashSet<>();
    }

    /** This group's data, shared with DiaryBookEndpoints and CommunityEndpoints. */
    public static class Data {
        public final Map<String, Book> books = new LinkedHashMap<>();
        public final Map<String, Diary> diaries = new LinkedHashMap<>();
        /** Diary ids handed out by get_uuid.do, to the user they went to. */
        final Map<String, String> ids = new HashMap<>();
        /** Per user id: the password of the private books, the fonts got. */
        final Map<String, String> bookPwd = new HashMap<>();
        final Map<String, Set<String>> fonts = new HashMap<>();
        final Set<String> coverUnlocked = new HashSet<>();
    }

    public static Data data() {
        return Store.part("diary", Data::new);
    }

    static JsonObject seed() {
        return Store.seed.getAsJsonObject("diary");
    }

    @Override
    public void register(Routes routes) {
        diaries(routes);
        lists(routes);
        likes(routes);
        recycle(routes);
        materials(routes);
        pictures(routes);
    }

    private void diaries(Routes routes) {
        routes.post("/diary-web/login/login_start.do", req -> {
            User user = req.user();
            return Reply.ok("data", Reply.obj("markShow", false, "sign", false, "usertype", user == null ? "" : "normal",
                    "vip", user != null && user.vip, "showRewardVideo", false, "act", new JsonArray()));
        });
        routes.post("/diary-web/diary/get_uuid.do", req -> {
            String id = Store.newId();
            data().ids.put(id, req.needUser().id);
            return Reply.ok("data", Reply.obj("diaryId", id));
        });
        routes.post("/diary-web/diary/add_diary.do", req -> save(req));
        routes.post("/diary-web/diary/edit_diary.do", req -> save(req));
        routes.post("/diary-web/diary/mofidy_diary_basic.do", req -> {
            Diary diary = own(req, req.param("diaryid"));
            if (req.param("title").trim().isEmpty()) {
                throw new Reply.Fail(NO_TITLE);
            }
            diary.title = req.param("title").trim();
            if (!req.param("showdate").isEmpty()) {
                diary.showDate = req.param("showdate");
            }
            return Reply.done();
        });
        routes.post("/diary-web/diary/get_diary_detail_user.do", req -> {
            User me = req.user();
            Diary diary = visible(req.param("diaryid"), me);
            User author = Store.users.get(diary.userId);
            JsonObject grade = new JsonObject();
            for (JsonObject item : UserEndpoints.grades(author, null)) {
                if (item.get("wearable").getAsInt() == 2) {
                    grade = item;
                }
            }
            return Reply.ok("data", Reply.obj("diaryid", diary.id, "iszan", has(diary.zans, me), "status", diary.isPublic,
                    "renderimg", diary.renderimg, "zan", diary.zans.size(), "totalheight", (int) Math.round(diary.totalHeight),
                    "userimg", author.img, "userid", author.id, "username", author.nick, "title", diary.title,
                    "addtime", format(diary.addTime, "yyyy-MM-dd HH:mm:ss"), "pagewidth", diary.pageWidth,
                    "pageheight", diary.pageHeight, "tempId", diary.tempId, "butShow", !diary.tempId.isEmpty(),
                    "isfavorite", has(diary.favs, me), "download", diary.downloads, "favorite", diary.favs.size(),
                    "dynamicEffect", effect(diary.effectCode), "grade", grade, "promotionList", new JsonArray(),
                    "userhor", UserEndpoints.honors(author), "tasteList", tastes(diary, true), "vip", author.vip,
                    "tag", "", "collect", String.valueOf(diary.favs.size())));
        });
        routes.post("/diary-web/diary/diary_to_ed.do", req -> {
            Diary diary = own(req, req.param("diaryid"));
            return Reply.ok("data", Reply.obj("tempId", diary.tempId, "datas", diary.content, "diaryid", diary.id,
                    "tasteList", tastes(diary, false)));
        });
        routes.post("/diary-web/diary/diary_to_local.do", req -> {
            User me = req.needUser();
            Diary diary = visible(req.param("diaryid"), me);
            if (!diary.userId.equals(me.id)) {
                diary.downloads++;
            }
            return Reply.ok("data", Reply.obj("tempId", diary.tempId, "datas", diary.content, "diaryid", diary.id,
                    "market", false, "vip", usesVip(diary.content)));
        });
        routes.post("/diary-web/diary/transfer_diary.do", req -> {
            User me = req.needUser();
            Diary diary = own(req, req.param("diaryid"));
            diary.albumId = writable(req.param("albumid"), me).id;
            return Reply.ok();
        });
        routes.post("/diary-web/diary/delete_diary.do", req -> {
            User me = req.needUser();
            Diary diary = live(req.param("diaryid"));
            Book book = data().books.get(diary.albumId);
            if (!diary.userId.equals(me.id) && (book == null || !book.shared || !book.members.get(0).equals(me.id))) {
                throw new Reply.Fail(NO_DIARY);
            }
            recycle(diary);
            return Reply.ok();
        });
        routes.post("/diary-web/diary/self_diary_recom.do", req -> {
            own(req, req.param("diaryid")).recommended = true;
            return Reply.ok();
        });
        routes.post("/diary-web/diary/edit_diary_campaignid.do", req -> {
            own(req, req.param("diaryid")).campaignId = req.param("campaignid");
            return Reply.ok();
        });
        routes.post("/diary-web/diary/error_report.do", req -> {
            System.out.println("apiserver: error report: " + req.param("err") + " " + req.param("content"));
            return Reply.ok();
        });
    }

    /** add_diary.do and edit_diary.do: a new diary, or the caller's diary of that id changed. */
    private static Object save(Req req) {
        User me = req.needUser();
        String title = req.param("title").trim();
        if (title.isEmpty()) {
            throw new Reply.Fail(NO_TITLE);
        }
        Book book = writable(req.param("albumid"), me);
        Data data = data();
        String id = req.param("diaryid");
        Diary diary = data.diaries.get(id);
        if (diary != null && !diary.userId.equals(me.id)) {
            throw new Reply.Fail(NO_DIARY);
        }
        if (diary == null) {
            diary = new Diary();
            diary.id = me.id.equals(data.ids.remove(id)) ? id : Store.newId();
            diary.userId = me.id;
            diary.addTime = System.currentTimeMillis();
            data.diaries.put(diary.id, diary);
            me.workNum++;
            if (book.shared) {
                DiaryBookEndpoints.news(book, me, "发布了手帐《" + title + "》");
            }
        }
        diary.albumId = book.id;
        diary.title = title;
        diary.showDate = req.param("showdate").isEmpty() ? format(System.currentTimeMillis(), "yyyyMMddHHmm") : req.param("showdate");
        diary.pageWidth = req.intParam("page_width", 0);
        diary.pageHeight = req.intParam("page_height", 0);
        diary.renderimg = req.param("renderimg");
        diary.totalHeight = number(req.param("totalheight"));
        diary.content = req.param("content");
        diary.isPublic = !"0".equals(req.param("ispublic"));
        diary.campaignId = req.param("campaignid");
        diary.tempId = req.param("tempid");
        diary.effectCode = req.param("effectcode");
        diary.tastes.clear();
        for (String tid : req.param("tasteid").split(",")) {
            if (!tid.trim().isEmpty()) {
                diary.tastes.add(tid.trim());
            }
        }
        int count = mine(me.id, d -> d.deletedAt == 0).size();
        return Reply.ok("data", Reply.list(Collections.singletonList(Reply.obj("diaryId", diary.id, "diarynum", count))), "total", 1);
    }

    private void lists(Routes routes) {
        Routes.Handler byBook = req -> {
            User me = req.user();
            Book book = data().books.get(req.param("albumid"));
            if (book == null) {
                throw new Reply.Fail(NO_BOOK);
            }
            String title = req.param("title").trim();
            boolean mineOnly = "1".equals(req.param("ismine"));
            List<Diary> list = new ArrayList<>();
            for (Diary diary : data().diaries.values()) {
                if (diary.deletedAt == 0 && book.id.equals(diary.albumId) && canSee(diary, me) && diary.title.contains(title)
                        && (!mineOnly || me != null && me.id.equals(diary.userId))) {
                    list.add(diary);
                }
            }
            list.sort(Comparator.comparing((Diary d) -> d.showDate).thenComparing(d -> d.addTime));
            if (!"1".equals(req.param("order"))) {
                Collections.reverse(list);
            }
            int[] page = req.page(list.size(), 20);
            JsonArray items = new JsonArray();
            for (Diary diary : list.subList(page[0], page[1])) {
                items.add(listItem(diary));
            }
            return Reply.ok("data", items, "total", list.size());
        };
        routes.post("/diary-web/diary/get_diary_byalbumid.do", byBook);
        routes.post("/diary-web/diary/get_print_diary_byalbum.do", byBook);
        routes.post("/diary-web/diary/get_rela_diary.do", req -> {
            User me = req.user();
            Diary diary = visible(req.param("diaryid"), me);
            List<Diary> list = new ArrayList<>();
            for (Diary other : data().diaries.values()) {
                if (other != diary && other.deletedAt == 0 && canSee(other, null)) {
                    list.add(other);
                }
            }
            list.sort(Comparator.comparing((Diary d) -> !d.userId.equals(diary.userId) && Collections.disjoint(d.tastes, diary.tastes))
                    .thenComparing(d -> -d.zans.size()).thenComparing(d -> -d.addTime));
            int[] page = req.page(list.size(), 10);
            JsonArray items = new JsonArray();
            for (Diary other : list.subList(page[0], page[1])) {
                items.add(card(other, me, format(other.addTime, "yyyy-MM-dd HH:mm:ss")));
            }
            return Reply.ok("data", items, "total", list.size());
        });
        routes.post("/diary-web/diary/get_campaign_diary_list.do", req -> {
            User me = req.user();
            List<Diary> list = new ArrayList<>();
            for (Diary diary : data().diaries.values()) {
                if (diary.deletedAt == 0 && !diary.campaignId.isEmpty() && diary.campaignId.equals(req.param("campaignid")) && canSee(diary, me)) {
                    list.add(0, diary);
                }
            }
            return Reply.ok("data", hotItems(req, list, me), "total", list.size());
        });
    }

    private void likes(Routes routes) {
        routes.post("/diary-web/diary/praise_diary.do", req -> {
            User me = req.needUser();
            Diary diary = visible(req.param("diaryid"), me);
            User author = Store.users.get(diary.userId);
            if ("4".equals(req.param("status"))) {
                if (diary.zans.remove(me.id)) {
                    me.favNum--;
                    author.zanNum--;
                }
            } else if (diary.zans.add(me.id)) {
                me.favNum++;
                author.zanNum++;
                if (author != me) {
                    Store.message(author.id, "lovediary", Reply.obj("userid", me.id, "nick", me.nick, "userimg", me.img,
                            "honorList", UserEndpoints.honors(me), "msg", "赞了你的手帐", "msgid", diary.id, "messtype", "diary",
                            "msgtype", "diary", "jumpid", diary.id, "msgimg", diary.renderimg, "parentmsg", diary.title));
                }
            }
            return Reply.ok();
        });
        routes.post("/diary-web/diary/diary_favorite.do", req -> {
            User me = req.needUser();
            Diary diary = visible(req.param("diaryid"), me);
            if ("4".equals(req.param("status"))) {
                diary.favs.remove(me.id);
            } else {
                diary.favs.add(me.id);
            }
            return Reply.ok();
        });
        routes.post("/diary-web/diary/praise_list.do", req -> {
            User me = req.user();
            List<String> ids = new ArrayList<>(visible(req.param("diaryid"), me).zans);
            Collections.reverse(ids);
            int[] page = req.page(ids.size(), 20);
            JsonArray items = new JsonArray();
            for (String id : ids.subList(page[0], page[1])) {
                User user = Store.users.get(id);
                items.add(Reply.obj("userid", user.id, "userimg", user.img, "username", user.nick,
                        "iscare", me != null && me.cares.contains(user.id), "membersign", user.sign));
            }
            return Reply.ok("data", items, "total", ids.size());
        });
        routes.post("/diary-web/diary/get_myzan_diary_list.do", req -> {
            User me = req.user();
            User user = req.param("queryuser").isEmpty() ? req.needUser() : Store.users.get(req.param("queryuser"));
            if (user == null) {
                throw new Reply.Fail("用户不存在");
            }
            List<Diary> list = new ArrayList<>();
            for (Diary diary : data().diaries.values()) {
                if (diary.deletedAt == 0 && diary.zans.contains(user.id) && canSee(diary, me)) {
                    list.add(0, diary);
                }
            }
            return Reply.ok("data", hotItems(req, list, me), "total", list.size());
        });
    }

    private void recycle(Routes routes) {
        routes.post("/diary-web/diary/recycle_diary_list.do", req -> {
            User me = req.needUser();
            purge();
            List<Diary> list = mine(me.id, d -> d.deletedAt != 0);
            list.sort(Comparator.comparing(d -> -d.deletedAt));
            JsonArray items = new JsonArray();
            for (Diary diary : list) {
                JsonObject item = listItem(diary);
                item.addProperty("iszan", diary.zans.contains(me.id));
                item.addProperty("remainNum", Math.max(0, RECYCLE_DAYS - (System.currentTimeMillis() - diary.deletedAt) / DAY));
                items.add(item);
            }
            return Reply.done("diaryList", items);
        });
        routes.post("/diary-web/diary/recycle_recover.do", req -> {
            User me = req.needUser();
            Diary diary = data().diaries.get(req.param("diaryid"));
            if (diary == null || diary.deletedAt == 0 || !diary.userId.equals(me.id)) {
                throw new Reply.Fail(NO_DIARY);
            }
            if ("recover".equals(req.param("type"))) {
                diary.albumId = writable(req.param("albumid"), me).id;
                diary.deletedAt = 0;
                me.workNum++;
            } else {
                data().diaries.remove(diary.id);
            }
            return Reply.ok();
        });
    }

    private void materials(Routes routes) {
        routes.post("/diary-web/res/dynamiceffect_list.do", req -> {
            User me = req.user();
            JsonArray all = seed().getAsJsonArray("effects");
            int[] page = req.page(all.size(), 20);
            JsonArray items = new JsonArray();
            for (int i = page[0]; i < page[1]; i++) {
                String code = all.get(i).getAsJsonObject().get("effectCode").getAsString();
                int score = all.get(i).getAsJsonObject().get("score").getAsInt();
                JsonObject item = effect(code);
                // TexiaoActivity: status "1" usable, "0" still to be exchanged for points (MaterialEndpoints keeps the exchanges).
                item.addProperty("status", score == 0 || me != null && MaterialEndpoints.mine(me).owned.contains(code) ? "1" : "0");
                item.addProperty("score", score);
                items.add(item);
            }
            return Reply.ok("busCode", "0", "busMsg", "成功", "data", Reply.obj("busCode", "0", "busMsg", "成功", "dyEffectList", items), "total", all.size());
        });
        routes.post("/diary-web/res/dynamiceffect_by_diaryid.do", req -> {
            JsonObject effect = effect(visible(req.param("diaryid"), req.user()).effectCode);
            return effect == null ? Reply.done() : Reply.done("dynamicEffect", effect);
        });
        routes.post("/diary-web/font/cate.do", req -> {
            JsonArray items = new JsonArray();
            for (JsonElement cate : seed().getAsJsonArray("fontCates")) {
                items.add(cate.deepCopy());
            }
            return Reply.ok("data", items);
        });
        routes.post("/diary-web/font/font_list.do", req -> {
            List<JsonObject> list = fonts(req.user(), font -> req.param("cid").isEmpty() || req.param("cid").equals(font.get("cid").getAsString()));
            int[] page = req.page(list.size(), 20);
            return Reply.ok("data", Reply.list(list.subList(page[0], page[1])), "total", list.size());
        });
        routes.post("/diary-web/font/my.do", req -> {
            Set<String> got = data().fonts.getOrDefault(req.needUser().id, Collections.emptySet());
            List<JsonObject> list = fonts(req.user(), font -> got.contains(font.get("fid").getAsString()));
            int[] page = req.page(list.size(), 20);
            return Reply.ok("data", Reply.list(list.subList(page[0], page[1])), "total", list.size());
        });
        routes.post("/diary-web/font/font_diary.do", req -> {
            List<String> names = Arrays.asList(req.param("name").split(","));
            return Reply.ok("data", Reply.list(fonts(req.user(), font -> names.contains(font.get("name").getAsString()))));
        });
        routes.post("/diary-web/font/load.do", req -> {
            User me = req.needUser();
            for (JsonObject font : fonts(me, font -> font.get("fid").getAsString().equals(req.param("fid")))) {
                if (!font.get("isbuy").getAsBoolean()) {
                    return refuse("请先购买该字体");
                }
                data().fonts.computeIfAbsent(me.id, k -> new LinkedHashSet<>()).add(font.get("fid").getAsString());
                // The app's DownLoaderTask unzips what it fetches: a font comes as a zip holding NAME.ttf.
                return Reply.done("load", Server.base + "/fonts/" + font.get("name").getAsString() + ".zip");
            }
            return refuse("字体不存在");
        });
        routes.get("/fonts/*", req -> {
            String name = req.path.substring("/fonts/".length()).replaceAll("\\.(ttf|zip)$", "");
            byte[] bytes = fontFile(name);
            if (bytes == null) {
                throw new Reply.Fail("字体不存在");
            }
            if (!req.path.endsWith(".zip")) {
                return new Reply.Raw(bytes, "font/ttf");
            }
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
                zip.putNextEntry(new ZipEntry(name + ".ttf"));
                zip.write(bytes);
                zip.closeEntry();
            }
            return new Reply.Raw(zipped.toByteArray(), "application/zip");
        });
    }

    /**
     * Picture diaries: for a number of photos, each layout ("auto" + layout + "_" + photos) is a page
     * on the free background b201 with one photo slot per photo; the editor puts the photos in the slots.
     */
    private void pictures(Routes routes) {
        routes.post("/diary-web/diary/auto_diary_view.do", req -> {
            JsonArray items = new JsonArray();
            for (int layout = 0; layout < 2; layout++) {
                String tempId = "auto" + layout + "_" + req.intParam("img", 0);
                JsonObject page = autoDiary(tempId);
                items.add(Reply.obj("tempid", tempId, "img", MaterialEndpoints.image("b201", ""),
                        "totalheight", page.get("totalHeight").getAsFloat(), "pos", page.get("data").toString()));
            }
            return Reply.ok("data", items, "total", items.size());
        });
        routes.post("/diary-web/diary/auto_diary.do", req -> Reply.ok("data", Reply.obj("content", autoDiary(req.param("tempid")).toString())));
        // The watermark sticker SquareDiaryActivity adds to a copied diary, by its name on the image host.
        routes.get("/files/qinquanshuiyin.png", req -> new Reply.Raw(MaterialEndpoints.png("qinquanshuiyin.png"), "image/png"));
    }

    /** A picture diary page in the editor's format: layout 0 one photo under another, 1 two a row. */
    private static JsonObject autoDiary(String tempId) {
        if (!tempId.matches("auto[01]_[1-9]")) {
            throw new Reply.Fail("模板不存在");
        }
        boolean rows = tempId.charAt(4) == '1';
        int count = tempId.charAt(6) - '0';
        JsonArray data = new JsonArray();
        for (int i = 0; i < count; i++) {
            double x = rows ? 0.27 + 0.46 * (i % 2) : 0.5, y = rows ? 0.35 + 0.5 * (i / 2) : 0.4 + 0.7 * i;
            data.add(Reply.obj("type", "photo", "id", i + 1, "image", "", "xRate", String.format(Locale.ROOT, "%.2f", x), "yRate", String.format(Locale.ROOT, "%.2f", y),
                    "width", rows ? "0.42" : "0.8", "height", rows ? "0.42" : "0.6", "scale", "1", "rotate", "0", "alpha", "1",
                    "orientation", "0", "z_index", i + 1));
        }
        JsonObject diaryBg = Reply.obj("id", "b201", "bodyImageSign", MaterialEndpoints.image("b201", "_body"),
                "headImageSign", MaterialEndpoints.image("b201", "_head"), "footImageSign", MaterialEndpoints.image("b201", "_foot"),
                "previewImageSign", MaterialEndpoints.image("b201", ""), "headRate", "0.2", "footRate", "0.2");
        double height = rows ? 0.5 * ((count + 1) / 2) + 0.2 : 0.7 * count + 0.2;
        return Reply.obj("totalHeight", String.format(Locale.ROOT, "%.2f", height), "diaryBg", diaryBg, "data", data, "laces", new JsonArray());
    }

    /** Whether a diary page uses a VIP material (a seed item with "vip": true) as its background or a sticker. */
    private static boolean usesVip(String content) {
        try {
            JsonObject page = JsonParser.parseString(content).getAsJsonObject();
            List<String> ids = new ArrayList<>();
            if (page.has("diaryBg")) {
                ids.add(MaterialEndpoints.str(page.getAsJsonObject("diaryBg"), "id"));
            }
            for (JsonElement item : page.getAsJsonArray("data")) {
                ids.add(MaterialEndpoints.str(item.getAsJsonObject(), "pasterId"));
            }
            return ids.stream().map(MaterialEndpoints::item).anyMatch(item -> item != null && item.get("vip").getAsBoolean());
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The seed fonts that pass the filter, as FontListEntity items for this user. */
    private static List<JsonObject> fonts(User me, Predicate<JsonObject> filter) throws Exception {
        Set<String> got = me == null ? Collections.emptySet() : data().fonts.getOrDefault(me.id, Collections.emptySet());
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : seed().getAsJsonArray("fonts")) {
            JsonObject font = element.getAsJsonObject();
            if (filter.test(font)) {
                String fid = font.get("fid").getAsString();
                list.add(Reply.obj("fid", fid, "name", font.get("name"), "fmd5", md5(fontFile(font.get("name").getAsString())),
                        "img", Server.file(font.get("img").getAsString()), "rimg", Server.file(font.get("img").getAsString()),
                        "desc", font.get("desc"), "comp", font.get("comp"), "price", font.get("price"), "tips", "",
                        "isbuy", font.get("price").getAsInt() == 0 || got.contains(fid), "isDownload", false));
            }
        }
        return list;
    }

    /** A seed font's file, from the fonts on the class path (Robolectric's). */
    private static byte[] fontFile(String name) throws Exception {
        for (JsonElement element : seed().getAsJsonArray("fonts")) {
            JsonObject font = element.getAsJsonObject();
            if (font.get("name").getAsString().equals(name)) {
                try (InputStream in = DiaryEndpoints.class.getResourceAsStream("/fonts/" + font.get("file").getAsString())) {
                    if (in == null) {
                        return null;
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    return out.toByteArray();
                }
            }
        }
        return null;
    }

    private static String md5(byte[] bytes) throws Exception {
        if (bytes == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The seed effect of that code in the shape EffectEntity and the diary entities read, or null. */
    static JsonObject effect(String code) {
        for (JsonElement element : seed().getAsJsonArray("effects")) {
            JsonObject effect = element.getAsJsonObject();
            if (effect.get("effectCode").getAsString().equals(code)) {
                return Reply.obj("effectCode", code, "effectName", effect.get("effectName"), "floatType", effect.get("floatType"),
                        "bgImg", Server.file(effect.get("bgImg").getAsString()), "isSpin", effect.get("isSpin"),
                        "speed", effect.get("speed"), "element", Server.file(effect.get("element").getAsString()), "tips", effect.get("tips"));
            }
        }
        return null;
    }

    /** A business refusal: reCode "0", busCode "1" and the message, at the top and in data. */
    static JsonObject refuse(String message) {
        JsonObject reply = Reply.ok("busCode", "1", "busMsg", message);
        reply.add("data", Reply.obj("busCode", "1", "busMsg", message));
        return reply;
    }

    /** Moves a live diary into its owner's recycle bin. */
    static void recycle(Diary diary) {
        diary.deletedAt = System.currentTimeMillis();
        Store.users.get(diary.userId).workNum--;
    }

    /** Drops the diaries that have been in a recycle bin longer than RECYCLE_DAYS. */
    static void purge() {
        data().diaries.values().removeIf(d -> d.deletedAt != 0 && System.currentTimeMillis() - d.deletedAt > RECYCLE_DAYS * DAY);
    }

    /** A diary not in the recycle bin, else the app's "no such diary". */
    static Diary live(String id) {
        purge();
        Diary diary = data().diaries.get(id);
        if (diary == null || diary.deletedAt != 0) {
            throw new Reply.Fail(NO_DIARY);
        }
        return diary;
    }

    static Diary visible(String id, User me) {
        Diary diary = live(id);
        if (!canSee(diary, me)) {
            throw new Reply.Fail(NO_DIARY);
        }
        return diary;
    }

    static Diary own(Req req, String id) {
        Diary diary = live(id);
        if (!diary.userId.equals(req.needUser().id)) {
            throw new Reply.Fail(NO_DIARY);
        }
        return diary;
    }

    /** Whether me (null for anyone) may see a diary: its author, else a public diary in a public book, or by a shared book's rule. */
    static boolean canSee(Diary diary, User me) {
        if (me != null && me.id.equals(diary.userId)) {
            return true;
        }
        Book book = data().books.get(diary.albumId);
        if (book != null && book.shared) {
            return book.visibleDomain != 0 || me != null && book.members.contains(me.id);
        }
        return diary.isPublic && (book == null || !"0".equals(book.isPublic));
    }

    /** A book the user may save diaries into: one of theirs, or a shared book they belong to. */
    static Book writable(String albumId, User me) {
        Book book = data().books.get(albumId);
        if (book == null || !(book.shared ? book.members.contains(me.id) : book.userId.equals(me.id))) {
            throw new Reply.Fail(NO_BOOK);
        }
        return book;
    }

    static List<Diary> mine(String userId, Predicate<Diary> filter) {
        List<Diary> list = new ArrayList<>();
        for (Diary diary : data().diaries.values()) {
            if (diary.userId.equals(userId) && filter.test(diary)) {
                list.add(diary);
            }
        }
        return list;
    }

    /** A DiaryListEntity item. */
    static JsonObject listItem(Diary diary) {
        User author = Store.users.get(diary.userId);
        return Reply.obj("diaryId", diary.id, "tempId", diary.tempId, "userId", author.id, "userName", author.nick,
                "userImage", author.img, "albumId", diary.albumId, "title", diary.title, "isPublic", diary.isPublic ? "1" : "0",
                "tag", "", "zan", diary.zans.size(), "tread", 0, "download", diary.downloads,
                "addtime", format(diary.addTime, "yyyy-MM-dd HH:mm:ss"), "renderimg", diary.renderimg, "renderimgList", diary.renderimg,
                "totalHeight", String.valueOf(diary.totalHeight), "showDate", diary.showDate, "page_width", diary.pageWidth,
                "page_height", diary.pageHeight, "tasteList", tastes(diary, false));
    }

    /** The HotListEntity / MyZanListEntity items of one page of a list. */
    static JsonArray hotItems(Req req, List<Diary> list, User me) {
        int[] page = req.page(list.size(), 20);
        JsonArray items = new JsonArray();
        for (Diary diary : list.subList(page[0], page[1])) {
            User author = Store.users.get(diary.userId);
            items.add(Reply.obj("diaryId", diary.id, "isPublic", diary.isPublic ? "1" : "0", "isPublish", "1",
                    "renderimg", diary.renderimg, "showDate", diary.showDate, "title", diary.title, "userImage", author.img,
                    "userName", author.nick, "zan", diary.zans.size(), "page_width", diary.pageWidth, "page_height", diary.pageHeight,
                    "download", diary.downloads, "userId", author.id, "iszan", has(diary.zans, me), "status", diary.isPublic,
                    "tempId", diary.tempId, "tag", "", "totalHeight", diary.totalHeight));
        }
        return items;
    }

    /** A diary card as RelatedDiaryEntity, TasteEntity and TasteDetailDiaryEntity read it; addtime as each wants it. */
    static JsonObject card(Diary diary, User me, Object addtime) {
        User author = Store.users.get(diary.userId);
        JsonObject card = Reply.obj("diaryid", diary.id, "renderimg", diary.renderimg, "praisenum", diary.zans.size(),
                "downnum", diary.downloads, "ispraise", has(diary.zans, me), "userid", author.id, "username", author.nick,
                "userimg", author.img, "vip", author.vip, "title", diary.title, "addtime", addtime, "cate", "diary",
                "totalheight", diary.totalHeight, "pagewidth", diary.pageWidth, "pageheight", diary.pageHeight,
                "honorList", UserEndpoints.honors(author));
        JsonObject effect = effect(diary.effectCode);
        if (effect != null) {
            card.add("dynamicEffect", effect);
        }
        return card;
    }

    /** The tastes a diary joined, as {tid, title} (with the detail screen's extra fields when full). */
    static JsonArray tastes(Diary diary, boolean full) {
        JsonArray list = new JsonArray();
        for (JsonElement element : seed().getAsJsonArray("tastes")) {
            JsonObject taste = element.getAsJsonObject();
            if (diary.tastes.contains(taste.get("tid").getAsString())) {
                JsonObject item = Reply.obj("tid", taste.get("tid"), "title", taste.get("title"));
                if (full) {
                    item.addProperty("showType", "taste");
                    item.addProperty("showCate", "");
                    item.addProperty("tips", "");
                }
                list.add(item);
            }
        }
        return list;
    }

    static boolean has(Set<String> ids, User me) {
        return me != null && ids.contains(me.id);
    }

    static String format(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
