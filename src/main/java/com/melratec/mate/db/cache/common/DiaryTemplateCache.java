/*
 * Maps one row of diary_template_cache and also serves as the in-memory entry for a list that
 * mixes templates with banners. The 26-argument constructor fills the stored template fields. The
 * 12-argument one fills the banner fields, which carry no annotation and so are never written,
 * plus id, the only stored field the two share. A banner object saved to this table would store
 * just its id, with every other column keeping its default, and rows read back always have the
 * banner fields null or 0.
 */
package com.melratec.mate.db.cache.common;

import com.melratec.mate.adapter.FontItem;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Cached template of the template lists. A banner entry of the list is built with the second
 * constructor; its banner fields are not stored.
 */
@DatabaseTable(tableName = "diary_template_cache")
public class DiaryTemplateCache implements Serializable {

    @DatabaseField(generatedId = true)
    public long table_id;

    @DatabaseField
    public String id;

    @DatabaseField
    public String onlyId;

    @DatabaseField
    public String sort;

    @DatabaseField
    public String name;

    @DatabaseField
    public String imageSign;

    @DatabaseField
    public int diaryWidth;

    @DatabaseField
    public int diaryHeight;

    @DatabaseField
    public String contentSign;

    @DatabaseField
    public String intro;

    @DatabaseField
    public String unlockType;

    @DatabaseField
    public String price;

    @DatabaseField
    public String userimg;

    @DatabaseField
    public int zan;

    @DatabaseField
    public String download;

    @DatabaseField
    public String author;

    @DatabaseField
    public String size;

    @DatabaseField
    public String isNew;

    @DatabaseField
    public String musicName;

    @DatabaseField
    public String musicDownload;

    @DatabaseField
    public String type;

    @DatabaseField
    public String contentJson;

    /**
     * Serialized into a single column; FontItem has to be Serializable, and the list read back is
     * a fresh copy, not the one stored.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ArrayList<FontItem> fontList;

    @DatabaseField
    public String category;

    @DatabaseField
    public boolean isDownload;

    @DatabaseField
    public boolean isChecked;

    @DatabaseField
    public String tempid;

    /**
     * Not set by either constructor; it stays 0 unless the caller assigns it before saving.
     */
    @DatabaseField
    public long updateTime;

    public String banId;
    public String cate;
    public String comType;
    public String diaryId;
    public int fullScreen;
    public String html;
    public String path;
    public String pic;
    public String showType;
    public String title;
    public String webType;

    /**
     * Used by ORMLite to build objects before filling them from a row.
     */
    public DiaryTemplateCache() {

    }

    /**
     * Parameters follow the stored field order; table_id and updateTime are left for the database
     * and the caller.
     */
    public DiaryTemplateCache(String id, String onlyId, String sort, String name, String imageSign,
                              int diaryWidth, int diaryHeight, String contentSign, String intro,
                              String unlockType, String price, String userimg, int zan,
                              String download, String author, String size, String isNew,
                              String musicName, String musicDownload, String type,
                              String contentJson, ArrayList<FontItem> fontList, String category,
                              boolean isDownload, boolean isChecked, String tempid) {
        this.id = id;
        this.onlyId = onlyId;
        this.sort = sort;
        this.name = name;
        this.imageSign = imageSign;
        this.diaryWidth = diaryWidth;
        this.diaryHeight = diaryHeight;
        this.contentSign = contentSign;
        this.intro = intro;
        this.unlockType = unlockType;
        this.price = price;
        this.userimg = userimg;
        this.zan = zan;
        this.download = download;
        this.author = author;
        this.size = size;
        this.isNew = isNew;
        this.musicName = musicName;
        this.musicDownload = musicDownload;
        this.type = type;
        this.contentJson = contentJson;
        this.fontList = fontList;
        this.category = category;
        this.isDownload = isDownload;
        this.isChecked = isChecked;
        this.tempid = tempid;
    }

    /**
     * Besides id, this sets only unstored fields; diaryId here is a separate field from id, and
     * this class never links the two.
     */
    public DiaryTemplateCache(String banId, String cate, String comType, String diaryId,
                              int fullScreen, String html, String id, String path, String pic,
                              String showType, String title, String webType) {
        this.banId = banId;
        this.cate = cate;
        this.comType = comType;
        this.diaryId = diaryId;
        this.fullScreen = fullScreen;
        this.html = html;
        this.id = id;
        this.path = path;
        this.pic = pic;
        this.showType = showType;
        this.title = title;
        this.webType = webType;
    }
}
