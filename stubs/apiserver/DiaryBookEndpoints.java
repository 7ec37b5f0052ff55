// A stand-in for the app's server: diary books (covers, password, catalogue, music), shared diary books and their invitations.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import apiserver.DiaryEndpoints.Book;
import apiserver.DiaryEndpoints.Diary;
import apiserver.Store.User;

/**
 * Keeps books in DiaryEndpoints.data(), and invitations and news in a "sharedbooks" Store part. In
 * a shared book the first entry of members is the admin, so admin checks and transfers use index
 * 0. An invitation goes straight to the guest when the admin sends it or ivtAuthority is 1, and
 * otherwise waits in stage "admin" with a message to the admin. The guest's decision closes it and
 * adds the guest on accept. Quitting moves the caller's diaries to another writable book or
 * recycles them, and the book is deleted once no member is left.
 */
public class DiaryBookEndpoints implements Routes.Endpoints {
    private static final String NO_BOOK = "日记本不存在";

    /** An invitation into a shared book: first to the admin when a member may not invite directly, then to the guest. */
    private static class Invite {
        String id, albumId, guestId, inviterId;
        /** admin: waits for the admin; user: waits for the guest; done: decided. */
        String stage;
    }

    private static class Shared {
        final Map<String, Invite> invites = new HashMap<>();
        /** News of each shared book, newest last. */
        final Map<String, List<JsonObject>> news = new HashMap<>();
    }

    private static Shared shared() {
        return Store.part("sharedbooks", Shared::new);
    }

    @Override
    public void register(Routes routes) {
        books(routes);
        covers(routes);
        music(routes);
        sharedBooks(routes);
        invites(routes);
    }

    private void books(Routes routes) {
        routes.post("/diary-web/diary/get_diary_albumlist.do", req -> {
            List<Book> books = books(req, false);
            JsonArray items = new JsonArray();
            for (Book book : books) {
                items.add(bookItem(book, false));
            }
            return Reply.ok("data", items, "total", String.valueOf(books.size()));
        });
        routes.post("/diary-web/diary/album_list.do", req -> Reply.done("albumList", albumList(books(req, true))));
        routes.post("/diary-web/diary/get_print_album_list.do", req -> Reply.done("albumList", albumList(books(req, false))));
        routes.post("/diary-web/diary/get_diary_usercenter.do", req -> {
            User user = queried(req);
            List<Book> books = books(req, false);
            int shared = 0, liked = 0;
            for (Book book : DiaryEndpoints.data().books.values()) {
                shared += book.shared && book.members.contains(user.id) ? 1 : 0;
            }
            for (Diary diary : DiaryEndpoints.data().diaries.values()) {
                liked += diary.deletedAt == 0 && diary.zans.contains(user.id) && DiaryEndpoints.canSee(diary, req.user()) ? 1 : 0;
            }
            JsonArray items = new JsonArray();
            for (Book book : books) {
                items.add(bookItem(book, false));
            }
            return Reply.ok("albumNum", books.size(), "comAlbumNum", shared, "zanNum", liked, "data", items, "total", books.size());
        });
        routes.post("/diary-web/diary/add_album.do", req -> {
            User me = req.needUser();
            Book book = new Book();
            book.id = Store.newId();
            book.userId = me.id;
            edit(req, book);
            DiaryEndpoints.data().books.put(book.id, book);
            return Reply.ok("data", Reply.list(Collections.singletonList(Reply.obj("albumId", book.id))), "total", 1);
        });
        routes.post("/diary-web/diary/edit_album.do", req -> {
            Book book = ownBook(req);
            edit(req, book);
            return Reply.ok("albumId", book.id);
        });
        routes.post("/diary-web/diary/remove_album.do", req -> {
            Book book = ownBook(req);
            for (Diary diary : DiaryEndpoints.data().diaries.values()) {
                if (diary.deletedAt == 0 && book.id.equals(diary.albumId)) {
                    DiaryEndpoints.recycle(diary);
                }
            }
            DiaryEndpoints.data().books.remove(book.id);
            return Reply.ok();
        });
        routes.post("/diary-web/diary/album_pwd.do", req -> {
            User me = req.needUser();
            if (!req.param("pwd").matches("\\d{4}")) {
                throw new Reply.Fail("请输入4位数字密码");
            }
            DiaryEndpoints.data().bookPwd.put(me.id, req.param("pwd"));
            return Reply.ok("albumId", req.param("albumid"));
        });
        routes.post("/diary-web/diary/forget_album_pwd.do", req -> {
            User me = req.needUser();
            String pwd = DiaryEndpoints.data().bookPwd.get(me.id);
            if (me.email.isEmpty()) {
                return DiaryEndpoints.refuse("请先绑定邮箱");
            }
            if (pwd == null) {
                return DiaryEndpoints.refuse("尚未设置日记本密码");
            }
            System.out.println("apiserver: mail to " + me.email + ": diary book password " + pwd);
            return Reply.done("pwd", pwd);
        });
        routes.post("/diary-web/diary/get_book_catalog.do", req -> {
            Book book = book(req.param("albumid"));
            User me = req.user();
            List<Diary> list = new ArrayList<>();
            for (Diary diary : DiaryEndpoints.data().diaries.values()) {
                if (diary.deletedAt == 0 && book.id.equals(diary.albumId) && DiaryEndpoints.canSee(diary, me)) {
                    list.add(diary);
                }
            }
            list.sort(Comparator.comparing((Diary d) -> d.showDate).thenComparing(d -> d.addTime));
            JsonArray items = new JsonArray();
            for (Diary diary : list) {
                items.add(Reply.obj("title", diary.title, "renderimg", diary.renderimg, "pageheight", diary.pageHeight,
                        "pagewidth", diary.pageWidth, "diaryid", diary.id, "pagenum", 0, "showpagenum", 0));
            }
            return Reply.ok("data", items, "total", list.size());
        });
    }

    /** The user named by queryuser, else the caller. */
    private static User queried(Req req) {
        User user = req.param("queryuser").isEmpty() ? req.user() : Store.users.get(req.param("queryuser"));
        if (user == null) {
            throw new Reply.Fail("用户不存在");
        }
        return user;
    }

    /** The books of queryuser (else the caller): all of one's own, only public ones of another; with shared ones if asked. */
    private static List<Book> books(Req req, boolean withShared) {
        User me = req.user();
        String userId = req.param("queryuser").isEmpty() ? (me == null ? "" : me.id) : req.param("queryuser");
        boolean self = me != null && me.id.equals(userId);
        List<Book> list = new ArrayList<>();
        for (Book book : DiaryEndpoints.data().books.values()) {
            if (book.shared ? withShared && book.members.contains(userId) : book.userId.equals(userId) && (self || "1".equals(book.isPublic))) {
                list.add(book);
            }
        }
        return list;
    }

    private static void edit(Req req, Book book) {
        String name = req.param("albumname").trim();
        if (name.isEmpty()) {
            throw new Reply.Fail("请输入日记本名称");
        }
        book.name = name;
        book.imgName = req.param("albumimgname");
        book.imgUrl = req.param("albumimgurl");
        book.coverCode = req.param("coverid");
        book.isPublic = "0".equals(req.param("albumattr")) ? "0" : "1";
        for (JsonElement cover : DiaryEndpoints.seed().getAsJsonArray("bookCovers")) {
            if (cover.getAsJsonObject().get("id").getAsString().equals(book.coverCode)) {
                book.textAlign = cover.getAsJsonObject().get("textalign").getAsString();
            }
        }
    }

    private static int diaryNum(Book book) {
        int count = 0;
        for (Diary diary : DiaryEndpoints.data().diaries.values()) {
            count += diary.deletedAt == 0 && book.id.equals(diary.albumId) ? 1 : 0;
        }
        return count;
    }

    /** A DiaryBookEntity / UserCenterEntity item; the password only for its owner's private books. */
    private static JsonObject bookItem(Book book, boolean shareFlag) {
        JsonObject item = Reply.obj("albumId", book.id, "userId", book.userId, "albumImgUrl", book.imgUrl, "albumImgName", book.imgName,
                "coverCode", book.coverCode, "albumName", book.name, "textAlign", book.textAlign, "diaryNum", diaryNum(book),
                "isPublic", book.isPublic, "pwd", "0".equals(book.isPublic) ? DiaryEndpoints.data().bookPwd.getOrDefault(book.userId, "") : "");
        if (shareFlag) {
            item.addProperty("isShare", book.shared ? "1" : "0");
        }
        return item;
    }

    private static JsonArray albumList(List<Book> books) {
        JsonArray items = new JsonArray();
        for (Book book : books) {
            items.add(bookItem(book, true));
        }
        return items;
    }

    private static Book book(String id) {
        Book book = DiaryEndpoints.data().books.get(id);
        if (book == null) {
            throw new Reply.Fail(NO_BOOK);
        }
        return book;
    }

    private static Book ownBook(Req req) {
        Book book = book(req.param("albumid"));
        if (book.shared || !book.userId.equals(req.needUser().id)) {
            throw new Reply.Fail(NO_BOOK);
        }
        return book;
    }

    private void covers(Routes routes) {
        routes.post("/diary-web/diary/get_diary_album_img.do", req -> {
            JsonArray covers = DiaryEndpoints.seed().getAsJsonArray("bookCovers");
            int[] page = req.page(covers.size(), 20);
            JsonArray items = new JsonArray();
            for (int i = page[0]; i < page[1]; i++) {
                JsonObject cover = covers.get(i).getAsJsonObject();
                items.add(Reply.obj("id", cover.get("id"), "imgUrl", Server.file(cover.get("img").getAsString()),
                        "imgName", cover.get("name"), "textalign", cover.get("textalign")));
            }
            return Reply.ok("data", items, "total", covers.size());
        });
        routes.post("/diary-web/diary/get_diary_album_cover.do", req -> {
            User me = req.user();
            JsonArray items = new JsonArray();
            for (JsonElement element : DiaryEndpoints.seed().getAsJsonArray("bookCovers")) {
                JsonObject cover = element.getAsJsonObject();
                items.add(Reply.obj("id", cover.get("id"), "name", cover.get("name"), "imgUrl", Server.file(cover.get("img").getAsString()),
                        "imgName", cover.get("name")));
            }
            return Reply.done("unlock", me != null && DiaryEndpoints.data().coverUnlocked.contains(me.id),
                    "score", DiaryEndpoints.seed().get("coverUnlockScore").getAsString(), "coverList", items);
        });
        routes.post("/diary-web/diary/get_book_cover.do", req -> {
            JsonArray covers = DiaryEndpoints.seed().getAsJsonArray("bookCovers");
            int[] page = req.page(covers.size(), 20);
            JsonArray items = new JsonArray();
            for (int i = page[0]; i < page[1]; i++) {
                JsonObject cover = covers.get(i).getAsJsonObject();
                String url = Server.file(cover.get("img").getAsString());
                items.add(Reply.obj("coverid", cover.get("id"), "name", cover.get("name"), "coverurl", url, "imgurl", url,
                        "imgwidth", "300", "imghight", "300", "imgx", "0", "imgy", "0", "bg", url, "text", cover.get("name"),
                        "texttop", "0.4", "texthori", "0.5", "textalign", cover.get("textalign")));
            }
            return Reply.ok("data", items, "total", covers.size());
        });
        routes.post("/diary-web/member/unlock_cover.do", req -> {
            User me = req.needUser();
            int score = DiaryEndpoints.seed().get("coverUnlockScore").getAsInt();
            if (DiaryEndpoints.data().coverUnlocked.contains(me.id)) {
                return Reply.done();
            }
            if (me.score < score) {
                return DiaryEndpoints.refuse("积分不足");
            }
            me.score -= score;
            DiaryEndpoints.data().coverUnlocked.add(me.id);
            return Reply.done();
        });
    }

    private void music(Routes routes) {
        routes.post("/diary-web/diary/get_music_list.do", req -> {
            JsonArray all = DiaryEndpoints.seed().getAsJsonArray("music");
            int[] page = req.page(all.size(), 20);
            JsonArray items = new JsonArray();
            for (int i = page[0]; i < page[1]; i++) {
                items.add(musicItem(all.get(i).getAsJsonObject()));
            }
            return Reply.ok("data", items, "total", all.size());
        });
        routes.post("/diary-web/diary/get_book_music.do", req -> {
            Book book = book(req.param("albumid"));
            for (JsonElement music : DiaryEndpoints.seed().getAsJsonArray("music")) {
                if (music.getAsJsonObject().get("id").getAsString().equals(book.musicId)) {
                    return Reply.ok("data", musicItem(music.getAsJsonObject()));
                }
            }
            return Reply.ok();
        });
        routes.post("/diary-web/diary/add_book_music.do", req -> {
            Book book = book(req.param("albumid"));
            User me = req.needUser();
            if (book.shared ? !book.members.get(0).equals(me.id) : !book.userId.equals(me.id)) {
                throw new Reply.Fail(NO_BOOK);
            }
            book.musicId = req.param("musicid");
            return Reply.ok();
        });
        routes.get("/music/*", req -> {
            for (JsonElement music : DiaryEndpoints.seed().getAsJsonArray("music")) {
                if (req.path.equals("/music/" + music.getAsJsonObject().get("id").getAsString() + ".wav")) {
                    return new Reply.Raw(tone(music.getAsJsonObject().get("tone").getAsInt()), "audio/wav");
                }
            }
            throw new Reply.Fail("音乐不存在");
        });
    }

    private static JsonObject musicItem(JsonObject music) {
        String url = Server.base + "/music/" + music.get("id").getAsString() + ".wav";
        return Reply.obj("id", music.get("id"), "name", music.get("name"), "musicres", url, "playurl", url);
    }

    /** Three seconds of a soft sine tone as a 16-bit mono WAV file. */
    private static byte[] tone(int hertz) {
        int rate = 8000, samples = rate * 3;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] header = {0x46464952, 36 + samples * 2, 0x45564157, 0x20746d66, 16, 0x10001, rate, rate * 2, 0x100002, 0x61746164, samples * 2};
        for (int word : header) {
            out.write(word);
            out.write(word >> 8);
            out.write(word >> 16);
            out.write(word >> 24);
        }
        for (int i = 0; i < samples; i++) {
            int value = (int) (6000 * Math.sin(2 * Math.PI * hertz * i / rate));
            out.write(value);
            out.write(value >> 8);
        }
        return out.toByteArray();
    }

    private void sharedBooks(Routes routes) {
        routes.post("/diary-web/diary/get_comalbum_theme_list.do", req -> {
            JsonArray items = new JsonArray();
            for (JsonElement element : DiaryEndpoints.seed().getAsJsonArray("themes")) {
                JsonObject theme = element.getAsJsonObject();
                items.add(Reply.obj("themeId", theme.get("themeId"), "themeName", theme.get("themeName"), "coverId", theme.get("coverId"),
                        "albumImgUrl", Server.file(theme.get("img").getAsString()), "albumImgName", theme.get("themeName")));
            }
            return Reply.done("albumThemeList", items);
        });
        routes.post("/diary-web/diary/add_com_album.do", req -> {
            User me = req.needUser();
            String name = req.param("albumname").trim();
            if (name.isEmpty()) {
                throw new Reply.Fail("请输入日记本名称");
            }
            Book book = new Book();
            book.id = Store.newId();
            book.userId = me.id;
            book.shared = true;
            book.name = name;
            book.coverCode = req.param("coverid");
            book.imgUrl = req.param("albumimgurl");
            book.imgName = req.param("albumimgname");
            book.themeId = req.param("themeid");
            book.themeName = req.param("themename");
            book.visibleDomain = req.intParam("visibledomain", 0);
            book.members.add(me.id);
            DiaryEndpoints.data().books.put(book.id, book);
            news(book, me, "创建了共享日记本《" + name + "》");
            return Reply.done("albumId", book.id);
        });
        routes.post("/diary-web/diary/get_albums_by_user.do", req -> {
            User user = queried(req);
            JsonArray items = new JsonArray();
            for (Book book : DiaryEndpoints.data().books.values()) {
                if (book.shared && book.members.contains(user.id)) {
                    items.add(Reply.obj("albumId", book.id, "albumName", book.name, "coverId", book.coverCode, "albumImgUrl", book.imgUrl,
                            "albumImgName", book.imgName, "themeId", book.themeId, "themeName", book.themeName, "diaryNum", diaryNum(book),
                            "userNum", book.members.size(), "visibleDomain", book.visibleDomain, "ivtAuthority", book.ivtAuthority,
                            "adminId", book.members.get(0)));
                }
            }
            return Reply.done("comAlbumList", items);
        });
        routes.post("/diary-web/diary/get_member_list.do", req -> {
            Book book = member(req);
            int[] page = req.page(book.members.size(), 20);
            JsonArray items = new JsonArray();
            for (String id : book.members.subList(page[0], page[1])) {
                User user = Store.users.get(id);
                items.add(Reply.obj("userName", user.nick, "userId", user.id, "userImg", user.img));
            }
            return Reply.done("memberList", items);
        });
        routes.post("/diary-web/diary/get_diary_num.do", req -> {
            Book book = member(req);
            String me = req.needUser().id;
            int count = 0;
            for (Diary diary : DiaryEndpoints.data().diaries.values()) {
                count += diary.deletedAt == 0 && book.id.equals(diary.albumId) && me.equals(diary.userId) ? 1 : 0;
            }
            return Reply.done("diaryNum", count);
        });
        routes.post("/diary-web/diary/transfer_admin.do", req -> {
            Book book = admin(req);
            String adminId = req.param("adminid");
            if (!book.members.remove(adminId)) {
                throw new Reply.Fail("该用户不是日记本成员");
            }
            book.members.add(0, adminId);
            news(book, Store.users.get(adminId), "成为了日记本管理员");
            return Reply.done();
        });
        routes.post("/diary-web/diary/remove_mem.do", req -> {
            Book book = admin(req);
            for (String id : req.param("delids").split(",")) {
                if (!id.equals(book.members.get(0)) && book.members.remove(id.trim())) {
                    news(book, Store.users.get(id.trim()), "被移出了日记本");
                }
            }
            return Reply.done();
        });
        routes.post("/diary-web/diary/transfer_quit.do", req -> {
            Book book = member(req);
            User me = req.needUser();
            if (book.members.get(0).equals(me.id) && book.members.size() > 1) {
                return DiaryEndpoints.refuse("请先转让管理员");
            }
            Book target = req.param("toalbumid").isEmpty() ? null : DiaryEndpoints.writable(req.param("toalbumid"), me);
            for (Diary diary : DiaryEndpoints.data().diaries.values()) {
                if (book.id.equals(diary.albumId) && me.id.equals(diary.userId)) {
                    if (target != null) {
                        diary.albumId = target.id;
                    } else if (diary.deletedAt == 0) {
                        DiaryEndpoints.recycle(diary);
                    }
                }
            }
            book.members.remove(me.id);
            if (book.members.isEmpty()) {
                DiaryEndpoints.data().books.remove(book.id);
            } else {
                news(book, me, "退出了日记本");
            }
            return Reply.done();
        });
        routes.post("/diary-web/diary/update_com_albumivt.do", req -> {
            admin(req).ivtAuthority = req.intParam("ivtauthority", 0);
            return Reply.done();
        });
        routes.post("/diary-web/diary/update_com_albumvision.do", req -> {
            admin(req).visibleDomain = req.intParam("visibledomain", 0);
            return Reply.done();
        });
        routes.post("/diary-web/diary/update_com_albumname.do", req -> {
            Book book = admin(req);
            String name = req.param("albumname").trim();
            if (name.isEmpty()) {
                throw new Reply.Fail("请输入日记本名称");
            }
            book.name = name;
            news(book, req.needUser(), "把日记本改名为《" + name + "》");
            return Reply.done();
        });
        routes.post("/diary-web/diary/update_com_albumbg.do", req -> {
            Book book = admin(req);
            book.coverCode = req.param("coverid");
            book.imgUrl = req.param("albumimgurl");
            book.imgName = req.param("albumimgname");
            return Reply.done();
        });
        routes.post("/diary-web/diary/remove_com_diary.do", req -> {
            Book book = member(req);
            User me = req.needUser();
            Diary diary = DiaryEndpoints.live(req.param("diaryid"));
            if (!book.id.equals(diary.albumId) || !me.id.equals(diary.userId) && !me.id.equals(book.members.get(0))) {
                throw new Reply.Fail(DiaryEndpoints.NO_DIARY);
            }
            DiaryEndpoints.recycle(diary);
            return Reply.done();
        });
        routes.post("/diary-web/diary/get_comalbum_news.do", req -> {
            Book book = book(req.param("albumid"));
            User me = req.user();
            if (!book.shared || book.visibleDomain == 0 && (me == null || !book.members.contains(me.id))) {
                throw new Reply.Fail(NO_BOOK);
            }
            List<JsonObject> list = new ArrayList<>(shared().news.getOrDefault(book.id, Collections.emptyList()));
            Collections.reverse(list);
            int[] page = req.page(list.size(), 20);
            return Reply.done("comAlbumMsgList", Reply.list(list.subList(page[0], page[1])));
        });
    }

    /** Adds a line to a shared book's news: "who did what". */
    static void news(Book book, User who, String what) {
        List<JsonObject> list = shared().news.computeIfAbsent(book.id, k -> new ArrayList<>());
        list.add(Reply.obj("userId", who.id, "userImg", who.img, "userName", who.nick, "albumId", book.id, "context", what,
                "createTime", DiaryEndpoints.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), "newsId", String.valueOf(list.size() + 1)));
    }

    /** The shared book of albumid, which the caller belongs to. */
    private static Book member(Req req) {
        Book book = book(req.param("albumid"));
        if (!book.shared || !book.members.contains(req.needUser().id)) {
            throw new Reply.Fail(NO_BOOK);
        }
        return book;
    }

    private static Book admin(Req req) {
        Book book = member(req);
        if (!book.members.get(0).equals(req.needUser().id)) {
            throw new Reply.Fail("只有管理员可以操作");
        }
        return book;
    }

    private void invites(Routes routes) {
        routes.post("/diary-web/invite/get_ivt_list.do", req -> {
            User me = req.needUser();
            Book book = member(req);
            Set<String> ids = new LinkedHashSet<>(me.cares);
            for (User fan : me.fans()) {
                ids.add(fan.id);
            }
            ids.remove(me.id);
            List<User> users = new ArrayList<>();
            for (String id : ids) {
                users.add(Store.users.get(id));
            }
            return Reply.done("ivtUserList", guests(book, users));
        });
        routes.post("/diary-web/invite/search_member.do", req -> {
            Book book = member(req);
            String id = req.param("searchid"), name = req.param("searchname").trim();
            List<User> users = new ArrayList<>();
            for (User user : Store.users.values()) {
                if (user != req.user() && (id.equals(user.id) || !name.isEmpty() && (user.nick.contains(name) || user.id.equals(name)))) {
                    users.add(user);
                }
            }
            int[] page = req.page(users.size(), 20);
            return Reply.done("ivtUserList", guests(book, users.subList(page[0], page[1])));
        });
        routes.post("/diary-web/invite/send_ivt.do", req -> {
            User me = req.needUser();
            Book book = member(req);
            User guest = Store.users.get(req.param("guestid"));
            if (guest == null) {
                return DiaryEndpoints.refuse("用户不存在");
            }
            if (book.members.contains(guest.id)) {
                return DiaryEndpoints.refuse("该用户已是日记本成员");
            }
            if (pending(book, guest.id) != null) {
                return DiaryEndpoints.refuse("已邀请过该用户");
            }
            Invite invite = new Invite();
            invite.id = Store.newId();
            invite.albumId = book.id;
            invite.guestId = guest.id;
            invite.inviterId = me.id;
            shared().invites.put(invite.id, invite);
            if (book.members.get(0).equals(me.id) || book.ivtAuthority == 1) {
                toGuest(invite);
            } else {
                invite.stage = "admin";
                Store.message(book.members.get(0), "comalbum", Reply.obj("userid", me.id, "nick", me.nick, "userimg", me.img,
                        "msgtype", "invite", "messtype", "admin", "parentid", invite.id, "thirdmemid", guest.id,
                        "thirdmemnick", guest.nick, "msg", "加入共享日记本《" + book.name + "》", "jumpid", book.id));
            }
            return Reply.done();
        });
        routes.post("/diary-web/invite/admin_decision.do", req -> {
            Invite invite = decide(req, "admin");
            if (invite == null) {
                return Reply.ok("data", Reply.obj("busCode", "1001", "busMsg", "该邀请已处理"));
            }
            if (req.intParam("decision", 0) == 1) {
                toGuest(invite);
            } else {
                invite.stage = "done";
            }
            return Reply.done();
        });
        routes.post("/diary-web/invite/user_decision.do", req -> {
            Invite invite = decide(req, "user");
            if (invite == null) {
                return Reply.ok("data", Reply.obj("busCode", "1001", "busMsg", "该邀请已处理"));
            }
            invite.stage = "done";
            Book book = DiaryEndpoints.data().books.get(invite.albumId);
            if (req.intParam("decision", 0) == 1) {
                if (book == null) {
                    return Reply.ok("data", Reply.obj("busCode", "1001", "busMsg", "日记本已解散"));
                }
                if (!book.members.contains(invite.guestId)) {
                    book.members.add(invite.guestId);
                    news(book, Store.users.get(invite.guestId), "加入了日记本");
                }
            }
            return Reply.done();
        });
    }

    /** The pending invitation of a message the caller got at this stage, marking the message read; null if already decided. */
    private static Invite decide(Req req, String stage) {
        User me = req.needUser();
        Invite invite = shared().invites.get(req.param("ivtid"));
        Book book = invite == null ? null : DiaryEndpoints.data().books.get(invite.albumId);
        String decider = invite == null ? "" : "user".equals(stage) ? invite.guestId : book == null ? "" : book.members.get(0);
        if (!me.id.equals(decider)) {
            throw new Reply.Fail("邀请不存在");
        }
        for (JsonObject message : Store.messages) {
            if (message.get("id").getAsString().equals(req.param("id")) && me.id.equals(message.get("to").getAsString())) {
                message.addProperty("read", true);
            }
        }
        return stage.equals(invite.stage) ? invite : null;
    }

    private static void toGuest(Invite invite) {
        invite.stage = "user";
        User inviter = Store.users.get(invite.inviterId);
        Book book = DiaryEndpoints.data().books.get(invite.albumId);
        Store.message(invite.guestId, "comalbum", Reply.obj("userid", inviter.id, "nick", inviter.nick, "userimg", inviter.img,
                "msgtype", "invite", "messtype", "user", "parentid", invite.id, "msg", "邀请你加入共享日记本《" + book.name + "》",
                "jumpid", book.id));
    }

    private static Invite pending(Book book, String guestId) {
        for (Invite invite : shared().invites.values()) {
            if (invite.albumId.equals(book.id) && invite.guestId.equals(guestId) && !"done".equals(invite.stage)) {
                return invite;
            }
        }
        return null;
    }

    /** InviteFriendsListEntity users with their state for the book: 0 may be invited, 1 invited, 2 member. */
    private static JsonArray guests(Book book, List<User> users) {
        JsonArray items = new JsonArray();
        for (User user : users) {
            int status = book.members.contains(user.id) ? 2 : pending(book, user.id) != null ? 1 : 0;
            items.add(Reply.obj("userId", user.id, "userName", user.nick, "userImg", user.img, "sex", user.sex,
                    "birthDay", user.birth, "liveLocate", user.locate, "ivtStatus", status));
        }
        return items;
    }
}
