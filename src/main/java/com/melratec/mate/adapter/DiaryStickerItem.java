/*
 * Holds one sticker from a pack as a plain Serializable record, so lists of stickers can travel
 * inside a DiaryStickerTabItem through Intent extras. The fields are public and mutable, with no
 * checks. The shorter constructor leaves isDownload and keep false.
 */
package com.melratec.mate.adapter;

import java.io.Serializable;

public class DiaryStickerItem implements Serializable {
    public String id;
    public String type;
    public String originType;
    public String name;
    public String category;
    /**
     * The sticker adapters pass imageSign either to Utils.getImage, to build a local file path, or
     * straight to the image loader.
     */
    public String imageSign;
    public String imageSign2;
    public String discolor;
    /**
     * width and height are stored exactly as given.
     */
    public float width;
    public float height;
    public boolean isDownload;
    public boolean keep;

    public DiaryStickerItem(String id, String type, String originType, String name, String category, String imageSign, String imageSign2, String discolor, float width, float height) {
        this.id = id;
        this.type = type;
        this.originType = originType;
        this.name = name;
        this.category = category;
        this.imageSign = imageSign;
        this.imageSign2 = imageSign2;
        this.discolor = discolor;
        this.width = width;
        this.height = height;
    }

    public DiaryStickerItem(String id, String type, String originType, String name, String category, String imageSign, String imageSign2, String discolor, float width, float height, boolean isDownload, boolean keep) {
        this.id = id;
        this.type = type;
        this.originType = originType;
        this.name = name;
        this.category = category;
        this.imageSign = imageSign;
        this.imageSign2 = imageSign2;
        this.discolor = discolor;
        this.width = width;
        this.height = height;
        this.isDownload = isDownload;
        this.keep = keep;
    }
}
