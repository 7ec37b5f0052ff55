// A stand-in for the app's server: PublicService, the key/value switches and start picture.
package apiserver;

import com.google.gson.JsonObject;

public class PublicEndpoints implements Routes.Endpoints {
    @Override
    public void register(Routes routes) {
        routes.post("/diary-web/diary/get_keyvalue_switch.do", req -> {
            JsonObject switches = Store.seed.getAsJsonObject("switches").deepCopy();
            JsonObject startpic = switches.getAsJsonObject("startpic");
            startpic.addProperty("pic", Server.file(startpic.get("pic").getAsString()));
            switches.add("referer", Reply.obj("referurl", Server.base + "/files"));
            JsonObject reply = Reply.ok();
            switches.entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
            return reply;
        });
    }
}
