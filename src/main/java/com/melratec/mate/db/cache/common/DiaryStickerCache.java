/*
 * Maps one row of diary_sticker_cache, holding a sticker's listing values, its size as floats, and
 * download and keep flags. bgColor is the one stored field the constructor skips; it is reached
 * through its getter and setter, though it is public as well.
 */
package com.melratec.mate.db.cache.common;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Cached sticker of one tab; key is the tab, value its display name.
 */
@DatabaseTable(tableName = "diary_sticker_cache")
public class DiaryStickerCache {

    @DatabaseField(generatedId = true)
    public long table_id;

    @DatabaseField
    public String resid;

    @DatabaseField
    public String resimg;

    @DatabaseField
    public String resname;

    @DatabaseField
    public String isnew;

    @DatabaseField
    public String tips;

    /**
     * Floats, unlike the int sizes of the template tables, so fractional values are kept.
     */
    @DatabaseField
    public float width;

    @DatabaseField
    public float height;

    @DatabaseField
    public String key;

    @DatabaseField
    public String originType;

    @DatabaseField
    public String value;

    @DatabaseField
    public String isClassic;

    @DatabaseField
    public String discolor;

    @DatabaseField
    public boolean isDownload;

    @DatabaseField
    public boolean keep;

    @DatabaseField
    public String bgColor;

    @DatabaseField
    public long updateTime;

    public DiaryStickerCache() {

    }

    /**
     * Arguments follow the field order; bgColor stays null and updateTime stays 0 until they are
     * set afterwards.
     */
    public DiaryStickerCache(String resid, String resimg, String resname, String isnew, String tips,
                             float width, float height, String key, String originType, String value,
                             String isClassic, String discolor, boolean isDownload, boolean keep) {
        this.resid = resid;
        this.resimg = resimg;
        this.resname = resname;
        this.isnew = isnew;
        this.tips = tips;
        this.width = width;
        this.height = height;
        this.key = key;
        this.originType = originType;
        this.value = value;
        this.isClassic = isClassic;
        this.discolor = discolor;
        this.isDownload = isDownload;
        this.keep = keep;
    }

    /**
     * Returns the field as is, null when neither the setter nor a database read gave it a value.
     */
    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }
}
