// A stand-in for the app's server: VipService, the plans, the VIP-only materials and colours; a VIP purchase never completes.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import apiserver.Store.User;

import static apiserver.MaterialEndpoints.alipayParam;
import static apiserver.MaterialEndpoints.image;
import static apiserver.MaterialEndpoints.items;
import static apiserver.MaterialEndpoints.seed;
import static apiserver.MaterialEndpoints.sticker;
import static apiserver.MaterialEndpoints.str;
import static apiserver.MaterialEndpoints.unpaidOrder;
import static apiserver.MaterialEndpoints.weixinParam;

/** Plans and colours are in seed.json's "materials" section; VIP materials are its items with "vip": true. */
public class VipEndpoints implements Routes.Endpoints {
    @Override
    public void register(Routes routes) {
        routes.post("/diary/vip/mem", req -> {
            User user = req.needUser();
            return Reply.ok("busCode", "0", "status", user.vip ? "1" : "0", "msg", user.vip ? "会员有效" : "尚未开通会员",
                    "mem", Reply.obj("nick", user.nick, "header", user.img));
        });
        routes.post("/diary/vip/list", req -> Reply.ok("retCode", "0", "vipList", seed().getAsJsonArray("vipPlans")));
        routes.post("/diary/vip/res/list", req -> {
            JsonArray list = new JsonArray();
            for (String cate : new String[]{"bg", "paster", "lace"}) {
                JsonArray res = new JsonArray();
                for (JsonObject item : vipItems(cate)) {
                    res.add(vipRes(item));
                }
                list.add(Reply.obj("cate", cate, "brief", "会员专享", "resList", res));
            }
            return Reply.ok("retCode", "0", "resList", list);
        });
        routes.post("/diary/vip/color/list", req -> {
            JsonArray list = new JsonArray();
            for (String color : str(seed(), "vipColors").split(";")) {
                list.add(Reply.obj("resCode", color, "title", color, "color", color, "brief", "会员专享", "limitFactor", "font"));
            }
            return Reply.ok("busCode", "0", "busMsg", "成功", "cate", "color", "brief", "会员专享", "resList", list);
        });
        routes.post("/diary/vip/color/list/limit", req -> Reply.ok("busCode", "0", "busMsg", "成功", "color", str(seed(), "vipColors")));
        routes.post("/diary/vip/paster/list", req -> {
            JsonArray stickers = new JsonArray();
            for (JsonObject item : vipItems("paster")) {
                stickers.add(sticker(item, req.user()));
            }
            JsonArray list = new JsonArray();
            list.add(Reply.obj("brief", "会员专享", "resList", stickers));
            return Reply.ok("busCode", "0", "busMsg", "成功", "resList", list);
        });
        routes.post("/diary/vip/brush/list", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject item : vipItems("lace")) {
                list.add(Reply.obj("resimg", image(str(item, "id"), "")));
            }
            return Reply.ok("busCode", "0", "busMsg", "成功", "resList", list);
        });
        routes.post("/diary/ali/pay/vip", req -> {
            JsonObject plan = plan(req.param("vipCode"));
            int price = plan.get("price").getAsInt();
            String order = unpaidOrder(req.needUser(), "vip", str(plan, "vipCode"), "vip", price);
            return Reply.done("param", alipayParam(order, str(plan, "title"), price));
        });
        routes.post("/diary/wx/pay/vip", req -> {
            JsonObject plan = plan(req.param("vipCode"));
            String order = unpaidOrder(req.needUser(), "vip", str(plan, "vipCode"), "vip", plan.get("price").getAsInt());
            return Reply.done("param", weixinParam(order).toString());
        });
    }

    private static JsonObject plan(String vipCode) {
        for (JsonElement plan : seed().getAsJsonArray("vipPlans")) {
            if (vipCode.equals(str(plan.getAsJsonObject(), "vipCode"))) {
                return plan.getAsJsonObject();
            }
        }
        throw new Reply.Fail("会员套餐不存在");
    }

    private static List<JsonObject> vipItems(String cate) {
        List<JsonObject> list = items(cate);
        list.removeIf(item -> !item.get("vip").getAsBoolean());
        return list;
    }

    private static JsonObject vipRes(JsonObject item) {
        String id = str(item, "id");
        return Reply.obj("resCode", id, "title", str(item, "name"), "img", image(id, ""), "previewImg", image(id, ""),
                "headImg", image(id, "_head"), "bodyImg", image(id, "_body"), "footImg", image(id, "_foot"),
                "download", Server.base + "/files/pkg/" + id + ".zip", "color", "", "brief", "会员专享", "limitFactor", "vip");
    }
}
