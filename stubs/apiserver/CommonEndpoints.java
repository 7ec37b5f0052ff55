// A stand-in for the app's server: CommonService's upload signature, the upload itself and the files it serves.
package apiserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLConnection;

import javax.imageio.ImageIO;

/**
 * Hands out upload details for a file name, keeps PUT bodies in Store.files by key, and serves
 * them back, drawing a flat-coloured PNG for a missing key under seed/ and failing for any other
 * missing key.
 */
public class CommonEndpoints implements Routes.Endpoints {
    @Override
    public void register(Routes routes) {
        // UploadPicManager: "huawei" makes it PUT the file to uploadUrl and use imgUrl + "/" + key.
        routes.post("/diary/huawei/signature", req -> {
            req.needUser();
            String key = req.param("fileName");
            if (key.isEmpty()) {
                throw new Reply.Fail("文件名为空");
            }
            String type = URLConnection.guessContentTypeFromName(key);
            return Reply.done("platform", "huawei", "uploadUrl", Server.base + "/upload/" + key,
                    "imgUrl", Server.base + "/files", "token", java.util.UUID.randomUUID().toString(),
                    "headers", Reply.obj("Content-Type", type == null ? "application/octet-stream" : type,
                            "Host", Server.base.substring(Server.base.indexOf("//") + 2)));
        });
        routes.put("/upload/*", req -> {
            Store.files.put(req.path.substring("/upload/".length()),
                    new Reply.Raw(req.body, req.headers.getOrDefault("content-type", "application/octet-stream")));
            return Reply.ok();
        });
        routes.get("/files/*", req -> {
            String key = req.path.substring("/files/".length());
            Reply.Raw file = Store.files.get(key);
            if (file == null && key.startsWith("seed/")) {
                file = placeholder(key);
            }
            if (file == null) {
                throw new Reply.Fail("文件不存在");
            }
            return file;
        });
    }

    /** A plain PNG in a colour of its own for each seed image name. */
    private static Reply.Raw placeholder(String key) throws Exception {
        BufferedImage image = key.contains("start") ? new BufferedImage(750, 1334, BufferedImage.TYPE_INT_RGB)
                : new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((key.hashCode() & 0xff) / 255f, 0.35f, 0.95f));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply.Raw(out.toByteArray(), "image/png");
    }
}
