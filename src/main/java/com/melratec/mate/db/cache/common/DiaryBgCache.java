/*
 * Maps one row of diary_bg_cache, holding an entry's listing data locally along with download,
 * check and keep flags. The stored fields are the annotated ones; layoutType has no annotation, so
 * it lives only in memory and reads back as 0. The 24-argument constructor fills the stored fields
 * for a new row, the one-argument constructor makes an entry that carries only a layout type, and
 * the empty one is for ORMLite when it reads rows.
 */
package com.melratec.mate.db.cache.common;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Cached page of the background market; updateTime orders the rows as they were listed.
 */
@DatabaseTable(tableName = "diary_bg_cache")
public class DiaryBgCache implements Serializable {

    /**
     * Set by the database on insert, so it stays 0 on any object built here until it is created.
     */
    @DatabaseField(generatedId = true)
    public long table_id;

    @DatabaseField
    public String id;

    @DatabaseField
    public String author;

    @DatabaseField
    public String backgroundColor;

    @DatabaseField
    public String bodyImageSign;

    @DatabaseField
    public String category;

    @DatabaseField
    public String download;

    @DatabaseField
    public String footImageSign;

    @DatabaseField
    public String footRate;

    @DatabaseField
    public String headImageSign;

    @DatabaseField
    public String headRate;

    @DatabaseField
    public String imageSign;

    @DatabaseField
    public String imageSign2;

    @DatabaseField
    public String intro;

    @DatabaseField
    public String isNew;

    @DatabaseField
    public String name;

    @DatabaseField
    public String onlyId;

    @DatabaseField
    public String price;

    @DatabaseField
    public String size;

    @DatabaseField
    public String sort;

    @DatabaseField
    public String type;

    @DatabaseField
    public String unlockType;

    /**
     * Booleans are stored as columns too, so these flags persist across restarts, unlike
     * layoutType.
     */
    @DatabaseField
    public boolean isDownload;

    @DatabaseField
    public boolean isChecked;

    @DatabaseField
    public boolean keep;

    @DatabaseField
    public long updateTime;

    /**
     * View type in the background list: 0 a background, 1 the custom colour entry. Not stored.
     */
    public int layoutType;

    public DiaryBgCache() {

    }

    /**
     * Sets nothing but layoutType, so every stored field keeps its default of null, false or 0.
     */
    public DiaryBgCache(int layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * Arguments follow the field order; updateTime is not among them and stays 0 until the caller
     * assigns it.
     */
    public DiaryBgCache(String id, String author, String backgroundColor, String bodyImageSign,
                        String category, String download, String footImageSign, String footRate,
                        String headImageSign, String headRate, String imageSign, String imageSign2,
                        String intro, String isNew, String name, String onlyId, String price,
                        String size, String sort, String type, String unlockType,
                        boolean isDownload, boolean isChecked, boolean keep) {
        this.id = id;
        this.author = author;
        this.backgroundColor = backgroundColor;
        this.bodyImageSign = bodyImageSign;
        this.category = category;
        this.download = download;
        this.footImageSign = footImageSign;
        this.footRate = footRate;
        this.headImageSign = headImageSign;
        this.headRate = headRate;
        this.imageSign = imageSign;
        this.imageSign2 = imageSign2;
        this.intro = intro;
        this.isNew = isNew;
        this.name = name;
        this.onlyId = onlyId;
        this.price = price;
        this.size = size;
        this.sort = sort;
        this.type = type;
        this.unlockType = unlockType;
        this.isDownload = isDownload;
        this.isChecked = isChecked;
        this.keep = keep;
    }
}
