// A stand-in for the app's server: HomeService's guide lists (campaigns, tutorial videos, subjects), subject details and the classroom address.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import apiserver.Store.User;

public class GuideEndpoints implements Routes.Endpoints {
    /** The seed's guide items by list, each with the id given on start. */
    public static class Guide {
        public final List<JsonObject> campaigns = new ArrayList<>(), videos = new ArrayList<>(), seminars = new ArrayList<>();
    }

    public static Guide guide() {
        return Store.part("guide", () -> {
            Guide guide = new Guide();
            JsonObject seed = Store.seed.getAsJsonObject("guide");
            load(seed.getAsJsonArray("campaigns"), guide.campaigns);
            load(seed.getAsJsonArray("videos"), guide.videos);
            load(seed.getAsJsonArray("seminars"), guide.seminars);
            return guide;
        });
    }

    private static void load(JsonArray items, List<JsonObject> into) {
        for (JsonElement element : items) {
            JsonObject json = element.getAsJsonObject();
            into.add(Reply.obj("id", Store.newId(), "pic", Server.file(json.get("pic").getAsString()), "cate", json.get("cate"),
                    "title", json.get("title"), "html", json.get("html"), "showtype", json.get("showtype"), "diaryid", "",
                    "tips", "", "comtype", "0", "webtype", "", "usertype", "", "path", "", "h5Type", "", "shareUrl", "",
                    "isfinish", 0, "clicknum", 0, "fullScreen", 0));
        }
    }

    /** The subject with this id, null if none. */
    public static JsonObject seminar(String id) {
        for (JsonObject seminar : guide().seminars) {
            if (seminar.get("id").getAsString().equals(id)) {
                return seminar;
            }
        }
        return null;
    }

    private static JsonObject page(Req req, List<JsonObject> all) {
        int[] page = req.page(all.size(), 10);
        return Reply.ok("data", Reply.list(all.subList(page[0], page[1])), "total", all.size());
    }

    @Override
    public void register(Routes routes) {
        routes.post("/diary-web/diary/get_camp_list.do", req -> page(req, guide().campaigns));
        routes.post("/diary-web/diary/get_video_list.do", req -> page(req, guide().videos));
        routes.post("/diary-web/diary/get_seminar_list.do", req -> page(req, guide().seminars));
        routes.post("/diary-web/diary/get_theme_detail.do", req -> {
            JsonObject seminar = seminar(req.param("id"));
            if (seminar == null) {
                return Reply.ok();
            }
            JsonObject data = seminar.deepCopy();
            data.addProperty("sub", "");
            data.add("diarylist", new JsonArray());
            return Reply.ok("data", data);
        });
        routes.post("/diary/course/url/info", req -> {
            User me = req.needUser();
            return Reply.ok("busCode", "0", "busMsg", "成功",
                    "url", Store.seed.getAsJsonObject("guide").get("classUrl").getAsString() + "?uid=" + me.id,
                    "shareUrl", Store.seed.getAsJsonObject("guide").get("classUrl").getAsString());
        });
    }
}
