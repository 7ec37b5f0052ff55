/*
 * Serializable description of one element placed on a diary page: its type, text or image source,
 * font settings, size, scale, rotation, position rates, opacity, stacking order and colors. All
 * are stored in public fields set by a single constructor.
 */
package com.melratec.mate.adapter;

import java.io.Serializable;

public class DiaryViewItem implements Serializable{
    public boolean isBold;
    public boolean isBg;
    public String type;
    public String text;
    public String image;
    public String imagePath;
    public String fontType;
    public float scale;
    public float rotate;
    public float height;
    public float width;
    public float xRate;
    public float yRate;
    public float fontSize;
    public int fontColor;
    public int z_index;
    public int id;
    public String fanStatus;
    public float alpha;
    public int shadowColor;

    /**
     * Parameter order differs from field order: isBold and isBg, declared first, are the last two
     * arguments, so callers passing positional booleans must keep that order.
     */
    public DiaryViewItem(String type, String text, String image, String imagePath, String fontType,
                         float scale, float rotate, float height, float width,
                         float xRate, float yRate, float fontSize, int fontColor, int z_index, int id, String fanStatus, float alpha, int shadowColor, boolean isBold, boolean isBg) {
        this.type = type;
        this.text = text;
        this.image = image;
        this.imagePath = imagePath;
        this.fontType = fontType;
        this.scale = scale;
        this.rotate = rotate;
        this.height = height;
        this.width = width;
        this.xRate = xRate;
        this.yRate = yRate;
        this.fontSize = fontSize;
        this.fontColor = fontColor;
        this.z_index = z_index;
        this.id = id;
        this.fanStatus = fanStatus;
        this.alpha = alpha;
        this.shadowColor = shadowColor;
        this.isBold = isBold;
        this.isBg = isBg;
    }
}
