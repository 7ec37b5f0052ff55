// A stand-in for the app's server: DiaryResService, DiaryResNewService and MarketService's material calls, from the seed catalogue, with real download packages.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import apiserver.Store.User;

/**
 * Materials are the items of seed.json's "materials" section, each with an id, a cate (temp, bg,
 * paster, lace, tape, brush, font, effect, frame), a tag, a price in cents, a score in points and a
 * vip flag. Their images are drawn under /files/seed/mat/, and a download is a zip built on request
 * under /files/pkg/ holding the files named as the app's unzip code and pickers look for them.
 */
public class MaterialEndpoints implements Routes.Endpoints {
    /** What one user has of the materials: taken (free, exchanged), kept (collected) and saved (downloaded) by cate. */
    static class Mine {
        final Set<String> owned = new LinkedHashSet<>(), kept = new LinkedHashSet<>();
        final Map<String, LinkedHashSet<String>> saved = new HashMap<>();
    }

    @Override
    public void register(Routes routes) {
        files(routes);
        pickers(routes);
        market(routes);
        mine(routes);
    }

    private void files(Routes routes) {
        routes.get("/files/seed/mat/*", req -> new Reply.Raw(png(req.path.substring(req.path.lastIndexOf('/') + 1)), "image/png"));
        routes.get("/files/pkg/*", req -> {
            String name = req.path.substring(req.path.lastIndexOf('/') + 1);
            JsonObject item = item(name.replace(".zip", ""));
            if (item == null) {
                throw new Reply.Fail("文件不存在");
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (String file : packageFiles(item)) {
                    zip.putNextEntry(new ZipEntry(file));
                    zip.write(png(file));
                    zip.closeEntry();
                }
            }
            return new Reply.Raw(bytes.toByteArray(), "application/zip");
        });
    }

    /** The editor's pickers: what a user may take now, i.e. free items and the ones already taken. */
    private void pickers(Routes routes) {
        routes.post("/diary-web/res/get_bg_list.do", req -> {
            List<JsonObject> list = pickable(req, "bg");
            JsonArray data = new JsonArray();
            for (JsonObject item : slice(req, list, 24)) {
                data.add(bg(item, req.user()));
            }
            JsonObject reply = Reply.ok("total", list.size(), "data", data);
            if ("yes".equals(req.param("needtag"))) {
                reply.add("tag", tags("bg"));
            }
            return reply;
        });
        routes.post("/diary-web/res/get_paster_list.do", req -> {
            List<JsonObject> list = pickable(req, "paster");
            JsonArray data = new JsonArray();
            for (JsonObject item : slice(req, list, 48)) {
                data.add(sticker(item, req.user()));
            }
            JsonObject reply = Reply.ok("total", list.size(), "data", data);
            if ("yes".equals(req.param("needtag"))) {
                reply.add("tag", tags("paster"));
            }
            return reply;
        });
        routes.post("/diary/res/brush/list", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject item : items(req.param("type"))) {
                if (!item.get("vip").getAsBoolean()) {
                    list.add(item);
                }
            }
            JsonArray data = new JsonArray();
            for (JsonObject item : slice(req, list, 20)) {
                data.add(lace(item));
            }
            return Reply.ok("busCode", "0", "busMsg", "成功", "brushList", data);
        });
        routes.post("/diary-web/res/get_frame.do", req -> {
            JsonArray frames = new JsonArray();
            for (JsonObject item : items("frame")) {
                String id = str(item, "id");
                frames.add(Reply.obj("id", id, "name", str(item, "name"), "imageSign", image(id, ""), "thumbImageSign", image(id, ""),
                        "unlockType", "0", "width", "300", "height", "300"));
            }
            JsonArray data = new JsonArray();
            data.add(Reply.obj("tagName", "相框", "tagType", "frame", "rate", "1:1", "items", frames));
            return Reply.ok("total", 1, "data", data);
        });
    }

    /** MarketService's lists (source 2 is the points-exchange list), exchanges and payments. */
    private void market(Routes routes) {
        routes.post("/diary-web/market/get_bg_list.do", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject item : slice(req, "vip".equals(req.param("restype")) ? pickable(req, "bg") : forSale(req, "bg"), 15)) {
                data.add(bg(item, req.user()));
            }
            return Reply.ok("data", data, "tag", "yes".equals(req.param("needtag")) ? tags("bg") : new JsonArray());
        });
        routes.post("/diary-web/market/get_paster_list.do", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject item : slice(req, forSale(req, "paster"), 15)) {
                data.add(sticker(item, req.user()));
            }
            return Reply.ok("data", data, "tag", "yes".equals(req.param("needtag")) ? tags("paster") : new JsonArray());
        });
        routes.post("/diary-web/market/get_temp_list.do", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject item : slice(req, forSale(req, "temp"), 15)) {
                list.add(Reply.obj("id", str(item, "id"), "name", str(item, "name"), "imageSign", image(str(item, "id"), ""),
                        "isNew", "1", "price", item.get("price").getAsInt(), "score", item.get("score").getAsInt(),
                        "status", status(item, req.user())));
            }
            return Reply.done("tagList", "yes".equals(req.param("needtag")) ? tags("temp") : new JsonArray(), "tempList", list);
        });
        // Fonts and effects are DiaryEndpoints' seed ("diary" section); the fonts got are kept there too.
        routes.post("/diary-web/market/font_list.do", req -> {
            User user = req.user();
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement element : Store.seed.getAsJsonObject("diary").getAsJsonArray("fonts")) {
                JsonObject font = element.getAsJsonObject();
                String fid = str(font, "fid");
                all.add(Reply.obj("fid", fid, "name", str(font, "name"), "desc", str(font, "desc"), "img", Server.file(str(font, "img")),
                        "rimg", Server.file(str(font, "img")), "comp", str(font, "comp"), "price", str(font, "price"), "fmd5", "",
                        "isbuy", font.get("price").getAsInt() == 0 || user != null
                                && DiaryEndpoints.data().fonts.getOrDefault(user.id, new LinkedHashSet<>()).contains(fid)));
            }
            return Reply.done("fontList", Reply.list(slice(req, all, 15)));
        });
        routes.post("/diary-web/market/effect_list.do", req -> {
            JsonArray all = Store.seed.getAsJsonObject("diary").getAsJsonArray("effects");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement element : all) {
                JsonObject effect = DiaryEndpoints.effect(str(element.getAsJsonObject(), "effectCode"));
                JsonObject item = effectItem(str(effect, "effectCode"));
                effect.addProperty("score", String.valueOf(item.get("score").getAsInt()));
                effect.addProperty("status", status(item, req.user()));
                list.add(effect);
            }
            return Reply.done("total", String.valueOf(all.size()), "dyEffectList", Reply.list(slice(req, list, 15)));
        });
        routes.post("/diary-web/eshop/virt/score_pay.do", req -> {
            User user = req.needUser();
            JsonObject item = item(req.param("goodsid"));
            item = item == null ? effectItem(req.param("goodsid")) : item;
            if (item == null || item.get("score").getAsInt() <= 0) {
                return refuse("该素材不支持积分兑换");
            }
            Mine mine = mine(user);
            if (mine.owned.contains(str(item, "id"))) {
                return refuse("已经兑换过了");
            }
            int score = item.get("score").getAsInt();
            if (user.score < score) {
                return refuse("积分不足");
            }
            Store.score(user, -score, "兑换" + str(item, "name"), "exchange");
            mine.owned.add(str(item, "id"));
            return Reply.done();
        });
        routes.post("/diary-web/font/free_pay.do", req -> {
            User user = req.needUser();
            JsonObject font = font(req.param("fid"));
            if (font.get("price").getAsInt() > 0) {
                return refuse("请先购买该字体");
            }
            DiaryEndpoints.data().fonts.computeIfAbsent(user.id, k -> new LinkedHashSet<>()).add(str(font, "fid"));
            return Reply.done();
        });
        routes.post("/diary-web/font/ali_pay.do", req -> {
            JsonObject font = font(req.param("fid"));
            String order = unpaidOrder(req.needUser(), "virt", str(font, "fid"), "font", font.get("price").getAsInt());
            return Reply.done("param", alipayParam(order, str(font, "name"), font.get("price").getAsInt()));
        });
        routes.post("/diary-web/font/wx_pay.do", req -> {
            JsonObject font = font(req.param("fid"));
            String order = unpaidOrder(req.needUser(), "virt", str(font, "fid"), "font", font.get("price").getAsInt());
            return Reply.done("param", weixinParam(order).toString());
        });
        // Also ShopService.alipayPayCoup / weiXinPayCoup for the H5 goods: every order stays unpaid.
        routes.post("/diary-web/eshop/virt/ali_pay.do", req -> {
            JsonObject goods = virtualGoods(req.param("goodsid"));
            int price = goods.get("price").getAsInt();
            String order = unpaidOrder(req.needUser(), "virt", req.param("goodsid"), req.param("type"), price);
            return Reply.done("param", alipayParam(order, str(goods, "name"), price));
        });
        routes.post("/diary-web/eshop/virt/wx_pay.do", req -> {
            JsonObject goods = virtualGoods(req.param("goodsid"));
            String order = unpaidOrder(req.needUser(), "virt", req.param("goodsid"), req.param("type"), goods.get("price").getAsInt());
            return Reply.done("param", weixinParam(order).toString());
        });
    }

    /** "My materials": what the app reports it downloaded, and the collections. */
    private void mine(Routes routes) {
        Routes.Handler save = req -> {
            Mine mine = mine(req.needUser());
            for (String id : req.param("resid").split(",")) {
                JsonObject item = item(id.trim());
                if (item != null && (free(item) || mine.owned.contains(str(item, "id")))) {
                    mine.saved.computeIfAbsent(str(item, "cate"), k -> new LinkedHashSet<>()).add(str(item, "id"));
                }
            }
            return Reply.done();
        };
        routes.post("/diary-web/res/download_myres.do", save);
        routes.post("/diary-web/res/init_myres.do", save);
        routes.post("/diary-web/res/remove_myres.do", req -> {
            Mine mine = mine(req.needUser());
            List<String> ids = Arrays.asList(req.param("resid").split(","));
            for (String cate : cates(req.param("cate"))) {
                mine.saved.getOrDefault(cate, new LinkedHashSet<>()).removeAll(ids);
            }
            return Reply.ok();
        });
        routes.post("/diary-web/res/get_my_bglist.do", req -> {
            List<JsonObject> list = saved(req, "bg");
            JsonArray data = new JsonArray();
            for (JsonObject item : slice(req, list, 15)) {
                data.add(bg(item, req.user()));
            }
            return Reply.ok("total", list.size(), "data", data);
        });
        routes.post("/diary-web/res/get_my_brushlist.do", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject item : slice(req, saved(req, "lace", "tape", "brush"), 15)) {
                String id = str(item, "id");
                data.add(Reply.obj("id", id, "name", str(item, "name"), "imageSign", image(id, ""), "imageSign2", image(id, "_2"),
                        "download", Server.base + "/files/pkg/" + id + ".zip", "size", "1", "isNew", "0", "type", str(item, "cate")));
            }
            return Reply.ok("data", data);
        });
        routes.post("/diary-web/res/my_temp_list.do", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject item : slice(req, saved(req, "temp"), 15)) {
                String id = str(item, "id");
                list.add(Reply.obj("id", id, "tempid", id, "name", str(item, "name"), "imageSign", image(id, "")));
            }
            return Reply.done("tempList", list);
        });
        // The editor's "my templates" tab (DiaryService.getMyTemplateList): the same list, a page of pageSize.
        routes.post("/diary/res/temp/my/list", req -> {
            List<JsonObject> all = saved(req, "temp");
            int[] page = req.page(all.size(), 22);
            JsonArray list = new JsonArray();
            for (JsonObject item : all.subList(page[0], page[1])) {
                String id = str(item, "id");
                list.add(Reply.obj("id", id, "tempId", id, "name", str(item, "name"), "imageSign", image(id, "")));
            }
            return Reply.ok("busCode", "0", "busMsg", "成功", "tempList", list, "end", page[1] == all.size());
        });
        routes.post("/diary/res/bg/keep", req -> keep(req, "bg"));
        routes.post("/diary/res/paster/keep", req -> keep(req, "paster"));
        routes.post("/diary/res/bg/keep/list", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject item : slice(req, kept(req, "bg"), 24)) {
                list.add(bg(item, req.user()));
            }
            return Reply.ok("busCode", "0", "busMsg", "成功", "bgList", list);
        });
        routes.post("/diary/res/paster/keep/list", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject item : slice(req, kept(req, "paster"), 48)) {
                list.add(sticker(item, req.user()));
            }
            return Reply.ok("busCode", "0", "busMsg", "成功", "resList", list);
        });
        // DiaryService's template detail (the catalogue's, or an artist's on sale) and download: a template is given out
        // when free or taken.
        routes.post("/diary-web/res/get_template_detail.do", req -> {
            JsonObject item = item(req.param("id"));
            if (item == null || !"temp".equals(str(item, "cate"))) {
                return Reply.ok("data", ArtistEndpoints.templateDetail(req.param("id"), req.user()));
            }
            String id = str(item, "id");
            return Reply.ok("data", Reply.obj("tempId", id, "name", str(item, "name"), "imageSign", image(id, ""),
                    "intro", str(item, "text"), "sign", "", "download", "", "size", "1", "isNew", "1", "sales", mineCount(id),
                    "price", item.get("price").getAsInt(), "score", item.get("score").getAsInt(), "status", status(item, req.user()),
                    "unlockType", free(item) ? "0" : "1", "isCompre", "0", "art", false, "userId", "", "nick", "官方",
                    "header", "", "fontName", "", "fontList", new JsonArray(), "honorList", new JsonArray()));
        });
        routes.post("/diary-web/res/downlocad_temp.do", req -> {
            JsonObject item = item(req.param("id"));
            if (item == null || !"temp".equals(str(item, "cate"))) {
                return refuse("模板不存在");
            }
            if (!"1".equals(status(item, req.needUser()))) {
                return refuse("请先购买该模板");
            }
            return Reply.done("tempData", Reply.obj("id", str(item, "id"), "data", content(item).toString(), "compressFlag", "0"));
        });
    }

    // ---- the catalogue ----

    static JsonObject seed() {
        return Store.seed.getAsJsonObject("materials");
    }

    /** The seed items of one cate, with price, score and vip filled in. */
    static List<JsonObject> items(String cate) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : seed().getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            if (cate.equals(str(item, "cate"))) {
                for (String key : new String[]{"price", "score"}) {
                    item.addProperty(key, item.has(key) ? item.get(key).getAsInt() : 0);
                }
                item.addProperty("vip", item.has("vip") && item.get("vip").getAsBoolean());
                list.add(item);
            }
        }
        return list;
    }

    static JsonObject item(String id) {
        for (JsonElement element : seed().getAsJsonArray("items")) {
            if (id.equals(str(element.getAsJsonObject(), "id"))) {
                return items(str(element.getAsJsonObject(), "cate")).stream().filter(i -> id.equals(str(i, "id"))).findFirst().orElse(null);
            }
        }
        return null;
    }

    /** A seed font of DiaryEndpoints ("diary" section). */
    private static JsonObject font(String fid) {
        for (JsonElement element : Store.seed.getAsJsonObject("diary").getAsJsonArray("fonts")) {
            if (fid.equals(str(element.getAsJsonObject(), "fid"))) {
                return element.getAsJsonObject();
            }
        }
        throw new Reply.Fail("字体不存在");
    }

    /** A seed effect as a catalogue item, or null. */
    private static JsonObject effectItem(String code) {
        for (JsonElement element : Store.seed.getAsJsonObject("diary").getAsJsonArray("effects")) {
            JsonObject effect = element.getAsJsonObject();
            if (code.equals(str(effect, "effectCode"))) {
                return Reply.obj("id", code, "cate", "effect", "name", str(effect, "effectName"), "price", 0,
                        "score", effect.has("score") ? effect.get("score").getAsInt() : 0, "vip", false);
            }
        }
        return null;
    }

    static boolean free(JsonObject item) {
        return item.get("price").getAsInt() == 0 && item.get("score").getAsInt() == 0 && !item.get("vip").getAsBoolean();
    }

    /** "1" when the user may use the item: free, or taken by exchange. */
    static String status(JsonObject item, User user) {
        return free(item) || user != null && mine(user).owned.contains(str(item, "id")) ? "1" : "0";
    }

    static Mine mine(User user) {
        Map<String, Mine> all = Store.part("materials", HashMap::new);
        return all.computeIfAbsent(user.id, k -> new Mine());
    }

    static int mineCount(String id) {
        Map<String, Mine> all = Store.part("materials", HashMap::new);
        int count = 0;
        for (Mine mine : all.values()) {
            for (Set<String> ids : mine.saved.values()) {
                count += ids.contains(id) ? 1 : 0;
            }
        }
        return count;
    }

    private static JsonArray tags(String cate) {
        return seed().getAsJsonObject("tags").getAsJsonArray(cate);
    }

    /** Market lists: source "2" gives the items to exchange for points, others the items on sale or free; "tuijian" (the editor's picks) is every tag. */
    private static List<JsonObject> forSale(Req req, String cate) {
        List<JsonObject> list = new ArrayList<>();
        boolean points = "2".equals(req.param("source"));
        String tag = "tuijian".equals(req.param("restype")) ? "" : req.param("restype");
        for (JsonObject item : items(cate)) {
            if (!item.get("vip").getAsBoolean() && points == item.get("score").getAsInt() > 0
                    && (tag.isEmpty() || tag.equals(str(item, "tag")))) {
                list.add(item);
            }
        }
        return list;
    }

    /** Picker lists (and the market's VIP backgrounds): of one tag ("vip" for the VIP items), only what this user may use. */
    private static List<JsonObject> pickable(Req req, String cate) {
        String tag = req.param("restype");
        User user = req.user();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : items(cate)) {
            boolean vipTab = "vip".equals(tag);
            if (vipTab ? item.get("vip").getAsBoolean() : (tag.isEmpty() || tag.equals(str(item, "tag"))) && "1".equals(status(item, user))) {
                list.add(item);
            }
        }
        return list;
    }

    private static List<JsonObject> saved(Req req, String... cates) {
        Mine mine = mine(req.needUser());
        List<JsonObject> list = new ArrayList<>();
        for (String cate : cates) {
            for (String id : mine.saved.getOrDefault(cate, new LinkedHashSet<>())) {
                list.add(0, item(id));
            }
        }
        return list;
    }

    private static List<JsonObject> kept(Req req, String cate) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : mine(req.needUser()).kept) {
            JsonObject item = item(id);
            if (item != null && cate.equals(str(item, "cate"))) {
                list.add(0, item);
            }
        }
        return list;
    }

    /** Collects (status "0") or drops (status "4") the items named in the list "code". */
    private static JsonObject keep(Req req, String cate) {
        Mine mine = mine(req.needUser());
        JsonElement codes = req.json == null ? null : req.json.get("code");
        List<String> ids = new ArrayList<>();
        if (codes != null && codes.isJsonArray()) {
            codes.getAsJsonArray().forEach(code -> ids.add(code.getAsString()));
        } else {
            ids.addAll(Arrays.asList(req.param("code").split(",")));
        }
        for (String id : ids) {
            JsonObject item = item(id);
            if (item == null || !cate.equals(str(item, "cate"))) {
                return Reply.ok("busCode", "1", "busMsg", "素材不存在");
            }
            if ("4".equals(req.param("status"))) {
                mine.kept.remove(id);
            } else {
                mine.kept.add(id);
            }
        }
        return Reply.ok("busCode", "0", "busMsg", "成功");
    }

    /** The cates a deleteMaterial key names. */
    private static List<String> cates(String key) {
        return "brush".equals(key) ? Arrays.asList("lace", "tape", "brush") : Arrays.asList(key);
    }

    /** A material or shop goods being bought: its name and price in cents. */
    private static JsonObject virtualGoods(String id) {
        JsonObject item = item(id);
        if (item != null) {
            return item;
        }
        JsonObject goods = ShopEndpoints.goods(id);
        if (goods == null) {
            throw new Reply.Fail("商品不存在");
        }
        return Reply.obj("name", str(goods, "name"), "price", goods.getAsJsonArray("pricelist").get(0).getAsJsonObject().get("price"));
    }

    // ---- answers in the entities' shapes ----

    static JsonObject bg(JsonObject item, User user) {
        String id = str(item, "id");
        Mine mine = user == null ? null : mine(user);
        return Reply.obj("resid", id, "resname", str(item, "name"), "resimg", image(id, ""), "headimg", image(id, "_head"),
                "bodyimg", image(id, "_body"), "footimg", image(id, "_foot"), "download", Server.base + "/files/pkg/" + id + ".zip",
                "filesize", "1", "isnew", "0", "price", item.get("price").getAsInt(), "score", item.get("score").getAsInt(),
                "status", status(item, user), "keep", mine != null && mine.kept.contains(id));
    }

    static JsonObject sticker(JsonObject item, User user) {
        String id = str(item, "id");
        return Reply.obj("resid", id, "resname", str(item, "name"), "resimg", image(id, ""), "tips", str(item, "tag"),
                "isnew", "0", "price", item.get("price").getAsInt(), "score", item.get("score").getAsInt(),
                "status", status(item, user), "bgColor", "", "discolor", "0", "keep", user != null && mine(user).kept.contains(id));
    }

    private static JsonObject lace(JsonObject item) {
        String id = str(item, "id");
        JsonArray icons = new JsonArray();
        icons.add(id + "_1.png");
        icons.add(id + "_2.png");
        return Reply.obj("id", id, "name", str(item, "name"), "imageSign", image(id, ""), "imageSign2", image(id, "_2"),
                "unlockType", "0", "download", Server.base + "/files/pkg/" + id + ".zip", "size", "1", "tipType", "",
                "isNew", false, "iconSign", icons, "vipFlag", item.get("vip").getAsBoolean() ? "1" : "0", "cate", "normal",
                "bgColor", "", "squareImg", image(id, ""), "rainbowColors", "");
    }

    /**
     * A template's content in the editor's diary format: its background, its stickers and a line of text.
     * A sticker's image is a file name in the download folder, fetched from the image host (the referer).
     */
    private static JsonObject content(JsonObject template) throws Exception {
        String bg = str(template, "bg");
        JsonObject item = item(bg);
        JsonObject diaryBg = Reply.obj("id", bg, "name", item == null ? "" : str(item, "name"), "backgroundColor", "",
                "bodyImageSign", image(bg, "_body"), "headImageSign", image(bg, "_head"), "footImageSign", image(bg, "_foot"),
                "previewImageSign", image(bg, ""), "headRate", "0.2", "footRate", "0.2", "isNew", "0", "unlockType", "0",
                "price", "0", "bgColor", 0);
        JsonArray data = new JsonArray();
        JsonArray stickers = template.getAsJsonArray("stickers");
        for (int i = 0; i < stickers.size(); i++) {
            String id = stickers.get(i).getAsString();
            Store.files.put(id + ".png", new Reply.Raw(png(id + ".png"), "image/png"));
            data.add(Reply.obj("type", "sticker", "id", i + 1, "image", id + ".png", "pasterId", id, "pasterType", "paster",
                    "xRate", String.valueOf(0.3 + 0.4 * i), "yRate", "0.9", "width", "0.3", "height", "0.3", "scale", "1",
                    "rotate", "0", "alpha", "1", "z_index", i + 1, "discolor", "0"));
        }
        data.add(Reply.obj("type", "text", "id", stickers.size() + 1, "text", str(template, "text"), "fontType", "",
                "fontSize", "20", "fontColor", 0xFF333333, "xRate", "0.5", "yRate", "0.3", "width", "0.6", "height", "0.1",
                "scale", "1", "rotate", "0", "alpha", "1", "z_index", stickers.size() + 1));
        return Reply.obj("totalHeight", "1.5", "diaryBg", diaryBg, "data", data, "laces", new JsonArray());
    }

    /** The files of an item's package, named as the pickers read them from the download folder. */
    private static List<String> packageFiles(JsonObject item) {
        String id = str(item, "id");
        switch (str(item, "cate")) {
            case "bg":
                return Arrays.asList(id + ".png", id + "_head.png", id + "_body.png", id + "_foot.png");
            case "lace":
            case "tape":
            case "brush":
                return Arrays.asList(id + ".png", id + "_1.png", id + "_2.png");
            default:
                return Arrays.asList(id + ".png");
        }
    }

    static String image(String id, String suffix) {
        return Server.file("seed/mat/" + id + suffix + ".png");
    }

    static String str(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    /** A material image: a tinted sheet for backgrounds and icons, a shape on transparency for stickers and laces, a border round a clear middle for frames. */
    static byte[] png(String name) throws Exception {
        String id = name.replace(".png", "");
        JsonObject item = item(id.replaceAll("_(head|body|foot|bg|\\d)$", ""));
        String cate = item == null ? "" : str(item, "cate");
        boolean shape = "paster".equals(cate) || id.matches(".*_\\d$");
        int height = id.endsWith("_body") ? 600 : id.endsWith("_head") || id.endsWith("_foot") ? 150 : 300;
        BufferedImage image = new BufferedImage(300, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color color = Color.getHSBColor((id.hashCode() & 0xff) / 255f, 0.45f, 0.95f);
        g.setColor(color);
        if (shape) {
            g.fillOval(30, 30, 240, 240);
        } else {
            g.fillRect(0, 0, 300, height);
            g.setColor(color.darker());
            g.setStroke(new BasicStroke(2));
            for (int x = 0; "bg".equals(cate) && x < 300; x += 30) {
                g.drawLine(x, 0, x, height);
            }
            if ("frame".equals(cate)) {
                g.setComposite(AlphaComposite.Clear);
                g.fillRect(30, 30, 240, height - 60);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- shared with the shop and artist groups ----

    /** A refusal with its message in reMsg and busMsg, at the top and in data, wherever a screen reads it. */
    static JsonObject refuse(String message) {
        JsonObject reply = Reply.fail(message);
        reply.add("data", Reply.obj("busCode", "1", "busMsg", message));
        return reply;
    }

    /** One page of a list, by page and count (or pageSize). */
    static <T> List<T> slice(Req req, List<T> list, int defaultCount) {
        int[] page = req.page(list.size(), defaultCount);
        return list.subList(page[0], page[1]);
    }

    /** Records an order that is never paid: nothing here or in the payment stand-ins completes one. */
    static String unpaidOrder(User user, String kind, String goods, String type, int price) {
        List<String[]> orders = Store.part("unpaidOrders", ArrayList::new);
        String id = "P" + Store.newId();
        orders.add(new String[]{id, user.id, kind, goods, type, String.valueOf(price)});
        return id;
    }

    static String alipayParam(String order, String subject, int price) {
        // Only out_trade_no, subject and total_amount are built, with total_amount in yuan to two
        // decimals (price 1990 cents gives "19.90"). Alipay's app payment expects a signed order
        // string that also carries app_id, method and sign; this one has none of those.
        return "out_trade_no=" + order + "&subject=" + subject + "&total_amount=" + String.format("%.2f", price / 100.0);
    }

    static JsonObject weixinParam(String order) {
        // The app, partner and sign fields are fixed empty strings, and prepay and nonce both
        // reuse the order id. WeChat Pay's app payment expects the merchant's app id, a partner
        // id, a prepay id issued by WeChat and a signature over the fields. Only the package value
        // "Sign=WXPay" and the timestamp in seconds take the form WeChat uses.
        return Reply.obj("app", "", "partner", "", "prepay", order, "pkg", "Sign=WXPay", "nonce", order,
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "");
    }
}
