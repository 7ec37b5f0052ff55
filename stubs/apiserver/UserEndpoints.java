// A stand-in for the app's server: UserService, accounts and profiles, follows, visitors, messages and grades.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melratec.mate.utils.MD5Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import apiserver.Store.User;

public class UserEndpoints implements Routes.Endpoints {
    private static final Random RANDOM = new Random();

    @Override
    public void register(Routes routes) {
        account(routes);
        profile(routes);
        follows(routes);
        messages(routes);
        grades(routes);
    }

    private void account(Routes routes) {
        routes.post("/diary-web/user/get_verify_code.do", req -> {
            String mobile = req.param("mobile");
            if (!mobile.matches("1[3-9]\\d{9}")) {
                throw new Reply.Fail("请输入正确的手机号");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            Store.codes.put(mobile, code);
            // The app's real server sends this code to the phone by SMS, but here it is only
            // printed to standard output with the mobile and the type, so whoever runs this server
            // reads it from the console.
            System.out.println("apiserver: SMS code for " + mobile + " (" + req.param("type") + "): " + code);
            return Reply.ok();
        });
        routes.post("/diary-web/login/registe_mobile.do", req -> {
            String mobile = req.param("mobile");
            checkCode(mobile, req.param("verifycode"));
            if (Store.byMobile(mobile) != null) {
                throw new Reply.Fail("该手机号已注册，请直接登录");
            }
            User user = Store.newUser();
            user.mobile = mobile;
            user.pwd = req.param("pwd");
            Store.codes.remove(mobile);
            Store.sessions.put(req.device(), user.id);
            return Reply.ok("data", Reply.obj("userId", user.id, "userImg", user.img, "age", user.age));
        });
        routes.post("/diary-web/login/login_mobile.do", req -> {
            User user = Store.byMobile(req.param("mobile"));
            if (user == null) {
                throw new Reply.Fail("该手机号尚未注册");
            }
            if (!user.pwd.equals(req.param("pwd"))) {
                throw new Reply.Fail("密码错误");
            }
            Store.sessions.put(req.device(), user.id);
            return Reply.ok("data", loginData(user, false));
        });
        // An account not seen before is registered here: the app reads data on every answer and
        // sends a new user (isNew) on to the recommended experts.
        routes.post("/diary-web/login/login_third.do", req -> {
            String type = req.param("logintype"), loginId = req.param("loginid");
            User user = boundTo(type, loginId);
            boolean isNew = user == null;
            if (isNew) {
                user = Store.newUser();
                user.nick = req.param("username");
                user.img = req.param("userimg");
                user.sex = req.param("sex");
                user.binds.put(type, new String[]{loginId, req.param("username")});
            }
            Store.sessions.put(req.device(), user.id);
            return Reply.ok("data", loginData(user, isNew));
        });
        routes.post("/diary-web/login/bind_third.do", req -> {
            User user = req.needUser();
            String type = req.param("logintype"), loginId = req.param("loginid");
            User other = boundTo(type, loginId);
            if (loginId.isEmpty() || other != null && other != user) {
                throw new Reply.Fail("该账号已绑定其他用户");
            }
            user.binds.put(type, new String[]{loginId, req.param("username")});
            return Reply.ok("data", Reply.obj("bindType", type, "userName", req.param("username")));
        });
        routes.post("/diary-web/login/bind_cancel.do", req -> {
            User user = req.needUser();
            if (user.binds.remove(req.param("bindtype")) == null) {
                throw new Reply.Fail("该账号未绑定");
            }
            return Reply.ok();
        });
        routes.post("/diary-web/login/reset_pwd.do", req -> {
            String mobile = req.param("mobile");
            checkCode(mobile, req.param("verifycode"));
            User user = Store.byMobile(mobile);
            if (user == null) {
                throw new Reply.Fail("该手机号尚未注册");
            }
            user.pwd = req.param("pwd");
            Store.codes.remove(mobile);
            return Reply.ok();
        });
        routes.post("/diary-web/login/bind_mobile.do", req -> {
            User user = req.needUser();
            String mobile = req.param("mobile");
            checkCode(mobile, req.param("verifycode"));
            mobileFree(mobile, user);
            user.mobile = mobile;
            user.pwd = req.param("pwd");
            Store.codes.remove(mobile);
            return Reply.ok("data", Reply.obj("bindType", "mobile", "userName", mobile));
        });
        routes.post("/diary/mem/imei/list", req -> {
            User user = req.needUser();
            Map<String, String> phones = Store.part("phones", HashMap::new);
            phones.put(req.device(), req.headers.getOrDefault("phone", req.device()));
            JsonArray list = new JsonArray();
            Store.sessions.forEach((device, id) -> {
                if (id.equals(user.id)) {
                    list.add(Reply.obj("imei", device, "device", phones.getOrDefault(device, device), "deviceName",
                            phones.getOrDefault(device, device), "date", "", "status", 0));
                }
            });
            return Reply.ok("busCode", "0", "busMsg", "成功", "imeiList", list);
        });
        routes.post("/diary/mem/imei/signout/encrypt", req -> {
            User user = req.needUser();
            String device = req.param("offlineDevice");
            Store.sessions.entrySet().removeIf(session -> session.getValue().equals(user.id)
                    && (session.getKey().equals(device) || session.getKey().equals(MD5Utils.encode(device))));
            return Reply.ok("busCode", "0", "busMsg", "成功");
        });
        routes.post("/diary-web/user/check_verifycode.do", req -> {
            User user = req.needUser();
            String mobile = req.param("mobile");
            checkCode(mobile, req.param("verifycode"));
            if (!mobile.equals(user.mobile)) {
                throw new Reply.Fail("与当前绑定的手机号不一致");
            }
            Store.codes.remove(mobile);
            return Reply.ok();
        });
        routes.post("/diary-web/user/user_update_mobile.do", req -> {
            User user = req.needUser();
            String mobile = req.param("mobile");
            checkCode(mobile, req.param("verifycode"));
            mobileFree(mobile, user);
            user.mobile = mobile;
            Store.codes.remove(mobile);
            return Reply.done();
        });
        routes.post("/diary-web/user/bind_e_mail.do", req -> {
            User user = req.needUser();
            String mail = req.param("mailaddress");
            if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new Reply.Fail("请输入正确的邮箱地址");
            }
            user.email = mail;
            return Reply.ok();
        });
        routes.post("/diary-web/artist/verify.do", req -> {
            // The app checks either the name (binding Alipay) or the ID number (resetting the
            // withdrawal password) against what the artist gave when applying.
            User user = req.needUser();
            String name = req.param("name").trim(), idCode = req.param("idcode");
            if (user.idCode.isEmpty() || name.isEmpty() && idCode.isEmpty() || !name.isEmpty() && !name.equals(user.realName)
                    || !idCode.isEmpty() && !idCode.equalsIgnoreCase(user.idCode)) {
                throw new Reply.Fail("身份信息不符");
            }
            return Reply.done();
        });
    }

    private void profile(Routes routes) {
        routes.post("/diary-web/user/user_update_username.do", req -> {
            User user = req.needUser();
            String nick = req.param("username").trim();
            if (nick.isEmpty()) {
                throw new Reply.Fail("昵称不能为空");
            }
            for (User other : Store.users.values()) {
                if (other != user && other.nick.equals(nick)) {
                    throw new Reply.Fail("该昵称已被使用");
                }
            }
            user.nick = nick;
            return Reply.ok();
        });
        routes.post("/diary-web/user/user_update_userage.do", req -> {
            int age = req.intParam("age", -1);
            if (age < 0) {
                throw new Reply.Fail("请输入正确的年龄");
            }
            req.needUser().age = age;
            return Reply.ok();
        });
        routes.post("/diary-web/user/user_update_usersex.do", req -> {
            req.needUser().sex = req.param("sex");
            return Reply.ok();
        });
        routes.post("/diary-web/user/edit_sign.do", req -> {
            req.needUser().sign = req.param("usersign");
            return Reply.ok();
        });
        routes.post("/diary-web/user/edit_birth.do", req -> {
            req.needUser().birth = req.param("birth");
            return Reply.ok();
        });
        routes.post("/diary-web/user/user_update_userimg.do", req -> {
            req.needUser().img = req.param("userimg");
            return Reply.ok();
        });
        routes.post("/diary-web/user/user_update_livelocate.do", req -> {
            User user = req.needUser();
            user.locate = req.param("livelocate");
            return Reply.done("userId", user.id);
        });
        routes.post("/diary-web/user/get_honor.do", req -> {
            JsonArray honor = new JsonArray();
            for (JsonObject grade : grades(req.needUser(), null)) {
                if (grade.get("reach").getAsBoolean()) {
                    honor.add(Reply.obj("horid", grade.get("gradeCode"), "name", grade.get("gradeName"), "img", grade.get("img")));
                }
            }
            return Reply.done("honor", honor);
        });
    }

    private void follows(Routes routes) {
        routes.post("/memcenterlk/care/add.do", req -> {
            care(req.needUser(), req.param("queryuser"), req.intParam("status", 0));
            return Reply.ok();
        });
        routes.post("/memcenterlk/care/all_add.do", req -> {
            User user = req.needUser();
            for (String id : req.param("queryuser").split(",")) {
                care(user, id.trim(), req.intParam("status", 0));
            }
            return Reply.ok("data", new JsonArray());
        });
        routes.post("/memcenterlk/care/querycare.do", req -> {
            List<User> cares = new ArrayList<>();
            for (String id : queried(req).cares) {
                cares.add(0, Store.users.get(id));
            }
            return userList(req, cares);
        });
        routes.post("/memcenterlk/care/queryfans.do", req -> {
            List<User> fans = queried(req).fans();
            Collections.reverse(fans);
            return userList(req, fans);
        });
        routes.post("/memcenterlk/care/detail.do", req -> {
            User author = queried(req), me = req.user();
            return Reply.ok("data", Reply.obj("iscare", me != null && me.cares.contains(author.id), "carenum", author.fans().size()));
        });
        routes.post("/memcenterlk/member/query.do", req -> {
            User user = queried(req), me = req.user();
            JsonObject data = counts(user);
            data.addProperty("iscare", me != null && me.cares.contains(user.id));
            data.addProperty("nick", user.nick);
            data.addProperty("sex", user.sex);
            data.addProperty("birthday", user.birth);
            data.addProperty("userimg", user.img);
            data.addProperty("membersign", user.sign);
            return Reply.ok("data", data);
        });
        routes.post("/memcenterlk/member/firstpage.do", req -> {
            User user = queried(req);
            JsonObject data = counts(user);
            data.addProperty("messnum", unread(user, null));
            data.addProperty("review", false);
            return Reply.ok("data", data);
        });
        routes.post("/memcenterlk/member/visit.do", req -> {
            User me = req.user(), host = Store.users.get(req.param("vtor"));
            if (me != null && host != null && me != host) {
                host.visitors.removeIf(visit -> visit[0].equals(me.id));
                host.visitors.add(new String[]{me.id, String.valueOf(System.currentTimeMillis() / 1000)});
            }
            return Reply.ok();
        });
        routes.post("/memcenterlk/member/visit_list.do", req -> {
            List<String[]> visits = new ArrayList<>(queried(req).visitors);
            Collections.reverse(visits);
            int[] page = req.page(visits.size(), 20);
            JsonArray data = new JsonArray();
            for (String[] visit : visits.subList(page[0], page[1])) {
                User visitor = Store.users.get(visit[0]);
                data.add(Reply.obj("userId", visitor.id, "addTime", visit[1], "userImg", visitor.img,
                        "userName", visitor.nick, "honorList", honors(visitor)));
            }
            return Reply.ok("data", data, "total", visits.size());
        });
        routes.post("/memcenterlk/diary/recom_doyen.do", req -> {
            User me = req.user();
            List<User> all = new ArrayList<>(Store.users.values());
            all.removeIf(user -> user == me || me != null && me.cares.contains(user.id) || user.workNum == 0);
            all.sort((a, b) -> b.fans().size() != a.fans().size() ? b.fans().size() - a.fans().size() : b.zanNum - a.zanNum);
            JsonArray data = new JsonArray();
            for (User user : all.subList(0, Math.min(6, all.size()))) {
                data.add(Reply.obj("userid", user.id, "username", user.nick, "userimg", user.img,
                        "likenum", user.zanNum, "fansnum", user.fans().size()));
            }
            return Reply.ok("data", data);
        });
    }

    private void messages(Routes routes) {
        routes.post("/memcenterlk/message/firstpage.do", req -> {
            User user = req.needUser();
            JsonArray tags = new JsonArray();
            for (JsonElement tag : Store.seed.getAsJsonArray("messageTags")) {
                JsonObject item = tag.getAsJsonObject().deepCopy();
                item.addProperty("num", unread(user, item.get("key").getAsString()));
                tags.add(item);
            }
            return Reply.ok("tag", tags);
        });
        routes.post("/memcenterlk/message/messagelist.do", req -> {
            User user = req.needUser();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject message : Store.messages) {
                if (user.id.equals(message.get("to").getAsString()) && req.param("type").equals(message.get("key").getAsString())) {
                    list.add(0, message);
                }
            }
            int[] page = req.page(list.size(), 20);
            return Reply.ok("data", Reply.list(list.subList(page[0], page[1])), "total", list.size());
        });
        routes.post("/memcenterlk/message/read.do", req -> {
            User user = req.needUser();
            List<String> ids = Arrays.asList(req.param("ids").split(","));
            for (JsonObject message : Store.messages) {
                if (user.id.equals(message.get("to").getAsString()) && ids.contains(message.get("id").getAsString())) {
                    message.addProperty("read", true);
                }
            }
            return Reply.ok();
        });
        routes.post("/memcenterlk/message/mess_num.do", req -> Reply.ok("data", Reply.obj("messNum", unread(req.needUser(), null))));
    }

    private void grades(Routes routes) {
        routes.post("/diary/mem/grade/list", req -> Reply.ok("busCode", "0", "busMsg", "成功",
                "gradeList", Reply.list(grades(req.needUser(), req.param("cate")))));
        routes.post("/diary/mem/grade/user", req -> {
            List<JsonObject> reached = grades(req.needUser(), null);
            reached.removeIf(grade -> !grade.get("reach").getAsBoolean());
            return Reply.ok("busCode", "0", "busMsg", "成功", "gradeList", Reply.list(reached));
        });
        routes.post("/diary/mem/grade/change", req -> {
            User user = req.needUser();
            for (JsonObject grade : grades(user, null)) {
                if (grade.get("gradeCode").getAsString().equals(req.param("gradeCode")) && grade.get("reach").getAsBoolean()) {
                    user.grade = req.param("gradeCode");
                    return Reply.ok("busCode", "0", "busMsg", "成功");
                }
            }
            return Reply.ok("busCode", "1", "busMsg", "尚未获得该等级");
        });
    }

    /** The seed grades (of one category, or all for null) with this user's progress. */
    static List<JsonObject> grades(User user, String cate) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : Store.seed.getAsJsonArray("grades")) {
            JsonObject grade = element.getAsJsonObject().deepCopy();
            if (cate != null && !cate.equals(grade.get("cate").getAsString())) {
                continue;
            }
            int signNum = grade.get("signNum").getAsInt(), workNum = grade.get("workNum").getAsInt(), zanNum = grade.get("zanNum").getAsInt();
            boolean reach = user.signNum >= signNum && user.workNum >= workNum && user.zanNum >= zanNum;
            int users = 0;
            for (User other : Store.users.values()) {
                users += other.signNum >= signNum && other.workNum >= workNum && other.zanNum >= zanNum ? 1 : 0;
            }
            grade.addProperty("img", Server.file(grade.get("img").getAsString()));
            grade.addProperty("reach", reach);
            grade.addProperty("remainNum", "sign".equals(grade.get("cate").getAsString())
                    ? Math.max(0, signNum - user.signNum) : Math.max(0, workNum - user.workNum));
            grade.addProperty("userNum", users);
            grade.addProperty("wearable", grade.get("gradeCode").getAsString().equals(user.grade) ? 2 : reach ? 1 : 0);
            list.add(grade);
        }
        return list;
    }

    private static void checkCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(Store.codes.get(mobile))) {
            throw new Reply.Fail("验证码错误");
        }
    }

    private static void mobileFree(String mobile, User user) {
        User other = Store.byMobile(mobile);
        if (other != null && other != user) {
            throw new Reply.Fail("该手机号已被其他账号使用");
        }
    }

    private static User boundTo(String type, String loginId) {
        for (User user : Store.users.values()) {
            String[] bind = user.binds.get(type);
            if (bind != null && !loginId.isEmpty() && bind[0].equals(loginId)) {
                return user;
            }
        }
        return null;
    }

    /** The UserThirdLoginEntity data of a user. */
    private static JsonObject loginData(User user, boolean isNew) {
        JsonArray binds = new JsonArray();
        if (!user.mobile.isEmpty()) {
            binds.add(Reply.obj("bindType", "mobile", "userName", user.mobile));
        }
        if (!user.email.isEmpty()) {
            binds.add(Reply.obj("bindType", "email", "userName", user.email));
        }
        user.binds.forEach((type, bind) -> binds.add(Reply.obj("bindType", type, "userName", bind[1])));
        return Reply.obj("userId", user.id, "userName", user.nick, "userImg", user.img, "userSign", user.sign,
                "sex", user.sex, "birth", user.birth, "age", user.age, "userDesc", user.id, "liveLocate", user.locate,
                "userhor", honors(user), "isNew", isNew, "bindList", binds);
    }

    /** The grade a user wears, as the {horid, img} list the entities read. */
    static JsonArray honors(User user) {
        JsonArray list = new JsonArray();
        for (JsonObject grade : grades(user, null)) {
            if (grade.get("wearable").getAsInt() == 2) {
                list.add(Reply.obj("horid", grade.get("gradeCode"), "img", grade.get("img")));
            }
        }
        return list;
    }

    /** The counts and state both user-page answers share. */
    private static JsonObject counts(User user) {
        JsonArray visit = new JsonArray();
        for (int i = user.visitors.size() - 1; i >= Math.max(0, user.visitors.size() - 5); i--) {
            User visitor = Store.users.get(user.visitors.get(i)[0]);
            visit.add(Reply.obj("userid", visitor.id, "userimg", visitor.img));
        }
        JsonObject grade = new JsonObject();
        for (JsonObject item : grades(user, null)) {
            if (item.get("wearable").getAsInt() == 2) {
                grade = item;
            }
        }
        return Reply.obj("userid", user.id, "fansnum", user.fans().size(), "carenum", user.cares.size(),
                "favnum", user.favNum, "visitnum", user.visitors.size(), "livelocate", user.locate, "score", user.score,
                "vip", user.vip, "art", user.art, "grade", grade, "visit", visit, "userhor", honors(user));
    }

    private static void care(User user, String id, int status) {
        User other = Store.users.get(id);
        if (other == null) {
            throw new Reply.Fail("用户不存在");
        }
        if (other == user) {
            throw new Reply.Fail("不能关注自己");
        }
        if (status == 1) {
            user.cares.remove(id);
        } else if (user.cares.add(id)) {
            Store.message(id, "fans", Reply.obj("userid", user.id, "nick", user.nick, "userimg", user.img,
                    "honorList", honors(user), "msg", "关注了你"));
        }
    }

    /** The user named by queryuser, else the caller. */
    private static User queried(Req req) {
        User user = Store.users.get(req.param("queryuser"));
        if (user == null && req.param("queryuser").isEmpty()) {
            user = req.user();
        }
        if (user == null) {
            throw new Reply.Fail("用户不存在");
        }
        return user;
    }

    private static JsonObject userList(Req req, List<User> users) {
        User me = req.user();
        int[] page = req.page(users.size(), 20);
        JsonArray data = new JsonArray();
        for (User user : users.subList(page[0], page[1])) {
            data.add(Reply.obj("userid", user.id, "nick", user.nick, "userimg", user.img, "membersign", user.sign,
                    "iscare", me != null && me.cares.contains(user.id), "vip", user.vip, "honorList", honors(user)));
        }
        return Reply.ok("data", data, "total", users.size());
    }

    /** Unread messages of a user under one key, or all keys for null. */
    private static int unread(User user, String key) {
        int count = 0;
        for (JsonObject message : Store.messages) {
            if (user.id.equals(message.get("to").getAsString()) && !message.get("read").getAsBoolean()
                    && (key == null || key.equals(message.get("key").getAsString()))) {
                count++;
            }
        }
        return count;
    }
}
