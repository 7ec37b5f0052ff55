/*
 * Holds one row of the diarytemplate table, filled field for field from either a DiaryTemplateItem
 * or a DiaryTemplateCache, plus a download_type value the caller supplies. Both sources expose the
 * same names, so the two constructors read alike. The no-argument one exists for ORMLite, which
 * builds the rows it reads and then sets their fields. Columns take their names from the fields,
 * so renaming a field changes the column it maps to.
 */
package com.melratec.mate.db;

import com.melratec.mate.adapter.DiaryTemplateItem;
import com.melratec.mate.adapter.FontItem;
import com.melratec.mate.db.cache.common.DiaryTemplateCache;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

/**
 * Local row for a downloaded template, copied from a template item or cache entry. Both
 * constructors copy the same fields; add new columns to both.
 */
@DatabaseTable(tableName = "diarytemplate")
public class DiaryTemplateTable {

    /**
     * Given by the database on insert; neither constructor sets it, so a copy holds 0 until it is
     * created.
     */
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
     * Stored as Java-serialized bytes in one column, so FontItem must be Serializable for a write
     * to succeed, and the list read back is a new copy.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ArrayList<FontItem> fontList;

    @DatabaseField
    public String category;

    @DatabaseField
    public int diaryWidth;

    @DatabaseField
    public int diaryHeight;

    @DatabaseField
    public String tempid;

    @DatabaseField
    public String renderimgList;

    /**
     * The only column that does not come from the source object; each constructor takes it as a
     * separate argument.
     */
    @DatabaseField
    public int download_type;

    public DiaryTemplateTable() {

    }

    /**
     * Copies references, not contents: fontList becomes the very list held by templateItem, so
     * changing one in memory changes the other until the row is read back.
     */
    public DiaryTemplateTable(DiaryTemplateItem templateItem, int download_type) {
        this.id = templateItem.id;
        this.onlyId = templateItem.onlyId;
        this.sort = templateItem.sort;
        this.name = templateItem.name;
        this.imageSign = templateItem.imageSign;
        this.contentSign = templateItem.contentSign;
        this.intro = templateItem.intro;
        this.unlockType = templateItem.unlockType;
        this.price = templateItem.price;
        this.userimg = templateItem.userimg;
        this.zan = templateItem.zan;
        this.download = templateItem.download;
        this.author = templateItem.author;
        this.size = templateItem.size;
        this.isNew = templateItem.isNew;
        this.musicName = templateItem.musicName;
        this.musicDownload = templateItem.musicDownload;
        this.type = templateItem.type;
        this.contentJson = templateItem.contentJson;
        this.fontList = templateItem.fontList;
        this.category = templateItem.category;
        this.diaryWidth = templateItem.diaryWidth;
        this.diaryHeight = templateItem.diaryHeight;
        this.tempid = templateItem.tempid;
        this.download_type = download_type;
    }

    /**
     * Copies the same fields as the item constructor; the cache's own table_id, isDownload,
     * isChecked and updateTime are not carried over, so the new row gets its own id from the
     * database.
     */
    public DiaryTemplateTable(DiaryTemplateCache templateCache, int download_type) {
        this.id = templateCache.id;
        this.onlyId = templateCache.onlyId;
        this.sort = templateCache.sort;
        this.name = templateCache.name;
        this.imageSign = templateCache.imageSign;
        this.contentSign = templateCache.contentSign;
        this.intro = templateCache.intro;
        this.unlockType = templateCache.unlockType;
        this.price = templateCache.price;
        this.userimg = templateCache.userimg;
        this.zan = templateCache.zan;
        this.download = templateCache.download;
        this.author = templateCache.author;
        this.size = templateCache.size;
        this.isNew = templateCache.isNew;
        this.musicName = templateCache.musicName;
        this.musicDownload = templateCache.musicDownload;
        this.type = templateCache.type;
        this.contentJson = templateCache.contentJson;
        this.fontList = templateCache.fontList;
        this.category = templateCache.category;
        this.diaryWidth = templateCache.diaryWidth;
        this.diaryHeight = templateCache.diaryHeight;
        this.tempid = templateCache.tempid;
        this.download_type = download_type;
    }
}
