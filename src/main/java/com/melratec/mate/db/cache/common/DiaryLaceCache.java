/*
 * Maps one row of diary_lace_cache: a locally held resource entry with listing data, a
 * category_type number and download, check and isMy flags. The 23-argument constructor delegates
 * to the 19-argument one for the shared fields and then sets vipFlag, cate, squareImg and
 * rainbowColors, so the base assignments live in one place. The empty constructor is for ORMLite,
 * which creates an object and then fills it from a row.
 */
package com.melratec.mate.db.cache.common;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Cached pens and tapes (category_type 0 and 2); isMy marks the user's own list.
 */
@DatabaseTable(tableName = "diary_lace_cache")
public class DiaryLaceCache implements Serializable {

    @DatabaseField(generatedId = true)
    public long table_id;

    @DatabaseField
    public String id;

    @DatabaseField
    public String sort;

    @DatabaseField
    public String onlyId;

    @DatabaseField
    public String name;

    @DatabaseField
    public String imageSign;

    @DatabaseField
    public String imageSign2;

    @DatabaseField
    public String intro;

    @DatabaseField
    public String unlockType;

    @DatabaseField
    public String price;

    /**
     * Kept as one serialized column; the array is written and read whole, so changing one element
     * in memory is stored only when the row is updated.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public String[] iconSign;

    @DatabaseField
    public String download;

    @DatabaseField
    public String author;

    @DatabaseField
    public String size;

    @DatabaseField
    public String isNew;

    @DatabaseField
    public String type;

    @DatabaseField
    public int category_type;

    @DatabaseField
    public boolean isDownload;

    @DatabaseField
    public boolean isChecked;

    /**
     * Stored like the other flags, so a query can select rows by it.
     */
    @DatabaseField
    public boolean isMy;

    @DatabaseField
    public String vipFlag;

    @DatabaseField
    public String cate;

    @DatabaseField
    public String squareImg;

    @DatabaseField
    public String rainbowColors;

    /**
     * No constructor sets it; a row saved without the caller assigning it keeps 0.
     */
    @DatabaseField
    public long updateTime;

    public DiaryLaceCache() {

    }

    /**
     * Leaves vipFlag, cate, squareImg and rainbowColors null and updateTime 0; table_id is left to
     * the database.
     */
    public DiaryLaceCache(String id, String sort, String onlyId, String name, String imageSign,
                          String imageSign2, String intro, String unlockType, String price,
                          String[] iconSign, String download, String author, String size,
                          String isNew, String type, int category_type, boolean isDownload,
                          boolean isChecked, boolean isMy) {
        this.id = id;
        this.sort = sort;
        this.onlyId = onlyId;
        this.name = name;
        this.imageSign = imageSign;
        this.imageSign2 = imageSign2;
        this.intro = intro;
        this.unlockType = unlockType;
        this.price = price;
        this.iconSign = iconSign;
        this.download = download;
        this.author = author;
        this.size = size;
        this.isNew = isNew;
        this.type = type;
        this.category_type = category_type;
        this.isDownload = isDownload;
        this.isChecked = isChecked;
        this.isMy = isMy;
    }

    /**
     * New stored columns that need a constructor argument belong here or in the chained call, and
     * any field the base constructor gains reaches both forms.
     */
    public DiaryLaceCache(String id, String sort, String onlyId, String name, String imageSign,
                          String imageSign2, String intro, String unlockType, String price,
                          String[] iconSign, String download, String author, String size,
                          String isNew, String type, int category_type, boolean isDownload,
                          boolean isChecked, boolean isMy, String vipFlag, String cate,
                          String squareImg, String rainbowColors) {
        this(id, sort, onlyId, name, imageSign, imageSign2, intro, unlockType, price, iconSign, download,
                author, size, isNew, type, category_type, isDownload, isChecked, isMy);
        this.vipFlag = vipFlag;
        this.cate = cate;
        this.squareImg = squareImg;
        this.rainbowColors = rainbowColors;
    }
}
