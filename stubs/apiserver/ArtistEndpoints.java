// A stand-in for the app's server: MarketService's artist calls and DiaryService's artist material calls; no payment completes here.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apiserver.Store.User;

import static apiserver.MaterialEndpoints.refuse;
import static apiserver.MaterialEndpoints.slice;
import static apiserver.MaterialEndpoints.str;

/**
 * An artist's materials have a state: "2" draft, "0" in review, "1" on sale. The stand-in has no
 * reviewer, so what an artist submits stays in review. Income only comes from paid sales (amounts in
 * cents); no payment completes here, so nothing adds one, and a withdrawal is only ever a request.
 */
public class ArtistEndpoints implements Routes.Endpoints {
    /** One artist's materials (by mid), paid sales in cents, Alipay binding and withdrawal requests {cents, yyyyMM}. */
    static class Artist {
        final Map<String, JsonObject> matters = new java.util.LinkedHashMap<>();
        final List<Integer> sales = new ArrayList<>();
        String alipay = "", password = "";
        final List<String[]> cashes = new ArrayList<>();
    }

    @Override
    public void register(Routes routes) {
        routes.post("/diary-web/artist/apply.do", req -> {
            User user = req.needUser();
            if (user.art) {
                return refuse("您已经是画师了");
            }
            String mobile = req.param("mobile");
            if (req.param("name").trim().isEmpty() || !req.param("idcode").matches("\\d{17}[\\dXx]")) {
                return refuse("请填写正确的姓名和身份证号");
            }
            if (req.param("verifycode").isEmpty() || !req.param("verifycode").equals(Store.codes.get(mobile))) {
                return refuse("验证码错误");
            }
            if (req.param("workphoto").isEmpty()) {
                return refuse("请上传作品");
            }
            Store.codes.remove(mobile);
            user.realName = req.param("name").trim();
            user.idCode = req.param("idcode");
            user.art = true;
            return Reply.done("relaCode", user.id);
        });
        routes.post("/diary-web/artist/artist.do", req -> {
            User me = req.user(), user = Store.users.get(req.param("queryuser"));
            if (user == null || !user.art) {
                return refuse("该用户还不是画师");
            }
            boolean own = user == me;
            int[] counts = new int[3];
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject matter : artist(user).matters.values()) {
                int state = Integer.parseInt(str(matter, "status"));
                counts[state]++;
                if (str(matter, "status").equals(req.param("type")) && (own || state == 1)) {
                    list.add(0, Reply.obj("mid", str(matter, "mid"), "img", str(matter, "renderimg"),
                            "price", str(matter, "price"), "title", str(matter, "title")));
                }
            }
            return Reply.done("user", Reply.obj("userid", user.id, "nick", user.nick, "sign", user.sign, "header", user.img,
                    "care", me != null && me.cares.contains(user.id), "honorList", UserEndpoints.honors(user)),
                    "auditsNum", own ? counts[0] : 0, "salseNum", counts[1], "draftNum", own ? counts[2] : 0,
                    "mattList", Reply.list(slice(req, list, 15)));
        });
        routes.post("/diary-web/artist/matt_detail.do", req -> {
            JsonObject matter = matter(req);
            return Reply.done("matter", Reply.obj("mid", str(matter, "mid"), "title", str(matter, "title"), "desc", str(matter, "desc"),
                    "img", str(matter, "renderimg"), "price", str(matter, "price"), "saleNum", "0",
                    "totalHeight", str(matter, "totalheight"), "pageWidth", str(matter, "pagewidth"),
                    "pageHeight", str(matter, "pageheight"), "datas", str(matter, "content")));
        });
        routes.post("/diary-web/artist/delete_matter.do", req -> {
            JsonObject matter = matter(req);
            if ("1".equals(str(matter, "status"))) {
                return refuse("在售的素材不能删除");
            }
            artist(req.needUser()).matters.remove(str(matter, "mid"));
            return Reply.done();
        });
        routes.post("/diary-web/artist/tag_list.do", req -> {
            JsonObject tags = Store.seed.getAsJsonObject("artistTags");
            return Reply.done("styleTag", tags.get("style"), "priceTag", tags.get("price"), "cateTag", tags.get("cate"));
        });
        routes.post("/diary-web/artist/matt_data.do", req -> {
            JsonObject matter = matter(req);
            return Reply.done("matter", Reply.obj("title", str(matter, "title"), "desc", str(matter, "desc"), "price", str(matter, "price"),
                    "style", str(matter, "style"), "type", str(matter, "type"), "datas", str(matter, "content")));
        });
        routes.post("/diary-web/artist/edit_matter.do", req -> {
            User user = req.needUser();
            if (!user.art) {
                return refuse("请先申请成为画师");
            }
            Artist artist = artist(user);
            JsonObject matter = artist.matters.get(req.param("mid"));
            boolean draft = "2".equals(req.param("status"));
            if (matter == null) {
                matter = Reply.obj("mid", req.param("mid").isEmpty() ? Store.newId() : req.param("mid"));
                artist.matters.put(str(matter, "mid"), matter);
            } else if (!"2".equals(str(matter, "status"))) {
                return refuse("审核中或在售的素材不能修改");
            }
            if (!draft && (req.param("title").trim().isEmpty() || req.param("content").isEmpty())) {
                return refuse("请填写素材名称");
            }
            for (String key : new String[]{"title", "desc", "pagewidth", "pageheight", "renderimg", "totalheight", "content",
                    "price", "type", "style", "matttype"}) {
                matter.addProperty(key, req.param(key));
            }
            matter.addProperty("status", draft ? "2" : "0");
            return Reply.done("mid", str(matter, "mid"));
        });
        routes.post("/diary-web/artist/account.do", req -> {
            Artist artist = artist(artistUser(req));
            return Reply.done("account", Reply.obj("balance", balance(artist), "income", income(artist), "account", artist.alipay,
                    "limit", !cashedThisMonth(artist)));
        });
        routes.post("/diary-web/artist/income_details.do", req -> {
            User user = artistUser(req);
            JsonArray list = new JsonArray();
            if (req.intParam("type", 0) == 1) {
                for (JsonObject matter : artist(user).matters.values()) {
                    if ("1".equals(str(matter, "status"))) {
                        list.add(Reply.obj("info", str(matter, "title"), "income", "0", "count", "0"));
                    }
                }
            }
            Artist artist = artist(user);
            return Reply.done("incomeDetail", Reply.obj("info", "", "income", String.valueOf(income(artist)),
                    "count", String.valueOf(artist.sales.size())), "incomeList", list);
        });
        routes.post("/diary-web/artist/binding.do", req -> {
            User user = artistUser(req);
            Artist artist = artist(user);
            // Binding sends the name; resetting the password sends the ID number and may leave the name out.
            String name = req.param("name").trim();
            if ((!name.isEmpty() || req.param("idcode").isEmpty()) && !name.equals(user.realName)) {
                return turnedDown("姓名与申请画师时填写的不一致");
            }
            if (!req.param("idcode").isEmpty() && !req.param("idcode").equalsIgnoreCase(user.idCode)) {
                return turnedDown("身份证号不正确");
            }
            if (req.param("account").trim().isEmpty()) {
                return turnedDown("请输入支付宝账号");
            }
            if (!artist.password.isEmpty() && !req.param("password").isEmpty() && req.param("idcode").isEmpty()) {
                return turnedDown("已设置提现密码");
            }
            artist.alipay = req.param("account").trim();
            if (!req.param("password").isEmpty()) {
                artist.password = req.param("password");
            }
            return Reply.done();
        });
        routes.post("/diary-web/artist/cash_apply.do", req -> {
            Artist artist = artist(artistUser(req));
            int cents;
            try {
                cents = Integer.parseInt(req.param("cashamount").trim());
            } catch (NumberFormatException e) {
                return refuse("请输入正确的金额");
            }
            if (artist.alipay.isEmpty() || artist.password.isEmpty()) {
                return refuse("请先绑定支付宝");
            }
            if (!artist.password.equals(req.param("password"))) {
                return refuse("提现密码错误");
            }
            if (cashedThisMonth(artist)) {
                return refuse("本月已申请过提现");
            }
            if (cents <= 0 || cents > balance(artist)) {
                return refuse("可提现余额不足");
            }
            artist.cashes.add(new String[]{String.valueOf(cents), month()});
            return Reply.done();
        });
        routes.post("/diary-web/artist/cash_list.do", req -> {
            JsonArray list = new JsonArray();
            for (String[] cash : artist(artistUser(req)).cashes) {
                list.add(Reply.obj("amount", cash[0], "date", cash[1], "desc", "提现到支付宝", "status", "审核中"));
            }
            return Reply.done("cashList", list);
        });
    }

    static Artist artist(User user) {
        Map<String, Artist> all = Store.part("artists", HashMap::new);
        return all.computeIfAbsent(user.id, k -> new Artist());
    }

    private static User artistUser(Req req) {
        User user = req.needUser();
        if (!user.art) {
            throw new Reply.Fail("请先申请成为画师");
        }
        return user;
    }

    /** One of the caller's materials, or one on sale of any artist. */
    private static JsonObject matter(Req req) {
        Map.Entry<String, JsonObject> found = find(req.param("mid"), req.user());
        if (found == null) {
            throw new Reply.Fail("素材不存在");
        }
        return found.getValue();
    }

    /** The material of this mid that is on sale or me's own, with its artist's id; null when there is none. */
    private static Map.Entry<String, JsonObject> find(String mid, User me) {
        Map<String, Artist> all = Store.part("artists", HashMap::new);
        for (Map.Entry<String, Artist> entry : all.entrySet()) {
            JsonObject matter = entry.getValue().matters.get(mid);
            if (matter != null && (me != null && me.id.equals(entry.getKey()) || "1".equals(str(matter, "status")))) {
                return new AbstractMap.SimpleEntry<>(entry.getKey(), matter);
            }
        }
        return null;
    }

    /** DiaryService's template detail of a material on sale, in the shape MaterialEndpoints gives the catalogue's. */
    static JsonObject templateDetail(String mid, User user) {
        Map.Entry<String, JsonObject> found = find(mid, null);
        if (found == null) {
            throw new Reply.Fail("模板不存在");
        }
        User artist = Store.users.get(found.getKey());
        JsonObject matter = found.getValue();
        int price = str(matter, "price").isEmpty() ? 0 : Integer.parseInt(str(matter, "price"));
        boolean taken = price == 0 || user != null && MaterialEndpoints.mine(user).owned.contains(mid);
        return Reply.obj("tempId", mid, "name", str(matter, "title"), "imageSign", str(matter, "renderimg"),
                "intro", str(matter, "desc"), "sign", "", "download", "", "size", "1", "isNew", "0", "sales", MaterialEndpoints.mineCount(mid),
                "price", price, "score", 0, "status", taken ? "1" : "0", "unlockType", price == 0 ? "0" : "1", "isCompre", "0",
                "art", true, "userId", artist.id, "nick", artist.nick, "header", artist.img, "fontName", "",
                "fontList", new JsonArray(), "honorList", UserEndpoints.honors(artist));
    }

    /** The sum of the paid sales. */
    private static int income(Artist artist) {
        int income = 0;
        for (int cents : artist.sales) {
            income += cents;
        }
        return income;
    }

    /** The income less what was requested. */
    private static int balance(Artist artist) {
        int balance = income(artist);
        for (String[] cash : artist.cashes) {
            balance -= Integer.parseInt(cash[0]);
        }
        return balance;
    }

    private static boolean cashedThisMonth(Artist artist) {
        for (String[] cash : artist.cashes) {
            if (month().equals(cash[1])) {
                return true;
            }
        }
        return false;
    }

    private static String month() {
        return new SimpleDateFormat("yyyyMM").format(new Date());
    }

    /** A binding the server turns down: the request itself succeeds (reCode "0") and data's busCode is "1", as the binding screens read it. */
    private static JsonObject turnedDown(String message) {
        JsonObject reply = refuse(message);
        reply.addProperty("reCode", "0");
        return reply;
    }
}
