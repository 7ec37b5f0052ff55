// A stand-in for the app's server: ShopService and IntegralService, the print shop with its bag, addresses, coupons and orders that stay unpaid.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apiserver.Store.User;

import static apiserver.MaterialEndpoints.slice;
import static apiserver.MaterialEndpoints.str;

/**
 * Goods, covers and coupons come from seed.json's "shop" section; prices are in cents. A print
 * book's price follows the goods' price list: the tier whose [minnum, pagenum] holds the page
 * count, flat for pricetype "0", else per page (at least the goods' minnum pages).
 */
public class ShopEndpoints implements Routes.Endpoints {
    /** One user's bag entries, addresses, coupons and orders, newest last; all in the entities' field names. */
    static class Shopper {
        final List<JsonObject> bag = new ArrayList<>(), addresses = new ArrayList<>(), coupons = new ArrayList<>(), orders = new ArrayList<>();
    }

    @Override
    public void register(Routes routes) {
        goods(routes);
        bag(routes);
        addresses(routes);
        coupons(routes);
        orders(routes);
    }

    private void goods(Routes routes) {
        routes.post("/diary-web/eshop/get_banner_list.do", req -> {
            JsonArray data = new JsonArray();
            for (JsonElement banner : shop().getAsJsonArray("banners")) {
                JsonObject item = banner.getAsJsonObject().deepCopy();
                item.addProperty("img", Server.file(str(item, "img")));
                data.add(item);
            }
            return Reply.ok("data", data, "total", data.size());
        });
        routes.post("/diary-web/eshop/get_goods_list.do", req -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement element : shop().getAsJsonArray("goods")) {
                JsonObject goods = element.getAsJsonObject();
                JsonObject first = goods.getAsJsonArray("pricelist").get(0).getAsJsonObject();
                all.add(Reply.obj("goodid", str(goods, "goodid"), "name", str(goods, "name"), "desc", str(goods, "desc"),
                        "cate", str(goods, "cate"), "img", Server.file(str(goods, "img")), "h5", "", "fullScreen", 0,
                        "price", String.format("%.2f", unitPrice(goods, first.get("minnum").getAsInt()) / 100.0),
                        "tips", str(goods, "tips"), "sales", sales(str(goods, "goodid"))));
            }
            return Reply.ok("data", Reply.list(slice(req, all, 10)), "total", all.size());
        });
        routes.post("/diary-web/eshop/get_goods_detail.do", req -> {
            JsonObject goods = needGoods(req.param("goods"));
            return Reply.ok("data", Reply.obj("goodid", str(goods, "goodid"), "pricetype", str(goods, "pricetype"),
                    "minnum", goods.get("minnum").getAsInt(), "maxnum", goods.get("maxnum").getAsInt(), "pricelist", goods.get("pricelist")));
        });
        routes.post("/diary-web/eshop/get_cover_list.do", req -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement element : shop().getAsJsonArray("covers")) {
                JsonObject cover = element.getAsJsonObject().deepCopy();
                String img = Server.file(str(cover, "coverimg"));
                for (String key : new String[]{"coverimg", "defaultimg", "smallimg"}) {
                    cover.addProperty(key, img);
                }
                all.add(cover);
            }
            return Reply.ok("data", Reply.list(slice(req, all, 20)), "total", all.size());
        });
        routes.post("/diary-web/eshop/get_comment_list.do", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject comment : comments()) {
                if (req.param("goodsid").equals(str(comment, "goodsid"))) {
                    list.add(0, comment);
                }
            }
            return Reply.ok("data", Reply.list(slice(req, list, 20)), "total", list.size());
        });
        routes.post("/diary-web/eshop/add_comment.do", req -> {
            User user = req.needUser();
            JsonObject order = order(user, req.param("orderid"));
            if (!"5".equals(str(order, "status"))) {
                throw new Reply.Fail("确认收货后才能评价");
            }
            if (req.param("content").trim().isEmpty()) {
                throw new Reply.Fail("请输入评价内容");
            }
            comments().add(Reply.obj("commentid", Store.newId(), "goodsid", str(order, "goodid"),
                    "addtime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()),
                    "userid", user.id, "userimg", user.img, "username", user.nick, "content", req.param("content").trim(),
                    "img", req.param("img"), "replyuser", "", "replycontent", ""));
            order.addProperty("status", "7");
            return Reply.ok();
        });
    }

    private void bag(Routes routes) {
        routes.post("/diary-web/eshop/add_car.do", req -> {
            Shopper shopper = shopper(req.needUser());
            JsonObject goods = needGoods(req.param("goodsid"));
            int printNum = req.intParam("printnum", 0);
            JsonObject tier = tier(goods, printNum);
            if (tier == null || printNum > goods.get("maxnum").getAsInt()) {
                throw new Reply.Fail("页数不在可印刷范围内");
            }
            int price = unitPrice(goods, printNum);
            JsonArray diaries = new JsonArray();
            for (String id : req.param("diaryid").split(",")) {
                DiaryEndpoints.Diary diary = DiaryEndpoints.data().diaries.get(id.trim());
                if (diary == null || !diary.userId.equals(req.needUser().id) || diary.deletedAt != 0) {
                    throw new Reply.Fail(DiaryEndpoints.NO_DIARY);
                }
                diaries.add(Reply.obj("diaryid", diary.id, "diaryimg", diary.renderimg, "diarywidth", diary.pageWidth,
                        "diaryheight", diary.pageHeight));
            }
            JsonObject entry = null;
            for (JsonObject item : shopper.bag) {
                entry = req.param("carid").equals(str(item, "carid")) ? item : entry;
            }
            if (entry == null) {
                entry = Reply.obj("carid", Store.newId(), "userid", req.needUser().id, "expire", 0, "coupon", 0, "unfree", new JsonArray());
                shopper.bag.add(entry);
            }
            for (Object[] field : new Object[][]{{"goodid", str(goods, "goodid")}, {"name", str(goods, "name")},
                    {"goodnum", Math.max(1, req.intParam("goodsnum", 1))}, {"pageid", str(tier, "pagecode")},
                    {"pagename", str(tier, "pagecode")}, {"printnum", printNum}, {"price", price}, {"minprice", price},
                    {"packflag", str(goods, "packflag")}, {"coverid", req.param("coverid")}, {"covername", req.param("covername")},
                    {"subname", req.param("subname")}, {"coverimg", req.param("coverimg")}, {"isexpr", goods.get("exprice").getAsInt() > 0}}) {
                entry.add((String) field[0], Reply.GSON.toJsonTree(field[1]));
            }
            entry.add("diarylist", diaries);
            return Reply.ok("data", Reply.obj("carid", str(entry, "carid"), "goodid", str(goods, "goodid"), "name", str(goods, "name"),
                    "pageid", str(tier, "pagecode"), "pagename", str(tier, "pagecode"), "goodprice", price, "minprice", price,
                    "pricetype", str(goods, "pricetype"), "packflag", str(goods, "packflag"), "coupon", 0, "expire", 0, "unfree", new JsonArray()));
        });
        routes.post("/diary-web/eshop/get_car_list.do", req -> {
            List<JsonObject> bag = new ArrayList<>(shopper(req.needUser()).bag);
            java.util.Collections.reverse(bag);
            return Reply.ok("data", Reply.list(slice(req, bag, 20)), "total", bag.size());
        });
        routes.post("/diary-web/eshop/get_diary_list.do", req -> {
            for (JsonObject entry : shopper(req.needUser()).bag) {
                if (req.param("carid").equals(str(entry, "carid"))) {
                    return Reply.ok("data", entry.get("diarylist"));
                }
            }
            throw new Reply.Fail("购物车中没有该商品");
        });
        routes.post("/diary-web/eshop/remove_car.do", req -> {
            List<String> ids = Arrays.asList(req.param("carid").split(","));
            shopper(req.needUser()).bag.removeIf(entry -> ids.contains(str(entry, "carid")));
            return Reply.ok();
        });
    }

    private void addresses(Routes routes) {
        routes.post("/diary-web/eshop/get_address_list.do", req -> {
            List<JsonObject> list = new ArrayList<>(shopper(req.needUser()).addresses);
            java.util.Collections.reverse(list);
            return Reply.ok("data", Reply.list(slice(req, list, 20)), "total", list.size());
        });
        routes.post("/diary-web/eshop/add_address.do", req -> {
            JsonObject address = Reply.obj("addressid", Store.newId());
            fillAddress(req, address);
            shopper(req.needUser()).addresses.add(address);
            return Reply.ok("data", Reply.obj("addressid", str(address, "addressid")));
        });
        routes.post("/diary-web/eshop/modify_address.do", req -> {
            fillAddress(req, address(req.needUser(), req.param("addressid")));
            return Reply.ok();
        });
        routes.post("/diary-web/eshop/remove_address.do", req -> {
            List<String> ids = Arrays.asList(req.param("addressid").split(","));
            shopper(req.needUser()).addresses.removeIf(address -> ids.contains(str(address, "addressid")));
            return Reply.ok();
        });
    }

    private void coupons(Routes routes) {
        routes.post("/diary-web/eshop/get_all_coupon.do", req -> {
            List<JsonObject> list = coupons(req.needUser(), false);
            return Reply.ok("data", Reply.list(slice(req, list, 20)), "total", list.size());
        });
        routes.post("/diary-web/eshop/get_valid_coupon.do", req -> {
            List<JsonObject> list = coupons(req.needUser(), true);
            return Reply.ok("data", Reply.list(slice(req, list, 20)), "total", list.size());
        });
        routes.post("/diary-web/eshop/get_score_coupon.do", req -> {
            List<JsonObject> records = new ArrayList<>();
            for (JsonObject coupon : coupons(req.needUser(), false)) {
                JsonObject record = coupon.deepCopy();
                record.addProperty("status", coupon.get("status").getAsInt());
                records.add(record);
            }
            return Reply.ok("data", Reply.list(slice(req, records, 20)), "total", records.size());
        });
        routes.post("/diary-web/eshop/exchange_coupon.do", req -> {
            User user = req.needUser();
            JsonObject kind = null;
            for (JsonElement element : shop().getAsJsonArray("coupons")) {
                kind = req.param("couponid").equals(str(element.getAsJsonObject(), "couponid")) ? element.getAsJsonObject() : kind;
            }
            if (kind == null || kind.get("score").getAsInt() <= 0) {
                return Reply.ok("data", Reply.obj("msg", "该优惠券不能兑换"));
            }
            int score = kind.get("score").getAsInt();
            if (user.score < score) {
                return Reply.ok("data", Reply.obj("msg", "积分不足"));
            }
            Store.score(user, -score, "兑换" + str(kind, "name"), "exchange");
            JsonObject coupon = give(user, kind);
            return Reply.ok("data", Reply.obj("couponid", str(coupon, "couponid"), "name", str(coupon, "name"),
                    "desc", str(coupon, "desc"), "price", coupon.get("price").getAsInt(), "validday", str(coupon, "validday"),
                    "score", score, "msg", "兑换成功"));
        });
        routes.post("/diary-web/eshop/price.do", req -> {
            User user = req.needUser();
            JsonObject goods = needGoods(req.param("gid"));
            return Reply.ok("data", price(user, goods, req.intParam("gnum", 1), req.intParam("pnum", 0), req.param("coupid"), req.param("addrid")));
        });
    }

    private void orders(Routes routes) {
        routes.post("/diary-web/eshop/add_order.do", req -> {
            User user = req.needUser();
            Shopper shopper = shopper(user);
            JsonObject goods = needGoods(req.param("goodid"));
            JsonObject address = address(user, req.param("addressid"));
            int goodNum = Math.max(1, req.intParam("goodnum", 1)), printNum = req.intParam("printnum", 0);
            JsonObject price = price(user, goods, goodNum, printNum, req.param("couponid"), req.param("addressid"));
            if (!"0".equals(str(price, "busCode"))) {
                return Reply.ok("data", Reply.obj("remsg", str(price, "busMsg")));
            }
            JsonObject entry = null;
            for (JsonObject item : shopper.bag) {
                entry = req.param("carid").equals(str(item, "carid")) ? item : entry;
            }
            JsonObject coupon = price.getAsJsonObject("coupon");
            JsonObject order = Reply.obj("orderid", "O" + Store.newId(), "userid", user.id, "status", "0", "addtime", now(), "paytime", "",
                    "goodid", str(goods, "goodid"), "name", str(goods, "name"), "goodnum", goodNum, "printnum", printNum,
                    "goodprice", price.get("goodsPrice").getAsInt(), "payprice", price.get("payPrice").getAsInt(),
                    "exprice", price.get("exprice").getAsInt(), "isexpr", price.get("exprice").getAsInt() == 0,
                    "couponprice", coupon.get("couponPrice").getAsInt(), "couponid", req.param("couponid"),
                    "pageid", req.param("pageid"), "pagename", req.param("pageid"), "coverid", req.param("coverid"),
                    "covername", req.param("covername"), "coverimg", req.param("coverimg"), "remark", req.param("remark"),
                    "username", str(address, "username"), "phonenum", str(address, "phone"), "area", str(address, "area"),
                    "address", str(address, "address"), "exprcode", "", "isrefund", false,
                    "diarylist", entry == null ? new JsonArray() : entry.get("diarylist"));
            shopper.orders.add(order);
            shopper.bag.remove(entry);
            useCoupon(user, req.param("couponid"), "1");
            return Reply.ok("data", Reply.obj("orderid", str(order, "orderid"), "remsg", ""));
        });
        routes.post("/diary-web/eshop/ali_pay.do", req -> {
            JsonObject order = unpaid(req);
            MaterialEndpoints.unpaidOrder(req.needUser(), "order", str(order, "orderid"), "print", order.get("payprice").getAsInt());
            return Reply.ok("data", Reply.obj("param", MaterialEndpoints.alipayParam(str(order, "orderid"), str(order, "name"),
                    order.get("payprice").getAsInt())));
        });
        routes.post("/diary-web/eshop/wx_pay.do", req -> {
            JsonObject order = unpaid(req);
            MaterialEndpoints.unpaidOrder(req.needUser(), "order", str(order, "orderid"), "print", order.get("payprice").getAsInt());
            JsonObject data = MaterialEndpoints.weixinParam(str(order, "orderid"));
            data.addProperty("code", "0");
            data.addProperty("msg", "成功");
            return Reply.ok("data", data);
        });
        routes.post("/diary-web/eshop/get_order_list.do", req -> {
            List<JsonObject> list = new ArrayList<>(shopper(req.needUser()).orders);
            java.util.Collections.reverse(list);
            return Reply.ok("data", Reply.list(slice(req, list, 20)), "total", list.size());
        });
        routes.post("/diary-web/eshop/get_order_detail.do", req -> Reply.ok("data", order(req.needUser(), req.param("orderid"))));
        routes.post("/diary-web/eshop/get_order_diary.do", req -> {
            JsonArray diaries = new JsonArray();
            for (String id : req.param("orderid").split(",")) {
                diaries.addAll(order(req.needUser(), id.trim()).getAsJsonArray("diarylist"));
            }
            return Reply.ok("data", diaries);
        });
        // Cancelling gives the coupon back and drops the order, as the order list does at once.
        routes.post("/diary-web/eshop/cancel_order.do", req -> {
            User user = req.needUser();
            JsonObject order = unpaid(req);
            useCoupon(user, str(order, "couponid"), "0");
            shopper(user).orders.remove(order);
            return Reply.ok();
        });
        routes.post("/diary-web/eshop/accept_order.do", req -> {
            JsonObject order = order(req.needUser(), req.param("orderid"));
            if (!"4".equals(str(order, "status"))) {
                throw new Reply.Fail("订单尚未发货");
            }
            order.addProperty("status", "5");
            return Reply.ok();
        });
        routes.post("/diary-web/eshop/remove_order.do", req -> {
            User user = req.needUser();
            JsonObject order = order(user, req.param("orderid"));
            if (!"5".equals(str(order, "status")) && !"7".equals(str(order, "status"))) {
                throw new Reply.Fail("该订单不能删除");
            }
            shopper(user).orders.remove(order);
            return Reply.ok();
        });
    }

    // ---- data ----

    private static JsonObject shop() {
        return Store.seed.getAsJsonObject("shop");
    }

    static JsonObject goods(String id) {
        for (JsonElement element : shop().getAsJsonArray("goods")) {
            if (id.equals(str(element.getAsJsonObject(), "goodid"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject needGoods(String id) {
        JsonObject goods = goods(id);
        if (goods == null) {
            throw new Reply.Fail("商品不存在");
        }
        return goods;
    }

    static Shopper shopper(User user) {
        Map<String, Shopper> all = Store.part("shop", HashMap::new);
        return all.computeIfAbsent(user.id, k -> new Shopper());
    }

    private static List<JsonObject> comments() {
        return Store.part("shopComments", ArrayList::new);
    }

    private static int sales(String goodsId) {
        Map<String, Shopper> all = Store.part("shop", HashMap::new);
        int sales = 0;
        for (Shopper shopper : all.values()) {
            for (JsonObject order : shopper.orders) {
                sales += goodsId.equals(str(order, "goodid")) && !"0".equals(str(order, "status")) ? 1 : 0;
            }
        }
        return sales;
    }

    private static JsonObject tier(JsonObject goods, int pages) {
        for (JsonElement element : goods.getAsJsonArray("pricelist")) {
            JsonObject tier = element.getAsJsonObject();
            if (pages >= tier.get("minnum").getAsInt() && pages <= tier.get("pagenum").getAsInt()) {
                return tier;
            }
        }
        return null;
    }

    /** The price of one copy for a page count, as SelectDiaryActivity estimates it. */
    private static int unitPrice(JsonObject goods, int pages) {
        JsonObject tier = tier(goods, pages);
        if (tier == null) {
            throw new Reply.Fail("页数不在可印刷范围内");
        }
        int price = tier.get("price").getAsInt();
        return "0".equals(str(goods, "pricetype")) ? price : Math.max(pages, goods.get("minnum").getAsInt()) * price;
    }

    /** The GoodPriceEntity data: goods, postage (none for "0", picking up; charged while no address is chosen) and a coupon the total reaches. */
    private static JsonObject price(User user, JsonObject goods, int goodNum, int printNum, String couponId, String addressId) {
        int num = Math.max(1, goodNum), unit = unitPrice(goods, printNum), total = unit * num;
        boolean express = !"0".equals(addressId);
        int postage = express ? goods.get("exprice").getAsInt() : 0;
        JsonObject coupon = Reply.obj("busCode", "0", "busMsg", "", "couponPrice", 0);
        if (!couponId.isEmpty()) {
            JsonObject owned = null;
            for (JsonObject item : coupons(user, true)) {
                owned = couponId.equals(str(item, "couponid")) ? item : owned;
            }
            if (owned == null) {
                coupon = Reply.obj("busCode", "1", "busMsg", "优惠券不可用", "couponPrice", 0);
            } else if (total < owned.get("useprice").getAsInt()) {
                coupon = Reply.obj("busCode", "1", "busMsg", "未达到优惠券使用金额", "couponPrice", 0);
            } else {
                coupon.addProperty("couponPrice", Math.min(total, owned.get("price").getAsInt()));
            }
        }
        return Reply.obj("busCode", "0", "busMsg", "成功", "goodsNum", num, "goodsPrice", unit, "printNum", printNum,
                "exprice", postage, "isExpr", express, "totalPrice", total, "coupon", coupon,
                "payPrice", total + postage - coupon.get("couponPrice").getAsInt());
    }

    private static JsonObject address(User user, String id) {
        for (JsonObject address : shopper(user).addresses) {
            if (id.equals(str(address, "addressid"))) {
                return address;
            }
        }
        throw new Reply.Fail("请选择收货地址");
    }

    private static void fillAddress(Req req, JsonObject address) {
        if (req.param("username").trim().isEmpty() || req.param("address").trim().isEmpty()) {
            throw new Reply.Fail("请填写完整的收货信息");
        }
        if (!req.param("phone").trim().matches("1[3-9]\\d{9}")) {
            throw new Reply.Fail("请输入正确的手机号");
        }
        for (String key : new String[]{"username", "phone", "area", "address"}) {
            address.addProperty(key, req.param(key).trim());
        }
    }

    private static JsonObject order(User user, String id) {
        for (JsonObject order : shopper(user).orders) {
            if (id.equals(str(order, "orderid"))) {
                return order;
            }
        }
        throw new Reply.Fail("订单不存在");
    }

    private static JsonObject unpaid(Req req) {
        JsonObject order = order(req.needUser(), req.param("orderid"));
        if (!"0".equals(str(order, "status"))) {
            throw new Reply.Fail("订单状态已改变");
        }
        return order;
    }

    /** The user's coupons with their status (0 usable, 1 used, 2 expired); only usable ones when validOnly. */
    private static List<JsonObject> coupons(User user, boolean validOnly) {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject coupon : shopper(user).coupons) {
            if ("0".equals(str(coupon, "status")) && !"0".equals(str(coupon, "validday")) && str(coupon, "validday").compareTo(today) < 0) {
                coupon.addProperty("status", "2");
            }
            if (!validOnly || "0".equals(str(coupon, "status"))) {
                list.add(0, coupon);
            }
        }
        return list;
    }

    /** A coupon of a seed kind, bought with points. */
    private static JsonObject give(User user, JsonObject kind) {
        Calendar until = Calendar.getInstance();
        until.add(Calendar.DAY_OF_MONTH, kind.get("days").getAsInt());
        JsonObject coupon = Reply.obj("couponid", "C" + Store.newId(), "name", str(kind, "name"), "desc", str(kind, "desc"),
                "price", kind.get("price").getAsInt(), "useprice", kind.get("useprice").getAsInt(),
                "validday", kind.get("days").getAsInt() == 0 ? "0" : new SimpleDateFormat("yyyyMMdd").format(until.getTime()),
                "status", "0");
        shopper(user).coupons.add(coupon);
        return coupon;
    }

    private static void useCoupon(User user, String couponId, String status) {
        for (JsonObject coupon : shopper(user).coupons) {
            if (!couponId.isEmpty() && couponId.equals(str(coupon, "couponid"))) {
                coupon.addProperty("status", status);
            }
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
