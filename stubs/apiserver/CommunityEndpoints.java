// A stand-in for the app's server: comments and replies with their likes, reports, and the interest groups (tastes).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import apiserver.DiaryEndpoints.Diary;
import apiserver.Store.User;

/**
 * Keeps comments and replies in one id map inside a Store part, where a top-level comment has a
 * null parent and a reply is also listed under its comment. A new comment has its Base64 text
 * decoded, falling back to the raw text, and gets a floor one above the highest top-level floor on
 * the same relaCode. Comments, replies and likes send a message through tell to the user
 * concerned, unless that user is the caller. Removing a comment also drops its replies from the
 * map. Taste routes read interest groups from the seed JSON and list the diaries whose tastes hold
 * that tid and that the caller can see.
 */
public class CommunityEndpoints implements Routes.Endpoints {
    private static final String NO_COMMENT = "评论不存在";

    /** A comment on a diary, topic or page (relaCode), or a reply (parent set) inside one. */
    private static class Comment {
        String id, relaCode, relaType, relaUser = "", img = "", userId, content, atUser = "";
        String parent, repUserId = "", repUserName = "", repCommentId = "";
        long time;
        int floor;
        final Set<String> praises = new LinkedHashSet<>();
        final List<Comment> replies = new ArrayList<>();
    }

    private static class Community {
        /** Comments and replies by id. */
        final Map<String, Comment> comments = new LinkedHashMap<>();
        final List<JsonObject> reports = new ArrayList<>();
    }

    private static Community community() {
        return Store.part("community", Community::new);
    }

    @Override
    public void register(Routes routes) {
        comments(routes);
        tastes(routes);
        routes.post("/diary-web/diary/report.do", req -> {
            User me = req.needUser();
            if (req.param("id").isEmpty()) {
                throw new Reply.Fail("举报对象不存在");
            }
            community().reports.add(Reply.obj("userid", me.id, "type", req.param("type"), "id", req.param("id"),
                    "contents", req.param("contents"), "link", req.param("link"),
                    "addtime", DiaryEndpoints.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")));
            System.out.println("apiserver: report of " + req.param("type") + " " + req.param("id") + ": " + req.param("contents"));
            return Reply.ok();
        });
    }

    private void comments(Routes routes) {
        routes.post("/communitylk/comment/addcomment.do", req -> {
            User me = req.needUser();
            String content = decode(req.param("content")).trim();
            if (content.isEmpty()) {
                throw new Reply.Fail("评论内容不能为空");
            }
            Comment comment = new Comment();
            comment.relaCode = req.param("relacode");
            comment.relaType = req.param("relatype");
            comment.relaUser = req.param("relauser");
            Diary diary = DiaryEndpoints.data().diaries.get(comment.relaCode);
            if (diary != null) {
                DiaryEndpoints.visible(diary.id, me);
                comment.relaUser = diary.userId;
            }
            comment.id = Store.newId();
            comment.userId = me.id;
            comment.content = content;
            comment.img = req.param("relaimg");
            comment.atUser = req.param("atuser");
            comment.time = System.currentTimeMillis();
            for (Comment other : community().comments.values()) {
                comment.floor = Math.max(comment.floor, other.parent == null && other.relaCode.equals(comment.relaCode) ? other.floor : 0);
            }
            comment.floor++;
            community().comments.put(comment.id, comment);
            if (Store.users.containsKey(comment.relaUser) && !comment.relaUser.equals(me.id)) {
                CenterEndpoints.Topic topic = CenterEndpoints.topic(comment.relaCode);
                String parentMsg = diary != null ? diary.title : topic != null ? topic.content : "";
                tell(comment.relaUser, "reply", me, comment, Reply.obj("msg", content, "msgid", comment.id, "msgtype", kind(comment),
                        "parentmsg", parentMsg));
            }
            return Reply.ok("data", Reply.obj("addtime", time(comment), "commentid", comment.id));
        });
        routes.post("/communitylk/comment/addreply.do", req -> {
            User me = req.needUser();
            Comment comment = comment(req.param("commentid"));
            if (req.param("content").trim().isEmpty()) {
                throw new Reply.Fail("评论内容不能为空");
            }
            Comment reply = new Comment();
            reply.id = Store.newId();
            reply.parent = comment.id;
            reply.relaCode = comment.relaCode;
            reply.relaType = comment.relaType;
            reply.userId = me.id;
            reply.content = req.param("content").trim();
            reply.atUser = req.param("atuser");
            reply.repUserId = req.param("repuserid");
            reply.repUserName = req.param("repusername");
            reply.repCommentId = req.param("repusermsgid");
            reply.time = System.currentTimeMillis();
            comment.replies.add(reply);
            community().comments.put(reply.id, reply);
            String to = Store.users.containsKey(reply.repUserId) ? reply.repUserId : comment.userId;
            if (!to.equals(me.id)) {
                String parentMsg = req.param("repusermsg").isEmpty() ? comment.content : req.param("repusermsg");
                tell(to, "reply", me, comment, Reply.obj("msg", reply.content, "msgid", reply.id, "msgtype", "comment",
                        "parentid", comment.id, "parentmsg", parentMsg, "childatuser", reply.atUser));
            }
            return Reply.ok("data", Reply.obj("addtime", time(reply), "commentid", reply.id));
        });
        routes.post("/communitylk/comment/removecomment.do", req -> {
            Comment comment = comment(req.param("commentid"));
            mayRemove(req.needUser(), comment, comment);
            for (Comment reply : comment.replies) {
                community().comments.remove(reply.id);
            }
            community().comments.remove(comment.id);
            return Reply.ok();
        });
        routes.post("/communitylk/comment/removereply.do", req -> {
            Comment reply = community().comments.get(req.param("replyid"));
            if (reply == null || reply.parent == null) {
                throw new Reply.Fail(NO_COMMENT);
            }
            Comment comment = comment(reply.parent);
            mayRemove(req.needUser(), reply, comment);
            comment.replies.remove(reply);
            community().comments.remove(reply.id);
            return Reply.ok();
        });
        routes.post("/communitylk/comment/querycomment.do", req -> {
            User me = req.user();
            String code = req.param("relacode");
            List<Comment> all = new ArrayList<>();
            for (Comment comment : community().comments.values()) {
                if (comment.parent == null && comment.relaCode.equals(code)) {
                    all.add(0, comment);
                }
            }
            int children = req.intParam("childcomcount", 0);
            JsonArray items = new JsonArray();
            int[] page = req.page(all.size(), 20);
            if (page[0] == 0 && "needhot".equals(req.param("ordertype"))) {
                List<Comment> hot = new ArrayList<>(all);
                hot.removeIf(comment -> comment.praises.isEmpty());
                hot.sort(Comparator.comparing((Comment comment) -> -comment.praises.size()));
                for (Comment comment : hot.subList(0, Math.min(hot.size(), req.intParam("hotcount", 0)))) {
                    items.add(item(comment, me, children, "hot"));
                }
            }
            for (Comment comment : all.subList(page[0], page[1])) {
                items.add(item(comment, me, children, "new"));
            }
            return Reply.ok("data", items, "total", all.size());
        });
        routes.post("/communitylk/comment/queryreply.do", req -> {
            Comment comment = comment(req.param("commentid"));
            int[] page = req.page(comment.replies.size(), 20);
            JsonArray items = new JsonArray();
            for (Comment reply : comment.replies.subList(page[0], page[1])) {
                items.add(replyItem(reply, true));
            }
            return Reply.ok("data", items, "total", comment.replies.size());
        });
        routes.post("/communitylk/comment/querycurrent.do", req ->
                Reply.ok("data", item(comment(req.param("commentid")), req.user(), req.intParam("childcomcount", 0), "new")));
        routes.post("/communitylk/comment/praisecomment.do", req -> {
            User me = req.needUser();
            Comment comment = comment(req.param("commentid"));
            if (req.intParam("status", 0) == 1) {
                comment.praises.remove(me.id);
            } else if (comment.praises.add(me.id) && !comment.userId.equals(me.id)) {
                tell(comment.userId, "praise", me, comment, Reply.obj("msg", "赞了你的评论", "msgid", comment.id, "msgtype", "comment",
                        "parentid", comment.id, "parentmsg", comment.content));
            }
            return Reply.ok();
        });
    }

    /** The app sends a comment's text as Base64 of its UTF-8 bytes. */
    private static String decode(String content) {
        try {
            return new String(Base64.getMimeDecoder().decode(content), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return content;
        }
    }

    /** The comments (not replies) on a diary, topic or page, as querycomment's total counts them. */
    static int count(String relaCode) {
        return (int) community().comments.values().stream().filter(c -> c.parent == null && c.relaCode.equals(relaCode)).count();
    }

    private static Comment comment(String id) {
        Comment comment = community().comments.get(id);
        if (comment == null || comment.parent != null) {
            throw new Reply.Fail(NO_COMMENT);
        }
        return comment;
    }

    /** Its author, the comment's author (for a reply) or the owner of what was commented on may remove it. */
    private static void mayRemove(User me, Comment target, Comment comment) {
        if (!me.id.equals(target.userId) && !me.id.equals(comment.userId) && !me.id.equals(comment.relaUser)) {
            throw new Reply.Fail("无权删除该评论");
        }
    }

    /** "topic" for comments on topics, else "diary": how the message centre groups them. */
    private static String kind(Comment comment) {
        return "topic".equals(comment.relaType) ? "topic" : "diary";
    }

    private static void tell(String to, String key, User from, Comment comment, JsonObject fields) {
        JsonObject message = Reply.obj("userid", from.id, "nick", from.nick, "userimg", from.img, "honorList", UserEndpoints.honors(from),
                "messtype", kind(comment), "jumpid", comment.relaCode, "msgimg", comment.img, "atuser", comment.atUser, "messnum", 1);
        fields.entrySet().forEach(e -> message.add(e.getKey(), e.getValue()));
        Store.message(to, key, message);
    }

    private static String time(Comment comment) {
        return DiaryEndpoints.format(comment.time, "yyyy/MM/dd HH:mm:ss");
    }

    /** A DiaryCommentEntity / DiaryCurrentCommentEntity item with its first replies. */
    private static JsonObject item(Comment comment, User me, int children, String listType) {
        User user = Store.users.get(comment.userId);
        JsonArray replies = new JsonArray();
        for (Comment reply : comment.replies.subList(0, Math.min(children, comment.replies.size()))) {
            replies.add(replyItem(reply, false));
        }
        return Reply.obj("addtime", time(comment), "commentid", comment.id, "content", comment.content, "floor", comment.floor,
                "img", "", "smallimg", "", "ispraise", DiaryEndpoints.has(comment.praises, me), "listtype", listType,
                "praisenum", comment.praises.size(), "replynum", comment.replies.size(), "childCommentStatus", 0,
                "userid", user.id, "userimg", user.img, "username", user.nick, "areainfo", user.locate, "phoneinfo", "",
                "level", "", "atuser", comment.atUser, "childcomment", replies, "userhor", UserEndpoints.honors(user), "vip", user.vip);
    }

    private static JsonObject replyItem(Comment reply, boolean withRepComment) {
        User user = Store.users.get(reply.userId);
        JsonObject item = Reply.obj("addtime", time(reply), "commentid", reply.id, "content", reply.content,
                "repuserid", reply.repUserId, "repusername", reply.repUserName, "userid", user.id, "username", user.nick,
                "atuser", reply.atUser);
        if (withRepComment) {
            item.addProperty("repcommentid", reply.repCommentId);
        }
        return item;
    }

    private void tastes(Routes routes) {
        routes.post("/diary-web/taste/title_list.do", req -> {
            JsonArray items = new JsonArray();
            for (JsonElement taste : DiaryEndpoints.seed().getAsJsonArray("tastes")) {
                items.add(Reply.obj("tid", taste.getAsJsonObject().get("tid"), "title", taste.getAsJsonObject().get("title")));
            }
            return Reply.done("tasteList", items);
        });
        routes.post("/diary-web/taste/find_list.do", req -> {
            User me = req.user();
            JsonArray all = DiaryEndpoints.seed().getAsJsonArray("tastes");
            int[] page = req.page(all.size(), 20);
            JsonArray items = new JsonArray();
            for (int i = page[0]; i < page[1]; i++) {
                JsonObject taste = all.get(i).getAsJsonObject();
                List<Diary> diaries = joined(taste.get("tid").getAsString(), me, false);
                JsonArray cards = new JsonArray();
                for (Diary diary : diaries.subList(0, Math.min(4, diaries.size()))) {
                    cards.add(DiaryEndpoints.card(diary, me, diary.addTime));
                }
                items.add(Reply.obj("tid", taste.get("tid"), "title", taste.get("title"), "sintro", taste.get("sintro"),
                        "dNum", diaries.size(), "diaryList", cards));
            }
            JsonObject reply = Reply.done("tasteList", items);
            reply.addProperty("total", all.size());
            return reply;
        });
        routes.post("/diary-web/taste/det.do", req -> {
            JsonObject taste = taste(req.param("tid"));
            return Reply.done("tasteDet", Reply.obj("tid", taste.get("tid"), "title", taste.get("title"), "intro", taste.get("intro"),
                    "pic", Server.file(taste.get("pic").getAsString()), "dNum", joined(taste.get("tid").getAsString(), req.user(), false).size()));
        });
        routes.post("/diary-web/taste/diary_list.do", req -> {
            User me = req.user();
            JsonObject taste = taste(req.param("tid"));
            List<Diary> diaries = joined(taste.get("tid").getAsString(), me, req.param("orderby").toLowerCase().contains("hot"));
            int[] page = req.page(diaries.size(), 20);
            JsonArray cards = new JsonArray();
            for (Diary diary : diaries.subList(page[0], page[1])) {
                cards.add(DiaryEndpoints.card(diary, me, diary.addTime));
            }
            return Reply.done("diaryList", cards);
        });
        routes.post("/diary-web/taste/join.do", req -> {
            String tid = taste(req.param("tid")).get("tid").getAsString();
            DiaryEndpoints.own(req, req.param("did")).tastes.add(tid);
            return Reply.done();
        });
    }

    private static JsonObject taste(String tid) {
        for (JsonElement taste : DiaryEndpoints.seed().getAsJsonArray("tastes")) {
            if (taste.getAsJsonObject().get("tid").getAsString().equals(tid)) {
                return taste.getAsJsonObject();
            }
        }
        throw new Reply.Fail("兴趣组不存在");
    }

    /** The diaries me may see in a taste, newest first or by likes. */
    private static List<Diary> joined(String tid, User me, boolean byLikes) {
        List<Diary> list = new ArrayList<>();
        for (Diary diary : DiaryEndpoints.data().diaries.values()) {
            if (diary.deletedAt == 0 && diary.tastes.contains(tid) && DiaryEndpoints.canSee(diary, me)) {
                list.add(diary);
            }
        }
        list.sort(Comparator.comparing((Diary diary) -> byLikes ? -diary.zans.size() : 0).thenComparing(diary -> -diary.addTime));
        return list;
    }
}
